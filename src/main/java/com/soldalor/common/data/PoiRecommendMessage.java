package com.soldalor.common.data;

import com.google.common.base.Preconditions;


public class PoiRecommendMessage extends RecommendMessage {
	private static final long serialVersionUID = 1L;

	/**
	 * Fixes the type to PLACE, matching what the factory uses.
	 */
	PoiRecommendMessage() {
		super();
		setRecommendType(RecommendType.PLACE);
	}

	private PoiRecommendMessage(final long timestamp, final IfriendId sender, final String text, final RecommendSource source, final RecommendType type, final String targetId) {
		super(timestamp, sender, text, source, type, targetId);
	}

	/**
	 * poi goes to Preconditions.checkNotNull first. Its id becomes the target id, so poi.getId() must be non-null.
	 * Source is POI and type is PLACE. The location info carries the poi's geo point and id.
	 */
	public static PoiRecommendMessage of(final long timestamp, final IfriendId sender, final String text, final Poi poi) {
		Preconditions.checkNotNull(poi);
		final PoiRecommendMessage recommend = new PoiRecommendMessage(timestamp, sender, text, RecommendSource.POI, RecommendType.PLACE, poi.getId().getId());
		final LocationInfo info = new LocationInfo(poi.getGeoPoint());
		info.setPoiId(poi.getId());
		recommend.setLocationInfo(info);
		recommend.setName(poi.getName());
		return recommend;
	}
}
