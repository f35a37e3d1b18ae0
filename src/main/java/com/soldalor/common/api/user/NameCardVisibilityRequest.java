/*
 * Deprecated request that either reads the visible circle list or replaces it. The type field
 * tells the two apart, and only the UPDATE form carries circles.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.CircleId;

import java.util.List;

@Deprecated
public class NameCardVisibilityRequest extends ApiRequest {
  private static final long serialVersionUID = 1L;

  public enum RequestType {
    GET, UPDATE,
  }

  private RequestType type;
  private List<CircleId> circles;

  /**
   * The no-arg constructor always builds a GET request with null circles, so callers can recognize
   * a GET by its type alone.
   */
  NameCardVisibilityRequest() {
    this.type = RequestType.GET;
    this.circles = null;
  }

  NameCardVisibilityRequest(List<CircleId> circles) {
    this.type = RequestType.UPDATE;
    this.circles = circles;
  }

  public static NameCardVisibilityRequest getVisibleCircles() {
    return new NameCardVisibilityRequest();
  }

  public static NameCardVisibilityRequest updateVisibleCircles(List<CircleId> circles) {
    return new NameCardVisibilityRequest(circles);
  }

  public List<CircleId> getCircles() {
    return circles;
  }

  public RequestType getType() {
    return type;
  }
}
