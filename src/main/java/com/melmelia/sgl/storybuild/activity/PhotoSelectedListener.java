/*
 * Receives each new selection from the photo grid and stores it as the step-2 activity's
 * selectedPaths, which the copy step later reads.
 */
package com.melmelia.sgl.storybuild.activity;

import com.melmelia.sgl.R;
import com.melmelia.sgl.storybuild.SelectionListener;

import java.util.ArrayList;

final class PhotoSelectedListener implements SelectionListener {
	final StoryBuilderStep2Activity activity;
	
	PhotoSelectedListener(StoryBuilderStep2Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSelectionChanged(ArrayList<String> selected) {
		activity.selectedPaths = selected;
		// A null or empty selection disables the next button and shows the plain title. Otherwise
		// the title carries the count, so four photos show the title followed by "(4)".
		if (selected == null || selected.size() == 0) {
			activity.rightButton.setEnabled(false);
			activity.titleView.setText(R.string.str_select_photo);
		} else {
			activity.rightButton.setEnabled(true);
			String title = activity.getString(R.string.str_select_photo) + "(" + selected.size() + ")";
			activity.titleView.setText(title);
		}
	}
}
