/*
 * Identifier for a Poi, holding its string through BaseId.
 */
package com.soldalor.common.data;

public class PoiId extends BaseId {
	private static final long serialVersionUID = 1L;

	PoiId() {
	}

	public PoiId(final String id) {
		super(id);
	}
}
