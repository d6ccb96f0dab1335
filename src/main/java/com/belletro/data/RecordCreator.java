package com.belletro.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for DeviceState. It reads deviceId and name as strings, then state, value,
 * mode and level as ints. The writer must write them in exactly this sequence.
 */
final class RecordCreator implements Parcelable.Creator {
	public DeviceState readFrom(Parcel parcel) {
		DeviceState localDeviceState = new DeviceState();
		localDeviceState.deviceId = parcel.readString();
		localDeviceState.name = parcel.readString();
		localDeviceState.state = parcel.readInt();
		localDeviceState.value = parcel.readInt();
		localDeviceState.mode = parcel.readInt();
		localDeviceState.level = parcel.readInt();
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
