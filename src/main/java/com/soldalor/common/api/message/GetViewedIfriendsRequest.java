/*
 * Request with no fields of its own beyond ApiRequest.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiRequest;

public class GetViewedIfriendsRequest extends ApiRequest {
    private static final long serialVersionUID = 1;
}
