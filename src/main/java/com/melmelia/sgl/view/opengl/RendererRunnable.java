/*
 * When run, calls onFinished on the renderer's listener, so the notification can be posted as a
 * Runnable.
 */
package com.melmelia.sgl.view.opengl;

final class RendererRunnable implements Runnable {
	
	RendererRunnable(GLES20BitmapRenderer renderer) {
		this.renderer = renderer;
	}

	final GLES20BitmapRenderer renderer;

	@Override
	public final void run() {
		renderer.listener.onFinished();
	}
}
