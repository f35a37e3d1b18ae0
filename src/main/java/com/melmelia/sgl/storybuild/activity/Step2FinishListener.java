/*
 * Click handler that closes the step-2 activity by calling finish; it keeps no other state.
 */
package com.melmelia.sgl.storybuild.activity;

import android.view.View;

final class Step2FinishListener implements View.OnClickListener {
	final StoryBuilderStep2Activity activity;
	
	Step2FinishListener(StoryBuilderStep2Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
