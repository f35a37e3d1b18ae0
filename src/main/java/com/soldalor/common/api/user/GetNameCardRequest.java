/*
 * Request for one name card, keyed either by a target ifriend (optionally with a notification id)
 * or by a pyqId alone. validate requires one kind of key and forbids mixing them. getIfriend reads
 * the single-ifriend field first and falls back to the first entry of the deprecated list.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.EncryptionRequired;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.Validatable;

import java.util.List;

@EncryptionRequired(EncryptionRequired.Type.ENFORCED)
public class GetNameCardRequest extends ApiRequest implements Validatable {
  private static final long serialVersionUID = 1L;

  @Deprecated
  private List<IfriendId> ifriends;
  private IfriendId ifriend;
  
  private MessageId notificationId;
  private String pyqId;

  GetNameCardRequest() {
    
  }
  
  public GetNameCardRequest(IfriendId targetIfriend) {
    this.ifriend = targetIfriend;
  }
  
  public GetNameCardRequest(IfriendId targetIfriend, MessageId notificationId) {
    this.ifriend = targetIfriend;
    this.notificationId = notificationId;
  }
  
  // pyqId involved.
  public GetNameCardRequest(String pyqId) {
    this.pyqId = pyqId;
  }
  
  /**
   * Example: with ifriend null and ifriends [a, b], this returns a. With both null, or with the
   * list empty, it returns null.
   */
  public IfriendId getIfriend() {
    return ifriend != null ? ifriend : (ifriends == null || ifriends.isEmpty() ? null :
        ifriends.get(0));
  }

  public MessageId getNotificationId() {
    return notificationId;
  }

  public String getPyqId() {
    return pyqId;
  }

  @Override
  public void validate() {
    // With pyqId set, neither ifriend form may be present, and even an empty but non-null ifriends
    // list fails this check. Without pyqId, at least one ifriend must be given.
    if (pyqId != null) {
      Asserts.assertTrue("has pyqId only.", ifriends == null && ifriend == null);
    } else {
      Asserts.assertTrue("has ifriends only.", (ifriends != null && !ifriends.isEmpty())
          || ifriend != null);
    }
  }
}
