/*
 * Click handler that closes the step-3 activity by calling finish; it keeps no other state.
 */
package com.melmelia.sgl.storybuild.activity;

import android.view.View;

final class Step3FinishListener implements View.OnClickListener {
	final StoryBuilderStep3Activity activity;
	
	Step3FinishListener(StoryBuilderStep3Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
