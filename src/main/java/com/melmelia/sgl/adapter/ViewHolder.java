/*
 * Holds the child views of a stream row so a recycled row can be rebound without locating each
 * child again. Every field is public and starts null, so whoever inflates the row must fill the
 * fields before binding. PhotoViewHolder and TextViewHolder extend it with the extra views of
 * their own row kinds.
 */
package com.melmelia.sgl.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melmelia.sgl.view.EmotionListViewStream;
import com.melmelia.sgl.view.RemoteImageView;

// view holder to avoid repeated findViewById calls
public class ViewHolder {
    public LinearLayout visibilityLayout;
    public TextView visibilityText;
    public LinearLayout firstReplyLayout;
    /**
     * RemoteImageView fields load their images from URLs, as WeiboFriendAdapter does with
     * loadImage.
     */
    public RemoteImageView firstReplyPhoto;
    public TextView firstReplyText;
    public TextView firstReplyTime;
    public LinearLayout viewAllRepliesLayout;
    public TextView viewAllRepliesText;
    public LinearLayout contentLayout;
    public View topDivider;
    public View bottomDivider;
    public ImageView topDividerDot;
    public ImageView storyWeatherIcon;
    public RemoteImageView avatarImage;
    public TextView nameText;
    public TextView topicTimeText;
    public LinearLayout storyTagLayout;
    public TextView storyTagText;
    public LinearLayout storyDateLayout;
    public TextView storyDateText;
    public ImageView bottomDividerDot;
    public LinearLayout lastReplyLayout;
    public TextView lastReplyText;
    public LinearLayout wholeReplyLayout;
    public ImageView likeIcon;
    public TextView topicContentText;
    public ProgressBar progressBar;
    public ImageView waitingIcon;
    public EmotionListViewStream emotionList;
    public LinearLayout emotionLayout;
    public LinearLayout likeLayout;
    public RemoteImageView lastReplyPhoto;
    public TextView likeText;
    public TextView lastReplyTime;
}
