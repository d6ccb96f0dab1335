package com.belletro.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for TimerInfo. The read order timerId, name, state must match the order in which
 * the writer wrote them.
 */
final class InfoCreator implements Parcelable.Creator {
	public TimerInfo readFrom(Parcel parcel) {
		TimerInfo localTimerInfo = new TimerInfo();
		localTimerInfo.timerId = parcel.readInt();
		localTimerInfo.name = parcel.readString();
		localTimerInfo.state = parcel.readInt();
		return localTimerInfo;
	}

	/**
	 * Returns an array of nulls with the given length, as Parcelable.Creator requires.
	 */
	public TimerInfo[] createArray(int paramInt) {
		return new TimerInfo[paramInt];
	}

	@Override
	public Object createFromParcel(Parcel paramParcel) {
		return readFrom(paramParcel);
	}

	@Override
	public Object[] newArray(int paramInt) {
		return createArray(paramInt);
	}
}
