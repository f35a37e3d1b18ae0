package com.melmelia.sgl.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the two map services the app calls: the cell-tower location service
 * ({@code POST /loc/json}, LocationHelper.fetchCellLocation) and the static map image service
 * ({@code GET /maps/api/staticmap}, ShareActivity.buildStaticMapUrl). Plain stand-ins answering from
 * what they are sent: the location is a fixed point of the tower's country (mobile country code),
 * moved by its area code and cell id; the map is a JPEG of the asked size, a grid with a marker at
 * the centre.
 */
final class MapHosts {

	void register(HttpServer server) {
		server.createContext("/loc/json", OutsideServices.handler(this::cellLocation));
		server.createContext("/maps/api/staticmap", OutsideServices.handler(this::staticMap));
	}

	/** A point in the country of the mobile country code: China, USA, UK, Japan, else 0,0. */
	private static double[] countryCentre(int mcc) {
		switch (mcc) {
		case 460:
			return new double[] { 31.2304, 121.4737 };
		case 310:
		case 311:
			return new double[] { 40.7128, -74.006 };
		case 234:
			return new double[] { 51.5074, -0.1278 };
		case 440:
			return new double[] { 35.6762, 139.6503 };
		default:
			return new double[] { 0.0, 0.0 };
		}
	}

	private void cellLocation(HttpExchange exchange, Map<String, String> params) throws IOException {
		JsonObject request;
		JsonArray towers;
		try {
			request = JsonParser.parseString(params.get("")).getAsJsonObject();
			towers = request.getAsJsonArray("cell_towers");
		} catch (RuntimeException e) {
			OutsideServices.sendText(exchange, 400, "text/plain", "bad request");
			return;
		}
		if (towers == null || towers.size() == 0) {
			OutsideServices.sendText(exchange, 200, "application/json", "{}");
			return;
		}
		JsonObject tower = towers.get(0).getAsJsonObject();
		int cell = intOf(tower.get("cell_id"));
		int lac = intOf(tower.get("location_area_code"));
		double[] centre = countryCentre(intOf(tower.get("mobile_country_code")));
		double latitude = centre[0] + (lac % 100) / 1000.0 + (cell % 1000) / 100000.0;
		double longitude = centre[1] + (lac / 100 % 100) / 1000.0 + (cell / 1000 % 1000) / 100000.0;
		// numbers written with a fraction: the app reads them as JSON doubles
		String reply = String.format(Locale.ROOT,
				"{\"location\":{\"latitude\":%.6f,\"longitude\":%.6f,\"accuracy\":%.1f},\"access_token\":\"local\"}",
				latitude, longitude, 500.0);
		OutsideServices.sendText(exchange, 200, "application/json", reply);
	}

	private static int intOf(JsonElement element) {
		return element == null || element.isJsonNull() ? 0 : element.getAsInt();
	}

	private void staticMap(HttpExchange exchange, Map<String, String> params) throws IOException {
		int width = 256;
		int height = 256;
		int zoom = 16;
		double latitude = 0;
		double longitude = 0;
		try {
			String[] size = params.get("size").split("x");
			width = Math.max(1, Math.min(640, Integer.parseInt(size[0])));
			height = Math.max(1, Math.min(640, Integer.parseInt(size[1])));
			if (params.get("zoom") != null) {
				zoom = Integer.parseInt(params.get("zoom"));
			}
			String[] centre = params.get("center").split(",");
			latitude = Double.parseDouble(centre[0]);
			longitude = Double.parseDouble(centre[1]);
		} catch (RuntimeException e) {
			OutsideServices.sendText(exchange, 400, "text/plain", "size and center are required");
			return;
		}
		// grid lines every 8..64 px by zoom, shifted by the centre so other places look different
		int step = 8 << Math.max(0, Math.min(3, zoom - 13));
		int dx = (int) Math.floor(Math.abs(longitude) * 1e4) % step;
		int dy = (int) Math.floor(Math.abs(latitude) * 1e4) % step;
		int cx = width / 2;
		int cy = height / 2;
		OutsideServices.send(exchange, 200, "image/jpeg", OutsideServices.jpeg(width, height, (x, y) -> {
			if ((x - cx) * (x - cx) + (y - cy) * (y - cy) <= 36) {
				return 0xd03030; // marker
			}
			return (x + dx) % step == 0 || (y + dy) % step == 0 ? 0xc8c8c8 : 0xf2efe9;
		}));
	}
}
