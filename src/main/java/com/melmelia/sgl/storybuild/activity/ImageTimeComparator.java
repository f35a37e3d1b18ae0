/*
 * Orders step-1 image objects by their time field, newest first.
 */
package com.melmelia.sgl.storybuild.activity;

import java.util.Comparator;

final class ImageTimeComparator implements Comparator {
	final StoryBuilderStep1Activity activity;
	
	ImageTimeComparator(StoryBuilderStep1Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final int compare(Object o1, Object o2) {
		StoryBuilderStep1Activity.ImageObject obj1 = (StoryBuilderStep1Activity.ImageObject) o1;
		StoryBuilderStep1Activity.ImageObject obj2 = (StoryBuilderStep1Activity.ImageObject) o2;
		// For example, times 5 and 3 give -1, so the time 5 sorts ahead; equal times give 0.
		return (obj1.time == obj2.time ? 0 : (obj1.time > obj2.time ? -1 : 1));
	}
}
