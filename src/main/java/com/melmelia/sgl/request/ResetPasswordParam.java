/*
 * Holds the user name for a password reset, which getRequestThreadClass routes to
 * ResetPasswordThread.
 */
package com.melmelia.sgl.request;

public class ResetPasswordParam extends RequestParam {
    public String mUserName = null;

    @Override
    public Class<? extends RequestThread> getRequestThreadClass() {
        return ResetPasswordThread.class;
    }
}
