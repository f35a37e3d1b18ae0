/*
 * Response for circle queries, built only through static factories that each fill their own set of
 * fields and leave the rest null. belongingCircles returns circle ids. circleMembers returns a
 * circle with name cards and phones, and members returns name cards alone. full returns every
 * circle with flat CircleItem rows and sets fullSync. Readers tell the shapes apart by isFullSync
 * or by which getters are non-null.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.Circle;
import com.soldalor.common.data.CircleId;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.PhoneNumber;

import java.io.Serializable;
import java.util.List;

public class GetCircleResponse extends ApiResponse {
  private static final long serialVersionUID = 1L;

  private List<Circle> circleInfos;
  private List<CircleItem> circleItems;
  private boolean fullSync;

  private List<CircleId> circles;
  private Circle circle;
  private List<NameCard> ifriends;
  private List<PhoneNumber> phones;

  GetCircleResponse() {
    
  }
  
  public static GetCircleResponse belongingCircles(List<CircleId> circles) {
    GetCircleResponse response = new GetCircleResponse();
    response.circles = circles;
    return response;
  }
  
  public static GetCircleResponse circleMembers(Circle circle, List<NameCard> ifriends,
      List<PhoneNumber> phones) {
    GetCircleResponse response = new GetCircleResponse();
    response.circle = circle;
    response.ifriends = ifriends;
    response.phones = phones;
    return response;
  }
  
  public static GetCircleResponse full(List<Circle> circleInfos, List<CircleItem> circleItems) {
    GetCircleResponse response = new GetCircleResponse();
    response.circleInfos = circleInfos;
    response.circleItems = circleItems;
    // fullSync is set only here, so it is true exactly for responses built by this factory.
    response.fullSync = true;
    return response;
  }
  
  /**
   * Unlike circleMembers, this leaves circle and phones null, so only getIfriends carries data.
   */
  public static GetCircleResponse members(List<NameCard> ifriends) {
    GetCircleResponse response = new GetCircleResponse();
    response.ifriends = ifriends;
    return response;
  }

  public Circle getCircle() {
    return circle;
  }

  public List<Circle> getCircleInfos() {
    return circleInfos;
  }

  public List<CircleItem> getCircleItems() {
    return circleItems;
  }

  public List<CircleId> getCircles() {
    return circles;
  }

  public List<NameCard> getIfriends() {
    return ifriends;
  }

  public List<PhoneNumber> getPhones() {
    return phones;
  }

  public boolean isFullSync() {
    return fullSync;
  }
  
  /**
   * One row of a full sync, pairing a circle id with one ifriend id and a phone. The phone is the
   * only field that can change after construction, through setPhone.
   */
  public static class CircleItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private CircleId circleId;
    private IfriendId ifriendId;
    private PhoneNumber phone;

    CircleItem() {
      
    }
    
    public CircleItem(CircleId circleId, IfriendId ifriendId, PhoneNumber phone) {
      this.circleId = circleId;
      this.ifriendId = ifriendId;
      this.phone = phone;
    }
    
    public CircleId getCircleId() {
      return circleId;
    }

    public IfriendId getIfriendId() {
      return ifriendId;
    }

    public PhoneNumber getPhone() {
      return phone;
    }
    
    public void setPhone(PhoneNumber phone) {
      this.phone = phone;
    }
  }
}
