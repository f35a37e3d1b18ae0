/*
 * Polls for the user's own name card every 30 seconds until a non-null card comes back, then
 * stores it on the manager, broadcasts BROADCAST_MY_NAMECARD_CHANGED and returns. run blocks the
 * thread running it for the whole wait.
 */
package com.melmelia.sgl.manager;

import android.content.Intent;

import com.soldalor.common.api.user.GetNameCardRequest;
import com.soldalor.common.api.user.GetNameCardResponse;
import com.soldalor.common.data.NameCard;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.request.HttpClientManager;

final class NameCardPollTask implements Runnable {
    final PengYouQuanManager manager;
    private boolean done;

    NameCardPollTask(PengYouQuanManager manager) {
        this.manager = manager;
        done = false;
    }

    @Override
    public final void run() {
        while (!done) {
            GetNameCardRequest request = new GetNameCardRequest(
                    manager.myNameCard.getId());
            try {
                GetNameCardResponse response = (GetNameCardResponse) HttpClientManager
                        .getReceiveClient().execute(request);
                NameCard card = response.getNameCard();
                if (card != null) {
                    manager.setMyNameCard(card);
                    done = true;
                    Intent i = new Intent(
                            "BROADCAST_MY_NAMECARD_CHANGED");
                    YouquApplication.getInstance().sendBroadcast(i);
                }
            } catch (Exception e) {
            }

            if (!done) {
                try {
                    // An interrupt only cuts this sleep short; the loop goes on until a card
                    // arrives.
                    Thread.sleep(30000);
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
