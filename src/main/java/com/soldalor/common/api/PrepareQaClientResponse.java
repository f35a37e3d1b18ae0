/*
 * Response adding no fields beyond those ApiResponse already holds.
 */
package com.soldalor.common.api;

public class PrepareQaClientResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;

}
