/*
 * Runs on the GL thread: reads the view's current effect field, hands it to the renderer, then
 * asks for one redraw so the change shows.
 */
package com.melmelia.sgl.view.opengl;

final class EffectSwitchRunnable implements Runnable {

	final LomoView view; 
	
	EffectSwitchRunnable(LomoView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.renderer.setEffect(view.effect);
		view.requestRender();
	}
}
