/*
 * Deprecated request that rates one recommended item, identified by its recommend source and
 * target id, with a user rating. All three are fixed by the constructor and have no setters.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.RecommendSource;
import com.soldalor.common.data.UserRating;
import com.soldalor.common.data.Validatable;

/**
 * API to rate recommend message
 *
 */
@Deprecated
public class RecommendRatingRequest extends ApiRequest implements Validatable {
	private static final long serialVersionUID = 1L;

	RecommendRatingRequest() { }

	private RecommendSource recommendSource;
	private String targetId;
	private UserRating userRating;

	public RecommendRatingRequest(RecommendSource recommendSource,
			String targetId, UserRating userRating) {
		this.recommendSource = recommendSource;
		this.targetId = targetId;
		this.userRating = userRating;
	}

	public RecommendSource getRecommendSource() {
		return recommendSource;
	}

	public String getTargetId() {
		return targetId;
	}

	public UserRating getUserRating() {
		return userRating;
	}

	/**
	 * Checks only that each of the three fields is non-null, so an empty target id string still
	 * passes. The package-private no-argument constructor leaves all three null, which fails here.
	 */
	@Override
	public void validate() {
		Asserts.assertNotNull("recommendSource", recommendSource);
		Asserts.assertNotNull("targetId", targetId);
		Asserts.assertNotNull("userRating", userRating);

	}

}
