/*
 * Callback that receives an Android Message with an int code passed separately.
 */
package com.melmelia.sgl;

import android.os.Message;

public interface MessageHandler {

	void handleMessage(int what, Message msg);
}
