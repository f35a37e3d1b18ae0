/*
 * Adds a way to keep a request that would otherwise be refused. A request the parent refuses
 * because another with the same id is still recorded as started is, when the caller asks for it
 * and the request is collectable, stored by id or merged with one already stored. Both
 * startRequest overloads are final and pass through startOrCollectRequest with collecting off.
 */
package com.melmelia.sgl.activity;

import com.google.common.collect.Maps;
import com.melmelia.sgl.request.CollectableRequestParam;
import com.melmelia.sgl.request.RequestParam;

import java.util.Map;

public abstract class BaseCollectRequestActivity extends BaseRequestActivity {
    /*
     * fields
     */
    protected Map<String, CollectableRequestParam> collectedRequests = Maps.newHashMap();

    @Override
    public final boolean startRequest(RequestParam params) {
        return startRequest(params, false);
    }

    @Override
    public final synchronized boolean startRequest(RequestParam params,
            boolean showProgressDialog) {
        return startOrCollectRequest(params, showProgressDialog, false);
    }

    public final synchronized boolean startOrCollectRequest(
            RequestParam params, boolean showProgressDialog,
            boolean alwaysCollect) {
        boolean started = super.startRequest(params, showProgressDialog);
        // Nothing is kept unless the start failed, the caller asked for collecting, and the
        // request is collectable.
        if (!started && alwaysCollect
                && (params instanceof CollectableRequestParam)) {
            String logMsg = "request collected. CollectableRequestParam=" + params;
            CollectableRequestParam collectedParam = collectedRequests
                    .get(params.getId());
            if (collectedParam == null) {
                collectedRequests.put(params.getId(),
                        (CollectableRequestParam) params);
            } else {
                collectedParam
                        .collect((CollectableRequestParam) params);
            }
        }
        return started;
    }
}
