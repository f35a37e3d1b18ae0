/*
 * Gives BaseEmotionMenuView the topic_emotion_menu layout id and an empty bindContent, so no
 * content of the root view is bound here.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melmelia.sgl.R;

public class TopicEmotionMenuView extends BaseEmotionMenuView {
	public TopicEmotionMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.topic_emotion_menu;
	}

	@Override
	protected final void bindContent(View root) {
	}
}
