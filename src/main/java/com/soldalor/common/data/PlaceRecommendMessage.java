/*
 * A recommendation of a place. The place id becomes the inherited target id and the place name the
 * inherited name, while referenceId is stored here. Both constructors set the recommend type to
 * PLACE.
 */
package com.soldalor.common.data;

public class PlaceRecommendMessage extends RecommendMessage {
	private static final long serialVersionUID = 1L;

	@SizeLimit(512)
	private String referenceId;

	PlaceRecommendMessage() {
		super();
		setRecommendType(RecommendType.PLACE);
	}

	public PlaceRecommendMessage(final long timestamp, final IfriendId sender, final String text, final RecommendSource source, final String placeId, final String placeName, final String referenceId) {
		super(timestamp, sender, text, source, RecommendType.PLACE, placeId);
		setName(placeName);
		this.referenceId = referenceId;
	}

	public String getPlaceId() {
		return getTargetId();
	}

	public String getPlaceName() {
		return getName();
	}

	public String getReferenceId() {
		return referenceId;
	}

}
