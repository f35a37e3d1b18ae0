/*
 * Abstract list header that subclasses size. The list reads getDefaultHeight as the minimum
 * stretch height and calls applyHeight with each new height while a drag stretches the header.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.util.AttributeSet;

public abstract class AdvancedUpdatableHeaderView extends UpdatableHeaderView{

	public AdvancedUpdatableHeaderView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public AdvancedUpdatableHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AdvancedUpdatableHeaderView(Context context) {
		super(context);
	}

	public abstract void applyHeight(int height);

	public abstract int getDefaultHeight();
	
	
}
