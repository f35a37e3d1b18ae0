/*
 * Logout request with no fields, marked as requiring enforced encryption through the
 * EncryptionRequired annotation.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.EncryptionRequired;

@EncryptionRequired(EncryptionRequired.Type.ENFORCED)
public class LogoutRequest extends ApiRequest {
  private static final long serialVersionUID = 1L;

}
