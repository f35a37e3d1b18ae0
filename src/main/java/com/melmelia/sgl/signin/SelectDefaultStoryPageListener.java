/*
 * Index listener for the story pager. It converts the page index to a story index and shows that
 * story's name, plus its title in register mode. It then updates the page scales and attaches a
 * click listener to the selected item only. Outside register mode it also makes that story the
 * only preselected one.
 */
package com.melmelia.sgl.signin;

import com.melmelia.sgl.view.IndexSelectListener;

final class SelectDefaultStoryPageListener implements IndexSelectListener {

    final SelectDefaultStoryActivity activity;

    SelectDefaultStoryPageListener(SelectDefaultStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onIndexSelected(int pageIndex) {
        String message = "pageIndex=" + pageIndex;
        // Page indices start at 1, so page 1 maps to story 0; a result outside the item range
        // leaves the name and title text unchanged.
        pageIndex = pageIndex - 1;
        if (pageIndex >= 0 && pageIndex < activity.itemLayouts.length) {
            activity.storyNameView.setText(activity.stories.get(pageIndex)
                    .getName());
            if (activity.isFromRegister) {
                activity.storyTitleView.setText(activity.stories
                        .get(pageIndex).getTitle());
            }
        }
        // The scale position is the story index times coverBgWidth, so index 2 with a width of 300
        // gives 600.
        activity.updatePageScales(activity.coverBgWidth * pageIndex);
        // only the selected item reacts to clicks
        for (int i = 0; i < activity.itemLayouts.length; i++) {
            // Every other item has its listener removed, so at most one item responds to taps at a
            // time.
            if (i == pageIndex) {
                activity.itemLayouts[i]
                        .setOnClickListener(new SelectDefaultStoryItemListener(
                                this, i));
            } else {
                activity.itemLayouts[i].setOnClickListener(null);
            }
        }
        if (!activity.isFromRegister) {
            // Outside register mode the selection is single: clearing before adding leaves only
            // the current page's index.
            activity.preselectedIndices.clear();
            activity.preselectedIndices.add(pageIndex);
        }
    }
}
