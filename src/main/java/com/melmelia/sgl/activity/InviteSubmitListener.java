/*
 * Builds one invite request from the email and phone fields and starts it on the invite screen.
 * Each non-empty field becomes its own external user in the request.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.soldalor.common.data.ExternalUser;
import com.soldalor.common.data.PhoneNumber;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.UserManageParam;

final class InviteSubmitListener implements View.OnClickListener {
        final AddByInviteActivity activity;

        InviteSubmitListener(final AddByInviteActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View v) {
                final String emailAddress = activity.emailInput.getText().toString();
                final String phoneNumber = activity.phoneInput.getText().toString();
                final UserManageParam param = RequestFactory.createRequestParam(UserManageParam.class);
                // Empty fields are skipped. With only a phone number filled, the request carries
                // one invite; with both filled, it carries two, email first.
                if (emailAddress.length() > 0) {
                        final ExternalUser emailUser = new ExternalUser(null);
                        emailUser.addEmail(emailAddress);
                        param.inviteExternalUser(emailUser);
                }
                if (phoneNumber.length() > 0) {
                        final ExternalUser phoneUser = new ExternalUser(null);
                        phoneUser.addPhone(new PhoneNumber(phoneNumber));
                        param.inviteExternalUser(phoneUser);
                }
                // With both fields empty, no invite is added before the request starts.
                activity.startRequest(param, true);
        }
}
