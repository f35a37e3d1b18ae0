/*
 * Feeds a grid of emoji, placeholder and delete-button cells from a list of GridItem objects and
 * draws each cell by its type. The constructor installs EmojiItemClickListener on the grid, and
 * that listener reads items and listener from this adapter to report taps. getView gives each
 * newly inflated cell a square image emojiSize pixels wide.
 */
package com.melmelia.sgl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.utils.EmojiHelper;

import java.util.List;

/**
 * 表情选择Grid的适配器。
 */
public final class EmojiGridAdapter extends BaseAdapter {

    private GridView gridView;
    private LayoutInflater inflater;
    EmojiSelectionListener listener = null;

    List<GridItem> items;

    /**
     * Side of each cell's square image in pixels, applied only when a cell is inflated.
     */
    private int emojiSize = 80;

    private AdapterView.OnItemClickListener itemClickListener = new EmojiItemClickListener(this);

    public EmojiGridAdapter(Context context, GridView gridView, List<GridItem> items) {
        this.items = items;
        this.gridView = gridView;
        this.gridView.setOnItemClickListener(itemClickListener);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Cells already inflated keep their old size, so the new value affects only cells created
     * after this call.
     */
    public void setEmojiSize(int size) {
        emojiSize = size;
    }

    /**
     * 添加表情选择的Listener
     */
    public void setSelectionListener(EmojiSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items == null) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmojiViewHolder holder;
        // A view whose tag is not an EmojiViewHolder is not reused, and a fresh cell is inflated
        // instead.
        if (convertView == null || !(convertView.getTag() instanceof EmojiViewHolder)) {
            convertView = inflater.inflate(R.layout.emoji_grid_item, null);
            holder = new EmojiViewHolder(this);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);

            // Keeps the image's existing layout params and overwrites only their size; if the
            // image has none, plain params are created.
            ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(emojiSize, emojiSize);
            } else {
                params.width = emojiSize;
                params.height = emojiSize;
            }
            holder.imageView.setLayoutParams(params);

            convertView.setTag(holder);
        }
        // Both paths read the holder back from the tag, so reused and new cells are bound the same
        // way.
        holder = (EmojiViewHolder) convertView.getTag();

        GridItem item = items.get(position);
        // -1 means no drawable was chosen, as for an emoji code missing from
        // EmojiHelper.singleEmojis. In that case the image is cleared.
        int drawableId = -1;
        if (item instanceof EmojiItem) {
            int code = ((EmojiItem) item).code;
            if (EmojiHelper.singleEmojis.containsKey(code)) {
                drawableId = EmojiHelper.singleEmojis.get(code);
            }
        } else if (item instanceof PlaceholderItem) {
            drawableId = R.drawable.transparent;
        } else if (item instanceof DeleteButtonItem) {
            drawableId = R.drawable.delele_button;
        }
        // Clearing the image matters for recycled cells, which would otherwise keep the previous
        // emoji.
        if (drawableId != -1) {
            holder.imageView.setImageResource(drawableId);
        } else {
            holder.imageView.setImageDrawable(null);
        }

        return convertView;
    }

}
