/*
 * Keeps a comet connection open in a loop until close is called. Each pass waits for a network,
 * and on WiFi may start UpdateService for a newer stored client version. It then opens a
 * CometClient to the current host with the session id, and sends queued requests once
 * CometCallbackHandler sets connected. When the connection drops or the callback interrupts the
 * thread, the client is disconnected and the loop waits before reconnecting.
 */
package com.melmelia.sgl.service;

import android.content.Intent;
import android.content.SharedPreferences;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.geo.UpdateLocationRequest;
import com.soldalor.common.api.status.CometdRequest;
import com.soldalor.common.api.status.SyncStatusRequest;
import com.soldalor.common.client.CometClient;
import com.soldalor.common.data.DeviceProfile;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.manager.AppPreferences;
import com.melmelia.sgl.manager.SendTopicManager;
import com.melmelia.sgl.manager.ConnectionType;
import com.melmelia.sgl.request.HttpClientManager;
import com.melmelia.sgl.request.HttpClientWrapper;
import com.melmelia.sgl.view.RemoteImageView;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Thread class for handling the sending and receiving of messages.
 */
final class CometConnectionThread extends Thread {

    /**
     * Retry interval, in milliseconds.
     */
    private final int[] retryDelays = { 5000, 10000, 20000, 30000, 45000 };
    /**
     * Reset to 0 just before each read, so the retry delay taken is always retryDelays[0], 5000
     * ms; the increment never carries into the next pass.
     */
    private int retryIndex = 0;

    volatile boolean running = true;
    private CometClient cometClient = null;
    volatile boolean connected = false;
    /**
     * Holds up to 128 requests; the enqueue methods use offer, which does not block and drops the
     * request when the queue is full.
     */
    private ArrayBlockingQueue<ApiRequest> requestQueue = 
        new ArrayBlockingQueue<ApiRequest>(128);
    final LongConnectionService owner;
    
    CometConnectionThread(LongConnectionService aService) {
        super();
        owner = aService;
    }
    
    public final void enqueueLocationUpdate(UpdateLocationRequest req) {
        requestQueue.offer(req);
    }
    
    public final void enqueueSyncStatus(SyncStatusRequest aRequest) {
        requestQueue.offer(aRequest);
    }

    /**
     * Stops the loop and drops the open connection, if any.
     */
    final void close() {
        running = false;
        // Read once into a local because the run thread sets the field to null in its finally
        // block, which could happen between the check and the call.
        CometClient client = cometClient;
        if (client != null) {
            client.disconnect(true);
        }
    }
    
    @Override
    public final void run() {
        while (running) {            
            ConnectionType connType = ConnectionType.NO_CONNECTION;
            while (running) {
                connType = SendTopicManager.getConnectionType();
                // With no network the thread rechecks every retryDelays[1], 10000 ms; an interrupt
                // only cuts one wait short.
                if (connType == ConnectionType.NO_CONNECTION) {
                    try {
                        Thread.sleep(retryDelays[1]);
                    } catch (InterruptedException ie) {
                        // doing nothing
                    }
                    
                    continue;
                }
                break;
            }
            
            if (connType == ConnectionType.WIFI) {
                SharedPreferences settings = 
                    AppPreferences.getPreferences(YouquApplication.getInstance());
                String latestVer = 
                    settings.getString("STR_LATEST_CLIENT_VERSION", null);
                boolean isNewClientReleased = 
                    YouquApplication.compareVersion(latestVer) > 0;
                if (isNewClientReleased) {
                    Intent intent = new Intent(owner, UpdateService.class);
                    intent.putExtra("STR_MSG_CLIENT_VERSION", latestVer);
                    intent.putExtra("BOOL_MSG_IS_AUTO_DOWNLOAD", true);
                    owner.startService(intent);
                }
            }
            
            if (!running) {
                break;
            }
            
            String url = HttpClientManager.getCurrentHostUrl();
            url = url + "/comet/";

            CometCallbackHandler callbackHandler = new CometCallbackHandler(this);
            CometdRequest initCometRequest = 
                new CometdRequest(LongConnectionService.lastSyncMessageIds);
            initCometRequest.setAppAgent(HttpClientWrapper.getUAValue());
            initCometRequest.setImageSizeType(RemoteImageView.getPreferredSizeType());

            DeviceProfile deviceProfile = HttpClientManager.getDeviceProfile();
            // Without a session id no connection is tried: running is cleared so the outer loop
            // ends, and the service is told.
            if (deviceProfile == null || deviceProfile.getSessionId() == null) {
                // session id required
                running = false;
                owner.onConnectionStopped();
                break;
            }

            cometClient = 
                new CometClient(url, 
                        deviceProfile.getSessionId(), 
                        callbackHandler, 
                        initCometRequest);
            // Cleared before connect so a true value left from an earlier connection cannot let
            // requests go out before onOpen fires for this one.
            connected = false;
            cometClient.connect();

            try {
                while (cometClient.isConnected() && running) {
                    if (connected) {
                        try {
                            // The 5 second poll timeout makes the loop recheck isConnected and
                            // running at least that often while the queue is empty.
                            ApiRequest request =
                                requestQueue.poll(5, TimeUnit.SECONDS);
                            if (request != null) {
                    	        cometClient.execute(request);
                            }
                        } catch (InterruptedException ie) {
                            // An interrupt, for example from onClose, ends this connection and
                            // moves on to the finally block and the retry delay.
                            break;
                        }
                    } else {
                        try {
                            sleep(1000);
                        } catch (Exception e) {
                            ;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cometClient.disconnect(true);
                cometClient = null;
                connected = false;
                if (running) {
                    // Thread.interrupted clears any pending interrupt so the retry sleep below is
                    // not cut short; after close it is left set, so that sleep ends at once and
                    // the loop exits.
                    interrupted();
                }
            }

            retryIndex = 0;
            int retryDelay = retryDelays[retryIndex];

            if (retryIndex < retryDelays.length) {
                retryIndex++;
            }

            try {
                sleep(retryDelay);
            } catch (InterruptedException e) {
                // doing nothing
            }
        }
    }
}
