/*
 * Request listing user ids either to check or to invite, with optional circle ids for an invite.
 * The static factories set the isCheck flag, and validate requires a non-empty userIds list in
 * both modes.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.CircleId;
import com.soldalor.common.data.Validatable;

import java.util.List;

public class InvitationRequest extends ApiRequest implements Validatable {
  private static final long serialVersionUID = 1L;

  private List<CircleId> circleIds;
  private List<String> userIds;
  private boolean isCheck;

  InvitationRequest() {
    
  }

  InvitationRequest(List<CircleId> circleIds, List<String> userIds, boolean isCheck) {
    this.circleIds = circleIds;
    this.userIds = userIds;
    this.isCheck = isCheck;
  }
  
  /**
   * Unlike invite, this does no up-front check, so a null or empty list is caught only later by
   * validate. circleIds is always null on a check request.
   */
  public static InvitationRequest check(List<String> userIds) {
    return new InvitationRequest(null, userIds, true);
  }
  
  public static InvitationRequest invite(List<String> userIds) {
    // Delegates with null circleIds, so the userIds assertion in the two-argument invite still
    // runs.
    return invite(null, userIds);
  }
  
  public static InvitationRequest invite(List<CircleId> circleIds, List<String> userIds) {
    Asserts.assertTrue("userIds", userIds != null && !userIds.isEmpty());
    return new InvitationRequest(circleIds, userIds, false);
  }
  
  public List<CircleId> getCircleIds() {
    return circleIds;
  }

  public List<String> getUserIds() {
    return userIds;
  }

  public boolean isCheck() {
    return isCheck;
  }

  @Override
  public void validate() {
    Asserts.assertTrue("userIds", userIds != null && !userIds.isEmpty());
  }
}
