package com.belletro.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for TimerInfo. The read order timerId, name, state must match the order in which
 * the writer wrote them.
 */
final class InfoCreator implements Parcelable.Creator {
	public TimerInfo readFrom(Parcel parcel) {
		TimerInfo timer = new TimerInfo();
		timer.timerId = parcel.readInt();
		timer.name = parcel.readString();
		timer.state = parcel.readInt();
		return timer;
	}

	/**
	 * Returns an array of nulls with the given length, as Parcelable.Creator requires.
	 */
	public TimerInfo[] createArray(int size) {
		return new TimerInfo[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return readFrom(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
}
