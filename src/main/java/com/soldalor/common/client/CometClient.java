/*
 * Wraps a WebSocket connection to a comet endpoint whose text frames have the form
 * type:requestId:json. The constructor builds the ws URL and a WebSocketClient whose open handler
 * sends the given CometdRequest. connect() starts the connection and execute() sends further
 * requests. Incoming frames go through processResponse to the CometCallback as responses or
 * errors. The stopped flag is shared by connect, disconnect, isConnected and the socket's close
 * handler, so a forced disconnect does not report onClose a second time when the socket's own
 * close event follows. isConnected also drops the socket once an overall expiry passes or the
 * server has been silent longer than the heartbeat interval.
 */
package com.soldalor.common.client;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.api.ApiServiceMeta;
import com.soldalor.common.api.ReasonCode;
import com.soldalor.common.api.status.CometdRequest;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.CometConstants;
import com.soldalor.common.gson.GsonFactory;
import com.soldalor.common.util.Joiners;
import com.soldalor.common.util.SystemClock;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CometClient {

    /**
     * Receives connection events and decoded frames; requestId is the second field of the incoming
     * frame.
     */
    public interface CometCallback {

        void onClose();

        void onError(String requestId, ApiException error);

        void onIoError(IOException e);

        void onOpen();

        void onResponse(String requestId, ApiResponse response);

    }

    /**
     * One minute. If no frame has arrived for longer than this, isConnected treats the connection
     * as dead.
     */
    private static final long HEART_BEAT_INTERVAL = 60 * 1000;
    private static final String ERROR_TYPE = ApiException.class.getSimpleName();
    Logger logger = LoggerFactory.getLogger(CometClient.class);
    /**
     * Starts true, so disconnect does nothing and isConnected returns false before connect() is
     * called.
     */
    boolean stopped = true;
    private WebSocketClient client;
    private Gson gson = new GsonFactory().getGson();

    /**
     * Maps the simple name of each response class to the class; init() fills it from
     * ApiServiceMeta, and a frame's type field looks up the Gson target here.
     */
    private final Map<String, Class<? extends ApiResponse>> responseTypes = Maps.newHashMap();
    /**
     * Incremented before it is used, so the first id handed out is "2".
     */
    private int requestId = 1;

    /**
     * Set when the object is created, so expiry counts DEFAULT_CLIENT_SOCKET_EXPIRATION_MS from
     * construction, not from connect().
     */
    private long expireTime = now() + CometConstants.DEFAULT_CLIENT_SOCKET_EXPIRATION_MS;

    long lastReceivedTime = now();

    CometCallback cometCallback;

    public CometClient(String url, String path, final CometCallback cometCallback, final CometdRequest cometdRequest) {
        Preconditions.checkNotNull(url);
        Preconditions.checkNotNull(path);
        Preconditions.checkNotNull(cometCallback);
        Preconditions.checkNotNull(cometdRequest);

        // Runs before the socket exists, so responseTypes is complete before any frame can arrive.
        init();

        if (!url.endsWith("/")) url += "/";
        url = url + path;
        // WebSocketClient takes only ws:// and wss://, so the http(s) host url maps onto them.
        if (url.startsWith("http")) url = "ws" + url.substring(4);
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            // A malformed URL is raised as an ApiException with INVALID_PARAMETER instead of the
            // checked URISyntaxException.
            throw new ApiException(ReasonCode.INVALID_PARAMETER);
        }

        this.cometCallback = cometCallback;

        client = new WebSocketClient(uri) {

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // Skipped when disconnect has already set stopped and reported onClose.
                if (!stopped) {
                    if (logger.isTraceEnabled()) {
                        logger.trace("closed");
                    }
                    stopped = true;
                    cometCallback.onClose();
                }
            }

            @Override
            public void onError(Exception ex) {
                // Other exceptions are wrapped so the callback always gets an IOException; if the
                // client is still running, disconnect(true) reports onClose before onIoError.
                IOException error = ex instanceof IOException ? (IOException) ex : new IOException(ex);
                logger.trace("on error:" + error);
                disconnect(true);
                cometCallback.onIoError(error);
            }

            @Override
            public void onMessage(String message) {
                // Trimmed before parsing, so surrounding whitespace reaches neither the type field
                // nor the JSON payload.
                message = message.trim();

                lastReceivedTime = now();
                if (logger.isTraceEnabled()) {
                    logger.trace("received: " + message);
                }
                // A malformed frame makes processResponse throw; catching RuntimeException here
                // only logs it, and the connection stays open for later frames.
                try {
                    processResponse(message);
                } catch (RuntimeException e) {
                    logger.warn("process received message:" + message, e);
                }
            }

            @Override
            public void onOpen(ServerHandshake handshake) {
                if (logger.isTraceEnabled()) {
                    logger.trace("connected");
                }
                // The CometdRequest is sent on every open, right after onOpen; if sending fails,
                // the socket is closed by force.
                cometCallback.onOpen();
                try {
                    execute(cometdRequest);
                } catch (IOException e) {
                    logger.warn("execute comet request", e);
                    disconnect(true);
                }
            }

        };
    }

    private void init() {
        for (ApiServiceMeta meta : ApiServiceMeta.values()) {
            Class<? extends ApiResponse> clazz = meta.getResponseType();
            // Keys are simple names, so a later class with the same simple name replaces an
            // earlier one.
            responseTypes.put(clazz.getSimpleName(), clazz);
        }
    }

    private synchronized String nextRequestId() {
        // Synchronized so concurrent execute calls get distinct ids.
        return "" + (++requestId);
    }

    final long now() {
        return SystemClock.currentTimeMillis();
    }

    // Messages have the form "<type>:<requestId>:<json payload>".
    final void processResponse(String message) {
        // A null or empty frame is ignored.
        if (!Strings.isNullOrEmpty(message)) {
            // Trace for "UserSyncResponse:7:{\"a\":1}": the first colon is at index 16, which
            // gives the type "UserSyncResponse"; the search from 17 finds the second colon at 18,
            // giving requestId "7" and the payload {"a":1}.
            int i = message.indexOf(":");
            // i > 0 rejects both a missing colon (-1) and a frame that starts with a colon, which
            // would have an empty type.
            Asserts.assertTrue(ReasonCode.INVALID_PARAMETER,
                    "comet format", i > 0);
            String commandType = message.substring(0, i);

            // Only the first two colons split fields, so colons inside the JSON payload stay
            // untouched.
            i = message.indexOf(":", i + 1);
            Asserts.assertTrue(ReasonCode.INVALID_PARAMETER,
                    "comet format", i > 0);
            // Finds the first colon again, because i now holds the second.
            String requestId = message.substring(message.indexOf(":") + 1, i);
            // Rejects a frame such as "Type::{}" whose id is empty.
            Asserts.assertFalse(ReasonCode.INVALID_PARAMETER,
                    "requestId", Strings.isNullOrEmpty(requestId));
            message = message.substring(i + 1);

            if (ERROR_TYPE.equals(commandType)) {
                ApiException error = gson.fromJson(message, ApiException.class);
                cometCallback.onError(requestId, error);
            } else {
                Class<? extends ApiResponse> clazz = responseTypes.get(commandType);
                // A frame with an unknown type is dropped without any callback.
                if (clazz != null) {
                    ApiResponse response = gson.fromJson(message, clazz);
                    cometCallback.onResponse(requestId, response);
                }
            }
        }
    }

    public void connect() {
        // Cleared before connecting, so close and error events during the handshake are reported.
        stopped = false;
        client.connect();
    }

    public void disconnect(boolean force) {
        if (!stopped) {
            try {
                // Set before closing, so the socket's own onClose handler, if it runs during
                // close(), skips its callback.
                stopped = true;
                // A forced disconnect closes the socket at once; otherwise only an EXIT text frame
                // is sent, and the socket is not closed here.
                if (force) {
                    client.close();
                } else {
                    send("EXIT");
                }
            } catch (Exception e) {
                // Failures, such as sending EXIT on a dead socket, are only traced, and onClose is
                // still reported.
                logger.trace("disconnect", e);
            }
            cometCallback.onClose();
        }
    }

    public String execute(ApiRequest request) throws IOException {
        String id = nextRequestId();
        String commandType = request.getClass().getSimpleName();
        // The frame joins the request's simple class name, a fresh id and the request's JSON with
        // Joiners.FIELD_JOINER; the id is returned to the caller.
        send(Joiners.FIELD_JOINER.join(commandType, id, gson.toJson(request)));
        return id;
    }

    public boolean isConnected() {
        // Checks run in order: stopped, then expiry since construction, then heartbeat silence.
        // The last two force a disconnect that fires onClose; for example, with lastReceivedTime 0
        // and now 60001, 60001 > 0 + 60000, so the connection is dropped.
        boolean isConnected = true;
        if (stopped) {
            isConnected = false;
        } else if (now() > expireTime) {
            disconnect(true);
            isConnected = false;
        } else if (now() > lastReceivedTime + HEART_BEAT_INTERVAL) {
            disconnect(true);
            isConnected = false;
        }
        return isConnected;
    }

    /**
     * Synchronized, so frames from concurrent execute and disconnect calls are written one at a
     * time; a not-connected socket is raised as IOException, so callers handle one checked type.
     */
    protected synchronized void send(String message) throws IOException {
        if (logger.isTraceEnabled()) {
            logger.trace("send request:" + message);
        }
        try {
            client.send(message);
        } catch (WebsocketNotConnectedException e) {
            throw new IOException(e);
        }
    }

}
