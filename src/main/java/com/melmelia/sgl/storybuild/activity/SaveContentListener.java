/*
 * Stores the trimmed editor text as the current photo's caption and marks the text button selected
 * only when the caption is not empty. It then hides the editor and keyboard, reversing what
 * EditContentListener opened.
 */
package com.melmelia.sgl.storybuild.activity;

import android.view.View;

final class SaveContentListener implements View.OnClickListener {
	final StoryBuilderStep3Activity activity;
	
	SaveContentListener(StoryBuilderStep3Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		String content = activity.contentText.getEditableText().toString().trim();
		activity.storyObjects.get(activity.currentIndex).content = content;
		// An all-space entry trims to an empty string, so it counts as no caption.
		if (content == null || content.length() == 0) {
			activity.textButton.setSelected(false);
		} else {
			activity.textButton.setSelected(true);
		}
		activity.contentFrame.setVisibility(View.GONE);
		activity.textButton.setVisibility(View.VISIBLE);
		activity.hideKeyboard(activity.contentText);
	}
}
