/*
 * Click handler that moves from step 3 to step 4. It passes the step-3 storyObjects list, with the
 * captions and rotations set there, as the intent extra.
 */
package com.melmelia.sgl.storybuild.activity;

import android.content.Intent;
import android.view.View;

final class OpenStep4Listener implements View.OnClickListener {
	final StoryBuilderStep3Activity activity;
	
	OpenStep4Listener(StoryBuilderStep3Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, StoryBuilderStep4Activity.class);
		intent.putExtra("SERIAL_MSG_STORY_BUILD_OBJ_LIST", activity.storyObjects);
		activity.startActivity(intent);
	}
}
