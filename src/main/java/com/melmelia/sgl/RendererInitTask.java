/*
 * Runnable that runs GLES20BitmapRenderer's EGL support check; YouquApplication.onCreate starts it
 * on a new thread.
 */
package com.melmelia.sgl;

import com.melmelia.sgl.view.opengl.GLES20BitmapRenderer;

final class RendererInitTask implements Runnable {
	final YouquApplication application;

	RendererInitTask(final YouquApplication application) {
		this.application = application;
	}

	@Override
	public final void run() {
		GLES20BitmapRenderer.checkEglSupport();
	}
}
