/*
 * Makes height equal width by passing the same exact spec for both to the RelativeLayout
 * measurement, so children are laid out in a square.
 */
package com.belletro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout as high as it is wide, for the grid tiles.
 */
public class SquareLayout extends RelativeLayout {

	public SquareLayout(Context context) {
		super(context);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int spec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		// The parent's height spec is dropped: a width of 320 px makes the tile 320 × 320 px.
		super.onMeasure(spec, spec);
	}
}
