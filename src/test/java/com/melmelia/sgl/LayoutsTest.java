/*
 * Runs under Robolectric and inflates each listed layout of the app, then looks up ids in the
 * inflated tree and tests each view it finds against an expected class. check takes the layout
 * plus alternating id and class arguments, where the id ROOT means the first child of the holder
 * FrameLayout instead of an id lookup. Problems are not thrown at once but collected as text in
 * faults. One run therefore reports every missing id, wrong class and failed inflation together,
 * and the single assertTrue at the end fails with the whole list.
 */
package com.melmelia.sgl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.VideoView;
import com.melmelia.sgl.storybuild.AsyncImageView;
import com.melmelia.sgl.view.AddFriendHeader;
import com.melmelia.sgl.view.ContactHeader;
import com.melmelia.sgl.view.DetectSoftKeyBoardLinearLayout;
import com.melmelia.sgl.view.EmojiKeyboardView;
import com.melmelia.sgl.view.EmotionListViewStream;
import com.melmelia.sgl.view.FriendList;
import com.melmelia.sgl.view.HalfScreenSlidePageView;
import com.melmelia.sgl.view.LoadingView;
import com.melmelia.sgl.view.NavigationBar;
import com.melmelia.sgl.view.NavigationBarHeader;
import com.melmelia.sgl.view.PoiHeader;
import com.melmelia.sgl.view.RemoteImageView;
import com.melmelia.sgl.view.RemoteVideoView;
import com.melmelia.sgl.view.RotateView;
import com.melmelia.sgl.view.ScalableRelativeLayout;
import com.melmelia.sgl.view.SlidePageView;
import com.melmelia.sgl.view.SongHeader;
import com.melmelia.sgl.view.StoryCoverCropView;
import com.melmelia.sgl.view.StoryCoverSelectListView;
import com.melmelia.sgl.view.StoryList;
import com.melmelia.sgl.view.StreamEmotionMenuView;
import com.melmelia.sgl.view.TopicEmotionMenuView;
import com.melmelia.sgl.view.UpdatableListView;
import com.melmelia.sgl.view.VideoPlayView;
import com.melmelia.sgl.view.WaitForSendMessageMenuView;
import com.melmelia.sgl.view.WithHeader;
import com.melmelia.sgl.view.book.BookView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * Inflates each layout the code names and checks that every id the code looks up in it stands
 * there as the class the code casts it to (pairs: R.id, class).
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** Stands for the layout's root element, where the code casts the inflated root. */
    private static final int ROOT = 0;

    /**
     * Filled by check across every layout, so a fault in one layout does not stop the rest from
     * being checked. JUnit creates a fresh instance for each test method, so the list starts
     * empty.
     */
    private final List<String> faults = new ArrayList<String>();

    /**
     * idsAndTypes alternates a resource id, or ROOT, with the Class expected there, for example
     * check(layout, R.id.a, TextView.class, ROOT, LinearLayout.class). An odd count makes
     * idsAndTypes[i + 1] throw ArrayIndexOutOfBoundsException, and a swapped pair throws
     * ClassCastException. Either one errors the test instead of adding a fault.
     */
    private void check(int layoutId, Object... idsAndTypes) {
        // The application context from Robolectric, so resource ids resolve against the app's
        // compiled resources.
        Context context = RuntimeEnvironment.getApplication();
        // The layout's entry name, which prefixes every fault recorded for this layout.
        String name = context.getResources().getResourceEntryName(layoutId);
        // inflated into a parent so that <merge> layouts inflate too
        FrameLayout parent = new FrameLayout(context);
        try {
            // With attachToRoot set to true, the inflated views become children of parent. A
            // normal layout adds exactly one child, its root, which ROOT later reads as child 0.
            LayoutInflater.from(context).inflate(layoutId, parent, true);
        } catch (RuntimeException e) {
            // Records the exception's toString and ends this layout's checks, since there is no
            // tree to search.
            faults.add(name + " does not inflate: " + e);
            return;
        }
        // Steps by two so that i always points at an id and i + 1 at its class.
        for (int i = 0; i < idsAndTypes.length; i += 2) {
            // Unboxes the id. The varargs call boxed every R.id value and ROOT into Integers.
            int id = (Integer) idsAndTypes[i];
            Class<?> type = (Class<?>) idsAndTypes[i + 1];
            // ROOT reads child 0 of parent instead of calling findViewById, and 0 cannot clash
            // with a real id because Android never assigns resource id 0. findViewById searches
            // parent and all its descendants and returns the first match, so a duplicated id is
            // checked only at that first view.
            View view = id == ROOT ? parent.getChildAt(0) : parent.findViewById(id);
            // Builds the fault prefix, such as friend_list/friend_count, or friend_list/root for a
            // ROOT pair.
            String what = name + "/" + (id == ROOT ? "root" : context.getResources().getResourceEntryName(id));
            // Null means no view with that id exists under parent, or for ROOT that parent has no
            // children.
            if (view == null) {
                faults.add(what + " missing");
            } else if (!type.isInstance(view)) {
                // isInstance also accepts subclasses of the expected class. A fault reads like
                // emoji_grid_item/image is android.widget.TextView, not android.widget.ImageView.
                faults.add(what + " is " + view.getClass().getName() + ", not " + type.getName());
            }
        }
    }

    /**
     * One test covers all layouts so that their faults collect in the one list checked at the end.
     */
    @Test
    public void everyLookedUpIdStandsInItsLayoutWithTheCastType() {
        // image passes as AsyncImageView or any subclass of it. name and path pass for any
        // TextView, including a Button or an EditText, since both extend TextView.
        check(R.layout.album_list_item,
                R.id.image, AsyncImageView.class, R.id.name, TextView.class, R.id.path, TextView.class);
        // Only the root is checked: the first child added to the holder frame must be a
        // LinearLayout, and no id inside it is looked up.
        check(R.layout.default_notice_friend_invite,
                ROOT, LinearLayout.class);
        // The same root-only check as the friend-invite notice. A subclass of LinearLayout at the
        // root would also pass.
        check(R.layout.default_notice_reply,
                ROOT, LinearLayout.class);
        // Mixes a root check with an id lookup. The lookup starts at the holder frame, so image is
        // found even if it sits on the root itself.
        check(R.layout.edit_story_build_photo_item,
                ROOT, LinearLayout.class, R.id.image, ImageView.class);
        // A single id. An ImageButton placed here would also pass, because ImageButton extends
        // ImageView.
        check(R.layout.emoji_grid_item,
                R.id.image, ImageView.class);
        // Each view must be an instance of the class named, whatever else it extends. A plain
        // ImageView in place of riv_photo is reported.
        check(R.layout.emotion_item,
                R.id.riv_photo, RemoteImageView.class, R.id.iv_emotion_tag, ImageView.class);
        // A root-only check. If the layout's top element were a merge, child 0 would be the first
        // merged view rather than a wrapper.
        check(R.layout.fake_navigate_bar_header,
                ROOT, LinearLayout.class);
        // The root must be a FriendList, and the other ids are looked up anywhere under the holder
        // frame, not only under that root. This makes no difference while the layout adds a single
        // root to the holder.
        check(R.layout.friend_list,
                ROOT, FriendList.class, R.id.friend_list_add, LinearLayout.class, R.id.friend_count, TextView.class,
                R.id.edit_friend_button, Button.class, R.id.friend_list_view, ListView.class);
        // A missing bg is reported as introduction/bg missing. A bg of another class is reported
        // with both the class found and the class wanted.
        check(R.layout.introduction,
                ROOT, RelativeLayout.class, R.id.bg, ImageView.class);
        // The same pairs as introduction plus start. Each pair is checked on its own, so one
        // failing pair does not hide the others.
        check(R.layout.introduction_last,
                ROOT, RelativeLayout.class, R.id.bg, ImageView.class, R.id.start, ImageView.class);
        // btn_back, tv_title and btn_right recur in many layouts. Each check inflates its own
        // tree, so an id only ever matches inside the layout named in the same call.
        check(R.layout.layout_add_by_invite,
                R.id.btn_back, Button.class, R.id.tv_title, TextView.class, R.id.btn_right, Button.class,
                R.id.email, EditText.class, R.id.phone_number, EditText.class, R.id.contact, ImageView.class);
        // The list must be a ListView. A GridView would fail, since both extend AbsListView but
        // GridView is not a ListView.
        check(R.layout.layout_add_friend,
                R.id.btn_back, Button.class, R.id.tv_title, TextView.class, R.id.add_friend_list_view, ListView.class);
        // progress_bar must be a ProgressBar. A SeekBar would also pass, as it descends from
        // ProgressBar.
        check(R.layout.layout_add_from_contact,
                R.id.btn_back, Button.class, R.id.tv_title, TextView.class, R.id.progress_bar, ProgressBar.class,
                R.id.add_from_contact_list_view, ListView.class);
        // The three network entries must be LinearLayouts. A container of another layout class,
        // such as a RelativeLayout, is reported.
        check(R.layout.layout_add_from_social_network,
                R.id.btn_back, Button.class, R.id.tv_title, TextView.class, R.id.add_from_sina_weibo, LinearLayout.class,
                R.id.add_from_qq_weibo, LinearLayout.class, R.id.add_from_renren, LinearLayout.class);
        // The order of pairs only affects the order in which faults are listed, since every lookup
        // starts again from the holder frame.
        check(R.layout.layout_add_from_weibo,
                R.id.btn_back, Button.class, R.id.tv_title, TextView.class, R.id.progress_bar, ProgressBar.class,
                R.id.bind_weibo, LinearLayout.class, R.id.add_from_weibo_list_view, ListView.class, R.id.bind_hint, TextView.class,
                R.id.bind_social_network_button, Button.class);
        // The R.id names must match the XML ids exactly, including the case in videoView.
        // getResourceEntryName prints that same name in any fault.
        check(R.layout.layout_after_new_video_record,
                R.id.videoView, VideoPlayView.class, R.id.play_button, ImageView.class, R.id.cancel, Button.class,
                R.id.ok, Button.class);
        // Pairs with View.class pass for any view carrying the id, so they only prove that the id
        // is present in this layout.
        check(R.layout.layout_batch_story_wall,
                R.id.btn_back, Button.class, R.id.tv_title, TextView.class, R.id.ulv_list, UpdatableListView.class,
                R.id.v_transparent_cover_emotion_menu, View.class, R.id.v_transparent_cover_wait_for_send_message_menu, View.class, R.id.emvEmotion, StreamEmotionMenuView.class,
                R.id.wait_for_send_message_menu, WaitForSendMessageMenuView.class);
        // edit must be an EditText, so a plain TextView under that id is reported, even though an
        // EditText would pass a TextView check.
        check(R.layout.layout_dialog_edit,
                R.id.tv_title, TextView.class, R.id.btn_ok, Button.class, R.id.btn_cancel, Button.class,
                R.id.edit, EditText.class);
        // Unlike the normal dialog below, no btn_cancel is checked, so its absence from this
        // layout is not a fault.
        check(R.layout.layout_dialog_exit,
                R.id.tv_title, TextView.class, R.id.tv_content, TextView.class, R.id.btn_ok, Button.class);
        // list_view must be a ListView. An ExpandableListView would pass too, since it extends
        // ListView.
        check(R.layout.layout_dialog_list,
                R.id.tv_title, TextView.class, R.id.list_view, ListView.class);
        // music must be a TextView and play an ImageView. A Button for music would pass, because
        // Button extends TextView.
        check(R.layout.layout_dialog_music,
                R.id.tv_title, TextView.class, R.id.music, TextView.class, R.id.play, ImageView.class);
        // The same title, content and OK pairs as the exit dialog, plus btn_cancel as a Button.
        check(R.layout.layout_dialog_normal,
                R.id.tv_title, TextView.class, R.id.tv_content, TextView.class, R.id.btn_ok, Button.class,
                R.id.btn_cancel, Button.class);
        // A single Button check. An ImageButton would fail, since ImageButton extends ImageView,
        // not Button.
        check(R.layout.layout_dialog_welcome_add_friend,
                R.id.add_friend, Button.class);
        // One pair. A layout without this id adds layout_dialog_welcome_end/ok missing.
        check(R.layout.layout_dialog_welcome_end,
                R.id.ok, Button.class);
        // ibtn_left is wanted as an ImageButton here, while other layouts want btn_left as a
        // Button. They are distinct id resources, each with its own expectation.
        check(R.layout.layout_fake_stream,
                R.id.ibtn_left, ImageButton.class, R.id.tv_title, TextView.class, R.id.ulv_list, UpdatableListView.class,
                R.id.next_step, ImageView.class, R.id.v_transparent_cover, View.class);
        // et_feedback must be an EditText. Since EditText extends TextView and not the reverse, a
        // TextView here is reported.
        check(R.layout.layout_feedback,
                R.id.btn_left, Button.class, R.id.tv_title, TextView.class, R.id.btn_right, Button.class,
                R.id.et_feedback, EditText.class);
        // UpdatableListView is tested by instance, so the list passes whether it is exactly that
        // class or a subclass of it.
        check(R.layout.layout_ifriend_wall,
                R.id.btn_back, Button.class, R.id.tv_title, TextView.class, R.id.btn_right, Button.class,
                R.id.ulv_list, UpdatableListView.class, R.id.v_transparent_cover, View.class, R.id.v_transparent_cover_emotion_menu, View.class,
                R.id.emvEmotion, StreamEmotionMenuView.class);
        // big_image must be a RemoteImageView. A plain ImageView there fails, because the test
        // checks against the class named, not its base.
        check(R.layout.layout_image_detail,
                R.id.btn_save_photo, ImageView.class, R.id.process_bar, ProgressBar.class, R.id.big_image, RemoteImageView.class);
        // The scroll view class is written out in full as
        // com.melmelia.sgl.view.HorizontalScrollView, so an android.widget.HorizontalScrollView in
        // the layout passes only if it is an instance of that class. Each filter pairs a
        // LinearLayout with its _selected ImageView.
        check(R.layout.layout_lomo,
                R.id.lomo_view_container, FrameLayout.class, R.id.cancel, Button.class, R.id.rotate, Button.class,
                R.id.ok, Button.class, R.id.lomo_scroll_view, com.melmelia.sgl.view.HorizontalScrollView.class, R.id.origin, LinearLayout.class,
                R.id.origin_selected, ImageView.class, R.id.diana, LinearLayout.class, R.id.diana_selected, ImageView.class,
                R.id.lomo, LinearLayout.class, R.id.lomo_selected, ImageView.class, R.id.pro, LinearLayout.class,
                R.id.pro_selected, ImageView.class, R.id.lake, LinearLayout.class, R.id.lake_selected, ImageView.class,
                R.id.bw, LinearLayout.class, R.id.bw_selected, ImageView.class, R.id.sketch, LinearLayout.class,
                R.id.sketch_selected, ImageView.class, R.id.lomo_button, Button.class);
        // The View.class pairs only prove presence. The emotion menu and message menu must be
        // StreamEmotionMenuView and WaitForSendMessageMenuView.
        check(R.layout.layout_my_wall,
                R.id.ibtn_left, ImageButton.class, R.id.tv_title, TextView.class, R.id.my_name, TextView.class,
                R.id.new_story_button, Button.class, R.id.ulv_list, UpdatableListView.class, R.id.v_transparent_cover, View.class,
                R.id.v_transparent_cover_emotion_menu, View.class, R.id.v_transparent_cover_wait_for_send_message_menu, View.class, R.id.emvEmotion, StreamEmotionMenuView.class,
                R.id.wait_for_send_message_menu, WaitForSendMessageMenuView.class);
        // main must be a DetectSoftKeyBoardLinearLayout. A plain LinearLayout is reported, because
        // the test checks against the subclass.
        check(R.layout.layout_new_login,
                R.id.logo, ImageView.class, R.id.up_line, ImageView.class, R.id.main, DetectSoftKeyBoardLinearLayout.class,
                R.id.close, ImageView.class, R.id.user_name, EditText.class, R.id.password, EditText.class,
                R.id.reset_password, ImageView.class, R.id.next_step, ImageView.class, R.id.register, TextView.class,
                R.id.third_party_login, TextView.class);
        // The two setting switches must be ToggleButtons. A Switch would fail, since Switch and
        // ToggleButton both extend CompoundButton but neither extends the other.
        check(R.layout.layout_new_setting,
                R.id.ibtn_left, ImageButton.class, R.id.tv_title, TextView.class, R.id.my_name, TextView.class,
                R.id.new_story_button, Button.class, R.id.main_view, DetectSoftKeyBoardLinearLayout.class, R.id.sv_main, ScrollView.class,
                R.id.account, TextView.class, R.id.name, EditText.class, R.id.phone_number, EditText.class,
                R.id.set_photo, LinearLayout.class, R.id.set_cover, LinearLayout.class, R.id.travel_message_setting, ToggleButton.class,
                R.id.wifi_only_setting, ToggleButton.class, R.id.feedback, LinearLayout.class, R.id.version_code, TextView.class,
                R.id.logout, LinearLayout.class, R.id.photo, RemoteImageView.class, R.id.cover, RemoteImageView.class,
                R.id.v_transparent_cover, View.class);
        // video_view must be a VideoView. VideoView extends SurfaceView, so a SurfaceView check
        // would accept it, but not the other way round.
        check(R.layout.layout_new_video_record,
                R.id.video_view, VideoView.class, R.id.shutter_frame, FrameLayout.class, R.id.state_image, ImageView.class,
                R.id.cancel, Button.class, R.id.timer, TextView.class);
        // slide_page_view must be a SlidePageView here, while the select-default-story layout
        // wants a HalfScreenSlidePageView under the same id. Each is checked within its own tree.
        check(R.layout.layout_notification,
                R.id.ibtn_left, ImageButton.class, R.id.my_name, TextView.class, R.id.new_story_button, Button.class,
                R.id.slide_page_view, SlidePageView.class, R.id.reply_notification, TextView.class, R.id.friend_notification, TextView.class,
                R.id.v_transparent_cover, View.class);
        // cancel, rotate and ok carry the same Button expectation as in the lomo layout, checked
        // again in this layout's own tree.
        check(R.layout.layout_picture_rotate,
                R.id.image, ImageView.class, R.id.cancel, Button.class, R.id.rotate, Button.class,
                R.id.ok, Button.class);
        // findViewById stops at the first view with an id. If the layout repeated an id such as
        // cover, only the first occurrence would be checked.
        check(R.layout.layout_register_step1,
                R.id.btn_left, Button.class, R.id.tv_title, TextView.class, R.id.main, LinearLayout.class,
                R.id.fl_header, FrameLayout.class, R.id.cover, ImageView.class, R.id.cover_for_animation, ImageView.class,
                R.id.photo_frame, RelativeLayout.class, R.id.photo, RemoteImageView.class, R.id.take_photo, ImageView.class,
                R.id.name_hint, TextView.class, R.id.name_input, EditText.class, R.id.use_own_cover, ImageView.class,
                R.id.use_default_cover, ImageView.class, R.id.next_step, ImageView.class);
        // male and female must be FrameLayouts. A ScrollView or HorizontalScrollView would pass
        // too, as both extend FrameLayout.
        check(R.layout.layout_register_step2,
                R.id.btn_left, Button.class, R.id.tv_title, TextView.class, R.id.up, LinearLayout.class,
                R.id.email, EditText.class, R.id.password, EditText.class, R.id.phone_number, EditText.class,
                R.id.male, FrameLayout.class, R.id.female, FrameLayout.class, R.id.next_step, ImageView.class);
        // user_name also appears in the login layout, and both calls expect an EditText.
        check(R.layout.layout_reset_password,
                R.id.btn_back, Button.class, R.id.tv_title, TextView.class, R.id.btn_right, Button.class,
                R.id.user_name, EditText.class);
        // done is expected as a Button and next_step as an ImageView. Each is checked on its own,
        // so a swap of the two is reported twice.
        check(R.layout.layout_select_default_story,
                R.id.btn_back, Button.class, R.id.tv_title, TextView.class, R.id.fl_header, FrameLayout.class,
                R.id.next_step, ImageView.class, R.id.done, Button.class, R.id.story_name, TextView.class,
                R.id.story_title, TextView.class, R.id.slide_page_view, HalfScreenSlidePageView.class);
        // The same frame as the song layout below plus a progress bar. poi_list_view must be a
        // ListView.
        check(R.layout.layout_select_poi,
                R.id.btn_left, Button.class, R.id.tv_title, TextView.class, R.id.progress_bar, ProgressBar.class,
                R.id.poi_list_view, ListView.class);
        // song_list_view must be a ListView, so a RecyclerView or GridView here is reported.
        check(R.layout.layout_select_song,
                R.id.btn_left, Button.class, R.id.tv_title, TextView.class, R.id.song_list_view, ListView.class);
        // with_text must be an EditText and with_text_bottom_shadow an ImageView.
        check(R.layout.layout_select_with,
                R.id.btn_left, Button.class, R.id.tv_title, TextView.class, R.id.btn_right, Button.class,
                R.id.with_text, EditText.class, R.id.with_text_bottom_shadow, ImageView.class, R.id.with_list_view, ListView.class);
        // The four companion slots are checked in pairs, a RemoteImageView riv_with_N with an
        // ImageView iv_with_N, for N from 0 to 3. A missing slot adds one fault per missing id.
        check(R.layout.layout_share,
                R.id.btn_left, Button.class, R.id.tv_title, TextView.class, R.id.btn_right, Button.class,
                R.id.ll_main, DetectSoftKeyBoardLinearLayout.class, R.id.ll_content, LinearLayout.class, R.id.et_content, EditText.class,
                R.id.riv_attachment, RemoteImageView.class, R.id.rl_story_book, RelativeLayout.class, R.id.iv_story_book, ImageView.class,
                R.id.riv_story_cover, RemoteImageView.class, R.id.iv_story_lock, ImageView.class, R.id.tv_story_name, TextView.class,
                R.id.btn_with, Button.class, R.id.ll_with, LinearLayout.class, R.id.riv_with_0, RemoteImageView.class,
                R.id.riv_with_1, RemoteImageView.class, R.id.riv_with_2, RemoteImageView.class, R.id.riv_with_3, RemoteImageView.class,
                R.id.iv_with_0, ImageView.class, R.id.iv_with_1, ImageView.class, R.id.iv_with_2, ImageView.class,
                R.id.iv_with_3, ImageView.class, R.id.btn_where, Button.class, R.id.rl_map, RelativeLayout.class,
                R.id.riv_map, RemoteImageView.class, R.id.iv_my_position, ImageView.class, R.id.ll_visibility_lock, LinearLayout.class,
                R.id.iv_visibility_lock, ImageView.class, R.id.tv_visibility_hint, TextView.class, R.id.iv_sina_weibo, ImageView.class,
                R.id.iv_qq_weibo, ImageView.class, R.id.iv_renren, ImageView.class, R.id.emoji_keyborad, EmojiKeyboardView.class,
                R.id.emoji_button, ImageView.class, R.id.v_transparent_cover, View.class);
        // Five indicator ImageViews numbered 1 to 5. A layout with only four adds
        // layout_signin_introduction/iv_indicator_5 missing.
        check(R.layout.layout_signin_introduction,
                R.id.slide_page_view, SlidePageView.class, R.id.iv_indicator_1, ImageView.class, R.id.iv_indicator_2, ImageView.class,
                R.id.iv_indicator_3, ImageView.class, R.id.iv_indicator_4, ImageView.class, R.id.iv_indicator_5, ImageView.class);
        // slv_color and slv_texture must both be StoryCoverSelectListView.
        check(R.layout.layout_story_cover_setting,
                R.id.btn_back, Button.class, R.id.tv_title, TextView.class, R.id.ll_select_form_album, LinearLayout.class,
                R.id.slv_color, StoryCoverSelectListView.class, R.id.slv_texture, StoryCoverSelectListView.class);
        // Inflation uses the resources that match Robolectric's current configuration, so only
        // that variant of the layout is checked. In it, landscape_view must be a BookView and
        // portrait_view a RelativeLayout.
        check(R.layout.layout_story_detail,
                R.id.btn_back, Button.class, R.id.tv_title, TextView.class, R.id.portrait_view, RelativeLayout.class,
                R.id.landscape_view, BookView.class, R.id.ibtn_right, ImageButton.class, R.id.ulv_list, UpdatableListView.class,
                R.id.v_transparent_cover_emotion_menu, View.class, R.id.v_transparent_cover_wait_for_send_message_menu, View.class, R.id.emvEmotion, StreamEmotionMenuView.class,
                R.id.wait_for_send_message_menu, WaitForSendMessageMenuView.class);
        // crop_cover must be a StoryCoverCropView, while bottom_button_space, checked against
        // View.class, only needs to exist.
        check(R.layout.layout_story_setting,
                R.id.btn_back, Button.class, R.id.tv_title, TextView.class, R.id.btn_right, Button.class,
                R.id.fl_header, FrameLayout.class, R.id.rename_hint, TextView.class, R.id.et_story_name, EditText.class,
                R.id.cover, RemoteImageView.class, R.id.crop_cover, StoryCoverCropView.class, R.id.image_hint, TextView.class,
                R.id.btn_lock, Button.class, R.id.iv_lock, ImageView.class, R.id.btn_delete, Button.class,
                R.id.btn_select_from_template, Button.class, R.id.btn_cancel, Button.class, R.id.btn_use, Button.class,
                R.id.edit_story_bottom, LinearLayout.class, R.id.crop_image_bottom, LinearLayout.class, R.id.bottom_button_space, View.class);
        // The notification bar, share ring and transparent covers are all looked up in one tree,
        // and each missing id adds its own fault.
        check(R.layout.layout_stream,
                R.id.ibtn_left, ImageButton.class, R.id.tv_title, TextView.class, R.id.my_name, TextView.class,
                R.id.btn_right, Button.class, R.id.new_story_button, Button.class, R.id.notification_bar, LinearLayout.class,
                R.id.notification_bar_music_play, ImageView.class, R.id.notification_bar_photo_frame, RelativeLayout.class, R.id.notification_bar_photo, RemoteImageView.class,
                R.id.notification_bar_content, TextView.class, R.id.notification_bar_music_stop, ImageView.class, R.id.notification_bar_arrow, ImageView.class,
                R.id.notification_bar_count, TextView.class, R.id.friend_stream_container, FrameLayout.class, R.id.fl_share, FrameLayout.class,
                R.id.share_ring, RelativeLayout.class, R.id.iv_share_icon, ImageView.class, R.id.iv_camera, ImageView.class,
                R.id.iv_album, ImageView.class, R.id.iv_video, ImageView.class, R.id.iv_text, ImageView.class,
                R.id.iv_music, ImageView.class, R.id.v_transparent_cover, View.class, R.id.v_transparent_cover_share_buttons, View.class,
                R.id.v_transparent_cover_emotion_menu, View.class, R.id.v_transparent_cover_wait_for_send_message_menu, View.class, R.id.emvEmotion, StreamEmotionMenuView.class,
                R.id.wait_for_send_message_menu, WaitForSendMessageMenuView.class);
        // The three login entries must be LinearLayouts. Their ids differ from the add_from_
        // entries of the social network layout.
        check(R.layout.layout_third_party_login,
                R.id.btn_back, Button.class, R.id.tv_title, TextView.class, R.id.sina_weibo, LinearLayout.class,
                R.id.qq_weibo, LinearLayout.class, R.id.renren, LinearLayout.class);
        // emvEmotion must be a TopicEmotionMenuView here, whereas the stream layouts want a
        // StreamEmotionMenuView under the same id.
        check(R.layout.layout_topic_detail,
                R.id.btn_back, Button.class, R.id.tv_title, TextView.class, R.id.ll_topic_detail, DetectSoftKeyBoardLinearLayout.class,
                R.id.ibtn_right, ImageButton.class, R.id.btn_send, Button.class, R.id.ifriend_wall_list, UpdatableListView.class,
                R.id.et_reply_text, EditText.class, R.id.emoji_keyborad, EmojiKeyboardView.class, R.id.emoji_button, ImageView.class,
                R.id.v_transparent_cover, View.class, R.id.v_transparent_cover_emotion_menu, View.class, R.id.emvEmotion, TopicEmotionMenuView.class);
        // One pair: rvv_video must be a RemoteVideoView or a subclass of it.
        check(R.layout.layout_video_playback,
                R.id.rvv_video, RemoteVideoView.class);
        // web must be a WebView, and any subclass of WebView passes too.
        check(R.layout.layout_weibo_auth,
                R.id.btn_back, Button.class, R.id.tv_title, TextView.class, R.id.weibo_auth_progress_bar, ProgressBar.class,
                R.id.web, WebView.class);
        // One ProgressBar. A SeekBar would also pass, since it descends from ProgressBar.
        check(R.layout.list_footer_view,
                R.id.list_footer_progressbar, ProgressBar.class);
        // Both header forms, rl_list_header and rl_list_deque_header, are checked with their own
        // progress bar and text ids, so both must be in the layout.
        check(R.layout.list_header_view,
                R.id.update_arrow, ImageView.class, R.id.progress_bar, ProgressBar.class, R.id.hint_text_view, TextView.class,
                R.id.last_update_time, TextView.class, R.id.bottom_divider, ImageView.class, R.id.rl_list_header, RelativeLayout.class,
                R.id.rl_list_deque_header, RelativeLayout.class, R.id.list_deque_header_textview, TextView.class, R.id.list_deque_header_progressbar, ProgressBar.class);
        // One TextView, add_poi_hint. An EditText or Button would also pass.
        check(R.layout.list_item_add_custom_poi,
                R.id.add_poi_hint, TextView.class);
        // Visibility does not matter here: findViewById also finds views set to GONE, so hidden
        // add, wait and added views still pass.
        check(R.layout.list_item_add_friend,
                R.id.friend_photo, RemoteImageView.class, R.id.friend_name, TextView.class, R.id.reason, TextView.class,
                R.id.add_button, Button.class, R.id.add_progress_bar, ProgressBar.class, R.id.wait_button, Button.class,
                R.id.added_image, ImageView.class);
        // The root must be an AddFriendHeader, and its search field must be an EditText.
        check(R.layout.list_item_add_friend_header,
                ROOT, AddFriendHeader.class, R.id.add_friend_search, EditText.class, R.id.buttons_frame, LinearLayout.class,
                R.id.add_from_contact, LinearLayout.class, R.id.add_from_social_netwrok, LinearLayout.class, R.id.add_by_invite, LinearLayout.class);
        // The same add, wait and added ids as list_item_add_friend, with divider accepted as any
        // View.
        check(R.layout.list_item_contact,
                R.id.contact_name, TextView.class, R.id.add_button, Button.class, R.id.add_progress_bar, ProgressBar.class,
                R.id.added_image, ImageView.class, R.id.wait_button, Button.class, R.id.divider, View.class);
        // The root must be a ContactHeader, with contact_search as an EditText.
        check(R.layout.list_item_contact_header,
                ROOT, ContactHeader.class, R.id.contact_search, EditText.class);
        // item_name must be a TextView and arrow an ImageView.
        check(R.layout.list_item_dialog,
                R.id.item_name, TextView.class, R.id.arrow, ImageView.class);
        // delete_button must be a Button, while edit_image and arrow_image may be any ImageView.
        check(R.layout.list_item_friend,
                R.id.friend_photo, RemoteImageView.class, R.id.friend_name, TextView.class, R.id.edit_frame, FrameLayout.class,
                R.id.edit_image, ImageView.class, R.id.arrow_image, ImageView.class, R.id.delete_button, Button.class);
        // The root itself must be a TextView, so the layout may be a single TextView with no ids
        // at all.
        check(R.layout.list_item_friend_footer,
                ROOT, TextView.class);
        // Two RemoteImageViews: the sender's photo and the message image inside its frame.
        check(R.layout.list_item_message_notification,
                R.id.friend_photo, RemoteImageView.class, R.id.photo_cover, ImageView.class, R.id.content, TextView.class,
                R.id.time, TextView.class, R.id.message_image_frame, FrameLayout.class, R.id.message_image, RemoteImageView.class);
        // One TextView, poi_name.
        check(R.layout.list_item_poi,
                R.id.poi_name, TextView.class);
        // The header layouts for contacts, places, songs and companions follow one shape: a root
        // of the app's header class plus one search EditText.
        check(R.layout.list_item_poi_header,
                ROOT, PoiHeader.class, R.id.poi_search, EditText.class);
        // v_bottom_space is accepted as any View, so it only needs to exist.
        check(R.layout.list_item_reply,
                R.id.ll_bg, LinearLayout.class, R.id.riv_photo, RemoteImageView.class, R.id.tv_content, TextView.class,
                R.id.tv_time, TextView.class, R.id.v_bottom_space, View.class);
        // One TextView, tv_letter.
        check(R.layout.list_item_separator,
                R.id.tv_letter, TextView.class);
        // song_image must be a RemoteImageView and play an ImageView.
        check(R.layout.list_item_song,
                R.id.song_image, RemoteImageView.class, R.id.play, ImageView.class, R.id.song_name, TextView.class,
                R.id.song_artist_and_album_name, TextView.class);
        // The root must be a SongHeader, with song_search as an EditText.
        check(R.layout.list_item_song_header,
                ROOT, SongHeader.class, R.id.song_search, EditText.class);
        // The left and right halves are checked with matching ids. Only the left side checks a
        // fake story, and only the right side checks right_story_item.
        check(R.layout.list_item_story,
                R.id.left_book, RemoteImageView.class, R.id.left_book_title, TextView.class, R.id.left_book_story_count, TextView.class,
                R.id.left_fake_story, RelativeLayout.class, R.id.left_normal_story, RelativeLayout.class, R.id.left_lock, ImageView.class,
                R.id.right_story_item, FrameLayout.class, R.id.right_book, RemoteImageView.class, R.id.right_book_title, TextView.class,
                R.id.right_book_story_count, TextView.class, R.id.right_normal_story, RelativeLayout.class, R.id.right_lock, ImageView.class);
        // lock must be an ImageView, and the three text fields must be TextViews.
        check(R.layout.list_item_story_cover,
                R.id.story_cover, RemoteImageView.class, R.id.story_name, TextView.class, R.id.author_name, TextView.class,
                R.id.statistics, TextView.class, R.id.lock, ImageView.class);
        // rotate_halo_1 and rotate_halo_2 must both be RotateViews, while halo and photon may be
        // any ImageView.
        check(R.layout.list_item_stream_cover,
                R.id.cover, RemoteImageView.class, R.id.halo, ImageView.class, R.id.date_frame, RelativeLayout.class,
                R.id.tv_month, TextView.class, R.id.iv_date, TextView.class, R.id.invitation, LinearLayout.class,
                R.id.photo, RemoteImageView.class, R.id.content, TextView.class, R.id.arrow, ImageView.class,
                R.id.count, TextView.class, R.id.iv_weather, ImageView.class, R.id.tv_weather, TextView.class,
                R.id.iv_update_arrow, ImageView.class, R.id.iv_progress, ImageView.class, R.id.tv_update_hint, TextView.class,
                R.id.rotate_halo_1, RotateView.class, R.id.rotate_halo_2, RotateView.class, R.id.photon, ImageView.class);
        // The five stream item layouts share one block of ids, from ll_item_bg to tv_visibility,
        // with the same expected classes. This one adds riv_image and iv_image_frame.
        check(R.layout.list_item_stream_image,
                R.id.ll_item_bg, LinearLayout.class, R.id.first_item_top_space, View.class, R.id.bottom_space, View.class,
                R.id.divider_point_top, ImageView.class, R.id.divider_point_bottom, ImageView.class, R.id.riv_topic_photo, RemoteImageView.class,
                R.id.tv_topic_name, TextView.class, R.id.ll_story_tag, LinearLayout.class, R.id.tv_story_tag, TextView.class,
                R.id.ll_story_date, LinearLayout.class, R.id.tv_story_date, TextView.class, R.id.iv_story_weather, ImageView.class,
                R.id.tv_topic_time, TextView.class, R.id.sender_content_like_frame, LinearLayout.class, R.id.tv_topic_content, TextView.class,
                R.id.ll_like, LinearLayout.class, R.id.iv_like, ImageView.class, R.id.tv_like, TextView.class,
                R.id.pb_sending, ProgressBar.class, R.id.iv_waiting, ImageView.class, R.id.ll_whole_reply, LinearLayout.class,
                R.id.elv_emotion, EmotionListViewStream.class, R.id.ll_first_reply, LinearLayout.class, R.id.riv_first_reply_photo, RemoteImageView.class,
                R.id.tv_first_reply_content, TextView.class, R.id.tv_first_reply_time, TextView.class, R.id.ll_view_all_replies, LinearLayout.class,
                R.id.tv_view_all_replies, TextView.class, R.id.ll_last_reply, LinearLayout.class, R.id.riv_last_reply_photo, RemoteImageView.class,
                R.id.tv_last_reply_content, TextView.class, R.id.tv_last_reply_time, TextView.class, R.id.ll_visibility, LinearLayout.class,
                R.id.tv_visibility, TextView.class, R.id.riv_image, RemoteImageView.class, R.id.iv_image_frame, ImageView.class);
        // The shared block, followed by the music frame, logo, names and play button instead of
        // the image pair.
        check(R.layout.list_item_stream_music,
                R.id.ll_item_bg, LinearLayout.class, R.id.first_item_top_space, View.class, R.id.bottom_space, View.class,
                R.id.divider_point_top, ImageView.class, R.id.divider_point_bottom, ImageView.class, R.id.riv_topic_photo, RemoteImageView.class,
                R.id.tv_topic_name, TextView.class, R.id.ll_story_tag, LinearLayout.class, R.id.tv_story_tag, TextView.class,
                R.id.ll_story_date, LinearLayout.class, R.id.tv_story_date, TextView.class, R.id.iv_story_weather, ImageView.class,
                R.id.tv_topic_time, TextView.class, R.id.sender_content_like_frame, LinearLayout.class, R.id.tv_topic_content, TextView.class,
                R.id.ll_like, LinearLayout.class, R.id.iv_like, ImageView.class, R.id.tv_like, TextView.class,
                R.id.pb_sending, ProgressBar.class, R.id.iv_waiting, ImageView.class, R.id.ll_whole_reply, LinearLayout.class,
                R.id.elv_emotion, EmotionListViewStream.class, R.id.ll_first_reply, LinearLayout.class, R.id.riv_first_reply_photo, RemoteImageView.class,
                R.id.tv_first_reply_content, TextView.class, R.id.tv_first_reply_time, TextView.class, R.id.ll_view_all_replies, LinearLayout.class,
                R.id.tv_view_all_replies, TextView.class, R.id.ll_last_reply, LinearLayout.class, R.id.riv_last_reply_photo, RemoteImageView.class,
                R.id.tv_last_reply_content, TextView.class, R.id.tv_last_reply_time, TextView.class, R.id.ll_visibility, LinearLayout.class,
                R.id.tv_visibility, TextView.class, R.id.music_frame, LinearLayout.class, R.id.riv_music_logo, RemoteImageView.class,
                R.id.tv_music_name, TextView.class, R.id.tv_artist_name, TextView.class, R.id.iv_music_play, ImageView.class);
        // The shared block plus the image pair and the place fields. tv_weather here is a
        // TextView, checked alongside iv_story_weather from the shared block.
        check(R.layout.list_item_stream_place,
                R.id.ll_item_bg, LinearLayout.class, R.id.first_item_top_space, View.class, R.id.bottom_space, View.class,
                R.id.divider_point_top, ImageView.class, R.id.divider_point_bottom, ImageView.class, R.id.riv_topic_photo, RemoteImageView.class,
                R.id.tv_topic_name, TextView.class, R.id.ll_story_tag, LinearLayout.class, R.id.tv_story_tag, TextView.class,
                R.id.ll_story_date, LinearLayout.class, R.id.tv_story_date, TextView.class, R.id.iv_story_weather, ImageView.class,
                R.id.tv_topic_time, TextView.class, R.id.sender_content_like_frame, LinearLayout.class, R.id.tv_topic_content, TextView.class,
                R.id.ll_like, LinearLayout.class, R.id.iv_like, ImageView.class, R.id.tv_like, TextView.class,
                R.id.pb_sending, ProgressBar.class, R.id.iv_waiting, ImageView.class, R.id.ll_whole_reply, LinearLayout.class,
                R.id.elv_emotion, EmotionListViewStream.class, R.id.ll_first_reply, LinearLayout.class, R.id.riv_first_reply_photo, RemoteImageView.class,
                R.id.tv_first_reply_content, TextView.class, R.id.tv_first_reply_time, TextView.class, R.id.ll_view_all_replies, LinearLayout.class,
                R.id.tv_view_all_replies, TextView.class, R.id.ll_last_reply, LinearLayout.class, R.id.riv_last_reply_photo, RemoteImageView.class,
                R.id.tv_last_reply_content, TextView.class, R.id.tv_last_reply_time, TextView.class, R.id.ll_visibility, LinearLayout.class,
                R.id.tv_visibility, TextView.class, R.id.riv_image, RemoteImageView.class, R.id.iv_image_frame, ImageView.class,
                R.id.iv_poi_or_transport_type, ImageView.class, R.id.tv_poi_name, TextView.class, R.id.ll_travel, LinearLayout.class,
                R.id.tv_travel, TextView.class, R.id.tv_weather, TextView.class, R.id.ll_poi_overlap, LinearLayout.class);
        // Starts with tv_with_and_poi before the shared block. Order does not matter, as each
        // lookup is independent.
        check(R.layout.list_item_stream_text,
                R.id.tv_with_and_poi, TextView.class, R.id.ll_item_bg, LinearLayout.class, R.id.first_item_top_space, View.class,
                R.id.bottom_space, View.class, R.id.divider_point_top, ImageView.class, R.id.divider_point_bottom, ImageView.class,
                R.id.riv_topic_photo, RemoteImageView.class, R.id.tv_topic_name, TextView.class, R.id.ll_story_tag, LinearLayout.class,
                R.id.tv_story_tag, TextView.class, R.id.ll_story_date, LinearLayout.class, R.id.tv_story_date, TextView.class,
                R.id.iv_story_weather, ImageView.class, R.id.tv_topic_time, TextView.class, R.id.sender_content_like_frame, LinearLayout.class,
                R.id.tv_topic_content, TextView.class, R.id.ll_like, LinearLayout.class, R.id.iv_like, ImageView.class,
                R.id.tv_like, TextView.class, R.id.pb_sending, ProgressBar.class, R.id.iv_waiting, ImageView.class,
                R.id.ll_whole_reply, LinearLayout.class, R.id.elv_emotion, EmotionListViewStream.class, R.id.ll_first_reply, LinearLayout.class,
                R.id.riv_first_reply_photo, RemoteImageView.class, R.id.tv_first_reply_content, TextView.class, R.id.tv_first_reply_time, TextView.class,
                R.id.ll_view_all_replies, LinearLayout.class, R.id.tv_view_all_replies, TextView.class, R.id.ll_last_reply, LinearLayout.class,
                R.id.riv_last_reply_photo, RemoteImageView.class, R.id.tv_last_reply_content, TextView.class, R.id.tv_last_reply_time, TextView.class,
                R.id.ll_visibility, LinearLayout.class, R.id.tv_visibility, TextView.class);
        // The shared block plus riv_video, expected as a RemoteImageView, and iv_image_frame.
        check(R.layout.list_item_stream_video,
                R.id.ll_item_bg, LinearLayout.class, R.id.first_item_top_space, View.class, R.id.bottom_space, View.class,
                R.id.divider_point_top, ImageView.class, R.id.divider_point_bottom, ImageView.class, R.id.riv_topic_photo, RemoteImageView.class,
                R.id.tv_topic_name, TextView.class, R.id.ll_story_tag, LinearLayout.class, R.id.tv_story_tag, TextView.class,
                R.id.ll_story_date, LinearLayout.class, R.id.tv_story_date, TextView.class, R.id.iv_story_weather, ImageView.class,
                R.id.tv_topic_time, TextView.class, R.id.sender_content_like_frame, LinearLayout.class, R.id.tv_topic_content, TextView.class,
                R.id.ll_like, LinearLayout.class, R.id.iv_like, ImageView.class, R.id.tv_like, TextView.class,
                R.id.pb_sending, ProgressBar.class, R.id.iv_waiting, ImageView.class, R.id.ll_whole_reply, LinearLayout.class,
                R.id.elv_emotion, EmotionListViewStream.class, R.id.ll_first_reply, LinearLayout.class, R.id.riv_first_reply_photo, RemoteImageView.class,
                R.id.tv_first_reply_content, TextView.class, R.id.tv_first_reply_time, TextView.class, R.id.ll_view_all_replies, LinearLayout.class,
                R.id.tv_view_all_replies, TextView.class, R.id.ll_last_reply, LinearLayout.class, R.id.riv_last_reply_photo, RemoteImageView.class,
                R.id.tv_last_reply_content, TextView.class, R.id.tv_last_reply_time, TextView.class, R.id.ll_visibility, LinearLayout.class,
                R.id.tv_visibility, TextView.class, R.id.riv_video, RemoteImageView.class, R.id.iv_image_frame, ImageView.class);
        // One TextView, tv_time_tag.
        check(R.layout.list_item_time_tag,
                R.id.tv_time_tag, TextView.class);
        // The topic view items share a shorter block than the stream items, without the reply,
        // divider and spacing ids. This one adds the image pair.
        check(R.layout.list_item_topic_view_image,
                R.id.ll_item_bg, LinearLayout.class, R.id.riv_topic_photo, RemoteImageView.class, R.id.tv_topic_name, TextView.class,
                R.id.tv_topic_time, TextView.class, R.id.ll_story_tag, LinearLayout.class, R.id.tv_story_tag, TextView.class,
                R.id.ll_like, LinearLayout.class, R.id.iv_like, ImageView.class, R.id.tv_like, TextView.class,
                R.id.tv_topic_content, TextView.class, R.id.elv_emotion, EmotionListViewStream.class, R.id.ll_visibility, LinearLayout.class,
                R.id.tv_visibility, TextView.class, R.id.riv_image, RemoteImageView.class, R.id.iv_image_frame, ImageView.class);
        // The topic block plus the music logo, names and play button, the same ids the stream
        // music item checks.
        check(R.layout.list_item_topic_view_music,
                R.id.ll_item_bg, LinearLayout.class, R.id.riv_topic_photo, RemoteImageView.class, R.id.tv_topic_name, TextView.class,
                R.id.tv_topic_time, TextView.class, R.id.ll_story_tag, LinearLayout.class, R.id.tv_story_tag, TextView.class,
                R.id.ll_like, LinearLayout.class, R.id.iv_like, ImageView.class, R.id.tv_like, TextView.class,
                R.id.tv_topic_content, TextView.class, R.id.elv_emotion, EmotionListViewStream.class, R.id.ll_visibility, LinearLayout.class,
                R.id.tv_visibility, TextView.class, R.id.riv_music_logo, RemoteImageView.class, R.id.tv_music_name, TextView.class,
                R.id.tv_artist_name, TextView.class, R.id.iv_music_play, ImageView.class);
        // The topic block plus the image pair and the place fields, matching the stream place
        // item.
        check(R.layout.list_item_topic_view_place,
                R.id.ll_item_bg, LinearLayout.class, R.id.riv_topic_photo, RemoteImageView.class, R.id.tv_topic_name, TextView.class,
                R.id.tv_topic_time, TextView.class, R.id.ll_story_tag, LinearLayout.class, R.id.tv_story_tag, TextView.class,
                R.id.ll_like, LinearLayout.class, R.id.iv_like, ImageView.class, R.id.tv_like, TextView.class,
                R.id.tv_topic_content, TextView.class, R.id.elv_emotion, EmotionListViewStream.class, R.id.ll_visibility, LinearLayout.class,
                R.id.tv_visibility, TextView.class, R.id.riv_image, RemoteImageView.class, R.id.iv_image_frame, ImageView.class,
                R.id.iv_poi_or_transport_type, ImageView.class, R.id.tv_poi_name, TextView.class, R.id.ll_travel, LinearLayout.class,
                R.id.tv_travel, TextView.class, R.id.tv_weather, TextView.class, R.id.ll_poi_overlap, LinearLayout.class);
        // The topic block plus tv_with_and_poi as a TextView.
        check(R.layout.list_item_topic_view_text,
                R.id.ll_item_bg, LinearLayout.class, R.id.riv_topic_photo, RemoteImageView.class, R.id.tv_topic_name, TextView.class,
                R.id.tv_topic_time, TextView.class, R.id.ll_story_tag, LinearLayout.class, R.id.tv_story_tag, TextView.class,
                R.id.ll_like, LinearLayout.class, R.id.iv_like, ImageView.class, R.id.tv_like, TextView.class,
                R.id.tv_topic_content, TextView.class, R.id.elv_emotion, EmotionListViewStream.class, R.id.ll_visibility, LinearLayout.class,
                R.id.tv_visibility, TextView.class, R.id.tv_with_and_poi, TextView.class);
        // The topic block plus riv_video as a RemoteImageView and iv_image_frame.
        check(R.layout.list_item_topic_view_video,
                R.id.ll_item_bg, LinearLayout.class, R.id.riv_topic_photo, RemoteImageView.class, R.id.tv_topic_name, TextView.class,
                R.id.tv_topic_time, TextView.class, R.id.ll_story_tag, LinearLayout.class, R.id.tv_story_tag, TextView.class,
                R.id.ll_like, LinearLayout.class, R.id.iv_like, ImageView.class, R.id.tv_like, TextView.class,
                R.id.tv_topic_content, TextView.class, R.id.elv_emotion, EmotionListViewStream.class, R.id.ll_visibility, LinearLayout.class,
                R.id.tv_visibility, TextView.class, R.id.riv_video, RemoteImageView.class, R.id.iv_image_frame, ImageView.class);
        // add must be a Button and status a TextView, and both are checked whether or not they are
        // shown.
        check(R.layout.list_item_user_notification,
                R.id.friend_photo, RemoteImageView.class, R.id.content, TextView.class, R.id.reason, TextView.class,
                R.id.time, TextView.class, R.id.status, TextView.class, R.id.add, Button.class,
                R.id.photo_cover, ImageView.class);
        // line and short_line accept any View. The three action buttons must all be Buttons.
        check(R.layout.list_item_wall_cover,
                R.id.cover, RemoteImageView.class, R.id.riv_photo, RemoteImageView.class, R.id.tv_history, TextView.class,
                R.id.ll_story, LinearLayout.class, R.id.tv_story, TextView.class, R.id.btn_accept, Button.class,
                R.id.btn_ignore, Button.class, R.id.btn_invite, Button.class, R.id.accept_invite_hint, TextView.class,
                R.id.line, View.class, R.id.short_line, View.class);
        // The same add, wait, added and divider set as list_item_contact, plus a photo and a name.
        check(R.layout.list_item_weibo_friend,
                R.id.friend_photo, RemoteImageView.class, R.id.friend_name, TextView.class, R.id.add_button, Button.class,
                R.id.add_progress_bar, ProgressBar.class, R.id.added_image, ImageView.class, R.id.wait_button, Button.class,
                R.id.divider, View.class);
        // photo_frame must be a RelativeLayout that holds nothing checked by class beyond
        // friend_photo, which must be a RemoteImageView.
        check(R.layout.list_item_with,
                R.id.photo_frame, RelativeLayout.class, R.id.with_name, TextView.class, R.id.selected_image, ImageView.class,
                R.id.divider, View.class, R.id.friend_photo, RemoteImageView.class);
        // The root must be a WithHeader, with with_search as an EditText and selected_with_friends
        // as a TextView.
        check(R.layout.list_item_with_header,
                ROOT, WithHeader.class, R.id.with_search, EditText.class, R.id.selected_with_friends, TextView.class);
        // The root must be a NavigationBar. list_view is also checked in layout_dialog_list, and
        // each is resolved in its own tree.
        check(R.layout.navigate_bar,
                ROOT, NavigationBar.class, R.id.list_view, ListView.class);
        // The root must be a NavigationBarHeader, and each of the four navigation entries pairs a
        // LinearLayout with a TextView label.
        check(R.layout.navigate_bar_header,
                ROOT, NavigationBarHeader.class, R.id.ll_nav_me, LinearLayout.class, R.id.me, TextView.class,
                R.id.ll_nav_stream, LinearLayout.class, R.id.stream, TextView.class, R.id.ll_nav_notification, LinearLayout.class,
                R.id.notification, TextView.class, R.id.ll_nav_setting, LinearLayout.class, R.id.setting, TextView.class);
        // photo may be any ImageView, while name and des must be TextViews.
        check(R.layout.other_contacts_list_item,
                R.id.photo, ImageView.class, R.id.name, TextView.class, R.id.des, TextView.class);
        // image must be an AsyncImageView inside a RelativeLayout background, with selected_tag as
        // an ImageView.
        check(R.layout.photo_grid_item,
                R.id.bg, RelativeLayout.class, R.id.image, AsyncImageView.class, R.id.selected_tag, ImageView.class);
        // Like photo_grid_item, without selected_tag.
        check(R.layout.photo_grid_item_2,
                R.id.bg, RelativeLayout.class, R.id.image, AsyncImageView.class);
        // sv_video must be a SurfaceView. A VideoView or GLSurfaceView would also pass, since both
        // extend SurfaceView.
        check(R.layout.remote_video_view,
                R.id.sv_video, SurfaceView.class, R.id.rv_thumbnail, RemoteImageView.class, R.id.dv_loading_bar, LoadingView.class);
        // The root must be a LinearLayout containing a ScalableRelativeLayout. The three images
        // may be any ImageView.
        check(R.layout.select_default_story_item,
                ROOT, LinearLayout.class, R.id.scalable_relative_layout, ScalableRelativeLayout.class, R.id.check, ImageView.class,
                R.id.iv_lock, ImageView.class, R.id.story_cover, ImageView.class);
        // list must be a ListView here but a GridView in steps 2 and 4. The same id resource is
        // checked against a different class in each layout.
        check(R.layout.story_build_step_1,
                R.id.btn_back, Button.class, R.id.tv_title, TextView.class, R.id.list, ListView.class);
        // list must be a GridView. A ListView would fail, since neither extends the other.
        check(R.layout.story_build_step_2,
                R.id.btn_back, Button.class, R.id.tv_title, TextView.class, R.id.btn_right, Button.class,
                R.id.list, GridView.class);
        // text and rotate must be ImageButtons here, while rotate is a Button in the lomo and
        // picture-rotate layouts.
        check(R.layout.story_build_step_3,
                R.id.btn_back, Button.class, R.id.tv_title, TextView.class, R.id.btn_right, Button.class,
                R.id.text, ImageButton.class, R.id.rotate, ImageButton.class, R.id.content_frame, LinearLayout.class,
                R.id.content_text, EditText.class, R.id.done, Button.class, R.id.info_frame, LinearLayout.class,
                R.id.time_frame, LinearLayout.class, R.id.time, TextView.class, R.id.geo_frame, LinearLayout.class,
                R.id.geo, TextView.class, R.id.slide_page_view, SlidePageView.class);
        // list is again a GridView, and the story book ids match those checked in layout_share.
        check(R.layout.story_build_step_4,
                R.id.btn_back, Button.class, R.id.tv_title, TextView.class, R.id.btn_right, Button.class,
                R.id.description, TextView.class, R.id.list, GridView.class, R.id.photos_bg, FrameLayout.class,
                R.id.rl_story_book, RelativeLayout.class, R.id.iv_story_book, ImageView.class, R.id.riv_story_cover, RemoteImageView.class,
                R.id.iv_story_lock, ImageView.class, R.id.tv_story_name, TextView.class, R.id.date_picker_button, LinearLayout.class,
                R.id.date, TextView.class, R.id.date_hint, TextView.class, R.id.v_transparent_cover, View.class);
        // Two ImageViews, iv_cover and iv_tag.
        check(R.layout.story_cover_select_item,
                R.id.iv_cover, ImageView.class, R.id.iv_tag, ImageView.class);
        // The root must be a StoryList, with new_story_button as a Button and story_list_view as a
        // ListView.
        check(R.layout.story_list,
                ROOT, StoryList.class, R.id.new_story_button, Button.class, R.id.story_list_title, TextView.class,
                R.id.story_list_view, ListView.class);
        // Five emotion ImageViews plus view_count, comment and delete. The topic menu below checks
        // only the background and the five emotions.
        check(R.layout.stream_emotion_menu,
                R.id.ll_menu_bg, LinearLayout.class, R.id.iv_laugh, ImageView.class, R.id.iv_cool, ImageView.class,
                R.id.iv_sad, ImageView.class, R.id.iv_embarrassed, ImageView.class, R.id.iv_like, ImageView.class,
                R.id.view_count, TextView.class, R.id.comment, ImageView.class, R.id.delete, ImageView.class);
        check(R.layout.time_tag_view,
                R.id.tv_date, TextView.class, R.id.tv_time, TextView.class);
        // The same first six pairs as stream_emotion_menu.
        check(R.layout.topic_emotion_menu,
                R.id.ll_menu_bg, LinearLayout.class, R.id.iv_laugh, ImageView.class, R.id.iv_cool, ImageView.class,
                R.id.iv_sad, ImageView.class, R.id.iv_embarrassed, ImageView.class, R.id.iv_like, ImageView.class);
        // Only the background and the delete image are checked.
        check(R.layout.wait_for_send_message_menu,
                R.id.ll_menu_bg, LinearLayout.class, R.id.delete, ImageView.class);
        // Runs once, after every check. The failure message is the list's toString, which shows
        // all faults in brackets separated by commas.
        assertTrue(faults.toString(), faults.isEmpty());
    }
}
