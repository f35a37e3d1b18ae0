/*
 * Shows a screen whose back button and three network rows each get their own click listener; it
 * sends no requests and handles no results itself.
 */
package com.melmelia.sgl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmelia.sgl.R;

/**
 * Lets the user add friends from social networks.
 */
public class AddFromSocialNetworkActivity extends BaseActivity
{

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The screen finishes before any layout is set when a splash redirect is needed.
		if (this.needsSplashRedirect())
		{
			this.finish();
			return;
		}
		else
		{
			this.setContentView(R.layout.layout_add_from_social_network);

			final TextView titleView = (TextView) this.findViewById(R.id.tv_title);
			titleView.setText(R.string.str_social_network);

			final Button backButton = (Button) this.findViewById(R.id.btn_back);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(new SocialNetworkFinishClickListener(this));

			final LinearLayout fromSinaWeibo = (LinearLayout) this.findViewById(R.id.add_from_sina_weibo);
			fromSinaWeibo.setOnClickListener(new AddFromSinaClickListener(this));

			final LinearLayout fromQQWeibo = (LinearLayout) this.findViewById(R.id.add_from_qq_weibo);
			fromQQWeibo.setOnClickListener(new AddFromQqClickListener(this));

			final LinearLayout fromRenren = (LinearLayout) this.findViewById(R.id.add_from_renren);
			fromRenren.setOnClickListener(new AddFromRenrenClickListener(this));
		}
	}

}
