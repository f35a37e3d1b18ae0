/*
 * Click handler for a contact row's invite button that acts only when the adapter's activity is a
 * BaseCollectRequestActivity. A contact with no name card is invited as an external user: the row
 * switches to its progress bar, the contact id joins the adapter's pendingIds, and a
 * UserManageParam carrying the name, emails and phones is submitted. A contact that has a name
 * card is instead stored as the adapter's pendingContact while an EditDialogActivity is opened for
 * result with request code 47.
 */
package com.melmelia.sgl.adapter;

import android.content.Intent;
import android.view.View;

import com.soldalor.common.data.ExternalUser;
import com.soldalor.common.data.PhoneNumber;
import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BaseCollectRequestActivity;
import com.melmelia.sgl.activity.BaseRequestActivity;
import com.melmelia.sgl.dialog.EditDialogActivity;
import com.melmelia.sgl.obj.Contact;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.UserManageParam;

final class ContactInviteListener implements View.OnClickListener {
    final ContactAdapter adapter;
    private final Contact contact;
    private final ContactViewHolder holder;
    
    ContactInviteListener(ContactAdapter adapter, Contact contact, ContactViewHolder holder) {
        this.adapter = adapter;
        this.contact = contact;
        this.holder = holder;
    }
    
    @Override
    public final void onClick(View v) {
        if (adapter.activity instanceof BaseCollectRequestActivity) {
            if (contact.mNameCard == null) {
                // Only the progress bar stays visible; the invite, icon and sent views are hidden.
                holder.inviteButton.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.GONE);
                holder.sentButton.setVisibility(View.GONE);

                BaseCollectRequestActivity activity = (BaseCollectRequestActivity) adapter.activity;
                adapter.pendingIds.add(contact.mContactId);

                UserManageParam param = RequestFactory.createRequestParam(UserManageParam.class);
                param.attachLocalId(contact.mContactId);

                ExternalUser user = new ExternalUser(contact.mContactName);
                // Null or empty email and phone lists are skipped; each phone string is wrapped in
                // a PhoneNumber as it stands.
                if (contact.mEmails != null && !contact.mEmails.isEmpty()) {
                    for (String email : contact.mEmails) {
                        user.addEmail(email);
                    }
                }
                if (contact.mPhoneNumbers != null && !contact.mPhoneNumbers.isEmpty()) {
                    for (String phoneNumber : contact.mPhoneNumbers) {
                        user.addPhone(new PhoneNumber(phoneNumber));
                    }
                }
                param.inviteExternalUser(user);

                activity.startOrCollectRequest(param, false, true);
            } else {
                adapter.pendingContact = contact;
                Intent dialog = new Intent(adapter.activity, EditDialogActivity.class);
                // The dialog receives resource ids for its title, edit hint and send button label.
                dialog.putExtra("INT_DLG_NORMAL_TITLE", R.string.str_accept_invite_hint);
                dialog.putExtra("INT_DLG_EDIT_TEXT_HINT", R.string.str_message_for_it);
                dialog.putExtra("INT_DLG_NORMAL_BTN_0_TEXT", R.string.common_button_send);
                ((BaseRequestActivity) adapter.activity).startActivityForResult(dialog, 47);
            }
        }
    }
}
