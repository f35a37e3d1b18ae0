/*
 * Click handler that closes the step-1 activity by calling finish; it keeps no other state.
 */
package com.melmelia.sgl.storybuild.activity;

import android.view.View;

final class Step1FinishListener implements View.OnClickListener {
	final StoryBuilderStep1Activity activity;
	
	Step1FinishListener(StoryBuilderStep1Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
