/*
 * One animation step: when posted to the view, it calls startPageTurn again with the same
 * direction and velocity, which may post another.
 */
package com.melmelia.sgl.view.book;

final class ScrollRunnable implements Runnable {
	final BookView view;
	private final boolean forward;
	private final float velocity;

	ScrollRunnable(BookView bv, boolean forward, float velocity) {
		this.view = bv;
		this.forward = forward;
		this.velocity = velocity;
	}

	@Override
	public final void run() {
		view.startPageTurn(forward, velocity);
	}
}
