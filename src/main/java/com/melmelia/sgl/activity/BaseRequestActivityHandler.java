/*
 * Handler that processes request results for BaseRequestActivity on the thread it is bound to. A
 * network error is reported first, either by opening ExitDialogActivity for an authorization
 * failure or by a toast. Every message, error or not, then runs the same completion path: the
 * RequestCallBack registered under the request id runs, loading progress is updated, the id leaves
 * startedRequestTypes, and the activity's callback receives arg2 and the message. For a
 * BaseCollectRequestActivity, a request collected under the same id is then started.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.ExitDialogActivity;
import com.melmelia.sgl.request.CollectableRequestParam;
import com.melmelia.sgl.request.RequestCallBack;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.RequestThread;

final class BaseRequestActivityHandler extends Handler {
    
    final BaseRequestActivity activity;

    BaseRequestActivityHandler(BaseRequestActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // The break below leaves only the switch, so error messages still go through all the
        // completion steps that follow.
        switch(msg.what) {
        case RequestMsg.MSG_WHAT_NET_ERR:
            int msgId = msg.arg1;

            // arg1 is used as a string resource id, and error_not_authorized, which ApiErrorMapper
            // returns for NOT_AUTHORIZED and SESSION_EXPIRED_OR_INVALID, opens the exit dialog
            // instead of a toast.
            if (msgId == R.string.error_not_authorized) {
                RequestThread.RequestResult result = (RequestThread.RequestResult) msg.obj;
                String str = "Force logout! param=" + result.mParam;
                
                Intent intent = new Intent(activity, ExitDialogActivity.class);
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity.getApplicationContext(), activity.getString(msgId),
                        Toast.LENGTH_SHORT).show();
            }

            break;
        }
        
        // obj has to be a RequestThread.RequestResult for every message kind, or this cast throws.
        RequestThread.RequestResult result = (RequestThread.RequestResult) msg.obj;
        String id = result.mParam.getId();
        RequestCallBack callback = activity.activeRequests.get(id);
        // A request with no registered callback skips this step but still updates progress and the
        // callback below.
        if (callback != null) {
            callback.executeResult();
        }

        activity.updateRequestsLoadingProgress();
        activity.startedRequestTypes.remove(id);

        activity.callback.handleMessage(msg.arg2, msg);

        if (activity instanceof BaseCollectRequestActivity && result.mParam instanceof CollectableRequestParam) {
            BaseCollectRequestActivity collectActivity = (BaseCollectRequestActivity) activity;
            // A collected param waiting under the finished request's id is removed before it is
            // started, so it is started once per completion.
            CollectableRequestParam param = collectActivity.collectedRequests.get(result.mParam.getId());
            if (param != null) {
                collectActivity.collectedRequests.remove(result.mParam.getId());
                
                String str = "auto start collected requests. CollectableRequestParam=" + param;
                collectActivity.startOrCollectRequest(param, false, true);
            }
        }
    }
}
