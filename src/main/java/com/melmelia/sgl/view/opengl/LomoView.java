/*
 * A GLSurfaceView that draws one bitmap through a GLES20BitmapRenderer with a selectable effect.
 * Call setImage first: it sizes the view to the bitmap, creates the renderer and draws only on
 * request. setEffect stores the effect on the calling thread and queues an EffectSwitchRunnable,
 * which reads the field back on the GL thread.
 */
package com.melmelia.sgl.view.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.melmelia.sgl.YouquApplication;

public class LomoView extends GLSurfaceView {
	GLES20BitmapRenderer renderer = null;
	GLES20BitmapRenderer.LomoEffect effect = GLES20BitmapRenderer.LomoEffect.PASS_THROUGH;

	public LomoView(Context context) {
		super(context);
	}

	public LomoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final Bitmap getBitmap() {
		return renderer != null ? renderer.getProcessedBitmap() : null;
	}

	/**
	 * Until this runs, renderer is null, getBitmap returns null and setEffect is ignored.
	 */
	public final void setImage(Bitmap bitmap, int rotation,RenderCallback listener) {
		int bmpHeight = bitmap.getHeight();
		int bmpWidth = bitmap.getWidth();
		// 屏幕宽和高
		int scrW = YouquApplication.getInstance().getScreenWidth();
		int scrH = YouquApplication.getInstance().getScreenHeight();

		// 视图大小使用图片大小, 如果图片过大, 再计算缩放比例
		FrameLayout.LayoutParams lpImg = (FrameLayout.LayoutParams) this.getLayoutParams();
		if (lpImg == null) {
			lpImg = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
		}

		// 旋转角度不是180的倍数时, 交换宽高
		if (rotation % 180 != 0) {
			// Swaps width and height without a temporary; for 300x200 the sum 500 gives width 200,
			// then height 300.
			bmpHeight += bmpWidth;
			bmpWidth = bmpHeight - bmpWidth;
			bmpHeight -= bmpWidth;
		}

		// 缩小
		if (bmpWidth > scrW || bmpHeight > scrH) {
			float rate1 = (float) bmpWidth / (float) scrW;
			float rate2 = (float) bmpHeight / (float) scrH;
			if (rate1 > rate2) {
				bmpHeight = (int) (bmpHeight * scrW / bmpWidth);
				bmpWidth = scrW;
			} else {
				bmpWidth = (int) (bmpWidth * scrH / bmpHeight);
				bmpHeight = scrH;
			}
		}

		lpImg.width = bmpWidth;
		lpImg.height = bmpHeight;
		lpImg.gravity = Gravity.CENTER;
		this.setLayoutParams(lpImg);
		// The EGL config and client version 2 must be set before setRenderer, and setRenderMode
		// works only after it; GLSurfaceView accepts setRenderer once per view.
		this.setEGLConfigChooser(false);
		this.setEGLContextClientVersion(2);
		renderer = new GLES20BitmapRenderer(bitmap, rotation,listener);
		this.setRenderer(renderer);
		this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	public final void setEffect(GLES20BitmapRenderer.LomoEffect effect) {
		// Skips repeat selections, and does nothing before setImage has created a renderer.
		if ((renderer != null) && (this.effect != effect)) {
			this.effect = effect;
			this.queueEvent(new EffectSwitchRunnable(this));
		}
	}

	public final GLES20BitmapRenderer.LomoEffect getEffect() {
		return this.effect;
	}

	@Override
	public void onPause() {
		// Exceptions from the base pause and resume are swallowed, so neither call throws to the
		// caller.
		try {
			super.onPause();
		} catch (Exception localException) {
		}
	}

	@Override
	public void onResume() {
		try {
			super.onResume();
		} catch (Exception localException) {
		}
	}
}
