/*
 * Key for a recommendation, built as the source's string form, then "-", then the target id. The
 * parts are transient, so after deserialization or the String constructor each getter parses them
 * back from the stored string on first use. Ordering compares the full id strings.
 */
package com.soldalor.common.data;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;


public class RecommendId extends BaseId implements Comparable<RecommendId> {

	public static final String DELIMITER = "-";
	private static final long serialVersionUID = 1L;
	private transient RecommendSource source;
	private transient String targetId;

	RecommendId() {
	}

	public RecommendId(final RecommendSource source, final String targetId) {
		super(source + DELIMITER + targetId);
		this.source = source;
		this.targetId = targetId;
	}

	RecommendId(final String id) {
		super(id);
	}

	/**
	 * Returns null instead of throwing when the message, its target id or its source type is
	 * missing.
	 */
	public static RecommendId of(final RecommendMessage recommend) {
		if (recommend != null && recommend.getTargetId() != null && recommend.getSourceType() != null) {
			return new RecommendId(recommend.getSourceType(), recommend.getTargetId());
		} else {
			return null;
		}
	}

	/**
	 * Splits at the first "-", so target ids may contain "-". The source part must be non-empty
	 * and the target part must pass !Strings.isNullOrEmpty(targetId). An unknown source name makes valueOf throw
	 * IllegalArgumentException.
	 */
	private void parse() {
		final String id = getId();
		final int index = id.indexOf(DELIMITER);
		Preconditions.checkArgument(index > 0);
		source = RecommendSource.valueOf(id.substring(0, index));
		targetId = id.substring(index + 1);
		Preconditions.checkArgument(!Strings.isNullOrEmpty(targetId));
	}

	@Override
	public int compareTo(final RecommendId recommendId) {
		// A null argument sorts before this id; ids compare as plain strings, so "POI-10" sorts
		// before "POI-9".
		return recommendId == null ? 1 : getId().compareTo(recommendId.getId());
	}

	public RecommendSource getSource() {
		// Either missing part triggers a full parse, which sets both source and targetId from the
		// stored id.
		if (source == null) {
			parse();
		}
		return source;
	}

	public String getTargetId() {
		if (targetId == null) {
			parse();
		}
		return targetId;
	}

}
