package com.melmelia.sgl.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.melmelia.sgl.view.UpdatableListView;

import java.util.List;

/**
 * Base class of adapters for list views. 
 * 
 * @see {@link UpdatableListView}
 * 
 * @param <T> the item type
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	/**
	 * The managed list view.
	 */
	protected ListView listView;

	protected Activity activity;

	/**
	 * The data linked to and from the underlying list view.
	 */
	protected List<T> items;

	/**
	 * Reset to zero whenever {@link BaseListAdapter#notifyDataSetChanged()} is called.
	 */
	protected int pendingRefreshCount = 0;

	private View emptyView;

	/**
	 * Only listView is required; activity may be null here.
	 */
	public BaseListAdapter(Activity activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
		if (this.listView == null) {
			throw new NullPointerException("listView is null");
		}
	}

	/**
	 * Get the position of the specified view.
	 * Ignore the header view if it exists.
	 * 
	 * @return The position without the header views.
	 * @see ListView#getPositionForView(View)
	 */
	public final int positionOf(View view) {
		// Subtracts header rows. For example, with one header, list position 3 gives item 2. A
		// view outside the list gives a negative result.
		int position = this.listView.getPositionForView(view);
		return (position - this.listView.getHeaderViewsCount());
	}

	/**
	 * Get the view which should be displayed in the empty state.
	 * If an empty view was set, use it; otherwise, create a plain view. 
	 * 
	 * @return The placeholder view, or null when there are items.
	 */
	protected final View getPlaceholderView() {
		// If the data list is not empty, the place holder view should be null
		if (items != null && items.size() != 0) {
			return null;
		}

		// Each section counts as one pixel off the placeholder height.
		int sectionCount = 0;
		int sectionHeight = 0;
		if (this.listView instanceof UpdatableListView) {
			sectionCount = ((UpdatableListView) this.listView).getSectionCount();
			sectionHeight += sectionCount;
		}

		// For example, height 800 with 2 sections gives 799. The result is clamped so it never
		// goes below 0.
		int placeholderHeight = this.listView.getHeight() - sectionHeight + 1;
		if (placeholderHeight < 0) {
			placeholderHeight = 0;
		}

		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, placeholderHeight);
		
		// The default empty view is created once and then reused; setEmptyView replaces it.
		if (this.emptyView == null) {
			this.emptyView = new View(this.activity);
		}

		// Params are reapplied on every call so the height follows the list's current height, also
		// for a view set through setEmptyView.
		this.emptyView.setLayoutParams(params);
		
		return this.emptyView;
	}
	
	public boolean areAllItemsEnabled() {
		return false;
	}
	
	public final void setEmptyView(View view) {
		this.emptyView = view;
	}

	/**
	 * Set the new data list to the adapter.
	 * @param newItems
	 */
	public void setItems(List<T> newItems) {
		this.items = newItems;

		// Replacing the list always notifies, which also resets pendingRefreshCount.
		this.notifyDataSetChanged();
	}

	// ***** BEGIN [Implementation of BaseAdapter] ***** //

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not follow an item when the data changes.
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// The first row of an empty list is the placeholder and can not be selected
		return !((items == null || items.size() == 0) && position == 0);
	}

	@Override
	public void notifyDataSetChanged() {
		// Reset before notifying, so observers that run during the notify already see zero.
		this.pendingRefreshCount = 0;
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}
	// ***** END [Implementation of BaseAdapter] ***** //

}
