/*
 * Opens the caption editor for the current step-3 photo: it shows the content frame, hides the
 * text button, toggles the keyboard and loads the saved caption.
 */
package com.melmelia.sgl.storybuild.activity;

import android.view.View;

final class EditContentListener implements View.OnClickListener {
	final StoryBuilderStep3Activity activity;
	
	EditContentListener(StoryBuilderStep3Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.contentFrame.setVisibility(View.VISIBLE);
		activity.textButton.setVisibility(View.GONE);
		activity.toggleKeyboard();
		activity.contentText.requestFocus();
		String content = activity.storyObjects.get(activity.currentIndex).content;
		activity.contentText.setText(content);
		// Putting the cursor at the end lets typing continue the caption; a photo with no caption
		// yet gets position 0.
		activity.contentText.setSelection(content == null ? 0 : content.length());
	}
}
