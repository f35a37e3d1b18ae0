/*
 * Presents five introduction pages in a SlidePageView, with five dot indicators that follow the
 * current page. onCreate inflates four pages from one layout and a last page from another layout
 * that carries the start button. It then registers itself as page listener and starts on page 0.
 * Each page change reported through onPageIndex recolours the dots, and the exit sign-in broadcast
 * finishes the activity.
 */
package com.melmelia.sgl.signin;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BaseActivity;
import com.melmelia.sgl.view.PageIndexListener;
import com.melmelia.sgl.view.SlidePageView;

/**
 * This activity displays the introduction pages.
 */
public class IntroductionActivity extends BaseActivity implements PageIndexListener {

    /**
     * Dots for pages 0 to 4 in order. They stay null until near the end of onCreate.
     */
    private ImageView indicator1, indicator2, indicator3, indicator4, indicator5;

    private SlidePageView slidePageView = null;

    @Override
    public final void onPageIndex(final int page) {
        // Called by the SlidePageView this activity registered with. It relies on the indicator
        // fields that onCreate assigns.
        updateIndicators(page);
    }

    /**
     * Every dot is first made visible, then only the dot whose index equals page turns red. Page 2
     * lights the third dot, and a page outside 0 to 4 leaves all five gray.
     */
    private void updateIndicators(final int page) {
        indicator1.setVisibility(View.VISIBLE);
        indicator2.setVisibility(View.VISIBLE);
        indicator3.setVisibility(View.VISIBLE);
        indicator4.setVisibility(View.VISIBLE);
        indicator5.setVisibility(View.VISIBLE);

        indicator1.setImageResource(page == 0 ? R.drawable.coachscreen_dot_red : R.drawable.coachscreen_dot_gray);
        indicator2.setImageResource(page == 1 ? R.drawable.coachscreen_dot_red : R.drawable.coachscreen_dot_gray);
        indicator3.setImageResource(page == 2 ? R.drawable.coachscreen_dot_red : R.drawable.coachscreen_dot_gray);
        indicator4.setImageResource(page == 3 ? R.drawable.coachscreen_dot_red : R.drawable.coachscreen_dot_gray);
        indicator5.setImageResource(page == 4 ? R.drawable.coachscreen_dot_red : R.drawable.coachscreen_dot_gray);
    }

    /**
     * Handle broadcast.
     *
     * @param intent intent
     */
    @Override
    public final void handleBroadcast(final Intent intent) {
        super.handleBroadcast(intent);
        // LoginActivity sends this broadcast after a successful login.
        if (intent.getAction().equals("BROADCAST_EXIT_SIGNIN_ACTIVITY")) {
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Callback for creating the activity. Shows the introduction pages.
     *
     * @param savedInstanceState same as super.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishes before any view exists when a splash redirect is needed.
        if (needsSplashRedirect()) {
            this.finish();
            return;
        }

        getWindow().setFormat(PixelFormat.RGBA_8888);

        setContentView(R.layout.layout_signin_introduction);

        LayoutInflater inflater = LayoutInflater.from(this);

        // Pages 1 to 4 share the introduction layout and differ only in their background drawable.
        RelativeLayout view_1 = (RelativeLayout) inflater.inflate(R.layout.introduction, null);
        final ImageView bg_1 = (ImageView) view_1.findViewById(R.id.bg);
        bg_1.setBackgroundResource(R.drawable.osa1);
        bg_1.requestFocus();

        RelativeLayout view_2 = (RelativeLayout) inflater.inflate(R.layout.introduction, null);
        final ImageView bg_2 = (ImageView) view_2.findViewById(R.id.bg);
        bg_2.setBackgroundResource(R.drawable.osa2);

        RelativeLayout view_3 = (RelativeLayout) inflater.inflate(R.layout.introduction, null);
        final ImageView bg_3 = (ImageView) view_3.findViewById(R.id.bg);
        bg_3.setBackgroundResource(R.drawable.osa3);

        RelativeLayout view_4 = (RelativeLayout) inflater.inflate(R.layout.introduction, null);
        final ImageView bg_4 = (ImageView) view_4.findViewById(R.id.bg);
        bg_4.setBackgroundResource(R.drawable.osa4);

        // The fifth page uses its own layout, has padding removed from both the page and its
        // background image, and holds the start button.
        RelativeLayout view_5 = (RelativeLayout) inflater.inflate(R.layout.introduction_last, null);
        final ImageView bg_5 = (ImageView) view_5.findViewById(R.id.bg);
        view_5.setPadding(0, 0, 0, 0);
        bg_5.setPadding(0, 0, 0, 0);
        bg_5.setBackgroundResource(R.drawable.osa5);
        final ImageView startButton = (ImageView) view_5.findViewById(R.id.start);
        startButton.setOnClickListener(new IntroductionDoneListener(this));

        slidePageView = (SlidePageView) findViewById(R.id.slide_page_view);
        slidePageView.setPageListener(this);
        slidePageView.hideBottomIndicator();
        slidePageView.addPage(view_1);
        slidePageView.addPage(view_2);
        slidePageView.addPage(view_3);
        slidePageView.addPage(view_4);
        slidePageView.addPage(view_5);

        // The indicators are looked up after the pages are added and before the first
        // setCurrentPage.
        indicator1 = (ImageView) findViewById(R.id.iv_indicator_1);
        indicator2 = (ImageView) findViewById(R.id.iv_indicator_2);
        indicator3 = (ImageView) findViewById(R.id.iv_indicator_3);
        indicator4 = (ImageView) findViewById(R.id.iv_indicator_4);
        indicator5 = (ImageView) findViewById(R.id.iv_indicator_5);

        // The dots are set explicitly for page 0 after the move, whether or not setCurrentPage
        // reports to the listener.
        slidePageView.setCurrentPage(0, true);
        updateIndicators(0);
    }

}
