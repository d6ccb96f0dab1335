package com.belletro.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for DeviceInfo. The ten fields are read in a fixed order: deviceId, name,
 * type, state, model, address, room, version, mac, extra. Changing this order, or the writer's
 * order, corrupts every field after the change.
 */
final class ItemCreator implements Parcelable.Creator {
	public DeviceInfo readFrom(Parcel parcel) {
		DeviceInfo localDeviceInfo = new DeviceInfo();
		localDeviceInfo.deviceId = parcel.readString();
		localDeviceInfo.name = parcel.readString();
		localDeviceInfo.type = parcel.readInt();
		localDeviceInfo.state = parcel.readInt();
		localDeviceInfo.model = parcel.readString();
		localDeviceInfo.address = parcel.readString();
		localDeviceInfo.room = parcel.readString();
		localDeviceInfo.version = parcel.readString();
		localDeviceInfo.mac = parcel.readString();
		localDeviceInfo.extra = parcel.readString();
		return localDeviceInfo;
	}

	public DeviceInfo[] createArray(int paramInt) {
		return new DeviceInfo[paramInt];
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
