/*
 * A sync status request that also carries an app agent string and a preferred image size type,
 * both set after construction and null if never set.
 */
package com.soldalor.common.api.status;

import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.ImageMeta.SizeType;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.Validatable;

import java.util.Map;

public class CometdRequest extends SyncStatusRequest implements Validatable {

	private static final long serialVersionUID = 1L;
	private String appAgent;
	private SizeType imageSizeType;

	public CometdRequest() {
	}

	public CometdRequest(Map<SyncType, MessageId> syncTypes) {
		super(syncTypes);
	}

	public String getAppAgent() {
		return appAgent;
	}

	public SizeType getImageSizeType() {
		return imageSizeType;
	}

	public void setAppAgent(String appAgent) {
		this.appAgent = appAgent;
	}

	public void setImageSizeType(SizeType imageSizeType) {
		this.imageSizeType = imageSizeType;
	}

	@Override
	public void validate() {
		// Only the inherited sync map is required here. The no-argument constructor leaves that
		// map null, so validation fails until the map-taking constructor is used; appAgent and
		// imageSizeType may stay null.
		Asserts.assertNotNull("syncTypes", super.getSyncTypes());
	}

}
