/*
 * Supplies BaseTopicView with the photo layout and, in initViews, binds the remote image and its
 * frame to public fields.
 */
package com.melmelia.sgl.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BaseRequestActivity;

/**
 * Topic list item for a photo, built from list_item_topic_view_image: image and frame.
 */
public class ImageTypeTopicView extends BaseTopicView {
	public RemoteImageView image;
	public ImageView imageFrame;

	public ImageTypeTopicView(BaseRequestActivity context, ViewGroup parent) {
		super(context, parent);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.list_item_topic_view_image;
	}

	/**
	 * Final so subclasses cannot rebind these fields. The casts assume those ids hold these view
	 * types in the layout.
	 */
	@Override
	protected final void initViews(View root) {
		this.image = ((RemoteImageView) root.findViewById(R.id.riv_image));
		this.imageFrame = ((ImageView) root.findViewById(R.id.iv_image_frame));
	}
}
