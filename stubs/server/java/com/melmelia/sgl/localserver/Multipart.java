package com.melmelia.sgl.localserver;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the local API server (stands in for the app's backend): reads the multipart/form-data
 * bodies the app's form services send (httpmime MultipartEntity), by part name.
 */
final class Multipart {

	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
	private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	static final class Part {
		final String filename;
		final byte[] data;

		Part(String filename, byte[] data) {
			this.filename = filename;
			this.data = data;
		}

		String text() {
			return new String(data, StandardCharsets.UTF_8);
		}
	}

	private Multipart() {
	}

	static Map<String, Part> parse(String contentType, byte[] body) {
		Map<String, Part> parts = new HashMap<String, Part>();
		Matcher m = BOUNDARY.matcher(contentType);
		if (!m.find()) {
			return parts;
		}
		byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.US_ASCII);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the delimiter
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII), start);
			int next = indexOf(body, delimiter, start);
			if (headersEnd < 0 || next < 0) {
				break;
			}
			String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
			int dataEnd = next - 2; // CRLF before the next delimiter
			byte[] data = new byte[Math.max(0, dataEnd - (headersEnd + 4))];
			System.arraycopy(body, headersEnd + 4, data, 0, data.length);
			Matcher name = NAME.matcher(headers);
			if (name.find()) {
				Matcher filename = FILENAME.matcher(headers);
				parts.put(name.group(1), new Part(filename.find() ? filename.group(1) : null, data));
			}
			pos = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
