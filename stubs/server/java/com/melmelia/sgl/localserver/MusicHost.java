package com.melmelia.sgl.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the music search host the app's music/SearchTask and SongTask call (the host of
 * {@code /app/android/search-part} and {@code /app/android/song}) and for the hosts of its songs'
 * audio and album covers. It holds a small catalogue: a search returns, in the reply format the app
 * parses, the songs whose name, artist or album contains the keyword (ignoring case); the song call
 * returns one song by id; each song's {@code location} serves a short generated WAV tone and its
 * {@code logo} a generated cover ({@code _2} small, {@code _1} large, as the app's cover loader asks).
 */
final class MusicHost {

	/** id, name, artist id, artist, album id, album, tone in Hz. */
	private static final Object[][] CATALOGUE = {
			{ 1001, "Morning Light", 201, "The Lanterns", 301, "Harbour Songs", 440 },
			{ 1002, "Harbour Lights", 201, "The Lanterns", 301, "Harbour Songs", 494 },
			{ 1003, "Rain on the River", 202, "Mei Lin", 302, "Four Seasons", 523 },
			{ 1004, "Autumn Road", 202, "Mei Lin", 302, "Four Seasons", 587 },
			{ 1005, "夏天的风", 203, "林小雨", 303, "四季", 659 },
			{ 1006, "星空下", 204, "陈北", 304, "夜行", 698 },
	};

	void register(HttpServer server) {
		server.createContext("/app/android/search-part", OutsideServices.handler(this::search));
		server.createContext("/app/android/song", OutsideServices.handler(this::song));
		server.createContext("/app/android/audio/", OutsideServices.handler(this::audio));
		server.createContext("/app/android/cover/", OutsideServices.handler(this::cover));
	}

	private static Object[] find(String id) {
		for (Object[] song : CATALOGUE) {
			if (String.valueOf(song[0]).equals(id)) {
				return song;
			}
		}
		return null;
	}

	private static String logo(HttpExchange exchange, Object[] song) {
		return OutsideServices.baseUrl(exchange) + "/app/android/cover/" + song[4] + "_2.jpg";
	}

	private static String location(HttpExchange exchange, Object[] song) {
		return OutsideServices.baseUrl(exchange) + "/app/android/audio/" + song[0] + ".wav";
	}

	private void search(HttpExchange exchange, Map<String, String> params) throws IOException {
		String key = params.containsKey("key") ? params.get("key").trim().toLowerCase(Locale.ROOT) : "";
		JsonArray data = new JsonArray();
		for (Object[] song : CATALOGUE) {
			String text = (song[1] + "\n" + song[3] + "\n" + song[5]).toLowerCase(Locale.ROOT);
			if (!key.isEmpty() && text.contains(key)) {
				JsonObject item = new JsonObject();
				item.addProperty("id", (Integer) song[0]);
				item.addProperty("name", (String) song[1]);
				item.addProperty("artist_id", (Integer) song[2]);
				item.addProperty("artist_name", (String) song[3]);
				item.addProperty("album_id", (Integer) song[4]);
				item.addProperty("album_name", (String) song[5]);
				item.addProperty("logo", logo(exchange, song));
				item.addProperty("location", location(exchange, song));
				data.add(item);
			}
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("status", "ok");
		reply.add("data", data);
		OutsideServices.sendText(exchange, 200, "application/json", reply.toString());
	}

	private void song(HttpExchange exchange, Map<String, String> params) throws IOException {
		Object[] song = find(params.get("id"));
		JsonObject reply = new JsonObject();
		if (song == null) {
			reply.addProperty("status", "failed");
		} else {
			JsonObject item = new JsonObject();
			item.addProperty("song_name", (String) song[1]);
			item.addProperty("artist_id", (Integer) song[2]);
			item.addProperty("artist_name", (String) song[3]);
			item.addProperty("album_id", (Integer) song[4]);
			item.addProperty("album_name", (String) song[5]);
			item.addProperty("album_logo", logo(exchange, song));
			item.addProperty("song_location", location(exchange, song));
			reply.add("song", item);
		}
		OutsideServices.sendText(exchange, 200, "application/json", reply.toString());
	}

	/** /app/android/audio/<id>.wav: two seconds of the song's tone, 8 kHz 8-bit mono PCM. */
	private void audio(HttpExchange exchange, Map<String, String> params) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/app/android/audio/".length());
		Object[] song = find(name.replace(".wav", ""));
		if (song == null) {
			OutsideServices.sendText(exchange, 404, "text/plain", "no such song");
			return;
		}
		int rate = 8000;
		int samples = 2 * rate;
		ByteArrayOutputStream wav = new ByteArrayOutputStream();
		wav.write("RIFF".getBytes("US-ASCII"));
		writeLittleEndian(wav, 36 + samples, 4);
		wav.write("WAVEfmt ".getBytes("US-ASCII"));
		writeLittleEndian(wav, 16, 4);
		writeLittleEndian(wav, 1, 2); // PCM
		writeLittleEndian(wav, 1, 2); // mono
		writeLittleEndian(wav, rate, 4);
		writeLittleEndian(wav, rate, 4); // bytes per second
		writeLittleEndian(wav, 1, 2); // block align
		writeLittleEndian(wav, 8, 2); // bits per sample
		wav.write("data".getBytes("US-ASCII"));
		writeLittleEndian(wav, samples, 4);
		double hz = (Integer) song[6];
		for (int i = 0; i < samples; i++) {
			wav.write(128 + (int) (60 * Math.sin(2 * Math.PI * hz * i / rate)));
		}
		OutsideServices.send(exchange, 200, "audio/wav", wav.toByteArray());
	}

	private static void writeLittleEndian(ByteArrayOutputStream out, int value, int bytes) {
		for (int i = 0; i < bytes; i++) {
			out.write(value >> (8 * i) & 0xff);
		}
	}

	/** /app/android/cover/<album id>_<n>.jpg: 1 large (300 px), else small (100 px). */
	private void cover(HttpExchange exchange, Map<String, String> params) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/app/android/cover/".length());
		int size = name.contains("_1.") ? 300 : 100;
		int colour = name.replaceAll("_\\d\\..*", "").hashCode() & 0x7f7f7f | 0x303030;
		OutsideServices.send(exchange, 200, "image/jpeg", OutsideServices.jpeg(size, size,
				(x, y) -> ((x / (size / 10) + y / (size / 10)) % 2 == 0) ? colour : colour | 0x808080));
	}
}
