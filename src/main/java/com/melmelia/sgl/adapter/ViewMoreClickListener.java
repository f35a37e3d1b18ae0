package com.melmelia.sgl.adapter;

import android.view.View;

final class ViewMoreClickListener implements View.OnClickListener {
	
	final StreamAdapter owner;
	private final MusicViewHolder holder;
	
	ViewMoreClickListener(StreamAdapter owner, MusicViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		// Forwards the click to the holder's play icon, so both views act the same.
		this.holder.playIcon.performClick();
	}

}
