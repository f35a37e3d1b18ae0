package com.melmelia.sgl.localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the app update host that service/ApkDownloadTask downloads from:
 * {@code GET /dl/shiguangliu_<version>.apk} serves a package made for that version (a small zip, the
 * same bytes each time), honouring {@code Range: bytes=<n>-} with 206 and answering 416 past its end;
 * {@code GET /dl/shiguangliu_<version>.md5} serves the MD5 (hex) this host computes of that package.
 */
final class UpdateHost {

	private static final Pattern NAME = Pattern.compile("/dl/(shiguangliu_[0-9A-Za-z_]+)\\.(apk|md5)");

	void register(HttpServer server) {
		server.createContext("/dl/", OutsideServices.handler(this::download));
	}

	/** The package of a version: a zip holding a manifest naming the version and some filler. */
	static byte[] apk(String name) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			ZipEntry manifest = new ZipEntry("AndroidManifest.xml");
			manifest.setTime(0);
			zip.putNextEntry(manifest);
			zip.write(("<manifest package=\"com.melmelia.sgl\" versionName=\"" + name + "\"/>\n")
					.getBytes(StandardCharsets.UTF_8));
			ZipEntry classes = new ZipEntry("classes.dex");
			classes.setTime(0);
			classes.setMethod(ZipEntry.STORED);
			byte[] filler = new byte[24 * 1024];
			new Random(name.hashCode()).nextBytes(filler);
			java.util.zip.CRC32 crc = new java.util.zip.CRC32();
			crc.update(filler);
			classes.setSize(filler.length);
			classes.setCrc(crc.getValue());
			zip.putNextEntry(classes);
			zip.write(filler);
		}
		return bytes.toByteArray();
	}

	private void download(HttpExchange exchange, Map<String, String> params) throws IOException {
		Matcher m = NAME.matcher(exchange.getRequestURI().getPath());
		if (!m.matches()) {
			OutsideServices.sendText(exchange, 404, "text/plain", "no such file");
			return;
		}
		byte[] apk = apk(m.group(1));
		if ("md5".equals(m.group(2))) {
			OutsideServices.sendText(exchange, 200, "text/plain", SignInServices.md5(apk) + "\n");
			return;
		}
		String range = exchange.getRequestHeaders().getFirst("Range");
		int from = 0;
		if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
			from = Integer.parseInt(range.substring("bytes=".length(), range.length() - 1));
			if (from >= apk.length) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
				OutsideServices.send(exchange, 416, "text/plain", new byte[0]);
				return;
			}
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		exchange.sendResponseHeaders(from > 0 ? 206 : 200, apk.length - from);
		OutputStream out = exchange.getResponseBody();
		out.write(apk, from, apk.length - from);
		out.close();
	}
}
