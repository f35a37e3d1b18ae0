/*
 * Extends the stream row holder with one public label TextView.
 */
package com.melmelia.sgl.adapter;

import android.widget.TextView;

public final class TextViewHolder extends ViewHolder {
    public TextView label;
}
