/*
 * Click listener whose onClick does nothing; the owning StreamAdapter it receives is only stored.
 */
package com.melmelia.sgl.adapter;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {

	final StreamAdapter owner;
	
	EmptyClickListener(StreamAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		// do nothing
	}

}
