/*
 * Deprecated reply carrying a list of circle ids. The public no-arg constructor leaves the list
 * null, and the other constructor sets it once, with no setter.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.CircleId;

import java.util.List;

@Deprecated
public class NameCardVisibilityResponse extends ApiResponse {
  private static final long serialVersionUID = 1L;

  private List<CircleId> circles;

  public NameCardVisibilityResponse() {

  }

  public NameCardVisibilityResponse(List<CircleId> circles) {
    this.circles = circles;
  }

  public List<CircleId> getCircles() {
    return circles;
  }
}
