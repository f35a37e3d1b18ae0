package com.melmelia.sgl.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the sign-in services of Sina Weibo (OAuth 2: {@code /oauth2/authorize},
 * {@code /oauth2/access_token}, {@code /2/users/show.json}), Renren (OAuth 2: {@code /oauth/authorize},
 * {@code /oauth/token}) and QQ Weibo (OAuth 1.0a: {@code /cgi-bin/request_token},
 * {@code /cgi-bin/authorize}, {@code /cgi-bin/access_token}, {@code /api/user/info}), and for the
 * hosts of their users' avatars ({@code /avatar/<vendor>/<id>}). A plain stand-in, not a rebuild:
 * the authorize page is a one-field form asking for the vendor user name ({@code userid}); once it
 * is sent, the page redirects to the client's redirect URI or callback with a code or verifier, which
 * trades for a token of that user; the user info is made from that name. Signatures and client
 * secrets are not checked; codes, request tokens and verifiers are used once.
 */
final class SignInHosts {

	/** A vendor user who signed in on one of the authorize pages. */
	static final class User {
		final String vendor;
		final String name;
		final long uid;

		User(String vendor, String name, long uid) {
			this.vendor = vendor;
			this.name = name;
			this.uid = uid;
		}
	}

	/** A QQ request token on its way to an access token. */
	static final class RequestToken {
		final String secret;
		final String callback;
		volatile User user;
		volatile String verifier;

		RequestToken(String secret, String callback) {
			this.secret = secret;
			this.callback = callback;
		}
	}

	static final long EXPIRES_IN = 30L * 24 * 3600;

	private final SecureRandom random = new SecureRandom();
	private final AtomicLong nextUid = new AtomicLong(1800000001L);
	/** vendor + ":" + name -> user, so a name signs in as the same user each time. */
	private final Map<String, User> users = new ConcurrentHashMap<String, User>();
	private final Map<String, User> codes = new ConcurrentHashMap<String, User>();
	private final Map<String, User> tokens = new ConcurrentHashMap<String, User>();
	private final Map<String, RequestToken> requestTokens = new ConcurrentHashMap<String, RequestToken>();

	void register(HttpServer server) {
		server.createContext("/oauth2/authorize", OutsideServices.handler((ex, p) -> authorize(ex, p, "sina")));
		server.createContext("/oauth2/access_token", OutsideServices.handler(this::sinaToken));
		server.createContext("/2/users/show.json", OutsideServices.handler(this::sinaUser));
		server.createContext("/oauth/authorize", OutsideServices.handler((ex, p) -> authorize(ex, p, "renren")));
		server.createContext("/oauth/token", OutsideServices.handler(this::renrenToken));
		server.createContext("/cgi-bin/request_token", OutsideServices.handler(this::qqRequestToken));
		server.createContext("/cgi-bin/authorize", OutsideServices.handler(this::qqAuthorize));
		server.createContext("/cgi-bin/access_token", OutsideServices.handler(this::qqAccessToken));
		server.createContext("/api/user/info", OutsideServices.handler(this::qqUser));
		server.createContext("/avatar/", OutsideServices.handler(this::avatar));
	}

	private User user(String vendor, String name) {
		return users.computeIfAbsent(vendor + ":" + name, k -> new User(vendor, name, nextUid.getAndIncrement()));
	}

	private String newKey(String prefix) {
		return prefix + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	private static String avatarUrl(HttpExchange exchange, User user) {
		return OutsideServices.baseUrl(exchange) + "/avatar/" + user.vendor + "/" + user.uid;
	}

	/** The vendor's sign-in page: a form for the user name, sent back to the same page with its query. */
	private static void loginForm(HttpExchange exchange, Map<String, String> params, String vendor) throws IOException {
		StringBuilder page = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\">")
				.append("<title>").append(vendor).append(" sign-in (local stand-in)</title></head><body>")
				.append("<form method=\"get\" action=\"").append(exchange.getRequestURI().getPath()).append("\">");
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (!"userid".equals(e.getKey())) {
				page.append("<input type=\"hidden\" name=\"").append(OutsideServices.html(e.getKey()))
						.append("\" value=\"").append(OutsideServices.html(e.getValue())).append("\">");
			}
		}
		page.append("<p>").append(vendor).append(" account: <input type=\"text\" name=\"userid\"></p>")
				.append("<p><input type=\"submit\" value=\"Allow\"></p></form></body></html>");
		OutsideServices.sendText(exchange, 200, "text/html", page.toString());
	}

	private static String withParam(String url, String name, String value) throws IOException {
		return url + (url.indexOf('?') < 0 ? '?' : '&') + name + "=" + URLEncoder.encode(value, "UTF-8");
	}

	// ---- OAuth 2 (Sina, Renren)

	private void authorize(HttpExchange exchange, Map<String, String> params, String vendor) throws IOException {
		String redirectUri = params.get("redirect_uri");
		if (redirectUri == null || params.get("client_id") == null) {
			oauth2Error(exchange, 400, "invalid_request", 21323);
			return;
		}
		String name = params.get("userid");
		if (name == null || name.trim().isEmpty()) {
			loginForm(exchange, params, vendor);
			return;
		}
		// Codes are kept until they are redeemed, with no time limit, whereas an OAuth 2 server
		// lets an authorization code expire shortly after issuing it.
		String code = newKey("code");
		codes.put(code, user(vendor, name.trim()));
		// The redirect carries only the code, so a state parameter sent to this page is not passed
		// back, whereas an OAuth 2 server returns it unchanged; response_type is not checked
		// either.
		OutsideServices.redirect(exchange, withParam(redirectUri, "code", code));
	}

	/** Trades a code of this vendor for a token; null (after answering the error) when the code is not good. */
	private User redeem(HttpExchange exchange, Map<String, String> params, String vendor) throws IOException {
		String code = params.get("code");
		User user = code == null ? null : codes.remove(code);
		// Only the authorization_code grant is taken, and redirect_uri and client_id are not
		// compared with the authorize request, whereas an OAuth 2 server rejects a token request
		// whose redirect_uri differs from the one the code was issued for.
		if (!"authorization_code".equals(params.get("grant_type")) || user == null || !vendor.equals(user.vendor)) {
			oauth2Error(exchange, 400, "invalid_grant", 21325);
			return null;
		}
		return user;
	}

	private void sinaToken(HttpExchange exchange, Map<String, String> params) throws IOException {
		User user = redeem(exchange, params, "sina");
		if (user == null) {
			return;
		}
		String token = newKey("2.00");
		// Access tokens stay valid for the life of the process whatever expires_in says, unlike
		// the vendors' tokens, which stop working once expired.
		tokens.put(token, user);
		JsonObject reply = new JsonObject();
		reply.addProperty("access_token", token);
		reply.addProperty("remind_in", String.valueOf(EXPIRES_IN));
		reply.addProperty("expires_in", EXPIRES_IN);
		reply.addProperty("uid", String.valueOf(user.uid));
		OutsideServices.sendText(exchange, 200, "application/json", reply.toString());
	}

	private void sinaUser(HttpExchange exchange, Map<String, String> params) throws IOException {
		String token = params.get("access_token");
		User user = token == null ? null : tokens.get(token);
		if (user == null || !"sina".equals(user.vendor)) {
			oauth2Error(exchange, 401, "invalid_access_token", 21332);
			return;
		}
		User shown = user;
		// A screen_name parameter is ignored here, while Sina's users/show can also look a user up
		// by screen_name.
		if (params.get("uid") != null && !params.get("uid").equals(String.valueOf(user.uid))) {
			shown = null;
			for (User u : users.values()) {
				if ("sina".equals(u.vendor) && params.get("uid").equals(String.valueOf(u.uid))) {
					shown = u;
				}
			}
			if (shown == null) {
				oauth2Error(exchange, 400, "User does not exists!", 20003);
				return;
			}
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("id", shown.uid);
		reply.addProperty("idstr", String.valueOf(shown.uid));
		reply.addProperty("screen_name", shown.name);
		reply.addProperty("name", shown.name);
		reply.addProperty("profile_image_url", avatarUrl(exchange, shown) + "?size=50");
		reply.addProperty("avatar_large", avatarUrl(exchange, shown) + "?size=180");
		OutsideServices.sendText(exchange, 200, "application/json", reply.toString());
	}

	private void renrenToken(HttpExchange exchange, Map<String, String> params) throws IOException {
		User user = redeem(exchange, params, "renren");
		if (user == null) {
			return;
		}
		String token = newKey("rr-");
		tokens.put(token, user);
		JsonObject reply = new JsonObject();
		reply.addProperty("access_token", token);
		// This refresh token is not stored, and the token endpoint takes no refresh_token grant,
		// so it cannot be traded for a new access token as it can with an OAuth 2 server.
		reply.addProperty("refresh_token", newKey("rr-refresh-"));
		reply.addProperty("expires_in", EXPIRES_IN);
		reply.addProperty("scope", params.containsKey("scope") ? params.get("scope") : "");
		JsonObject u = new JsonObject();
		u.addProperty("id", user.uid);
		u.addProperty("name", user.name);
		JsonArray avatars = new JsonArray();
		for (String[] kind : new String[][] { { "avatar", "100" }, { "tiny", "50" }, { "main", "200" }, { "large", "400" } }) {
			JsonObject avatar = new JsonObject();
			avatar.addProperty("type", kind[0]);
			avatar.addProperty("url", avatarUrl(exchange, user) + "?size=" + kind[1]);
			avatars.add(avatar);
		}
		u.add("avatar", avatars);
		reply.add("user", u);
		OutsideServices.sendText(exchange, 200, "application/json", reply.toString());
	}

	private static void oauth2Error(HttpExchange exchange, int status, String error, int code) throws IOException {
		JsonObject reply = new JsonObject();
		reply.addProperty("error", error);
		reply.addProperty("error_code", code);
		OutsideServices.sendText(exchange, status, "application/json", reply.toString());
	}

	// ---- OAuth 1.0a (QQ Weibo)

	private void qqRequestToken(HttpExchange exchange, Map<String, String> params) throws IOException {
		String callback = params.get("oauth_callback");
		if (callback == null || params.get("oauth_consumer_key") == null) {
			OutsideServices.sendText(exchange, 401, "text/plain", "Invalid parameters");
			return;
		}
		String token = newKey("");
		String secret = newKey("");
		requestTokens.put(token, new RequestToken(secret, callback));
		OutsideServices.sendText(exchange, 200, "text/plain",
				"oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
	}

	private void qqAuthorize(HttpExchange exchange, Map<String, String> params) throws IOException {
		String token = params.get("oauth_token");
		RequestToken request = token == null ? null : requestTokens.get(token);
		if (request == null) {
			OutsideServices.sendText(exchange, 400, "text/plain", "Invalid oauth_token");
			return;
		}
		String name = params.get("userid");
		if (name == null || name.trim().isEmpty()) {
			loginForm(exchange, params, "qq");
			return;
		}
		request.user = user("qq", name.trim());
		request.verifier = String.valueOf(100000 + random.nextInt(900000));
		OutsideServices.redirect(exchange, withParam(withParam(request.callback, "oauth_token", token),
				"oauth_verifier", request.verifier));
	}

	private void qqAccessToken(HttpExchange exchange, Map<String, String> params) throws IOException {
		String token = params.get("oauth_token");
		RequestToken request = token == null ? null : requestTokens.get(token);
		if (request == null || request.verifier == null || !request.verifier.equals(params.get("oauth_verifier"))) {
			OutsideServices.sendText(exchange, 401, "text/plain", "Invalid oauth_verifier");
			return;
		}
		requestTokens.remove(token);
		String access = newKey("");
		tokens.put(access, request.user);
		OutsideServices.sendText(exchange, 200, "text/plain", "oauth_token=" + access + "&oauth_token_secret="
				+ newKey("") + "&name=" + URLEncoder.encode(request.user.name, "UTF-8"));
	}

	private void qqUser(HttpExchange exchange, Map<String, String> params) throws IOException {
		String token = params.get("oauth_token");
		User user = token == null ? null : tokens.get(token);
		JsonObject reply = new JsonObject();
		if (user == null || !"qq".equals(user.vendor)) {
			reply.addProperty("ret", 3);
			reply.addProperty("errcode", 1);
			reply.addProperty("msg", "check sign error");
		} else {
			reply.addProperty("ret", 0);
			reply.addProperty("errcode", 0);
			reply.addProperty("msg", "ok");
			JsonObject data = new JsonObject();
			data.addProperty("name", user.name);
			data.addProperty("nick", user.name);
			// the app asks for head + "/180"
			data.addProperty("head", avatarUrl(exchange, user));
			reply.add("data", data);
		}
		OutsideServices.sendText(exchange, 200, "application/json", reply.toString());
	}

	// ---- avatars: /avatar/<vendor>/<uid>[/<size>][?size=<n>], a square of a colour made from the user

	private void avatar(HttpExchange exchange, Map<String, String> params) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		if (path.length < 4) {
			OutsideServices.sendText(exchange, 404, "text/plain", "no such avatar");
			return;
		}
		String sizeText = path.length > 4 ? path[4] : params.get("size");
		int size = 100;
		try {
			size = Math.max(16, Math.min(400, Integer.parseInt(sizeText)));
		} catch (RuntimeException e) {
			// default size
		}
		int colour = (path[2] + "/" + path[3]).hashCode() & 0x7f7f7f | 0x404040;
		int s = size;
		OutsideServices.send(exchange, 200, "image/jpeg", OutsideServices.jpeg(size, size,
				(x, y) -> (x - s / 2) * (x - s / 2) + (y - s / 2) * (y - s / 2) < s * s / 9 ? 0xffffff : colour));
	}
}
