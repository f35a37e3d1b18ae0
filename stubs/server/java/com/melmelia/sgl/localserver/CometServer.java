package com.melmelia.sgl.localserver;

import com.google.gson.Gson;
import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.api.ApiServiceMeta;
import com.soldalor.common.api.geo.UpdateLocationRequest;
import com.soldalor.common.api.geo.UpdateLocationResponse;
import com.soldalor.common.api.message.StatusNotificationResponse;
import com.soldalor.common.api.message.StatusNotificationResponse.Entry;
import com.soldalor.common.api.message.TopicDetailRequest;
import com.soldalor.common.api.message.TopicDetailResponse;
import com.soldalor.common.api.message.WithMessageDetailsNoListResponse;
import com.soldalor.common.api.status.CometdRequest;
import com.soldalor.common.api.status.MessageNotificationRequest;
import com.soldalor.common.api.status.MessageNotificationResponse;
import com.soldalor.common.api.status.SyncStatusRequest;
import com.soldalor.common.api.status.SyncStatusRequest.SyncType;
import com.soldalor.common.api.status.SyncStatusResponse;
import com.soldalor.common.api.user.UserNotificationRequest;
import com.soldalor.common.api.user.UserNotificationResponse;
import com.soldalor.common.data.CometConstants;
import com.soldalor.common.data.GeoGpsData;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageDetail;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.MessageNotification;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.TopicMessage;
import com.soldalor.common.data.UserNotification;
import com.soldalor.common.util.Joiners;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Part of the local API server: stands in for the backend's comet server, the websocket that the
 * app's LongConnectionService keeps open at {@code <host>/comet/<sessionId>}
 * ({@code com.soldalor.common.client.CometClient}). Frames are {@code <SimpleClassName>:<requestId>:<json>}
 * (GsonFactory JSON); the heartbeat is {@link CometConstants#HEART_BEAT_MESSAGE} every
 * {@link CometConstants#SOCKET_HEART_BEAT_INTERVAL} ms and a socket is closed after
 * {@link CometConstants#DEFAULT_SOCKET_EXPIRATION_MS} ms. It answers CometdRequest and
 * SyncStatusRequest with a SyncStatusResponse, records UpdateLocationRequest, and after every API
 * call pushes a SyncStatusResponse and a StatusNotificationResponse to each socket whose account's
 * latest sync ids ({@code ContentServices.latestSyncTypes}) moved past what its client has.
 *
 * <p>The app opens the websocket on the API's own host and port, which com.sun's HttpServer cannot
 * upgrade: so the server's port is a small front that relays each connection, by its request head,
 * to this websocket server or to the HttpServer, both listening on loopback ports of their own.
 */
public final class CometServer extends WebSocketServer {

	/** What the server knows of one socket. */
	private static final class Link {
		final String sessionId;
		final String baseUrl;
		final long openTime = System.currentTimeMillis();
		/** The client's latest sync ids: from its CometdRequest, then what was pushed or acked. */
		Map<SyncType, MessageId> known;

		Link(String sessionId, String baseUrl) {
			this.sessionId = sessionId;
			this.baseUrl = baseUrl;
		}
	}

	private static final String PATH = "/comet/";
	/** Pushes answer no request; the client only checks that an id is there. */
	private static final String PUSH_ID = "0";

	private final LocalApiServer api;
	private final Gson gson;
	private final int httpPort;
	private final CountDownLatch started = new CountDownLatch(1);
	private final ScheduledExecutorService heartbeat = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "comet-heartbeat"));
	private ServerSocket front;
	/** The last location each account sent (UpdateLocationRequest). */
	final Map<String, GeoGpsData> locations = new ConcurrentHashMap<String, GeoGpsData>();
	private int cometdRequests;
	private final Object lock = new Object();

	private CometServer(LocalApiServer api, int httpPort) {
		super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
		this.api = api;
		this.gson = api.gson;
		this.httpPort = httpPort;
		setReuseAddr(true);
		setDaemon(true);
	}

	/** Starts the websocket server and the front on address, which relays HTTP to httpPort. */
	static CometServer start(LocalApiServer api, InetSocketAddress address, int httpPort) throws IOException {
		CometServer comet = new CometServer(api, httpPort);
		comet.start();
		try {
			if (!comet.started.await(10, TimeUnit.SECONDS)) {
				throw new IOException("comet server did not start");
			}
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		comet.front = new ServerSocket();
		comet.front.setReuseAddress(true);
		comet.front.bind(address);
		daemon(comet::accept, "comet-front").start();
		comet.heartbeat.scheduleAtFixedRate(comet::beat, CometConstants.SOCKET_HEART_BEAT_INTERVAL,
				CometConstants.SOCKET_HEART_BEAT_INTERVAL, TimeUnit.MILLISECONDS);
		return comet;
	}

	/** The comet server of a running local server. */
	public static CometServer of(LocalApiServer server) {
		return server.comet;
	}

	/** The port the app connects to, for the API and the websocket alike. */
	int getFrontPort() {
		return front.getLocalPort();
	}

	void shutdown() {
		heartbeat.shutdownNow();
		try {
			front.close();
			stop(1000);
		} catch (IOException | InterruptedException e) {
			// stopping anyway
		}
	}

	/** Closes every open socket from the server's side. */
	public void closeSockets() {
		for (WebSocket conn : getConnections()) {
			conn.close(CloseFrame.GOING_AWAY, "closed by server");
		}
	}

	/** How many CometdRequests (one per opened connection) have come in. */
	public int cometdRequests() {
		synchronized (lock) {
			return cometdRequests;
		}
	}

	// ---------------------------------------------------------------- websocket

	@Override
	public void onStart() {
		started.countDown();
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
		String path = conn.getResourceDescriptor();
		String sessionId = path.startsWith(PATH) ? path.substring(PATH.length()) : "";
		if (api.store.session(sessionId) == null) {
			conn.close(CloseFrame.POLICY_VALIDATION, "SESSION_EXPIRED_OR_INVALID");
			return;
		}
		String host = handshake.getFieldValue("Host");
		conn.setAttachment(new Link(sessionId, host.isEmpty() ? api.getBaseUrl() : "http://" + host));
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
	}

	@Override
	public void onMessage(WebSocket conn, String message) {
		message = message.trim();
		Link link = conn.getAttachment();
		if (message.isEmpty() || link == null) {
			return;
		}
		if ("EXIT".equals(message)) {
			conn.close();
			return;
		}
		int i = message.indexOf(':');
		int j = message.indexOf(':', i + 1);
		if (i <= 0 || j < 0) {
			return;
		}
		String type = message.substring(0, i);
		String requestId = message.substring(i + 1, j);
		String json = message.substring(j + 1);
		synchronized (lock) {
			if (CometdRequest.class.getSimpleName().equals(type)) {
				CometdRequest request = gson.fromJson(json, CometdRequest.class);
				cometdRequests++;
				link.known = new EnumMap<SyncType, MessageId>(SyncType.class);
				if (request.getSyncTypes() != null) {
					link.known.putAll(request.getSyncTypes());
				}
				push(conn, link, requestId);
			} else if (SyncStatusRequest.class.getSimpleName().equals(type) && link.known != null) {
				SyncStatusRequest request = gson.fromJson(json, SyncStatusRequest.class);
				if (request.getSyncTypes() != null) {
					link.known.putAll(request.getSyncTypes());
				}
				push(conn, link, requestId);
			} else if (UpdateLocationRequest.class.getSimpleName().equals(type)) {
				UpdateLocationRequest request = gson.fromJson(json, UpdateLocationRequest.class);
				Store.Session session = api.store.session(link.sessionId);
				if (session != null && request.getGeoGpsData() != null) {
					locations.put(session.account.id(), request.getGeoGpsData());
				}
				send(conn, requestId, new UpdateLocationResponse());
			}
		}
	}

	/** Called after every API call: pushes what changed to each socket that sent its CometdRequest. */
	void changed() {
		synchronized (lock) {
			for (WebSocket conn : getConnections()) {
				Link link = conn.getAttachment();
				if (link != null && link.known != null) {
					push(conn, link, null);
				}
			}
		}
	}

	private void beat() {
		long now = System.currentTimeMillis();
		for (WebSocket conn : getConnections()) {
			Link link = conn.getAttachment();
			if (link != null && now - link.openTime > CometConstants.DEFAULT_SOCKET_EXPIRATION_MS) {
				conn.close(CloseFrame.NORMAL, "expired");
			} else if (conn.isOpen()) {
				conn.send(CometConstants.HEART_BEAT_MESSAGE);
			}
		}
	}

	/** Sends the sync ids that moved past the client's (an answer when requestId is set, else a push). */
	private void push(WebSocket conn, Link link, String requestId) {
		Store.Session session = api.store.session(link.sessionId);
		if (session == null) {
			conn.close(CloseFrame.POLICY_VALIDATION, "SESSION_EXPIRED_OR_INVALID");
			return;
		}
		Map<SyncType, MessageId> changed = new EnumMap<SyncType, MessageId>(SyncType.class);
		for (Map.Entry<SyncType, MessageId> e : api.content.latestSyncTypes(session.account).entrySet()) {
			if (!e.getValue().equals(link.known.get(e.getKey()))) {
				changed.put(e.getKey(), e.getValue());
			}
		}
		link.known.putAll(changed);
		StatusNotificationResponse status = status(session, link.baseUrl, changed);
		if (requestId != null || !changed.isEmpty()) {
			send(conn, requestId != null ? requestId : PUSH_ID, new SyncStatusResponse(changed));
		}
		if (!status.isEmpty()) {
			send(conn, requestId != null ? requestId : PUSH_ID, status);
		}
	}

	/**
	 * The newest topic, message notification and user notification behind the changed ids, as
	 * the account's own API calls would return them. A topic of the account's own is no news to it:
	 * its UPDATE id is dropped from changed.
	 */
	private StatusNotificationResponse status(Store.Session session, String baseUrl, Map<SyncType, MessageId> changed) {
		StatusNotificationResponse status = new StatusNotificationResponse();
		List<NameCard> cards = new ArrayList<NameCard>();
		status.setNameCards(cards);
		status.setStories(new ArrayList<com.soldalor.common.data.Story>());
		status.setPois(new ArrayList<com.soldalor.common.data.Poi>());
		status.setWeiboUsers(new ArrayList<com.soldalor.common.data.WeiboUser>());
		IfriendId me = session.account.card.getId();
		try {
			if (changed.containsKey(SyncType.UPDATE)) {
				TopicDetailResponse r = (TopicDetailResponse) call(session, baseUrl, ApiServiceMeta.TOPIC_DETAIL,
						new TopicDetailRequest(changed.get(SyncType.UPDATE)));
				MessageDetail detail = r.getTopicMessageDetail();
				TopicMessage topic = detail.getTopicMessage();
				if (me.equals(topic.getSender())) {
					changed.remove(SyncType.UPDATE);
				} else {
					Entry entry = Entry.updateNotification(detail, 1);
					entry.timestamp = topic.getServerTimestamp();
					entry.content = name(topic.getSender()) + ": " + (topic.getContent() == null ? "" : topic.getContent());
					status.setUpdateNotificationEntry(entry);
					add(status, r);
				}
			}
			if (changed.containsKey(SyncType.MESSAGE_NOTIFICATION)) {
				MessageNotificationRequest request = new MessageNotificationRequest();
				request.setSize(1);
				MessageNotificationResponse r = (MessageNotificationResponse) call(session, baseUrl,
						ApiServiceMeta.MESSAGE_NOTIFICATION, request);
				if (r.getNotifications() != null && !r.getNotifications().isEmpty()) {
					MessageNotification n = r.getNotifications().get(0);
					Entry entry = Entry.messageNotification(n, 1);
					entry.timestamp = n.getTimestamp();
					entry.content = n.getContent() != null ? n.getContent() : name(n.getSender())
							+ (n.getType() == MessageNotification.Type.EMOTION ? " reacted to your topic" : " replied to your topic");
					status.setMessageNotificationEntry(entry);
					add(status, r);
					addCard(cards, n.getSender());
				}
			}
			if (changed.containsKey(SyncType.USER_NOTIFICATION)) {
				UserNotificationRequest request = new UserNotificationRequest(null);
				request.setSize(1);
				UserNotificationResponse r = (UserNotificationResponse) call(session, baseUrl,
						ApiServiceMeta.USER_NOTIFICATION, request);
				if (r.getNotifications() != null && !r.getNotifications().isEmpty()
						&& r.getNotifications().get(0).getTargetUser() != null) {
					UserNotification n = r.getNotifications().get(0);
					Entry entry = Entry.userNotification(n, 1);
					entry.timestamp = n.getTimestamp();
					entry.content = n.getContent();
					status.setUserNotificationEntry(entry);
					addCard(cards, n.getTargetUser());
				}
			}
		} catch (ApiException | IOException e) {
			// what changed is gone again (deleted, unfriended): the sync ids still go out
		}
		return status;
	}

	private ApiResponse call(Store.Session session, String baseUrl, ApiServiceMeta meta, ApiRequest request) throws IOException {
		return api.services.get(meta).handle(new LocalApiServer.Call(meta, request, session,
				Collections.<String, Multipart.Part>emptyMap(), baseUrl));
	}

	private static void add(StatusNotificationResponse status, WithMessageDetailsNoListResponse r) {
		if (r.getNameCards() != null) {
			for (NameCard card : r.getNameCards()) {
				addCard(status.getNameCards(), card);
			}
		}
		if (r.getStories() != null) {
			status.getStories().addAll(r.getStories());
		}
		if (r.getPois() != null) {
			status.getPois().addAll(r.getPois());
		}
		if (r.getWeiboUsers() != null) {
			status.getWeiboUsers().addAll(r.getWeiboUsers());
		}
	}

	private void addCard(List<NameCard> cards, IfriendId id) {
		Store.Account account = id == null ? null : api.store.accounts.get(id.getId());
		if (account != null) {
			addCard(cards, account.card);
		}
	}

	private static void addCard(List<NameCard> cards, NameCard card) {
		for (NameCard c : cards) {
			if (c.getId().equals(card.getId())) {
				return;
			}
		}
		cards.add(card);
	}

	private String name(IfriendId id) {
		Store.Account account = id == null ? null : api.store.accounts.get(id.getId());
		return account == null || account.card.getName() == null ? "" : account.card.getName();
	}

	private void send(WebSocket conn, String requestId, ApiResponse response) {
		if (conn.isOpen()) {
			conn.send(Joiners.FIELD_JOINER.join(response.getClass().getSimpleName(), requestId, gson.toJson(response)));
		}
	}

	// ---------------------------------------------------------------- front

	private void accept() {
		while (!front.isClosed()) {
			try {
				Socket client = front.accept();
				daemon(() -> route(client), "comet-front-route").start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	/** Reads the request head and relays the connection to the websocket server (upgrades) or the HttpServer. */
	private void route(Socket client) {
		Socket target = null;
		try {
			InputStream in = client.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			int last = 0;
			int b;
			while ((b = in.read()) >= 0) {
				head.write(b);
				last = (last << 8) | b;
				if (last == 0x0d0a0d0a) {
					break;
				}
			}
			if (head.size() == 0) {
				client.close();
				return;
			}
			boolean upgrade = head.toString("ISO-8859-1").toLowerCase().contains("\nupgrade: websocket");
			target = new Socket(InetAddress.getLoopbackAddress(), upgrade ? getPort() : httpPort);
			target.getOutputStream().write(head.toByteArray());
			Socket to = target;
			daemon(() -> pipe(to, client), "comet-front-pipe").start();
			pipe(client, target);
		} catch (IOException e) {
			close(client, target);
		}
	}

	private static void pipe(Socket from, Socket to) {
		byte[] buf = new byte[8192];
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				out.flush();
			}
		} catch (IOException e) {
			// one side closed
		} finally {
			close(from, to);
		}
	}

	private static void close(Socket a, Socket b) {
		for (Socket s : new Socket[] { a, b }) {
			try {
				if (s != null) {
					s.close();
				}
			} catch (IOException e) {
				// closed
			}
		}
	}

	private static Thread daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		return t;
	}
}
