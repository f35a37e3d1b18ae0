/*
 * Toggles selection of a tapped grid image. A selected path is removed, and a new one is added
 * unless 15 are already selected, in which case only a toast is shown. Each change updates the
 * cell's marker and reports the whole selected list to the selection listener, if one is set.
 */
package com.melmelia.sgl.storybuild;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.melmelia.sgl.R;

final class GridItemClickListener implements AdapterView.OnItemClickListener
{
    final GridAdapter adapter;
    
    GridItemClickListener(GridAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id)
    {
        // A negative position does not refer to an item, so it is ignored.
        if (position < 0)
            return;
        GridViewHolder holder = (GridViewHolder)view.getTag();
        String path = this.adapter.items.get(position).imagePath;
        if (this.adapter.selected.contains(path))
        {
            this.adapter.selected.remove(path);
            holder.selectedTag.setVisibility(View.GONE);
            if (this.adapter.selectionListener != null)
                this.adapter.selectionListener.onSelectionChanged(this.adapter.selected);
        }
        else if (this.adapter.selected.size() >= 15)
        {
            // With 15 selected, a sixteenth tap shows the toast and leaves the list unchanged.
            if (this.adapter.toast == null)
                this.adapter.toast = Toast.makeText(this.adapter.activity, R.string.str_exceed_max_photo_select_toast, Toast.LENGTH_SHORT);
            this.adapter.toast.show();
        }
        else
        {
            this.adapter.selected.add(path);
            holder.selectedTag.setVisibility(View.VISIBLE);
            if (this.adapter.selectionListener != null)
                this.adapter.selectionListener.onSelectionChanged(this.adapter.selected);
        }
    }
}
