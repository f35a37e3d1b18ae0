/*
 * Square header at the top of a wall list, showing a cover image, a round profile photo, post and
 * story counts, and accept, ignore and invite buttons. The constructor inflates the layout into
 * this view, sizes it and wires the children and their click listeners; later setters only change
 * what those children show. Whether the wall belongs to the current user, as PengYouQuanManager
 * reports, decides two things: whether the story area is clickable or hidden, and where the story
 * count is read from.
 */
package com.melmelia.sgl.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldalor.common.data.IfriendCounter;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.ImageId;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.RemoteItemManager.BitmapImageType;
import com.melmelia.sgl.utils.AppUtil;

public class WallCoverHeaderView extends RelativeLayout {



    /**
     * Relation between the viewer and the wall's owner. setStatus maps each value to a button
     * layout, and WAITING shows the invite button disabled.
     */
    public enum Status {
        MYSELF, /// myself
        MY_FRIEND, /// my friend, not myself
        ACCEPT_OR_IGNORE, /// invited by other
        NEED_INVITE, /// I want to invite
        WAITING
    }

    /**
     * Owner of the wall. It must be non-null at construction, because the constructor reads its
     * id.
     */
    IfriendId friendId = null;

    private RemoteImageView coverImage;

    private RemoteImageView photoImage;


    private View lineView = null;
    private View shortLineView = null;

    private Button acceptButton;
    private Button ignoreButton;
    private Button inviteButton;

    private TextView acceptInviteHint;


    private TextView historyText = null;
    private TextView storyCountText = null;
    private LinearLayout storyLayout = null;

    public WallCoverHeaderView(Activity activity, ImageId coverId, IfriendId friendId) {
        super(activity);

        this.friendId = friendId;

        // Screen width is used for both sides, so the header is always square; for example, a
        // 1080-pixel-wide screen gives a 1080x1080 header.
        int coverHeight = YouquApplication.getInstance().getScreenWidth();

        // AbsListView.LayoutParams is the type a list view expects for its children, such as this
        // header.
        setLayoutParams(new AbsListView.LayoutParams(coverHeight, coverHeight));

        LayoutInflater inflater = LayoutInflater.from(activity);

        // Inflating with attachToRoot true puts the layout inside this view and returns this view,
        // so the lookups below search the header itself.
        View v = inflater.inflate(R.layout.list_item_wall_cover, this, true);

        coverImage = (RemoteImageView)v.findViewById(R.id.cover);

        if (coverId != null) {

            // Ids with this prefix map to a local cover resource. Any other id loads as a TB3
            // remote image over a random local placeholder, and a null id gets a random local
            // cover.
            if (coverId.getId().startsWith("ndnn_user_cover_")) {
                coverImage.setImageResource(AppUtil.getDefaultCoverResId(coverId));

            }
            else {
                String coverUrl = RemoteImageView.buildRemoteUrl(RemoteImageView.ImageType.TB3, coverId.getId());
                coverImage.setPlaceholderResId(AppUtil.getRandomCoverResId());
                coverImage.loadImageSimple(coverUrl);
            }

        }
        else {
            coverImage.setImageResource(AppUtil.getRandomCoverResId());
        }

        photoImage = (RemoteImageView)v.findViewById(R.id.riv_photo);
        photoImage.setPlaceholderResId(R.drawable.cover_avatar_default);


        historyText = (TextView)v.findViewById(R.id.tv_history);
        storyLayout = (LinearLayout)v.findViewById(R.id.ll_story);
        // On other users' walls the story area is clickable; on the current user's own wall it
        // starts hidden.
        if (!PengYouQuanManager.getInstance().isMe(friendId.getId()))
            storyLayout.setOnClickListener(new CoverHeaderProfileClickListener(this));
        else
            storyLayout.setVisibility(View.GONE);

        storyCountText = (TextView)v.findViewById(R.id.tv_story);

        acceptButton = (Button)v.findViewById(R.id.btn_accept);
        acceptButton.setOnClickListener(new CoverHeaderAcceptClickListener(this));
        ignoreButton = (Button)v.findViewById(R.id.btn_ignore);
        ignoreButton.setOnClickListener(new CoverHeaderIgnoreClickListener(this));
        inviteButton = (Button)v.findViewById(R.id.btn_invite);
        inviteButton.setOnClickListener(new CoverHeaderInviteClickListener(this));

        // Uses this view's findViewById instead of v's; both search the same tree, because v is
        // this view.
        acceptInviteHint = (TextView)findViewById(R.id.accept_invite_hint);

        lineView = (View) v.findViewById(R.id.line);
        shortLineView = (View) v.findViewById(R.id.short_line);

    }

    public final void setPhotoClickListener(View.OnClickListener listener) {
        photoImage.setOnClickListener(listener);
    }

    /**
     * A null counter leaves the history line as it was, and a null id leaves the story count as it
     * was. For the current user the story count always comes from the cached story list, even when
     * a counter is given. For anyone else the counter wins, and the cache is only the fallback.
     */
    public final void updateCounts(final IfriendId id, final IfriendCounter counter, final long lastTimestamp)
    {
        if (counter != null) {
            // For example, a counter with 12 posts shows 12, the post-count string, " ,  " and the
            // formatted lastTimestamp.
            historyText.setText(counter.getPosts() + getContext().getString(R.string.str_message_count)
                    + " ,  " + AppUtil.formatHistoryTime(lastTimestamp));
        }


        if (id != null)
        {
            if (PengYouQuanManager.getInstance().isMe(id.getId())) {
                // The cached entry's mList is read with no null check, so the cache must already
                // hold a list under this key.
                ListCacheObject listCache = ListCacheManager.getInstance().getList(ListCacheManager.storyListCacheKey(id.getId()), false);
                storyCountText.setText(listCache.mList.size() + getContext().getString(R.string.str_story_count));
            }
            else {
                if (counter != null)
                    storyCountText.setText(counter.getStories() + getContext().getString(R.string.str_story_count));
                else
                {
                    ListCacheObject listCache = ListCacheManager.getInstance().getList(ListCacheManager.storyListCacheKey(id.getId()), false);
                    storyCountText.setText(listCache.mList.size() + getContext().getString(R.string.str_story_count));
                }
            }
        }
    }

    /**
     * Follows the same three cover cases as the constructor. The difference is that a remote cover
     * loads over a fixed solid placeholder instead of a random one.
     */
    public final void setCover(ImageId coverId) {
        if (coverId != null) {
            if (coverId.getId().startsWith("ndnn_user_cover_")) {
                coverImage.setImageResource(AppUtil.getDefaultCoverResId(coverId));
            }
            else {
                String coverUrl = RemoteImageView.buildRemoteUrl(RemoteImageView.ImageType.TB3, coverId.getId());
                coverImage.setPlaceholderResId(R.drawable.DRAWABLE_CCCCCC);
                coverImage.loadImageSimple(coverUrl);
            }
        }
        else {
            coverImage.setImageResource(AppUtil.getRandomCoverResId());
        }
    }

    public final void setHeaderClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    /**
     * A null status leaves the current layout unchanged. Every case sets all six line, button and
     * hint visibilities, so each call fully replaces the previous layout.
     */
    public final void setStatus(Status status)
    {
        if (status != null) {
            switch (status) {
                case ACCEPT_OR_IGNORE:

                    lineView.setVisibility(View.VISIBLE);
                    shortLineView.setVisibility(View.GONE);
                    acceptButton.setVisibility(View.VISIBLE);
                    ignoreButton.setVisibility(View.VISIBLE);
                    acceptInviteHint.setVisibility(View.VISIBLE);
                    inviteButton.setVisibility(View.GONE);

                    break;

                case MYSELF:
                case MY_FRIEND:
                // Any status not listed elsewhere falls here and hides every action. Label order
                // does not affect matching, so the later cases are still reached.
                default:

                    lineView.setVisibility(View.VISIBLE);
                    shortLineView.setVisibility(View.GONE);
                    acceptButton.setVisibility(View.GONE);
                    ignoreButton.setVisibility(View.GONE);
                    acceptInviteHint.setVisibility(View.GONE);
                    inviteButton.setVisibility(View.GONE);

                    break;

                // Both show the invite button over the short line, and only NEED_INVITE enables
                // it. WAITING shows the waiting text in opaque light grey (0xFFCCCCCC) instead of
                // dark grey (0xFF666666).
                case NEED_INVITE:
                case WAITING:
                    lineView.setVisibility(View.GONE);
                    shortLineView.setVisibility(View.VISIBLE);
                    acceptButton.setVisibility(View.GONE);
                    ignoreButton.setVisibility(View.GONE);
                    acceptInviteHint.setVisibility(View.GONE);

                    inviteButton.setVisibility(View.VISIBLE);
                    inviteButton.setText(status == Status.NEED_INVITE ? R.string.str_invite : R.string.str_wait_my_invitation);
                    inviteButton.setEnabled(status == Status.NEED_INVITE);
                    inviteButton.setTextColor(status == Status.NEED_INVITE ? 0xFF666666 : 0xFFCCCCCC);
                    break;

            }
        }
    }


    /**
     * Loads the photo id as a round image, with the default avatar as the placeholder.
     */
    public final void setPhoto(String photoId)
    {
        photoImage.setPlaceholderResId(R.drawable.cover_avatar_default);
        photoImage.loadImage(photoId, BitmapImageType.ROUND);
    }


    /**
     * The history line and story area are shown or hidden together. Showing them also reveals the
     * story area the constructor hid on the user's own wall.
     */
    public final void setCounterVisible(boolean counterVisible) {
        if (counterVisible) {
            historyText.setVisibility(View.VISIBLE);
            storyLayout.setVisibility(View.VISIBLE);
        }
        else {
            historyText.setVisibility(View.GONE);
            storyLayout.setVisibility(View.GONE);
        }
    }
}
