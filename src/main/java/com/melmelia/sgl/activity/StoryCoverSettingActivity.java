/*
 * Lets the user pick a story cover from a colour list, from a texture list, or by importing an
 * image from the album. onCreate fills both StoryCoverSelectListView instances from StoryObject's
 * resource arrays, then preselects the cover whose ImageId came in the intent. The selection
 * listeners are given this activity. An album pick comes back through onActivityResult with
 * request code 3, and a successful import ends the activity with result code 104.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.soldalor.common.data.ImageId;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.view.StoryCoverSelectListView;

import java.util.List;

public class StoryCoverSettingActivity  extends BaseActivity {

	/**
	 * Both lists are assigned in onCreate and stay null until it runs.
	 */
	StoryCoverSelectListView colorListView;
	StoryCoverSelectListView textureListView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any other request code, a cancelled pick, or a missing intent or URI leaves the screen
		// open and unchanged.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();

				if (uri != null) {
					try {
						boolean result = AppUtil.importUriImage(getContentResolver(), uri);
						// A false import keeps the screen open so the user can choose another
						// cover.
						if (result) {
							setResult(104);
							finish();
						}
					} catch (OutOfMemoryError e) {
						// Running out of memory during the import releases cached bitmaps and
						// leaves the activity open with no result set.
						YouquApplication.getInstance().releaseBitmaps();
					}
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Returns before the layout is inflated, so none of the views or list fields below are set
		// up.
		if (needsSplashRedirect()) {
			finish();
			return;
		}

		setContentView(R.layout.layout_story_cover_setting);
		
		final TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.str_cover_setting);
		
		final Button backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new StoryCoverBackClickListener(this));
		
		final LinearLayout selectFormAlbumButton = (LinearLayout) findViewById(R.id.ll_select_form_album);
		selectFormAlbumButton.setOnClickListener(new StoryCoverAlbumClickListener(this));
		
		// Each resource ID is boxed into an Integer because setCovers takes a List<Integer>.
		final List<Integer> colorCoverResList = Lists.newArrayListWithExpectedSize(StoryObject.DEFAULT_COLOR_SELECT_RES_LIST.length);
		for (final int coverRes : StoryObject.DEFAULT_COLOR_SELECT_RES_LIST) {
			colorCoverResList.add(Integer.valueOf(coverRes));
		}
		colorListView = (StoryCoverSelectListView) findViewById(R.id.slv_color);
		colorListView.setOnCoverSelectListener(new StoryCoverColorSelectedListener(this));
		colorListView.setCovers(colorCoverResList, true);
		
		final List<Integer> textureCoverResList = Lists.newArrayListWithExpectedSize(StoryObject.DEFAULT_TEXTURE_RES_LIST.length);
		for (final int coverRes : StoryObject.DEFAULT_TEXTURE_RES_LIST) {
			textureCoverResList.add(Integer.valueOf(coverRes));
		}
		// Story cover resources are appended after the textures, so positions in the texture list
		// cover all textures first and then the story covers.
		for (final int coverRes : StoryObject.DEFAULT_STORY_RES_LIST) {
			textureCoverResList.add(Integer.valueOf(coverRes));
		}
		textureListView = (StoryCoverSelectListView) findViewById(R.id.slv_texture);
		textureListView.setOnCoverSelectListener(new StoryCoverTextureSelectedListener(this));
		textureListView.setCovers(textureCoverResList, false);
		
		// The found index goes straight to selectItem, so preselection assumes each image-ID array
		// is in the same order as its matching resource array. A null extra leaves both lists with
		// nothing selected.
		final ImageId coverImageId = (ImageId) getIntent().getSerializableExtra("OBJ_MESSAGE_STORY_COVER_ID");
		if (coverImageId != null) {
			for (int index = 0; index < StoryObject.DEFAULT_COLOR_IMAGE_IDS.length; index++) {
				if (coverImageId.equals(StoryObject.DEFAULT_COLOR_IMAGE_IDS[index])) {
					colorListView.selectItem(index);
					break;
				}
			}
			
			for (int index = 0; index < StoryObject.DEFAULT_TEXTURE_IMAGE_IDS.length; index++) {
				if (coverImageId.equals(StoryObject.DEFAULT_TEXTURE_IMAGE_IDS[index])) {
					textureListView.selectItem(index);
					break;
				}
			}
			
			// story covers follow the textures in the texture list
			for (int index = 0; index < StoryObject.DEFAULT_STORY_IMAGE_IDS.length; index++) {
				if (coverImageId.equals(StoryObject.DEFAULT_STORY_IMAGE_IDS[index])) {
					// For example, with 6 textures, a match at story index 2 selects position 8.
					textureListView.selectItem(StoryObject.DEFAULT_TEXTURE_IMAGE_IDS.length + index);
					break;
				}
			}
		}
	}
	
}
