/*
 * Click handler tied to one cover position. It reports that position to the owner's select
 * listener, but only while the owner is selectable and has a listener.
 */
package com.melmelia.sgl.view;

import android.view.View;

final class StoryCoverClickListener implements View.OnClickListener
{
    final StoryCoverSelectListView owner;

    /**
     * Fixed at creation, so each position needs its own listener instance.
     */
    private final int position;

    StoryCoverClickListener(StoryCoverSelectListView owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v)
    {
        if (owner.selectable && owner.selectListener != null)
        {
            owner.selectListener.onIndexClicked(position);
        }
    }

}
