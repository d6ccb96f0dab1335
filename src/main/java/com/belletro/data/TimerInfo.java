/*
 * Carries one timer row (id, name, state) across a Parcel. writeToParcel writes the fields in that
 * order, and the reading side must read them in the same order.
 */
package com.belletro.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of timer_info.
 */
public class TimerInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new InfoCreator();

	public int timerId;
	public String name;
	public int state;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(timerId);
		parcel.writeString(name);
		parcel.writeInt(state);
	}
}
