/*
 * Builds one emotion tile: it inflates the item layout, loads a remote thumbnail for the given
 * photo id into its image, and shows a tag icon chosen by the emotion type. Everything happens in
 * the constructor, and the inflated content is wrapped inside this LinearLayout.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldalor.common.data.EmotionMessage.Type;
import com.melmelia.sgl.R;
import com.melmelia.sgl.obj.EmotionObject;

public class EmotionItemView extends LinearLayout {

	public EmotionItemView(Context context, String photoId, Type type) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates with no parent, so the root's layout attributes from XML are not applied. The
		// caller sets this view's size instead.
		View contentView = inflater.inflate(R.layout.emotion_item, null);
		RemoteImageView riv_photo = (RemoteImageView) contentView.findViewById(R.id.riv_photo);
		// The placeholder is set before the load call. photoId can be null when the caller found
		// no photo.
		riv_photo.setPlaceholderResId(R.drawable.default_user_big_bg);
		riv_photo.loadImageSimple(RemoteImageView.buildRemoteUrl(RemoteImageView.ImageType.PHOTO_TB1, photoId));
		
		ImageView iv_emotion_tag = (ImageView) contentView.findViewById(R.id.iv_emotion_tag);
		iv_emotion_tag.setImageResource(EmotionObject.getDrawableId(type));
		
		addView(contentView);
		
	}

}
