/*
 * Response with no fields beyond ApiResponse.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiResponse;

public class MessageManageResponse extends ApiResponse {
    private static final long serialVersionUID = 1;
}
