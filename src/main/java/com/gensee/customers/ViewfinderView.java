/*
 * Draws a scanner overlay over the camera preview from the framing rectangle the camera manager
 * reports. drawViewfinder requests a redraw, and without a manager onDraw draws nothing.
 */
package com.gensee.customers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zxing.android.camera.CameraManager;

/**
 * Scanner overlay: darkens the preview outside the camera's framing square and draws its border
 * and a centre line. Nothing is drawn until a camera manager is set.
 */
public final class ViewfinderView extends View {
	private static final int MASK_COLOR = 0x60000000;
	private static final int FRAME_COLOR = 0xFFFFFFFF;
	private static final int LASER_COLOR = 0xFFFF0000;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private CameraManager cameraManager;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	public void drawViewfinder() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (cameraManager == null) {
			return;
		}
		Rect frame = cameraManager.getFramingRect();
		int width = getWidth();
		int height = getHeight();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(MASK_COLOR);
		// Four rectangles tile everything outside the frame: full-width bands above and below it,
		// and side strips between its top and bottom.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(FRAME_COLOR);
		canvas.drawRect(frame, paint);
		paint.setColor(LASER_COLOR);
		paint.setStrokeWidth(2);
		int middle = frame.centerY();
		// The line is inset 4 px on each side so it stays inside the 4 px border.
		canvas.drawLine(frame.left + 4, middle, frame.right - 4, middle, paint);
	}
}
