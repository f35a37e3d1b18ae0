/*
 * Receives onFinished when RendererRunnable runs for a renderer.
 */
package com.melmelia.sgl.view.opengl;

public interface RenderCallback {
	void onFinished();
}
