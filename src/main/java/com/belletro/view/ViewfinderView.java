/*
 * Each onDraw recomputes the frame from the view size and paints four dim bands around it, eight
 * short bars for the corners, and a scan line whose position lineTop carries over from one draw to
 * the next. It then schedules a redraw of the frame area 30 ms later, so the animation keeps
 * running for as long as the view is drawn. drawViewfinder resets lineTop so the line starts again
 * at the top.
 */
package com.belletro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The overlay of the QR scanner: the preview outside a centred square frame is dimmed, the frame
 * gets corner marks and a scan line that moves down while scanning.
 */
public final class ViewfinderView extends View {
	private static final long ANIMATION_DELAY = 30L;
	/**
	 * ARGB, a partly transparent black that darkens the preview without hiding it.
	 */
	private static final int MASK_COLOR = 0x60000000;
	private static final int FRAME_COLOR = 0xFF00C853;
	/**
	 * Pixels the scan line moves per draw; at 30 ms between draws that is about 200 px a second.
	 */
	private static final int SPEED = 6;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect frame = new Rect();
	private final float density;
	/**
	 * -1 lies above any frame top, since the top is never negative, so the next draw starts the
	 * line at the top.
	 */
	private int lineTop = -1;

	public ViewfinderView(Context context) {
		this(context, null);
	}

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Redraws the frame, e.g. after the scanner starts again.
	 */
	public void drawViewfinder() {
		lineTop = -1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (width == 0 || height == 0) {
			return;
		}
		// A square of 5/8 of the shorter side, in the middle.
		int side = Math.min(width, height) * 5 / 8;
		// On a 1080 × 1920 view: side 675, left 202, top 622.
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		frame.set(left, top, left + side, top + side);

		paint.setColor(MASK_COLOR);
		// The top and bottom bands span the full width and the side bands only span the frame's
		// height, so no area is dimmed twice.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		int cornerLength = (int) (20 * density);
		int cornerWidth = (int) (4 * density);
		paint.setColor(FRAME_COLOR);
		// Each corner is one horizontal and one vertical bar, cornerLength long and cornerWidth
		// thick, both scaled by screen density.
		canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
		canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
		canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
		canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
		canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

		// The line restarts at the top when it would reach the bottom corner bars, or when it lies
		// outside the frame after a reset or a size change.
		if (lineTop < frame.top || lineTop >= frame.bottom - cornerWidth) {
			lineTop = frame.top;
		} else {
			lineTop += SPEED;
		}
		// The line runs between the inner edges of the corner bars and is 2 dp high.
		canvas.drawRect(frame.left + cornerWidth, lineTop, frame.right - cornerWidth, lineTop + 2 * density, paint);


		// Only the frame's inside changes while scanning.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}
}
