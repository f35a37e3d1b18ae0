/*
 * Field-only holder for a row with a left and a right item. Each side has a cover image, title,
 * count, normal-story layout and lock icon. Only the left side has a fake-story layout, and only
 * the right side has a FrameLayout container. All fields start null.
 */
package com.melmelia.sgl.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmelia.sgl.view.RemoteImageView;

final class WallItemHolder {
	
	RemoteImageView leftCover = null;
	TextView leftTitle = null;
	TextView leftCount = null;
	RelativeLayout leftFakeStory = null;
	RelativeLayout leftNormalStory = null;
	ImageView leftLock = null;
	FrameLayout rightItem = null;
	RemoteImageView rightCover = null;
	TextView rightTitle = null;
	TextView rightCount = null;
	RelativeLayout rightNormalStory = null;
	ImageView rightLock = null;
	
	WallItemHolder() {
	}
}
