package com.melmelia.sgl.request;

public abstract class RequestParam {
	
	/**
	 * The default id is the concrete class name, so all params of one class share an id.
	 */
	public String getId() {
		return getClass().getName();
	}
	
	/**
	 * Names the thread class that runs this parameter.
	 */
	public abstract Class<? extends RequestThread> getRequestThreadClass();

	public enum MsgGetType {
		/** Nothing to do. */
		GET_NONE, 
		/** Synchronize new messages. */
		GET_NEW, 
		/** Get messages older than the oldest message in cache. */
		GET_OLD,
		/** Use timestamp to sync messages. */
		GET_BY_TIMESTAMP,
		/** Use position to sync messages. */
		GET_BY_POSITION,
		/** Use message id to sync messages. */
		GET_BY_MESSAGE_ID
	}
	
}
