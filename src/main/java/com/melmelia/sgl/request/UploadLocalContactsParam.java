/*
 * Requests an upload of the device contacts, handled by UploadLocalContactsThread.
 */
package com.melmelia.sgl.request;

public class UploadLocalContactsParam extends RequestParam {
	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return UploadLocalContactsThread.class;
	}
}
