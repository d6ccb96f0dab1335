package com.belletro.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for DeviceState. It reads ieeeId and epId as strings, then state, online,
 * monitor and signal as ints. The writer must write them in exactly this sequence.
 */
final class RecordCreator implements Parcelable.Creator {
	public DeviceState readFrom(Parcel parcel) {
		DeviceState deviceState = new DeviceState();
		deviceState.ieeeId = parcel.readString();
		deviceState.epId = parcel.readString();
		deviceState.state = parcel.readInt();
		deviceState.online = parcel.readInt();
		deviceState.monitor = parcel.readInt();
		deviceState.signal = parcel.readInt();
		return deviceState;
	}

	public DeviceState[] createArray(int size) {
		return new DeviceState[size];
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
