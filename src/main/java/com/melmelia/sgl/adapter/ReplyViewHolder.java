/*
 * Caches a reply row's views: the background that takes position-based drawables and clicks, the
 * avatar, the content, the time line and the bottom spacer.
 */
package com.melmelia.sgl.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmelia.sgl.view.RemoteImageView;

final class ReplyViewHolder {

    LinearLayout background = null;
    RemoteImageView photo = null;
    TextView content = null;
    TextView time = null;
    View bottomSpace = null;
}
