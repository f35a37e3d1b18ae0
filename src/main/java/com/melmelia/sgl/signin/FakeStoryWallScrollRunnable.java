/*
 * Runnable that, when run, moves the story wall activity's list selection to a row derived from
 * the given position.
 */
package com.melmelia.sgl.signin;

final class FakeStoryWallScrollRunnable implements Runnable {

    final FakeStoryWallActivity activity;
    private final int position;

    FakeStoryWallScrollRunnable(FakeStoryWallActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        // Integer division halves the position before adding one, so position 5 gives row 3 (5 / 2
        // = 2, plus 1), and positions 4 and 5 land on the same row.
        activity.listView.setSelection(position / 2 + 1);
    }
}
