/*
 * Caches the single TextView of a reused plain text row.
 */
package com.melmelia.sgl.adapter;

import android.widget.TextView;

final class SimpleTextHolder {
    TextView text = null;
}
