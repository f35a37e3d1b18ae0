package com.melmelia.sgl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download progress over a video thumbnail: a faint ring in the given bounds and, over it, an arc
 * from twelve o'clock of the given angle.
 */
public class LoadingView extends View {

	private RectF circleBounds = new RectF();
	private int progressAngle = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LoadingView(Context context) {
		super(context);
		initView();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
	}

	public final void setCircleBounds(RectF bounds) {
		this.circleBounds = bounds;
		invalidate();
	}

	/**
	 * @param angle 0 to 360 degrees
	 */
	public final void setProgressAngle(int angle) {
		this.progressAngle = angle;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(0x66FFFFFF);
		canvas.drawOval(circleBounds, paint);
		paint.setColor(Color.WHITE);
		canvas.drawArc(circleBounds, -90, progressAngle, false, paint);
	}
}
