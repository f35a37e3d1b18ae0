/*
 * Runs the first registration screen, where the user sets a name, an avatar photo and a cover
 * image. onCreate sizes the header and photo frame from the screen width, wires the click and
 * touch listeners, and prefills the avatar and name from third-party account extras when they are
 * present. Image choice then flows through onActivityResult: a source-picker result (30 or 31)
 * starts the camera or gallery, a camera (2) or gallery (4) result starts cropping, and the crop
 * result (5) stores the image as the avatar or the cover depending on usePhotoAvatar. The chosen
 * paths and cover id stay in package-visible fields.
 */
package com.melmelia.sgl.signin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldalor.common.data.ImageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.VendorAccount;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.activity.BaseActivity;
import com.melmelia.sgl.manager.RemoteItemManager.BitmapImageType;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.utils.FileUtil;
import com.melmelia.sgl.utils.ImageUtil;
import com.melmelia.sgl.view.RemoteImageView;

public class RegisterStep1Activity extends BaseActivity {
    /**
     * Parallel to DEFAULT_COVER_IDS: entry i here is the drawable shown for the cover id at the
     * same index, so both arrays must keep the same length and order, and coverIndex must stay
     * within 0 to 4.
     */
    static final int[] DEFAULT_COVER_RES_IDS = { R.drawable.cover01, R.drawable.cover02, R.drawable.cover03,
            R.drawable.cover04, R.drawable.cover05 };

    /**
     * Cover ids matching DEFAULT_COVER_RES_IDS index by index; selectedCoverId takes one of these
     * whenever no custom cover file is in use.
     */
    static final ImageId[] DEFAULT_COVER_IDS = { NameCard.DEFAULT_COVER_IMAGE_ID_1,
            NameCard.DEFAULT_COVER_IMAGE_ID_2, NameCard.DEFAULT_COVER_IMAGE_ID_3, NameCard.DEFAULT_COVER_IMAGE_ID_4,
            NameCard.DEFAULT_COVER_IMAGE_ID_5 };

    private FrameLayout headerLayout = null;

    ImageView coverView = null;

    ImageView coverAnimationView = null;

    Animation animation = null;

    ImageView takePhotoView = null;

    private RemoteImageView photoView = null;

    TextView nameHintView = null;

    EditText nameInput = null;

    /**
     * Chooses where the next cropped image goes: true stores it as the avatar, false as the cover.
     */
    boolean usePhotoAvatar = false;

    /**
     * Index into both default-cover arrays; it picks the drawable and the cover id that are
     * restored when a custom cover fails.
     */
    int coverIndex = 0;

    /**
     * Path of the moved avatar file, or null when no cropped avatar is in place.
     */
    String registerPhotoPath = null;

    /**
     * Path of the moved cover file; whenever it is non-null selectedCoverId is null, and the
     * reverse, so exactly one cover source is set at any time.
     */
    String registerCoverPath = null;

    /**
     * Evaluated at construction with coverIndex 0, so the first default cover is selected before
     * any user choice.
     */
    ImageId selectedCoverId = DEFAULT_COVER_IDS[coverIndex];

    VendorAccount vendorAccount;

    /**
     * Remote avatar URL from a third-party sign-in; cleared once a cropped avatar replaces it.
     */
    String weiboPhotoUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before setContentView leaves every view field null, so nothing below may run
        // in that case.
        if (needsSplashRedirect()) {
            finish();
            return;
        }

        setContentView(R.layout.layout_register_step1);
        vendorAccount = (VendorAccount) getIntent().getSerializableExtra("OBJ_MESSAGE_VENDOR_ACCOUNT");
        String nameText = getIntent().getStringExtra("STR_MSG_WEIBO_NAME");
        weiboPhotoUrl = getIntent().getStringExtra("STR_MSG_WEIBO_PHOTO_URL");

        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.str_register_title);

        Button button = (Button) findViewById(R.id.btn_left);
        button.setText(R.string.app_cancel);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new RegisterStep1BackListener(this));

        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main);
        mainLayout.setOnClickListener(new RegisterStep1NameFocusListener(this));

        headerLayout = (FrameLayout) findViewById(R.id.fl_header);
        // Setting the header height to the screen width makes the header square; when the layout
        // has no params yet, new LinearLayout params are created with the same height.
        ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
        if (params != null) {
            params.height = YouquApplication.getInstance().getScreenWidth();
        } else {
            params = new LinearLayout.LayoutParams(//
                    ViewGroup.LayoutParams.MATCH_PARENT, YouquApplication.getInstance().getScreenWidth()//
            );
        }
        headerLayout.setLayoutParams(params);

        coverView = (ImageView) findViewById(R.id.cover);
        coverView.setImageResource(DEFAULT_COVER_RES_IDS[coverIndex]);

        coverAnimationView = (ImageView) findViewById(R.id.cover_for_animation);
        RelativeLayout photoLayout = (RelativeLayout) findViewById(R.id.photo_frame);
        LinearLayout.LayoutParams photoLayoutParams = (LinearLayout.LayoutParams) photoLayout.getLayoutParams();
        if (photoLayoutParams != null) {
            // The photo frame's top margin is a quarter of the height the square header leaves
            // after the take-photo button, the name input and its top margin; for example a 1080
            // px width with 200, 120 and 40 px of those gives (1080 - 200 - 120 - 40) / 4 = 180
            // px. The cast requires the frame's parent to be a LinearLayout.
            photoLayoutParams.topMargin = ((YouquApplication.getInstance().getScreenWidth()
                    - (int) getResources().getDimension(R.dimen.register_take_photo_height) - (int) getResources()
                    .getDimension(R.dimen.register_name_input_height)) - (int) getResources().getDimension(
                    R.dimen.register_name_input_margin_top)) / 4;
        } else {
            photoLayoutParams = new LinearLayout.LayoutParams(//
                    ViewGroup.LayoutParams.MATCH_PARENT, YouquApplication.getInstance().getScreenWidth()//
            );
            photoLayoutParams.topMargin = ((YouquApplication.getInstance().getScreenWidth()
                    - (int) getResources().getDimension(R.dimen.register_take_photo_height) - (int) getResources()
                    .getDimension(R.dimen.register_name_input_height)) - (int) getResources().getDimension(
                    R.dimen.register_name_input_margin_top)) / 4;
        }
        photoLayout.setLayoutParams(photoLayoutParams);

        photoView = (RemoteImageView) findViewById(R.id.photo);
        photoView.setOnClickListener(new RegisterStep1AvatarListener(this));

        takePhotoView = (ImageView) findViewById(R.id.take_photo);
        takePhotoView.setOnClickListener(new RegisterStep1CoverPhotoListener(this));

        nameHintView = (TextView) findViewById(R.id.name_hint);
        nameInput = (EditText) findViewById(R.id.name_input);
        nameInput.setBackgroundResource(R.drawable.signup_name_input_bg);
        nameInput.setCursorVisible(false);
        nameInput.setOnTouchListener(new RegisterStep1TouchListener(this));

        ImageView useOwnCoverButton = (ImageView) findViewById(R.id.use_own_cover);
        useOwnCoverButton.setOnClickListener(new RegisterStep1CoverPickListener(this));
        // The own-cover button starts hidden; only the default-cover switch is visible at first.
        useOwnCoverButton.setVisibility(View.INVISIBLE);
        ImageView useDefaultCoverButton = (ImageView) findViewById(R.id.use_default_cover);
        useDefaultCoverButton.setOnClickListener(new RegisterStep1CoverSwitchListener(this));

        ImageView nextStepButton = (ImageView) findViewById(R.id.next_step);
        nextStepButton.setOnClickListener(new RegisterStep1NextListener(this));

        // A third-party photo URL replaces the take-photo button with the round remote avatar,
        // which shows a default placeholder while loading.
        if (weiboPhotoUrl != null) {
            photoView.setPlaceholderResId(R.drawable.cover_avatar_default);
            photoView.loadImageWithThumb(weiboPhotoUrl, "CHAT_ID_3RD_PARTY",
                    BitmapImageType.ROUND, false);
            photoView.setVisibility(View.VISIBLE);
            takePhotoView.setVisibility(View.INVISIBLE);
        }
        // A prefilled name is shown as plain text without the input background, and the hint is
        // removed so the two do not overlap.
        if (nameText != null) {
            nameInput.setText(nameText);
            nameInput.setBackgroundDrawable(null);
            nameInput.setCursorVisible(false);
            nameInput.setVisibility(View.VISIBLE);
            nameHintView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);

        // RegisterStep2Activity sends this action after its request succeeds, which closes this
        // screen too.
        if (intent.getAction().equals("BROADCAST_EXIT_SIGNIN_ACTIVITY")) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK and the custom code 102 are handled; any other result, such as a cancel,
        // leaves all state unchanged.
        if (resultCode == RESULT_OK || resultCode == 102) {
            Bitmap bitmap;
            switch (requestCode) {
                // image picked from the gallery
                case 4:
                    try {
                        // A gallery result counts only with RESULT_OK and returned data; the image
                        // is imported into the temp image first, and cropping starts only if that
                        // import succeeds.
                        if (resultCode == RESULT_OK && data != null) {
                            Uri selectedImage = data.getData();
                            if (selectedImage != null) {
                                if (AppUtil.importUriImage(getContentResolver(), selectedImage)) {
                                    AppUtil.startCropImage(this);
                                }
                            }
                        }
                    }
                    catch (OutOfMemoryError e) {
                        // On out-of-memory the cached bitmaps are released and no crop starts, so
                        // the user has to pick again.
                        YouquApplication.getInstance().releaseBitmaps();
                    }
                    break;
                // photo taken with the camera
                case 2:

                    // The camera result starts cropping for both accepted result codes, without
                    // looking at the returned data.
                    AppUtil.startCropImage(this);
                    break;
                // cropped image
                case 5:
                    try {
                        // The cropped temp image is resized and then decoded; if decoding runs out
                        // of memory, bitmap stays null and the failure branch below runs.
                        AppUtil.resizeTmpImage(false, false);
                        bitmap = null;

                        try {
                            bitmap = BitmapFactory.decodeFile(AppUtil.getTmpImagePath());
                        }
                        catch (OutOfMemoryError e) {
                            YouquApplication.getInstance().releaseBitmaps();
                        }

                        if (usePhotoAvatar) {
                            // The avatar is kept only if decoding worked and the temp file could
                            // be moved to its own _register_photo path; otherwise the take-photo
                            // button comes back.
                            if (bitmap == null
                                    || (!FileUtil.moveFile(AppUtil.getTmpImagePath(), AppUtil.getTmpImagePath()
                                            + "_register_photo"))) {
                                registerPhotoPath = null;
                                photoView.setVisibility(View.GONE);
                                takePhotoView.setVisibility(View.VISIBLE);
                            }
                            else {
                                registerPhotoPath = AppUtil.getTmpImagePath() + "_register_photo";
                                // Clearing the remote URL makes the cropped file the avatar
                                // source; a circular copy is saved next to it with a _round suffix
                                // and shown.
                                weiboPhotoUrl = null;
                                Bitmap bp = ImageUtil.cropCircleAndSave(bitmap, registerPhotoPath + "_round", true);
                                photoView.setImageBitmap(bp);
                                photoView.setVisibility(View.VISIBLE);

                                takePhotoView.setVisibility(View.GONE);
                            }
                        }
                        else {
                            // A failed cover decode or move falls back to the default cover at
                            // coverIndex, restoring both its id and its drawable.
                            if (bitmap == null
                                    || (!FileUtil.moveFile(AppUtil.getTmpImagePath(), AppUtil.getTmpImagePath()
                                            + "_register_cover"))) {
                                registerCoverPath = null;
                                selectedCoverId = DEFAULT_COVER_IDS[coverIndex];
                                coverView.setImageResource(DEFAULT_COVER_RES_IDS[coverIndex]);
                            }
                            else {
                                registerCoverPath = AppUtil.getTmpImagePath() + "_register_cover";
                                // A custom cover file replaces the default id, keeping the two
                                // cover fields from holding values at once.
                                selectedCoverId = null;
                                coverView.setImageBitmap(bitmap);
                            }
                        }
                    }
                    catch (OutOfMemoryError e) {
                        YouquApplication.getInstance().releaseBitmaps();
                    }
                    break;
                // image source chosen for the cover
                case 30:
                {
                    // Index from the list dialog: 0 opens the camera, 1 the gallery, and any other
                    // value, including the -1 default, does nothing.
                    int index = data.getIntExtra("INT_MSG_LIST_DIALOG_SELECTED_INDEX", -1);
                    if (index == 0) {
                        AppUtil.startCameraCapture(this, true);
                    }
                    else if (index == 1) {
                        AppUtil.startPickImage(this, true);
                    }
                }
                    break;
                // image source chosen for the avatar
                case 31:
                {
                    // Same choice for the avatar; both cases start the same capture, and
                    // usePhotoAvatar alone decides at crop time where the image is stored.
                    int index = data.getIntExtra("INT_MSG_LIST_DIALOG_SELECTED_INDEX", -1);
                    if (index == 0) {
                        AppUtil.startCameraCapture(this, true);
                    }
                    else if (index == 1) {
                        AppUtil.startPickImage(this, true);
                    }
                }
                    break;
                default:
                    break;
            }
        }
    }
}
