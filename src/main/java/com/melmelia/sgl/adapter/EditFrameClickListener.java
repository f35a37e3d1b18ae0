/*
 * Handles a tap on a row's edit frame by rotating the edit icon for 100 ms and letting the
 * animation-end listener change the selection. Tapping the selected row rotates the icon back and
 * clears the selection through RotateEndListener. Any other row rotates forward and becomes
 * selected through CheckEndListener. The selection changes and the list redraws only when the
 * animation ends.
 */
package com.melmelia.sgl.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.melmelia.sgl.manager.PengYouQuanManager;

/**
 * 编辑框的点击事件。
 */
final class EditFrameClickListener implements View.OnClickListener {

	final EditableFriendListAdapter adapter;

	private final PengYouQuanManager.IFriendData friendData;
	private final EditableFriendViewHolder holder;

	EditFrameClickListener(EditableFriendListAdapter adapter,
			PengYouQuanManager.IFriendData friendData, EditableFriendViewHolder holder) {
		this.adapter = adapter;
		this.friendData = friendData;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		// 逆时针旋转90度
		if (adapter.selectedId != null
				&& adapter.selectedId.equals(friendData.mNameCard.getId())) {
			RotateAnimation anim = new RotateAnimation(0, -90,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			// Fill-after holds the icon at its end angle until getView clears the animation and
			// swaps the drawable on the next redraw.
			anim.setFillEnabled(true);
			anim.setFillAfter(true);
			anim.setDuration(100);
			anim.setAnimationListener(new RotateEndListener(this));
			holder.editImage.startAnimation(anim);
		} else { // 没有选中的话，顺时针转到90
			RotateAnimation anim = new RotateAnimation(0, 90,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setFillEnabled(true);
			anim.setFillAfter(true);
			anim.setDuration(100);
			anim.setAnimationListener(new CheckEndListener(this, friendData));
			holder.editImage.startAnimation(anim);
		}
	}
}
