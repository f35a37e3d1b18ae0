/*
 * Binds reply messages into a stacked list of rows. The first, middle and last rows get different
 * backgrounds, and only the last row shows a bottom spacer. Each row shows an avatar resolved from
 * the author's name card, a gray "name: " prefix before emoji- and hashtag-processed content, and
 * a relative time optionally followed by a city. Row taps and long presses go to a
 * ReplyActionListener through per-row listeners; avatar taps open a wall screen.
 */
package com.melmelia.sgl.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.ReplyMessageObject;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.utils.EmojiHelper;
import com.melmelia.sgl.utils.HashtagLinkifier;
import com.melmelia.sgl.utils.SimpleClickSpan;
import com.melmelia.sgl.view.RemoteImageView;

public final class ReplyListAdapter extends BaseListAdapter<ReplyMessageObject> {

    /**
     * The row listeners read this field at click time, so a listener set through setListener
     * applies to rows already bound.
     */
    ReplyActionListener listener = null;

    /**
     * A single instance serves every avatar, because it resolves the position from the tapped
     * view.
     */
    private View.OnClickListener clickListener = new ReplyClickListener(this);
    private View.OnLongClickListener longClickListener = new ReplyLongClickListener(this);

    public ReplyListAdapter(Activity mActivity, ListView mListView) {

        super(mActivity, mListView);
    }

    public void setListener(ReplyActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReplyViewHolder holder = null;
        // The view is reused only when its tag is a ReplyViewHolder; otherwise a new row is
        // inflated and its holder is built.
        if (convertView == null || !(convertView.getTag() instanceof ReplyViewHolder)) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_item_reply, parent,
                    false);

            // Set once at inflation on the whole row view; the background gets its own
            // per-position long-press listener at each bind.
            convertView.setOnLongClickListener(longClickListener);

            holder = new ReplyViewHolder();
            holder.background = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            holder.photo = (RemoteImageView) convertView.findViewById(R.id.riv_photo);
            holder.photo.setOnClickListener(clickListener);

            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            // Links inside the time text are not clickable.
            holder.time.setLinksClickable(false);
            holder.bottomSpace = convertView.findViewById(R.id.v_bottom_space);

            convertView.setTag(holder);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }

        int size = items.size();
        // A position past the end leaves the view unbound and returns it unchanged.
        if (position < size) {

            ReplyMessageObject ro = (ReplyMessageObject) items.get(position);

            // The background depends on the row's place in the list. With size 3, position 0 gets
            // top, 1 gets middle and 2 gets bottom; with size 1 the row gets the single-row
            // background.
            if (size == 1) {
                // only one item
                holder.background.setBackgroundResource(R.drawable.stream_detail_reply_bg);

            } else if (size > 1) {
                // more than one item
                if (position == 0) {
                    // top item
                    holder.background.setBackgroundResource(R.drawable.stream_detail_reply_bg_top);
                } else if (position == size - 1) {
                    // bottom item
                    holder.background
                            .setBackgroundResource(R.drawable.stream_detail_reply_bg_bottom);
                } else {
                    // middle item
                    holder.background
                            .setBackgroundResource(R.drawable.stream_detail_reply_bg_middle);
                }
            }

            // New listeners are made at each bind, because a recycled view may now show a
            // different position.
            holder.background.setOnClickListener(new ReplyItemClickListener(this, position));
            holder.background.setOnLongClickListener(new ReplyItemLongClickListener(this, position));

            // size becomes the last index here; with 3 items it is 2, so only position 2 shows the
            // bottom spacer.
            size = size - 1;
            if (position == size) {
                // bottom item, show bottom space
                holder.bottomSpace.setVisibility(View.VISIBLE);
            } else {
                holder.bottomSpace.setVisibility(View.GONE);
            }

            holder.photo.setPlaceholderResId(R.drawable.default_user_big_bg);
            // The avatar id is looked up first through the manager by user id, then taken from the
            // name card's own photo id; it stays null when both are absent, and buildRemoteUrl
            // still receives it.
            String photoid = ro.mNameCard.getId() == null ? null : PengYouQuanManager
                    .getInstance().getPhotoId(ro.mNameCard.getId().getId());
            if (photoid == null) {
                if (ro.mNameCard.getPhotoId() != null) {
                    photoid = ro.mNameCard.getPhotoId().getId();
                }
            }
            String url = RemoteImageView.buildRemoteUrl(RemoteImageView.ImageType.PHOTO_TB1,
                    photoid);
            holder.photo.loadImageSimple(url);

            SpannableStringBuilder ssb = null;
            if (ro.mNameCard.getName() != null) {
                ssb = new SpannableStringBuilder(ro.mNameCard.getName() + ": ");
                // The gray span covers only "name: " because it is set before the content is
                // appended, and the exclusive flags keep the appended text from inheriting it.
                ssb.setSpan(new ForegroundColorSpan(0xFF666666), 0, ssb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(ro.mContent);
            } else {
                ssb = new SpannableStringBuilder(ro.mContent);
            }

            // Emojis are applied to the builder before setText; hashtags are then linkified on the
            // text the TextView holds.
            EmojiHelper.applyEmojis(ssb);
            holder.content.setText(ssb);
            Spannable sp = HashtagLinkifier.linkify(holder.content.getText());
            // linkify may return null; when it does not, a click span over the whole text is
            // added, and its listener's onTriggered has an empty body.
            if (sp != null) {
                sp.setSpan(new SimpleClickSpan(new ReplySpanClickListener(this)), 0, sp.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.content.setVisibility(View.VISIBLE);

            // A non-empty city follows the relative time after two spaces, e.g. "<time>  <city>";
            // a null or empty city shows the time alone.
            if (ro.mCity != null && ro.mCity.length() > 0) {
                holder.time.setText(AppUtil.formatRelativeTime(ro.mTimestamp) + "  " + ro.mCity);
            } else {
                holder.time.setText(AppUtil.formatRelativeTime(ro.mTimestamp));
            }
        }

        return convertView;
    }

}
