/*
 * Shows one story template per Story.Type as pages in a horizontal slider and lets the user pick
 * one. onCreate builds the story list and works out which indices start checked;
 * populateStoryPages then inflates a page per story and hooks up the page and scroll listeners,
 * and updatePageScales shrinks pages as they move off center. The isFromRegister flag switches
 * modes: after registration the check marks and next-step button are shown and success of request
 * 43 leads to StreamActivity, while otherwise the done button shows, the story named in the intent
 * is preselected, and returnSelectedStory hands a story back as the result.
 */
package com.melmelia.sgl.signin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.soldalor.common.data.ImageId;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.Visibility;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.activity.BaseRequestActivity;
import com.melmelia.sgl.activity.StreamActivity;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.view.HalfScreenSlidePageView;
import com.melmelia.sgl.view.ScalableRelativeLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectDefaultStoryActivity extends BaseRequestActivity implements MessageHandler {

    private HalfScreenSlidePageView slidePageView = null;

    /**
     * Header side length in pixels, equal to the screen width; also the viewport width used for
     * page scaling.
     */
    int headerHeight = 0;

    /**
     * Horizontal step between pages in pixels, from story_cover_bg_width, also passed to the
     * slider as the page width.
     */
    int coverBgWidth = 0;

    List<Story> stories = null;

    /**
     * Indices into stories that count as selected; in register mode it starts with each DIARY
     * story, while MUSIC stories appear checked without being in the set.
     */
    Set<Integer> preselectedIndices = null;

    /**
     * Indexed like stories and filled by populateStoryPages, as is checkViews.
     */
    ScalableRelativeLayout[] itemLayouts = null;

    ImageView[] checkViews = null;

    TextView storyNameView = null;

    TextView storyTitleView = null;

    boolean isFromRegister = false;

    private void populateStoryPages() {
        itemLayouts = new ScalableRelativeLayout[stories.size()];
        checkViews = new ImageView[stories.size()];
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < itemLayouts.length; i++) {
            // inflate page layout
            LinearLayout pageLayout = (LinearLayout) inflater.inflate(R.layout.select_default_story_item, null);
            ScalableRelativeLayout storyLayout = (ScalableRelativeLayout) pageLayout
                    .findViewById(R.id.scalable_relative_layout);

            itemLayouts[i] = storyLayout;

            ImageView checkView = (ImageView) pageLayout.findViewById(R.id.check);
            // A page is checked if it is a music story in register mode or its index is
            // preselected.
            setCheckState(checkView, isMusicStory(stories.get(i)) || preselectedIndices.contains(i));
            checkViews[i] = checkView;

            ImageView isLockIV = (ImageView) pageLayout.findViewById(R.id.iv_lock);
            // A lock icon marks stories whose visibility is OWNER; a null visibility shows no
            // lock.
            if (stories.get(i).getVisibility() != null && stories.get(i).getVisibility().equals(Visibility.OWNER)) {
                isLockIV.setVisibility(View.VISIBLE);
            }
            else {
                isLockIV.setVisibility(View.INVISIBLE);
            }

            ImageView storyCoverView = (ImageView) pageLayout.findViewById(R.id.story_cover);
            int coverResId = StoryObject.getDefaultStoryCoverResId(stories.get(i).getCoverImageId());
            // -1 means the cover id has no default drawable, so a fixed fallback cover is used.
            if (coverResId == -1) {
                coverResId = R.drawable.story_default_cover_10;
            }
            storyCoverView.setImageResource(coverResId);

            slidePageView.addPage(pageLayout);
        }

        slidePageView.addEdgePadding();
        slidePageView.enableDots();
        slidePageView.setPageListener(new SelectDefaultStoryPageListener(this));
        slidePageView.setScrollListener(new SelectDefaultStoryPageChangeListener(this));
        // Story i is shown as page i + 1, the same offset onCreate uses, so this selects the first
        // story.
        slidePageView.selectPage(1);

    }

    void setCheckState(ImageView checkView, boolean isChecked) {
        // Outside register mode the check mark is hidden entirely, whatever isChecked says.
        if (isFromRegister) {
            if (isChecked) {
                checkView.setImageResource(R.drawable.story_default_active);
                checkView.setVisibility(View.VISIBLE);
            }
            else {
                checkView.setImageResource(R.drawable.story_default_normal);
                checkView.setVisibility(View.VISIBLE);
            }
        }
        else {
            checkView.setVisibility(View.GONE);
        }
    }

    // Shrinks each page by its distance from the center of the visible area.
    void updatePageScales(int scrollX) {
        // Page i's center sits at coverBgWidth * i + headerHeight / 2 and the view center at
        // scrollX + headerHeight / 2; pages a quarter header or more away get 0.7, nearer ones
        // scale linearly up to 1.0 at the center. For example with headerHeight 1080 the quarter
        // is 270, and a distance of 135 gives (135 * 0.7 + 135 * 1.0) / 270 = 0.85. With integer
        // division, a headerHeight below 4 makes the quarter 0, so every page takes the 0.7 branch
        // and nothing divides by zero.
        int center = scrollX + headerHeight / 2;
        for (int i = 0; i < itemLayouts.length; i++) {
            int distance = Math.abs(coverBgWidth * i + headerHeight / 2 - center);
            if (distance >= headerHeight / 4) {
                itemLayouts[i].setScale(0.7F);
            }
            else {
                float scale = (distance * 0.7F + (headerHeight / 4 - distance) * 1.0F) / (headerHeight / 4);
                itemLayouts[i].setScale(scale);
            }
        }
    }

    boolean isMusicStory(Story story) {
        // False outside register mode, so music stories get no special treatment there.
        return isFromRegister && story != null && story.getType() != null
                && story.getType().equals(Story.Type.MUSIC);

    }

    // Returns the last selected story to the caller.
    void returnSelectedStory() {
        Story story = null;
        // Scanning from the end returns the highest selected index; with no selection nothing is
        // returned and the activity stays open.
        for (int i = stories.size() - 1; i >= 0; i--) {
            if (preselectedIndices.contains(i)) {
                story = stories.get(i);
                break;
            }
        }
        if (story != null) {
            Intent intent = new Intent();
            intent.putExtra("SERIAL_MSG_STORY", story);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needsSplashRedirect()) {
            finish();
            return;
        }

        setCallback(this);
        setContentView(R.layout.layout_select_default_story);

        isFromRegister = getIntent().getBooleanExtra("BOOL_MSG_IS_FROM_REGISTER", false);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.str_select_story_template);

        Button button = (Button) findViewById(R.id.btn_back);
        // No back button after registration, so the user can only move forward.
        button.setVisibility(isFromRegister ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new SelectDefaultStoryBackListener(this));

        headerHeight = YouquApplication.getInstance().getScreenWidth();
        FrameLayout headerLayout = (FrameLayout) findViewById(R.id.fl_header);
        ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
        if (params != null) {
            params.height = headerHeight;
        } else {
            params = new LinearLayout.LayoutParams(//
                    ViewGroup.LayoutParams.MATCH_PARENT, headerHeight//
            );
        }
        headerLayout.setLayoutParams(params);

        ImageView nextStepButton = (ImageView) findViewById(R.id.next_step);
        nextStepButton.setOnClickListener(new SelectDefaultStoryConfirmListener(this));
        Button confirmBtn = (Button) findViewById(R.id.done);
        confirmBtn.setOnClickListener(new SelectDefaultStoryUpdateListener(this));
        if (isFromRegister) {
            nextStepButton.setVisibility(View.VISIBLE);
            confirmBtn.setVisibility(View.GONE);
        }
        else {
            nextStepButton.setVisibility(View.GONE);
            confirmBtn.setVisibility(View.VISIBLE);
        }

        // One story per Story.Type in enum order, named and titled from resources keyed by the
        // type's cover image id; a -1 title id leaves the title null.
        stories = Lists.newArrayListWithExpectedSize(Story.Type.values().length);
        for (Story.Type type : Story.Type.values()) {
            ImageId coverImageId = type.getCoverImageId();
            int resId = StoryObject.getDefaultStoryNameResId(coverImageId);
            String storyName = getString(resId);
            Story story = new Story(storyName);
            story.setCoverImageId(coverImageId);
            resId = StoryObject.getDefaultStoryTitleResId(coverImageId);
            if(resId != -1){
                story.setTitle(getString(resId));
            }else{
                story.setTitle(null);
            }

            story.setType(type);
            story.setVisibility(type.getVisibility());
            stories.add(story);
        }

        preselectedIndices = new HashSet<Integer>();
        for (int i = 0; i < stories.size(); i++) {
            Story story = stories.get(i);
            // Both MUSIC and DIARY qualify here, but isMusicStory excludes MUSIC again, so in
            // register mode only DIARY indices enter the set; outside register mode none do.
            boolean shouldCheckState = (isFromRegister && story != null && story.getType() != null && (story
                    .getType().equals(Story.Type.MUSIC)
                    || story.getType().equals(Story.Type.DIARY)));
            if (shouldCheckState && !isMusicStory(story)) {
                preselectedIndices.add(i);
            }
        }

        storyNameView = (TextView) findViewById(R.id.story_name);
        storyTitleView = (TextView) findViewById(R.id.story_title);
        if (isFromRegister) {
            // Register mode shows the first story's title, which requires Story.Type to have at
            // least one value.
            storyTitleView.setText(stories.get(0).getTitle());
        }
        else {
            storyTitleView.setText(R.string.str_register_hint3);
        }

        slidePageView = (HalfScreenSlidePageView) findViewById(R.id.slide_page_view);

        coverBgWidth = getResources().getDimensionPixelSize(R.dimen.story_cover_bg_width);
        slidePageView.setPageWidth(coverBgWidth);

        populateStoryPages();


        // Outside register mode the story matching both the intent's cover id and name is selected
        // and scrolled to; the first match ends onCreate, and without both extras nothing is
        // preselected.
        if (!isFromRegister) {
            ImageId coverId = (ImageId) (getIntent().getSerializableExtra("SERIAL_MSG_STORY_COVER_IMAGE_ID"));
            String sName = getIntent().getStringExtra("STR_MSG_STORY_NAME");

            if(coverId != null && sName != null){
                for (int i = 0; i < stories.size(); i++) {
                    Story story = stories.get(i);
                    if (story.getCoverImageId().equals(coverId) && story.getName().equals(sName)) {

                        preselectedIndices.add(i);
                        // setCheckState hides the mark in this mode, so the selection shows only
                        // through the scrolled-to page.
                        setCheckState(checkViews[i], true);
                        slidePageView.selectPage(i + 1);
                        return;
                    }

                }
            }


        }


    }

    final void openStreamActivity() {
        // Forwards the welcome message that RegisterStep2Activity put in the intent, if any, then
        // finishes so back does not return here.
        TopicMessageObject msgObj = (TopicMessageObject) getIntent().getSerializableExtra(
                "SERIAL_MSG_WELCOME_MESSAGE");
        Intent intent = new Intent(this, StreamActivity.class);
        if (msgObj != null) {
            intent.putExtra("SERIAL_MSG_WELCOME_MESSAGE", msgObj);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public final void handleMessage(final int requestId, final Message msg) {
        // Only success of request 43 moves on; other results leave the screen open.
        if (requestId == 43) {
            if (msg.what == RequestMsg.MSG_WHAT_OK) {
                openStreamActivity();
            }
        }
    }
}
