/*
 * Activity listing the third-party login choices. onCreate checks needsSplashRedirect first and
 * finishes at once if it returns true. Otherwise it sets the layout, titles it and shows a back
 * button. It gives each of the three vendor rows its own listener that opens
 * WeiboAuthBrowserActivity. The activity closes itself when the exit-sign-in broadcast arrives.
 */
package com.melmelia.sgl.signin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BaseRequestActivity;

/**
 * Lets the user sign in with a Sina Weibo, QQ Weibo or Renren account.
 */
public class ThirdPartyLoginActivity extends BaseRequestActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning right after finish() means no layout is inflated and no listener is bound for
        // an activity that is already closing.
        if (needsSplashRedirect()) {
            finish();
            return;
        }

        setContentView(R.layout.layout_third_party_login);
        TextView titleBar = (TextView) findViewById(R.id.tv_title);
        titleBar.setText(R.string.str_third_party_login);
        Button backBtn = (Button) findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new ThirdPartyLoginBackListener(this));
        backBtn.setVisibility(View.VISIBLE);

        ((LinearLayout) findViewById(R.id.sina_weibo)).setOnClickListener(
                new ThirdPartySinaLoginListener(this));
        ((LinearLayout) findViewById(R.id.qq_weibo)).setOnClickListener(
                new ThirdPartyQqLoginListener(this));
        ((LinearLayout) findViewById(R.id.renren)).setOnClickListener(
                new ThirdPartyRenrenLoginListener(this));
    }

    @Override
    public final void handleBroadcast(Intent intent) {
        // The base class sees every broadcast first; only the exit-sign-in action then closes this
        // screen.
        super.handleBroadcast(intent);
        String action = intent.getAction();
        if (action.equals("BROADCAST_EXIT_SIGNIN_ACTIVITY")) {
            finish();
        }
    }
}
