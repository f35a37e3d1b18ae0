/*
 * Shows a titled list of stories that ignores all touches by default. setData finds the title, the
 * new-story button and the ListView among the children inflated from layout, and creates a
 * StoryListAdapter over the given list. refresh re-reads that same list, so the caller edits the
 * list in place and then refreshes. The other methods forward to the adapter and do nothing until
 * setData has run.
 */
package com.melmelia.sgl.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.adapter.StoryListAdapter;
import com.melmelia.sgl.adapter.StoryListener;
import com.melmelia.sgl.obj.StoryObject;

import java.util.List;

public class StoryList extends FrameLayout {
    /**
     * Starts false, so the list neither scrolls nor takes taps until setTouchEnabled(true) is
     * called.
     */
    private boolean touchEnabled = false;
    private List<StoryObject> storyObjects = null;
    private String title = null;
    private TextView titleView = null;
    private ListView listView = null;
    private StoryListAdapter adapter = null;

    public StoryList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoryList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void clearSelection() {
        if (adapter != null) {
            adapter.setSelectedStory((StoryObject) null);
        }
    }

    /**
     * setData creates a new adapter, so a listener set before setData, or before any later call to
     * it, does not carry over.
     */
    public final void setStoryListListener(StoryListener l) {
        if (adapter != null) {
            adapter.setListener(l);
        }
    }

    public final void setData(String title, List<StoryObject> storyObjects, boolean editable) {
        this.storyObjects = storyObjects;
        this.title = title;

        titleView = (TextView) findViewById(R.id.story_list_title);
        // The count shown is the list size at this call; refresh recomputes it from the same list.
        titleView.setText(this.title + getContext().getString(R.string.str_story_list_title) + "(" +
                this.storyObjects.size() + ")");

        Button newStoryButton = (Button) findViewById(R.id.new_story_button);
        if (editable) {
            newStoryButton.setShadowLayer(1, 0, -2, 0x35000000);
            newStoryButton.setOnClickListener(new StoryListSettingClickListener(this));
        } else {
            newStoryButton.setVisibility(View.GONE);
        }

        listView = (ListView) findViewById(R.id.story_list_view);
        listView.setDivider(null);
        listView.setSelector(R.drawable.transparent);
        // The context must be an Activity, because it is cast to one for the adapter.
        adapter = new StoryListAdapter((Activity) getContext(), listView);
        adapter.setItems(this.storyObjects);

        listView.setAdapter(adapter);
    }

    public final void setEditable(boolean enabled) {
        if (adapter != null) {
            adapter.setHighlightEnabled(enabled);
        }
    }

    /**
     * releaseAll is a static call and runs only once this view has an adapter.
     */
    public final void recycle() {
        if (adapter != null) {
            StoryListAdapter.releaseAll();
        }
    }

    public final void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * setData must have run first, because titleView and adapter are used here without null
     * checks.
     */
    public final void refresh(boolean resetPosition) {
        titleView.setText(title + getContext().getString(R.string.str_story_list_title) + "(" +
                storyObjects.size() + ")");
        adapter.notifyDataSetChanged();
        if (resetPosition) {
            listView.setSelection(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false keeps every event away from the children and from this view, and the
        // gesture is not claimed.
        if (!touchEnabled) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
