package com.belletro.view.wheelview;

/**
 * The numbers from min to max (inclusive) as wheel items; item 0 is min.
 */
public class NumericWheelAdapter {
	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public int getItemsCount() {
		// Inclusive: 0 to 59 gives 60 items; max one below min gives 0, lower max a negative
		// count.
		return maxValue - minValue + 1;
	}

	/**
	 * The text of the item at index, or null outside the range.
	 */
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return Integer.toString(minValue + index);
		}
		return null;
	}

	/**
	 * The number of characters of the widest item.
	 */
	public int getMaximumLength() {
		// Both ends are measured since a negative min can be wider: -10 to 5 gives 3.
		return Math.max(Integer.toString(maxValue).length(), Integer.toString(minValue).length());
	}
}
