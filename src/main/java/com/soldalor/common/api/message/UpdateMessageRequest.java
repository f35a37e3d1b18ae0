/*
 * Sends one topic message for update. validate requires the message and its id to be non-null and
 * then runs the message's own validate, so the id check comes first.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.TopicMessage;
import com.soldalor.common.data.Validatable;

public class UpdateMessageRequest extends ApiRequest implements Validatable {
  private static final long serialVersionUID = 1L;

  private TopicMessage message;

  UpdateMessageRequest() {};

  public UpdateMessageRequest(TopicMessage message) {
    this.message = message;
  }

  public TopicMessage getMessage() {
    return message;
  }

  @Override
  public void validate() {
    Asserts.assertNotNull("message", message);
    Asserts.assertNotNull("messageId", message.getId());

    message.validate();
  }

}
