/*
 * Empty response for a forward request; it adds no fields to ApiResponse.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiResponse;

public class WeiboForwardResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;
   
}
