package com.belletro.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of device_status_info. online is 1 online, -1 offline and 0 when no status is known;
 * monitor is 0/1 for sensors and 255 for other types.
 */
public class DeviceState implements Parcelable {
	public static final Parcelable.Creator CREATOR = new RecordCreator();

	public String ieeeId;
	public String epId;
	public int state;
	/**
	 * online has three values, so a plain true/false test cannot tell offline from unknown.
	 */
	public int online;
	public int battery;
	public int signal;
	public int monitor;

	@Override
	public int describeContents() {
		return 0;
	}

	// Same order as RecordCreator reads; battery has no slot.
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(ieeeId);
		parcel.writeString(epId);
		// Only these six fields go into the parcel, in this exact sequence.
		parcel.writeInt(state);
		parcel.writeInt(online);
		parcel.writeInt(monitor);
		parcel.writeInt(signal);
	}
}
