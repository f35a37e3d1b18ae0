package com.melmelia.sgl.cache;

import com.melmelia.sgl.obj.EmotionObject;
import com.melmelia.sgl.view.WallCoverHeaderView;
import com.soldalor.common.data.IfriendCounter;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.SoldalorConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One cached list with the paging and wall metadata kept beside it. Stored whole by Java
 * serialization in the "list_caches" preferences (ListCacheManager.persistList copies every field).
 */
public class ListCacheObject<T extends Serializable> implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Newest first. */
	public List<T> mList = new ArrayList<T>();

	/** Paging cursor of the notification lists. */
	public MessageId mLastId;

	/** The wall owner's register time. */
	public long mFirstMessageTimeStamp;

	public IfriendCounter mIFriendCounter;

	public WallCoverHeaderView.Status mStatus;

	public String mStoryShareId;

	public List<EmotionObject> mEmotions;

	public boolean mIsFriend;

	/**
	 * Puts a newer page, itself newest first, in front of the list.
	 */
	public void addHead(List<? extends T> list) {
		if (list != null && !list.isEmpty()) {
			mList.addAll(0, list);
		}
	}

	/**
	 * Appends an older page at the end of the list.
	 */
	public void addTail(List<? extends T> list) {
		if (list != null && !list.isEmpty()) {
			mList.addAll(list);
		}
	}

	/**
	 * True once the list holds as many entries as memory keeps; no older page is fetched then.
	 */
	public boolean isFull() {
		return mList.size() >= SoldalorConstants.MAX_FETCH_SIZE;
	}
}
