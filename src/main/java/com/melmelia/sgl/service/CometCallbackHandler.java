/*
 * Receives the comet client's events for one CometConnectionThread and feeds them back into it.
 * onOpen sets the owner's connected flag, which lets its loop start sending queued requests.
 * onClose interrupts the owner so its loop tears the connection down and reconnects. onResponse
 * passes sync-status and status-notification responses to the owning LongConnectionService.
 */
package com.melmelia.sgl.service;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.api.geo.UpdateLocationResponse;
import com.soldalor.common.api.message.StatusNotificationResponse;
import com.soldalor.common.api.status.SyncStatusRequest;
import com.soldalor.common.api.status.SyncStatusResponse;
import com.soldalor.common.client.CometClient;
import com.soldalor.common.data.MessageId;
import com.melmelia.sgl.request.HttpClientManager;

import java.io.IOException;
import java.util.Map;

/**
 * The behavior of cometd client
 */
final class CometCallbackHandler implements CometClient.CometCallback {

    final CometConnectionThread owner;
    
    CometCallbackHandler(CometConnectionThread aOwner) {
        owner = aOwner;
    }
    
    @Override
    public final void onClose() {
        // nextHostUrl runs before the interrupt, so the reconnect that follows already reads
        // whatever host getCurrentHostUrl then returns.
        HttpClientManager.nextHostUrl();
        owner.interrupt();
    }

    @Override
    public final void onError(String message, ApiException error) {
    }

    @Override
    public final void onIoError(IOException exception) {
        ;
    }

    @Override
    public final void onOpen() {
        owner.connected = true;
    }

    @Override
    public final void onResponse(String url, ApiResponse response) {        
        // Response types other than the three checked here are dropped without action, the same as
        // location-update replies.
        if (response instanceof SyncStatusResponse) {
            SyncStatusResponse syncStatusResponse = (SyncStatusResponse)response;
            Map<SyncStatusRequest.SyncType, MessageId> syncTypes = 
                syncStatusResponse.getLatestSyncTypes();
            owner.owner.dispatchSyncMessages(syncTypes);
        } else if (response instanceof UpdateLocationResponse) {
            // just ignore it
            return;     
        } else if (response instanceof StatusNotificationResponse) {
            StatusNotificationResponse saStatusResponse = (StatusNotificationResponse)response;
            owner.owner.processSaStatus(saStatusResponse);
            return;
        }
    }
}
