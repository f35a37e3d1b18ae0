/*
 * BaseTopicView variant that names the list_item_topic_view_video layout and, in initViews, looks
 * up the riv_video and iv_image_frame views into the public videoImage and frameImage fields for
 * callers to use.
 */
package com.melmelia.sgl.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BaseRequestActivity;

public class VideoTypeTopicView extends BaseTopicView {
	public RemoteImageView videoImage;
	public ImageView frameImage;

	public VideoTypeTopicView(BaseRequestActivity context, ViewGroup parent) {
		super(context, parent);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.list_item_topic_view_video;
	}

	@Override
	protected final void initViews(View root) {
		this.videoImage = ((RemoteImageView) root.findViewById(R.id.riv_video));
		this.frameImage = ((ImageView) root.findViewById(R.id.iv_image_frame));
	}
}
