/*
 * Starts background requests for a screen and sends their results to the handler created in
 * setCallback. Each request id can be started only once while it is recorded in
 * startedRequestTypes; UpdateNameCardParam is the one exception. An optional spinner dialog is
 * created once and reused.
 */
package com.melmelia.sgl.activity;

import android.app.ProgressDialog;
import android.os.Handler;

import com.google.common.collect.Maps;
import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.R;
import com.melmelia.sgl.request.RequestCallBack;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestParam;
import com.melmelia.sgl.request.RequestPool;
import com.melmelia.sgl.request.RequestThread;
import com.melmelia.sgl.request.UpdateNameCardParam;

import java.util.HashSet;
import java.util.Map;

public abstract class BaseRequestActivity extends BaseActivity {
    /*
     * callback
     */
    MessageHandler callback = null;
    /*
     * fields
     */
    HashSet<String> startedRequestTypes = new HashSet<String>();
    /**
     * Holds the running thread for each request id; a new start with the same id replaces the old
     * entry.
     */
    Map<String, RequestCallBack> activeRequests = Maps.newHashMap();
    private Handler handler = null;

    /*
     * member views
     */
    ProgressDialog progressDialog = null;

    /**
     * The handler is created here only, so setCallback must run before startRequest; otherwise the
     * thread gets a null handler. A later call swaps the callback but keeps the existing handler.
     */
    protected final void setCallback(MessageHandler handler) {
        this.callback = handler;
        if (this.handler == null)
            this.handler = new BaseRequestActivityHandler(this);
    }

    public boolean startRequest(RequestParam params) {
        return startRequest(params, false);
    }

    public synchronized boolean startRequest(RequestParam params,
            boolean showProgressDialog) {
        String logMsg = "startRequest param=" + params;
        // Duplicate ids are refused with false, except for name-card updates, which may run more
        // than once at a time.
        if (startedRequestTypes.contains(params.getId())
                && !(params instanceof UpdateNameCardParam)) {
            logMsg = "Request alread started, type=" + params.getId();
            return false;
        }
        if (showProgressDialog) {
            // The dialog is built once, is not cancelable, and is shown again on later requests.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(getString(R.string.common_msg_sending));
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        }
        RequestThread thread = RequestFactory.createRequestThread(this, handler, params);
        activeRequests.put(params.getId(), thread);
        RequestPool.execute(thread);
        // The id is recorded after the thread is submitted to the pool, and a new start of the
        // same id is refused while it stays recorded.
        startedRequestTypes.add(params.getId());
        return true;
    }

    /**
     * Only dismisses the dialog, and only when it exists and is showing.
     */
    void updateRequestsLoadingProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
