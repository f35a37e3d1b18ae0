/*
 * Caches the letter TextView of a section separator row so a reused row can be rebound.
 */
package com.melmelia.sgl.adapter;

import android.widget.TextView;

final class LetterHolder {
    TextView text = null;
}
