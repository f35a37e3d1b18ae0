package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;

/**
 * Listed in ApiServiceMeta only; the app sends none.
 */
public class ContactSyncRequest extends ApiRequest {
  private static final long serialVersionUID = 1L;
}
