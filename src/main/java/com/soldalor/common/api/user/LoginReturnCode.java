/*
 * Possible outcomes of a login attempt, with SUCCESS as the only successful one.
 */
package com.soldalor.common.api.user;

public enum LoginReturnCode {
  SUCCESS,
  INVALID_PASSWORD,
  WRONG_USER_OR_PASSWORD,
  WRONG_VERIFICATION_CODE,
  NOT_EXIST_VENDORACCOUNT,
  }
