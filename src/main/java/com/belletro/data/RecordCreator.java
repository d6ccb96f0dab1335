package com.belletro.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for DeviceState. It reads ieeeId and epId as strings, then state, online,
 * monitor and signal as ints. The writer must write them in exactly this sequence.
 */
final class RecordCreator implements Parcelable.Creator {
	public DeviceState readFrom(Parcel parcel) {
		DeviceState localDeviceState = new DeviceState();
		localDeviceState.ieeeId = parcel.readString();
		localDeviceState.epId = parcel.readString();
		localDeviceState.state = parcel.readInt();
		localDeviceState.online = parcel.readInt();
		localDeviceState.monitor = parcel.readInt();
		localDeviceState.signal = parcel.readInt();
		return localDeviceState;
	}

	public DeviceState[] createArray(int paramInt) {
		return new DeviceState[paramInt];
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
