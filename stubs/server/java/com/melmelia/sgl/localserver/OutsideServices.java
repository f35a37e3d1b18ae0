package com.melmelia.sgl.localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stands in for the outside hosts the app reaches besides its own backend, none of which can be had
 * here: the Sina Weibo, Renren and QQ Weibo sign-in services ({@link SignInHosts}), the music search
 * host ({@link MusicHost}), the cell-tower location and static map services ({@link MapHosts}) and
 * the app update host ({@link UpdateHost}). The app's code keeps each host's own paths and takes the
 * host from the same setting as the API server ({@code -Dsgl.server}), so all of them are answered
 * on the local API server's port; {@link LocalApiServer} registers them here.
 */
final class OutsideServices {

	private OutsideServices() {
	}

	static void register(HttpServer server) {
		new SignInHosts().register(server);
		new MusicHost().register(server);
		new MapHosts().register(server);
		new UpdateHost().register(server);
	}

	/** One handler of an outside host; a runtime failure answers 500 instead of dropping the exchange. */
	interface Handler {
		void handle(HttpExchange exchange, Map<String, String> params) throws IOException;
	}

	static HttpHandler handler(Handler handler) {
		return exchange -> {
			try {
				Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
				if ("POST".equals(exchange.getRequestMethod())) {
					String type = exchange.getRequestHeaders().getFirst("Content-Type");
					byte[] body = exchange.getRequestBody().readAllBytes();
					if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
						params.putAll(parse(new String(body, StandardCharsets.US_ASCII)));
					} else {
						params.put("", new String(body, StandardCharsets.UTF_8));
					}
				}
				handler.handle(exchange, params);
			} catch (RuntimeException e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} finally {
				exchange.close();
			}
		};
	}

	/** The URL-decoded parameters of a query or form body. */
	static Map<String, String> parse(String query) throws UnsupportedEncodingException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (query == null) {
			return params;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	/** The base URL the client used to reach this server. */
	static String baseUrl(HttpExchange exchange) {
		String host = exchange.getRequestHeaders().getFirst("Host");
		return "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static void sendText(HttpExchange exchange, int status, String type, String text) throws IOException {
		send(exchange, status, type + "; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	static void redirect(HttpExchange exchange, String location) throws IOException {
		exchange.getResponseHeaders().set("Location", location);
		send(exchange, 302, "text/plain", new byte[0]);
	}

	/** A JPEG of the given size filled by the painter (x, y) -> RGB. */
	static byte[] jpeg(int width, int height, Painter painter) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, painter.rgb(x, y));
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	interface Painter {
		int rgb(int x, int y);
	}

	static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
