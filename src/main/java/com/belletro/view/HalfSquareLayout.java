/*
 * Ignores the height it is offered and measures itself and its children against an exact height of
 * half the given width.
 */
package com.belletro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout half as high as it is wide, for the camera tiles.
 */
public class HalfSquareLayout extends RelativeLayout {

	public HalfSquareLayout(Context context) {
		super(context);
	}

	public HalfSquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HalfSquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Integer division rounds odd widths down: a width of 301 px gives a height of 150 px.
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY));
	}
}
