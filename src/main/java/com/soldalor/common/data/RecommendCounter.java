/*
 * Recommendation count stored with a RecommendId and a MultiColumn, all set through plain setters;
 * the count starts at 0. CounterType lists a single constant, recommends, named like the count
 * field.
 */
package com.soldalor.common.data;

import java.io.Serializable;

public class RecommendCounter implements Serializable {
	public static enum CounterType {
		recommends
	}

	private static final long serialVersionUID = 1L;
	private RecommendId id;
	private MultiColumn multiColumn;

	private long recommends;

	public RecommendId getId() {
		return id;
	}

	public MultiColumn getMultiColumn() {
		return multiColumn;
	}

	public long getRecommends() {
		return recommends;
	}

	public void setId(final RecommendId id) {
		this.id = id;
	}

	public void setMultiColumn(final MultiColumn multiColumn) {
		this.multiColumn = multiColumn;
	}

	public void setRecommends(final long recommends) {
		this.recommends = recommends;
	}
}
