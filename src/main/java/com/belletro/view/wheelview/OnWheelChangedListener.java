package com.belletro.view.wheelview;

/**
 * Told each time the wheel's current item changes, also while it is still moving. Listeners
 * implement one of the two methods; the wheel calls onChanged, which passes the change on to
 * onWheelScrolled unless it is overridden.
 */
public interface OnWheelChangedListener {

	/**
	 * Overriding onChanged leaves onWheelScrolled uncalled.
	 */
	default void onChanged(WheelView wheel, int oldValue, int newValue) {
		onWheelScrolled(wheel, oldValue, newValue);
	}

	default void onWheelScrolled(WheelView wheel, int oldValue, int newValue) {
	}
}
