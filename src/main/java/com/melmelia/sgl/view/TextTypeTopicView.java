/*
 * Topic view for text topics. It gives BaseTopicView its layout id and, through initViews, keeps
 * the TextView found under R.id.tv_with_and_poi in the public topicText field for other code to
 * fill.
 */
package com.melmelia.sgl.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BaseRequestActivity;

public class TextTypeTopicView extends BaseTopicView {

    // Set by initViews from the superclass constructor; an initializer here would clear it again.
    public TextView topicText;

    public TextTypeTopicView(BaseRequestActivity activity,
            ViewGroup contentHolder) {
        super(activity, contentHolder);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.list_item_topic_view_text;
    }

    @Override
    protected final void initViews(View contentLayout) {
        topicText = (TextView) contentLayout
                .findViewById(R.id.tv_with_and_poi);
    }

}
