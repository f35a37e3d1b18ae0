/*
 * Validates the second registration step's input and, if it passes, builds a RegisterParam from
 * the typed fields and the values the activity holds, then hands it to the activity to send. The
 * checks run in order: email, then password, then phone. The first failure shows a toast and
 * stops.
 */
package com.melmelia.sgl.signin;

import android.view.View;
import android.widget.Toast;

import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.PhoneNumber;
import com.melmelia.sgl.R;
import com.melmelia.sgl.request.RegisterParam;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.utils.AppUtil.AccountType;

final class RegisterClickListener implements View.OnClickListener
{
    final RegisterStep2Activity activity;
    
    RegisterClickListener(RegisterStep2Activity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v)
    {
        String email = this.activity.emailInput.getText().toString();
        if (AppUtil.getAccountType(email) != AccountType.TYPE_EMAIL)
        {
            Toast.makeText(this.activity, R.string.error_invalid_email, Toast.LENGTH_SHORT).show();
            return;
        }
        String pwd = this.activity.passwordInput.getText().toString();
        // A password must have at least six characters, so a five-character password is rejected.
        if (pwd.length() < 6)
        {
            Toast.makeText(this.activity, R.string.error_register_password_to_short, Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = this.activity.phoneNumberInput.getText().toString();
        // The phone number is optional: an empty field skips this check, and only non-empty text
        // must classify as a phone number.
        if (phone.length() > 0 && AppUtil.getAccountType(phone) != AccountType.TYPE_PHONE_NUMBER)
        {
            Toast.makeText(this.activity, R.string.str_error_invalid_phone_number, Toast.LENGTH_SHORT).show();
            return;
        }
        
        RegisterParam param = RequestFactory.createRequestParam(RegisterParam.class);
        NameCard card = new NameCard(null, activity.registerName);
        param.mPhotoFileName = activity.photoFilePath;
        // A local photo file takes priority; the stored remote photo URL is used only when no file
        // path is set.
        if (activity.photoFilePath == null)
            card.setPhotoUrl(activity.weiboPhotoUrl);
        // In the same way, a cover file takes priority over the preset cover id.
        if (activity.coverFilePath != null)
            param.mCoverFileName = activity.coverFilePath;
        else
            card.setCoverImageId(activity.coverId);
        card.setEmail(email);
        if (phone.length() > 0)
            card.setPhoneNumber(PhoneNumber.of("86", phone));
        // Gender is sent as M or F, taken from the flag that the gender buttons keep.
        card.setGender(activity.isMaleSelected ? "M" : "F");
        param.mNameCard = card;
        param.mPassword = pwd;
        
        if (activity.vendorAccount != null)
            param.mVendorAccount = activity.vendorAccount;
        activity.startRequest(param, true); 
    }
}
