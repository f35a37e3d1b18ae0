/*
 * Creates a new story or edits an existing one, covering its name, its cover and whether only the
 * owner can see it. An intent flag picks the mode. onCreate fills the views, and listener classes
 * built with this activity drive later edits. onActivityResult applies cover picks, template
 * stories, and delete and abandon confirmations. A cover is held either as a file path for an
 * album image or as an ImageId, and originalCoverId remembers the last accepted cover so
 * resetCover can restore it. hasChanges and canSave turn this state into the enabled state of the
 * done button, and broadcasts keep an open edit in step with changes to or deletion of the story.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldalor.common.data.ImageId;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.Visibility;
import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.dialog.DialogActivity;
import com.melmelia.sgl.manager.RemoteItemManager.BitmapImageType;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.StoryManageParam;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.view.RemoteImageView;
import com.melmelia.sgl.view.RemoteImageView.ImageType;
import com.melmelia.sgl.view.StoryCoverCropView;

public class StorySettingActivity extends BaseRequestActivity implements MessageHandler {
	
	/**
	 * Null in create mode. Edit mode requires it, and onCreate finishes at once if it is missing.
	 */
	StoryObject story = null;
    
	EditText nameEdit;
	ImageView lockIcon;
	RemoteImageView coverView;

	String coverPath;		// form album
	ImageId coverImageId;	// default selected

	Button doneButton;
	Button lockButton;

	/**
	 * Read from the intent in onCreate. It chooses hasChanges rather than canSave as the dirty
	 * check, and decides whether a successful save reports RESULT_OK.
	 */
	boolean editMode = false;
	
	Visibility visibility;	// "FRIENDS" by default when creating

	StoryCoverCropView cropView = null;
	TextView imageHint;

	LinearLayout editBottom = null;
	LinearLayout cropBottom = null;

	boolean cropped = false;	// click crop before "done"

	ImageId originalCoverId = null; // last cover before replace with crop image, special case with album cover

	/**
	 * A sentinel ID, compared with equals. It marks that the cover is the album image stored at
	 * the story cover edit path rather than a real ImageId.
	 */
	final ImageId formAlbumCoverId = new ImageId("FAKE_STORY_COVER_FORM_ALBUM_IMAGE_ID");

	/**
	 * Built with the other field initialisers, so it already exists when onCreate attaches it to
	 * nameEdit.
	 */
	TextWatcher nameWatcher = new StorySettingTextWatcher(this);
	
	private void showImageHint(int resId) {
		imageHint.setVisibility(View.VISIBLE);
		imageHint.setText(resId);
	}

	private void hideImageHint() {
		imageHint.setVisibility(View.INVISIBLE);
	}
	
	private void showCover(ImageId imageId) {
		if (imageId == null) {
			return;
		}
		
		if (imageId.equals(formAlbumCoverId)) {
			// If decoding runs out of memory, cached bitmaps are released and the view keeps
			// whatever it showed before.
			AppUtil.resizeTmpImage(false, false);
			
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeFile(AppUtil.getStoryCoverEditPath());
                coverView.setImageBitmap(bitmap);
			} catch (OutOfMemoryError e) {
				YouquApplication.getInstance().releaseBitmaps();
			}
		} else {
			final int defaultResId = StoryObject.getDefaultStoryCoverResId(imageId);
			// -1 means the ID has no bundled resource, so the image is loaded remotely as a TB1_5
			// image over a transparent placeholder.
			if (defaultResId != -1) {
				coverView.setImageResource(defaultResId);				
			} else {
				final String remoteUrl = RemoteImageView.buildRemoteUrl(ImageType.TB1_5, imageId.getId());
				coverView.setPlaceholderResId(R.drawable.transparent);
				coverView.loadImage(remoteUrl, BitmapImageType.STORY_COVER_ROUND);
			}
		}
	}

	final boolean hasChanges() {
		// The name is trimmed, so a name made only of spaces counts as empty.
		String storyName = nameEdit.getEditableText().toString().trim();

		// Edit mode compares against the loaded story: a change is a non-empty name that differs
		// from mName, any album path, a cover ID that differs from mCoverImageId, or a changed
		// visibility. An empty name is never a change by itself, so renaming "Trip" to "Trip "
		// reports no change. Create mode counts any non-empty name or any cover.
		if (editMode) {
			if ((storyName != null && storyName.length() != 0 && !storyName.equals(story.mName))
					|| (coverPath != null)
					|| (coverImageId != null && !coverImageId.equals(story.mCoverImageId)) 
					|| !visibility.equals(story.mVisibility)) {
				return true;
			}
			return false;
		} else {
			if ((storyName != null && storyName.length() != 0) || (coverPath != null) || coverImageId != null) {
				return true;
			}
			return false;
		}
	}

	// click done create
	final boolean canSave() {
		// For example, the name "  Beach " with the random cover gives true, while "   " gives
		// false whatever the cover.
		String storyName = nameEdit.getEditableText().toString().trim();
		if (storyName != null && storyName.length() != 0) {
			if (coverPath != null || coverImageId != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Leaves crop mode and returns to the last accepted cover in originalCoverId. The album
	 * sentinel points coverPath back at the edit file, and any other ID, including null, goes back
	 * into coverImageId. The done button is then re-checked with the current mode's own test.
	 */
	final void resetCover() {
		coverPath = null;
		coverImageId = null;
		cropped = false;

		coverView.setVisibility(View.VISIBLE);
		// The drawable is cleared first, so a null originalCoverId leaves the cover blank because
		// showCover ignores null.
		coverView.setImageDrawable(null);

		cropView.setVisibility(View.GONE);

		showImageHint(R.string.str_click_reset_story_cover_hint);

		editBottom.setVisibility(View.VISIBLE);
		cropBottom.setVisibility(View.GONE);

		if (originalCoverId != null && originalCoverId.equals(formAlbumCoverId)) {
			coverPath = AppUtil.getStoryCoverEditPath();
			coverImageId = null;
		} else {
			coverPath = null;
			coverImageId = originalCoverId;
		}

		if (editMode) {
			showCover(originalCoverId);
			doneButton.setEnabled(hasChanges());
		} else {
			showCover(originalCoverId);
			doneButton.setEnabled(canSave());
		}
	}

	@Override
	public final void handleMessage(final int requestType, final Message message) {
		// Only a successful type 40 reply does anything here. Create mode reports RESULT_OK to the
		// caller before finishing, and edit mode finishes with no result set.
		if (requestType == 40) {
			if (message.what == RequestMsg.MSG_WHAT_OK) {
				if (!editMode) {
					setResult(RESULT_OK);
				}
				finish();
			}
		} else if (requestType == 43) {
			int what = message.what;
		}
	}

	@Override
	public final void handleBroadcast(Intent intent) {
		super.handleBroadcast(intent);
		
		// Edit mode follows only updates to the same story ID. coverImageId and originalCoverId
		// follow the new cover.
		if (intent.getAction().equals("BROADCAST_MY_STORY_CHANGED")) {
			if (editMode) {
				StoryObject changedStory = (StoryObject) intent.getSerializableExtra("BROADCAST_MSG_OBJ_STORY_OBJECT");
				if (changedStory != null && changedStory.mId.equals(story.mId)) {
					story = changedStory;
					coverImageId = changedStory.mCoverImageId;
					originalCoverId = changedStory.mCoverImageId;
					nameEdit.setText(changedStory.mName);
					showCover(changedStory.mCoverImageId);
				}
			}
		} else if (intent.getAction().equals("BROADCAST_STORY_DELETEED")) {
			// A matching deletion closes the screen in either mode. In create mode story is null,
			// so no ID can match.
			final StoryId deletedStoryId = (StoryId) intent.getSerializableExtra("BROADCAST_MSG_OBJ_STORY_ID");
			if (deletedStoryId != null && story != null && deletedStoryId.equals(story.mId)) {
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 35) {
            if (resultCode == 102) {
                // Result 102 on request 35 starts a delete request for the loaded story's ID. This
                // branch does not finish the screen itself.
                StoryManageParam deleteStoryParam = RequestFactory
                        .createRequestParam(StoryManageParam.class);
                deleteStoryParam.deleteStory(story.mId);
                startRequest(deleteStoryParam, true);
            }
        } else if (requestCode == 36) {
            if (resultCode == 104) {
                // The picked image is resized and decoded from the temp path. If decoding returns
                // null or runs out of memory, the screen stays as it was.
                AppUtil.resizeTmpImage(false, false);

                Bitmap newBitmap = null;
                try {
                    newBitmap = BitmapFactory.decodeFile(AppUtil.getTmpImagePath());
                } catch (OutOfMemoryError e) {
                    YouquApplication.getInstance().releaseBitmaps();
                }

                if (newBitmap != null) {
                    // Switches to crop mode: the crop view replaces the cover, the crop bar
                    // replaces the edit bar, and done is disabled while cropping. resetCover is
                    // one path that enables it again.
                    cropView.setImageBitmap(newBitmap);
                    cropView.setVisibility(View.VISIBLE);

                    coverView.setVisibility(View.GONE);

                    showImageHint(R.string.str_move_scale_story_cover_hint);

                    editBottom.setVisibility(View.GONE);
                    cropBottom.setVisibility(View.VISIBLE);

                    doneButton.setEnabled(false);

                    cropped = true;
                }
            } else if (resultCode == 105) {
                // resetCover runs first so that any crop in progress is abandoned and the fields
                // go back to the last accepted cover before the new ID overwrites them. Result 106
                // is handled the same way.
                resetCover();

                if (data != null) {
                    ImageId newImageId = (ImageId) data.getSerializableExtra("OBJ_MESSAGE_STORY_COVER_ID");
                    if (newImageId != null) {
                        coverImageId = newImageId;
                        originalCoverId = newImageId;
                        doneButton.setEnabled(hasChanges());

                        int coverResId = StoryObject.getDefaultStoryCoverResId(newImageId);
                        // The cover is drawn and the hint hidden here only for a bundled cover.
                        // For any other ID the view keeps what resetCover drew.
                        if (coverResId != -1) {
                            coverView.setImageResource(coverResId);
                            hideImageHint();
                        }
                    }
                }
            } else if (resultCode == 106) {
                resetCover();

                if (data != null) {
                    ImageId newImageId = (ImageId) data.getSerializableExtra("OBJ_MESSAGE_STORY_COVER_ID");
                    if (newImageId != null) {
                        coverImageId = newImageId;
                        originalCoverId = newImageId;
                        doneButton.setEnabled(hasChanges());

                        int coverResId = StoryObject.getDefaultStoryCoverResId(newImageId);
                        if (coverResId != -1) {
                            coverView.setImageResource(coverResId);
                            hideImageHint();
                        }
                    }
                }
            }
        } else if (requestCode == 27) {
            if (resultCode == 102) {
                // Result 102 from the abandon dialog, which onBackPressed starts as request 27,
                // discards the edits and closes the screen.
                hideKeyboard(nameEdit);
                finish();
            }
        } else if (requestCode == 37) {
            if (resultCode == RESULT_OK && data != null) {
                Story selectedStory = (Story) data.getSerializableExtra("SERIAL_MSG_STORY");
                // A template story replaces the cover, visibility and name together. A template
                // with no cover ID is ignored entirely.
                if (selectedStory != null && selectedStory.getCoverImageId() != null) {
                    coverImageId = selectedStory.getCoverImageId();
                    originalCoverId = selectedStory.getCoverImageId();

                    visibility = selectedStory.getVisibility();
                    // A missing visibility falls back to FRIENDS, the create-mode default, so the
                    // equals calls below never run on null.
                    if (visibility == null) {
                        visibility = Visibility.FRIENDS;
                    }
                    lockButton.setSelected(visibility.equals(Visibility.OWNER));
                    lockIcon.setVisibility(visibility.equals(Visibility.OWNER) ? View.VISIBLE
                                    : View.GONE);

                    doneButton.setEnabled(hasChanges());

                    int defaultResId = StoryObject.getDefaultStoryCoverResId(selectedStory.getCoverImageId());

                    // A bundled cover is drawn directly and hides the hint. Any other ID goes
                    // through showCover's remote path and leaves the hint visible.
                    if (defaultResId != -1) {
                        coverView.setImageResource(defaultResId);
                        hideImageHint();
                    } else {
                        showCover(selectedStory.getCoverImageId());
                    }

                    String storyName = selectedStory.getName();
                    nameEdit.setText(storyName);
                    // Puts the cursor after the name. A null name gives position 0.
                    nameEdit.setSelection(storyName != null ? storyName.length() : 0);
                }
            }
        }
	}

	@Override
	public void onBackPressed() {
		// Asks for confirmation only when there is something to lose: edit mode with changes, or
		// create mode with a name and cover that could be saved. For example, create mode with the
		// name "Trip" and the random cover opens the dialog, while an empty name closes the screen
		// at once.
		if ((editMode && hasChanges()) || (!editMode && canSave())) {
			Intent dialogIntent = new Intent(this, DialogActivity.class);
			dialogIntent.putExtra("INT_DLG_NORMAL_CONTENT", R.string.abandon_edit_content_warning);
			startActivityForResult(dialogIntent, 27);
		} else {
			hideKeyboard(nameEdit);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Returns before the intent is read, so no field or view is set up.
		if (needsSplashRedirect()) {
			finish();
			return;
		}

		story = (StoryObject) getIntent().getSerializableExtra("SERIAL_MSG_STORY_OGJECT");
		editMode = getIntent().getBooleanExtra("BOOLEAN_MESSAGE_IS_EDIT_STORY", false);

		// Edit mode depends on story throughout, so the screen closes if it is missing.
		if (editMode && story == null) {
			finish();
			return;
		}

		getWindow().setFormat(PixelFormat.RGBA_8888);

		setCallback(this);
		setContentView(R.layout.layout_story_setting);

		final TextView titleView = (TextView) findViewById(R.id.tv_title);
		if (editMode) {
			titleView.setText(R.string.str_story_setting);
		} else {
			titleView.setText(R.string.str_create_story);
		}

		final Button backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new StorySettingBackClickListener(this));

		doneButton = (Button) findViewById(R.id.btn_right);
		doneButton.setVisibility(View.VISIBLE);
		doneButton.setText(R.string.str_done);
		doneButton.setOnClickListener(new SaveStoryClickListener(this));
		// Starts disabled. Later cover results and resetCover check it again.
		doneButton.setEnabled(false);
		
		final FrameLayout fhHeaderView = (FrameLayout) findViewById(R.id.fl_header);
		ViewGroup.LayoutParams params = fhHeaderView.getLayoutParams();
		// Makes the header square by setting its height to the screen width that SplashActivity
		// stored. If the header has no layout params, LinearLayout params are created instead,
		// which assumes a LinearLayout parent.
		if (params != null) {
		    params.height = YouquApplication.getInstance().getScreenWidth();
		} else {
		    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, YouquApplication.getInstance().getScreenWidth());
		}
		fhHeaderView.setLayoutParams(params);
		
        final TextView hintView = (TextView) findViewById(R.id.rename_hint);
        hintView.setVisibility(View.VISIBLE);

		nameEdit = (EditText) findViewById(R.id.et_story_name);
		if (editMode) {
			nameEdit.setText(story.mName);
		}
		nameEdit.setEnabled(true);
		nameEdit.setHint(R.string.str_story_edit_text_hint);
		// The cursor stays hidden at first. The touch and header click listeners are given the
		// header and hint views.
		nameEdit.setCursorVisible(false);
		nameEdit.setOnTouchListener(new StoryNameTouchListener(this, fhHeaderView, hintView));
		nameEdit.addTextChangedListener(nameWatcher);
		
		fhHeaderView.setOnClickListener(new StoryNameEditClickListener(this, fhHeaderView, hintView));

		coverView = (RemoteImageView) findViewById(R.id.cover);
		coverView.setOnClickListener(new StoryCoverClickListener(this));

		// Create mode starts with a random bundled cover, so canSave only needs a name to become
		// true. originalCoverId is set to the same ID so that resetCover returns to it.
		if (editMode) {
			coverImageId = story.mCoverImageId;
			showCover(story.mCoverImageId);
			originalCoverId = story.mCoverImageId;
		} else {
			ImageId randomImageId = StoryObject.randomStoryCoverImageId();
			coverImageId = randomImageId;
			showCover(randomImageId);
			originalCoverId = randomImageId;
		}

		cropView = (StoryCoverCropView) findViewById(R.id.crop_cover);
		cropView.setVisibility(View.GONE);
		cropView.setOnTouchListener(new StoryHintHideTouchListener(this));

		imageHint = (TextView) findViewById(R.id.image_hint);
		// The hint is shown in every mode, and the diary block below hides it again.
		showImageHint(R.string.str_click_reset_story_cover_hint);

		if (editMode) {
			// Must be set before lockButton and lockIcon read it. OWNER selects the button and
			// shows the lock icon.
			visibility = story.mVisibility;
		} else {
			visibility = Visibility.FRIENDS;
		}

		lockButton = (Button) findViewById(R.id.btn_lock);
		lockButton.setSelected(visibility.equals(Visibility.OWNER));
		lockButton.setOnClickListener(new VisibilityToggleClickListener(this));

		lockIcon = (ImageView) findViewById(R.id.iv_lock);
		lockIcon.setVisibility(visibility.equals(Visibility.OWNER) ? View.VISIBLE : View.GONE);

		final Button deleteStoryButton = (Button) findViewById(R.id.btn_delete);
		deleteStoryButton.setOnClickListener(new DeleteStoryClickListener(this));
		
		final Button selectDefaultStoryButton = (Button) findViewById(R.id.btn_select_from_template);
		selectDefaultStoryButton.setOnClickListener(new SelectDefaultStoryClickListener(this));
		
		// Delete is offered only when editing an existing story, and the template picker only when
		// creating one.
		if (!editMode) {
			deleteStoryButton.setVisibility(View.GONE);
			selectDefaultStoryButton.setVisibility(View.VISIBLE);
		} else {
			deleteStoryButton.setVisibility(View.VISIBLE);
			selectDefaultStoryButton.setVisibility(View.GONE);
		}

		final Button cropButton = (Button) findViewById(R.id.btn_cancel);
		cropButton.setOnClickListener(new StorySettingRefreshClickListener(this));

		final Button saveCoverButton = (Button) findViewById(R.id.btn_use);
		saveCoverButton.setOnClickListener(new CoverCaptureClickListener(this));

		editBottom = (LinearLayout) findViewById(R.id.edit_story_bottom);
		cropBottom = (LinearLayout) findViewById(R.id.crop_image_bottom);
		cropBottom.setVisibility(View.GONE);
		
		// diary stories cannot be edited
		if (editMode && (story.mType == Story.Type.DIARY)) {
			// Hides done and the lock, and disables name editing and cover clicks. That leaves a
			// read-only screen where only delete and back still act.
			final View placeHolderView = (View) findViewById(R.id.bottom_button_space);
			doneButton.setVisibility(View.GONE);
			fhHeaderView.setClickable(false);
			coverView.setClickable(false);
			nameEdit.setEnabled(false);
			nameEdit.setFocusable(false);
			nameEdit.setClickable(false);
			nameEdit.setBackgroundDrawable(null);
			hintView.setVisibility(View.INVISIBLE);
			imageHint.setVisibility(View.INVISIBLE);
			placeHolderView.setVisibility(View.GONE);
			lockButton.setVisibility(View.GONE);
		}
	}
}
