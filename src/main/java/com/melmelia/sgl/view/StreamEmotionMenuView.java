/*
 * Emotion menu for one stream topic. It binds a view-count label and comment and delete buttons
 * out of its layout, then sets them up for each topic it is given. The delete button appears only
 * on the user's own topics, and a listener is cleared whenever its button should not act.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.TopicMessageObject;

public class StreamEmotionMenuView extends BaseEmotionMenuView {
    // Set by bindContent from the superclass constructor; an initializer here would clear them again.
    private TextView viewCountText;
    private ImageView commentButton;
    private ImageView deleteButton;

    public StreamEmotionMenuView(Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.stream_emotion_menu;
    }

    /**
     * Works on the inherited topicMessage after the superclass has handled the topic. Listeners
     * are set or cleared on every call, so one from an earlier topic does not carry over. When the
     * topic is null, the delete button's visibility is left as it was.
     */
    @Override
    public final void setTopicMessage(TopicMessageObject topic) {
        super.setTopicMessage(topic);
        if (topicMessage != null) {
            // The count is followed directly by the localized suffix string, e.g. 12 followed by
            // R.string.str_view_count.
            viewCountText.setText(new StringBuilder(String.valueOf(topicMessage.mViewedCount)).append(getContext().getString(R.string.str_view_count))
                    .toString());
            commentButton.setOnClickListener(new StreamEmotionTopicClickListener(this));
            // Delete needs both conditions: the topic's card id must be the user's own, and the
            // content must not be BECOME_FRIENDS. Anything else hides the button and clears its
            // listener.
            if (PengYouQuanManager.getInstance().isMe(
                    topicMessage.mTopicNameCard.getId().getId())) {
                if (topicMessage.mContentType != TopicMessageObject.ContentType.BECOME_FRIENDS) {
                    deleteButton.setVisibility(View.VISIBLE);
                    deleteButton
                            .setOnClickListener(new StreamEmotionDeleteClickListener(this));
                } else {
                    deleteButton.setVisibility(View.GONE);
                    deleteButton.setOnClickListener(null);
                }
            } else {
                deleteButton.setVisibility(View.GONE);
                deleteButton.setOnClickListener(null);
            }
        } else {
            deleteButton.setOnClickListener(null);
            commentButton.setOnClickListener(null);
        }
    }

    @Override
    protected final void bindContent(View layout) {
        viewCountText = (TextView) layout
                .findViewById(R.id.view_count);
        commentButton = (ImageView) layout
                .findViewById(R.id.comment);
        deleteButton = (ImageView) layout
                .findViewById(R.id.delete);
    }

}
