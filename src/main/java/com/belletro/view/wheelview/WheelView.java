/*
 * Scroll state is currentItem plus scrollingOffset; drags and animations change it only through
 * doScroll, which turns whole item heights into item changes and notifies change listeners. Drags
 * arrive through onScroll of the GestureDetector, while flings, animated setCurrentItem calls and
 * justify start the Scroller and a main-thread step that feeds its per-frame deltas to doScroll.
 * When a Scroller run ends, justify snaps to the nearest item, and finishScrolling then tells
 * scroll listeners the wheel has stopped. scrollingPerformed makes each start notice pair with one
 * finish notice.
 */
package com.belletro.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the items of a NumericWheelAdapter scroll by touch or fling and come
 * to rest with one item in the middle, the current item. A cyclic wheel wraps from its last item
 * to its first.
 */
public class WheelView extends View {
	private static final int SCROLL_DURATION = 400;
	private static final int FRAME_DELAY = 16;
	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	private NumericWheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean cyclic = false;

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	/**
	 * Twice the 20 sp text size, fixed at construction; every offset and scroll distance is
	 * measured against it.
	 */
	private final int itemHeight;

	/** Pixels the items are moved up from the rest position, within one item height. */
	private int scrollingOffset = 0;
	private boolean scrollingPerformed = false;
	private Scroller scroller;
	/**
	 * The Scroller position at the last animation step; each run starts it at 0 so that only the
	 * change per frame reaches doScroll.
	 */
	private int lastScrollY;
	private final GestureDetector gestureDetector;
	/**
	 * Steps run on the main looper, the thread that also delivers touches and draws, so scroll
	 * state is touched from one thread.
	 */
	private final Handler animationHandler = new Handler(Looper.getMainLooper());

	private final List<OnWheelChangedListener> changedListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				context.getResources().getDisplayMetrics());
		itemHeight = (int) (textSize * 2);
		itemPaint.setTextSize(textSize);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setTextSize(textSize);
		currentPaint.setColor(Color.BLACK);
		currentPaint.setTypeface(Typeface.DEFAULT_BOLD);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(0xFF33B5E5);
		linePaint.setStrokeWidth(2);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new WheelGestureListener());
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		int count = getItemsCount();
		// Keeps the current item inside a shorter adapter, or at 0 for an empty one, without
		// telling change listeners.
		if (currentItem >= count) {
			currentItem = Math.max(count - 1, 0);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		// Stops any scroll on the old Scroller before it is replaced.
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Moves to the item at index, at once or by an animated scroll. On a cyclic wheel an index
	 * outside the items wraps round; otherwise it is held to the first or last item.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// The double modulo maps negative indices into range: with 10 items, -1 gives 9 and 23
			// gives 3.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(index, count - 1));
		}
		if (index == currentItem) {
			return;
		}
		if (animated) {
			// Scrolls by the plain difference, not the short way round: on a cyclic wheel of 10
			// items, going from 9 to 0 runs back nine items.
			scroll(index - currentItem, SCROLL_DURATION);
		} else {
			// Unlike the animated path, the jump drops any partial offset and notifies at once.
			scrollingOffset = 0;
			int old = currentItem;
			currentItem = index;
			notifyChanged(old, currentItem);
			invalidate();
		}
	}

	public void addChangedListener(OnWheelChangedListener listener) {
		changedListeners.add(listener);
	}

	public void addScrollListener(OnWheelScrollListener listener) {
		scrollListeners.add(listener);
	}

	/**
	 * Scrolls by a number of items (negative: back) over time milliseconds.
	 */
	public void scroll(int itemsToScroll, int time) {
		scroller.forceFinished(true);
		lastScrollY = 0;
		// Subtracting the current offset makes the run end exactly at rest: with itemHeight 100,
		// offset 30 and 2 items, the Scroller moves 170 px, the offset reaches 200, and doScroll
		// steps two items.
		scroller.startScroll(0, 0, 0, itemsToScroll * itemHeight - scrollingOffset, time);
		startScrolling();
		startAnimation();
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void notifyChanged(int oldValue, int newValue) {
		// A copy is iterated so that a listener may add listeners during the call.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changedListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private void startScrolling() {
		// Repeated calls during one movement send only one start notice.
		if (!scrollingPerformed) {
			scrollingPerformed = true;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (scrollingPerformed) {
			scrollingPerformed = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollListeners)) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	/**
	 * Moves the items up by delta pixels (down when negative), stepping the current item each
	 * time a whole item height is passed.
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Positive delta moves towards higher indices, matching onScroll's distanceY, which is
		// positive when the finger moves up.
		scrollingOffset += delta;
		// Division truncates toward zero, so the remainder keeps the drag's sign and stays under
		// one item: with itemHeight 100, offset 250 gives 2 steps and 50 left, and -250 gives -2
		// and -50.
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem + steps;
		if (cyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos <= 0) {
			pos = 0;
			steps = pos - currentItem;
			if (scrollingOffset - steps * itemHeight < 0) {
				scrollingOffset = steps * itemHeight;
				scroller.forceFinished(true);
			}
		} else if (pos >= count - 1) {
			// The same at the last item, for a pull forward.
			pos = count - 1;
			steps = pos - currentItem;
			if (scrollingOffset - steps * itemHeight > 0) {
				scrollingOffset = steps * itemHeight;
				scroller.forceFinished(true);
			}
		}
		scrollingOffset -= steps * itemHeight;
		if (pos != currentItem) {
			int old = currentItem;
			currentItem = pos;
			notifyChanged(old, currentItem);
		}
		invalidate();
	}

	/** Brings the nearest item to rest in the middle. */
	private void justify() {
		// Already at rest, so the stop is reported at once.
		if (scrollingOffset == 0) {
			finishScrolling();
			return;
		}
		int distance = -scrollingOffset;
		// Past half an item the wheel moves on, otherwise back: with itemHeight 100, offset 60
		// scrolls 40 forward, 30 scrolls 30 back, and -70 scrolls 30 further back.
		if (scrollingOffset > itemHeight / 2) {
			distance = itemHeight - scrollingOffset;
		} else if (scrollingOffset < -itemHeight / 2) {
			distance = -itemHeight - scrollingOffset;
		}
		lastScrollY = 0;
		// When this run ends, the step calls justify again, which finds offset 0 and reports the
		// stop.
		scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
		startAnimation();
	}

	private void startAnimation() {
		// Removing a pending step first keeps a single loop running, so no frame's delta is
		// applied twice.
		animationHandler.removeCallbacks(animationStep);
		animationHandler.post(animationStep);
	}

	private final Runnable animationStep = new Runnable() {
		@Override
		public void run() {
			boolean running = scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = currY - lastScrollY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			// Steps repeat every 16 ms until the Scroller stops, forced stops at the wheel's ends
			// included, and then justify snaps to an item.
			if (running && !scroller.isFinished()) {
				animationHandler.postDelayed(this, FRAME_DELAY);
			} else {
				justify();
			}
		}
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width;
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		} else {
			// Without an exact width, the wheel is length + 2 widths of "0" in the bold paint: a
			// maximum of 59 gives four.
			int length = adapter == null ? 2 : adapter.getMaximumLength();
			width = (int) (currentPaint.measureText("0") * (length + 2));
			if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
				width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
			}
		}
		int height;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else {
			// Five default rows of 2 × 20 sp each.
			height = itemHeight * visibleItems;
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		if (count > 0) {
			// One extra row on each side lets items show while sliding in: with 5 visible items,
			// offsets -3 to 3 are drawn.
			int half = visibleItems / 2 + 1;
			// Half the text height below the middle puts the digits' centre on it.
			float baseline = -(itemPaint.ascent() + itemPaint.descent()) / 2f;
			for (int i = -half; i <= half; i++) {
				int index = currentItem + i;
				if (cyclic) {
					index = ((index % count) + count) % count;
				} else if (index < 0 || index >= count) {
					continue;
				}
				String text = adapter.getItem(index);
				if (text == null) {
					continue;
				}
				// Each row sits i item heights from the middle, shifted up by the current offset.
				float y = centerY + i * itemHeight - scrollingOffset + baseline;
				canvas.drawText(text, centerX, y, i == 0 ? currentPaint : itemPaint);
			}
		}
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0) {
			return true;
		}
		// On a release that started no fling, the detector returns false and the wheel is snapped
		// here, but only when no animation is running, since such a run ends in justify itself.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			if (scroller.isFinished()) {
				justify();
			}
		}
		return true;
	}

	private class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			// A touch during an animation stops it where it is; scrollingPerformed stays set, so
			// the drag that follows sends no second start notice.
			if (scrollingPerformed) {
				scroller.forceFinished(true);
				animationHandler.removeCallbacks(animationStep);
			}
			// Keeps parent views from taking over the gesture while the wheel is being dragged.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			doScroll((int) distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = 0;
			// Fling bounds in pixels: half of Integer.MAX_VALUE for a cyclic wheel, and the whole
			// list's height otherwise.
			int maxY = cyclic ? Integer.MAX_VALUE / 2 : getItemsCount() * itemHeight;
			// Negating the velocity turns an upward fling into rising Scroller positions, the same
			// direction as distanceY in onScroll.
			scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -maxY, maxY);
			startScrolling();
			startAnimation();
			return true;
		}
	}
}
