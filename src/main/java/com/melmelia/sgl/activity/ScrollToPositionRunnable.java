/*
 * On run, selects row position / 2 + 1 in the story wall list. Integer division is used, so
 * position 4 or 5 both select row 3.
 */
package com.melmelia.sgl.activity;

final class ScrollToPositionRunnable implements Runnable {
        final StoryWallActivity activity;
        private final int position;

        ScrollToPositionRunnable(final StoryWallActivity pActivity, final int pOffset) {
            activity = pActivity;
            position = pOffset;
        }

        @Override
        public final void run() {
            activity.listView.setSelection(position / 2 + 1);
        }
    }
