/*
 * Routes each POST to /json/<uri> through one pipeline: look up the service, resolve the session
 * header and enforce auth, take the apiRequest form or multipart part, decrypt it with the common
 * DES key or the session key named in the encryption header, parse and validate it, run the
 * service, notify comet, then echo the sequence id and re-encrypt. An ApiException becomes a 400
 * JSON body under "apiError", and any other runtime error becomes a 500. The HTTP server binds a
 * free port while CometServer takes the requested port, so getPort and stop work only after
 * listen.
 */
package com.melmelia.sgl.localserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.api.ApiServiceMeta;
import com.soldalor.common.api.EncryptionRequired;
import com.soldalor.common.api.ReasonCode;
import com.soldalor.common.data.SoldalorConstants;
import com.soldalor.common.data.Validatable;
import com.soldalor.common.encrypt.DesEncrypter;
import com.soldalor.common.encrypt.RsaEncrypter;
import com.soldalor.common.gson.GsonFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's own backend (the API server behind {@code /json/<uri>} and the image and
 * video host behind {@code /image/...}), which cannot be had here. It speaks the wire format of
 * {@code com.melmelia.sgl.request.HttpClientWrapper} (see the README), reuses the app's own request
 * and response beans, GsonFactory and encrypters, and keeps every account, session, card, story,
 * message and upload in memory, computing each answer from what it was sent.
 *
 * <p>Run: {@code java -cp <classes> com.melmelia.sgl.localserver.LocalApiServer [port]} and start the
 * app with {@code -Dsgl.server=http://<this host>:<port>}. Tests: {@code LocalApiServer.start(0)}.
 *
 * <p>The RSA private key matching {@code com/soldalor/common/encrypt/soldalor.cer} is
 * {@code server.jks} beside this class (alias "soldalor", store and key password "localserver").
 */
public class LocalApiServer {

	static final String ENCRYPTION_COMMON = "common";
	static final String ENCRYPTION_CLIENT = "client";

	/** One service: computes the response to a decoded request. */
	interface Service {
		ApiResponse handle(Call call) throws IOException;
	}

	/** One decoded API call. */
	static final class Call {
		final ApiServiceMeta meta;
		final ApiRequest request;
		final Store.Session session;
		final Map<String, Multipart.Part> parts;
		final String baseUrl;

		Call(ApiServiceMeta meta, ApiRequest request, Store.Session session, Map<String, Multipart.Part> parts,
				String baseUrl) {
			this.meta = meta;
			this.request = request;
			this.session = session;
			this.parts = parts;
			this.baseUrl = baseUrl;
		}

		<T extends ApiRequest> T request() {
			@SuppressWarnings("unchecked")
			T t = (T) request;
			return t;
		}

		Store.Account me() {
			return session.account;
		}
	}

	final Gson gson = new GsonFactory().getGson();
	final DesEncrypter commonEncrypter = new DesEncrypter(SoldalorConstants.COMMON_KEY);
	final RsaEncrypter rsaEncrypter = new RsaEncrypter(LocalApiServer.class.getResourceAsStream("server.jks"),
			"soldalor", "localserver", "localserver");
	final Store store = new Store();
	private final Map<String, ApiServiceMeta> metas = new HashMap<String, ApiServiceMeta>();
	final Map<ApiServiceMeta, Service> services = new HashMap<ApiServiceMeta, Service>();
	final SignInServices signIn;
	final ContentServices content;
	private HttpServer server;
	CometServer comet;
	private ExecutorService executor;

	LocalApiServer() {
		for (ApiServiceMeta meta : ApiServiceMeta.values()) {
			metas.put(meta.getUri(), meta);
		}
		signIn = new SignInServices(this);
		content = new ContentServices(this);
		signIn.register(services);
		content.register(services);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		LocalApiServer server = new LocalApiServer();
		server.listen(new InetSocketAddress(port));
		System.out.println("local API server on port " + server.getPort()
				+ "; start the app with -Dsgl.server=http://<this host>:" + server.getPort());
	}

	/** Starts a server on the loopback interface (port 0 = any free port). */
	public static LocalApiServer start(int port) throws IOException {
		LocalApiServer server = new LocalApiServer();
		server.listen(new InetSocketAddress("127.0.0.1", port));
		return server;
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public int getPort() {
		return comet.getFrontPort();
	}

	public void stop() {
		comet.shutdown();
		server.stop(0);
		executor.shutdownNow();
	}

	private void listen(InetSocketAddress address) throws IOException {
		server = HttpServer.create(new InetSocketAddress(address.getAddress(), 0), 0);
		server.createContext("/json/", this::handleApi);
		server.createContext("/image/", this::handleMedia);
		// the outside hosts (sign-in, music, maps, update), which follow the same setting
		OutsideServices.register(server);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.start();
		comet = CometServer.start(this, address, server.getAddress().getPort());
	}

	private void handleApi(HttpExchange exchange) throws IOException {
		try {
			ApiServiceMeta meta = metas.get(exchange.getRequestURI().getPath().substring("/json/".length()));
			Service service = meta == null ? null : services.get(meta);
			if (service == null || !"POST".equals(exchange.getRequestMethod())) {
				send(exchange, 404, "text/plain", "no such service".getBytes(StandardCharsets.UTF_8), null);
				return;
			}
			String encryption = exchange.getRequestHeaders().getFirst(SoldalorConstants.ENCRYPTION_HEADER_NAME);
			String sessionId = exchange.getRequestHeaders().getFirst(SoldalorConstants.SESSION_HEADER_NAME);
			Store.Session session = sessionId == null ? null : store.session(sessionId);
			if (sessionId != null && session == null && !meta.isNoAuth()) {
				throw new ApiException(ReasonCode.SESSION_EXPIRED_OR_INVALID);
			}
			if (session == null && !meta.isNoAuth()) {
				throw new ApiException(ReasonCode.NOT_AUTHORIZED);
			}
			Map<String, Multipart.Part> parts = readParts(exchange);
			Multipart.Part apiRequest = parts.get(ApiServiceMeta.API_REQUEST_PARAM_NAME);
			if (apiRequest == null) {
				throw new ApiException(ReasonCode.INVALID_PARAMETER, ApiServiceMeta.API_REQUEST_PARAM_NAME);
			}
			String json = apiRequest.text();
			DesEncrypter encrypter = null;
			if (ENCRYPTION_COMMON.equals(encryption)) {
				encrypter = commonEncrypter;
			} else if (ENCRYPTION_CLIENT.equals(encryption)) {
				if (session == null) {
					throw new ApiException(ReasonCode.SESSION_EXPIRED_OR_INVALID);
				}
				encrypter = new DesEncrypter(session.key);
			} else if (encryption != null) {
				throw new ApiException(ReasonCode.INVALID_ENCRYPTED_DATA);
			}
			if (encrypter == null && !meta.isUseForm() && meta.getEncryptionType() == EncryptionRequired.Type.ENFORCED) {
				throw new ApiException(ReasonCode.ENCRYPTION_REQUIRED);
			}
			if (encrypter != null) {
				try {
					json = encrypter.decrypt(json);
				} catch (RuntimeException e) {
					throw new ApiException(ReasonCode.INVALID_ENCRYPTED_DATA);
				}
			}
			ApiRequest request;
			try {
				request = gson.fromJson(json, meta.getRequestType());
			} catch (RuntimeException e) {
				throw new ApiException(encrypter != null ? ReasonCode.INVALID_ENCRYPTED_DATA : ReasonCode.INVALID_PARAMETER);
			}
			if (request == null) {
				throw new ApiException(ReasonCode.INVALID_PARAMETER, ApiServiceMeta.API_REQUEST_PARAM_NAME);
			}
			// form services validate once their file parts are attached
			if (request instanceof Validatable && !meta.isUseForm()) {
				((Validatable) request).validate();
			}
			String host = exchange.getRequestHeaders().getFirst("Host");
			String baseUrl = host != null ? "http://" + host : getBaseUrl();
			ApiResponse response = service.handle(new Call(meta, request, session, parts, baseUrl));
			comet.changed();
			response.setSequenceId(request.getSequenceId());
			String body = gson.toJson(response, meta.getResponseType());
			if (encrypter != null) {
				body = encrypter.encrypt(body);
			}
			send(exchange, 200, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8),
					encrypter != null ? encryption : null);
		} catch (ApiException e) {
			JsonObject error = new JsonObject();
			error.add("apiError", gson.toJsonTree(e.getApiError()));
			send(exchange, 400, "application/json; charset=UTF-8", gson.toJson(error).getBytes(StandardCharsets.UTF_8), null);
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
		}
	}

	private void handleMedia(HttpExchange exchange) throws IOException {
		// /image/<kind>/<id>: image-tb1, image-tb1s, image-tb2, image-tb3, image-tb4, image (origin), video
		String[] path = exchange.getRequestURI().getPath().split("/");
		byte[] data = path.length == 4 ? store.media(path[2], path[3]) : null;
		if (data == null) {
			send(exchange, 404, "text/plain", "no such item".getBytes(StandardCharsets.UTF_8), null);
		} else {
			send(exchange, 200, "video".equals(path[2]) ? "video/mp4" : "image/jpeg", data, null);
		}
	}

	private static Map<String, Multipart.Part> readParts(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			return Multipart.parse(type, body);
		}
		Map<String, Multipart.Part> parts = new HashMap<String, Multipart.Part>();
		for (String pair : new String(body, StandardCharsets.US_ASCII).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				parts.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						new Multipart.Part(null, value.getBytes(StandardCharsets.UTF_8)));
			}
		}
		return parts;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body, String encryption)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		if (encryption != null) {
			exchange.getResponseHeaders().set(SoldalorConstants.ENCRYPTION_HEADER_NAME, encryption);
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
