package com.belletro.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for DeviceInfo. The ten fields are read in a fixed order: ieeeId, name,
 * deviceTypeId, roomId, epId, sAddr, desc, serialNo, inCluster, outCluster. Changing this order, or the writer's
 * order, corrupts every field after the change.
 */
final class ItemCreator implements Parcelable.Creator {
	public DeviceInfo readFrom(Parcel parcel) {
		DeviceInfo device = new DeviceInfo();
		device.ieeeId = parcel.readString();
		device.name = parcel.readString();
		device.deviceTypeId = parcel.readInt();
		device.roomId = parcel.readInt();
		device.epId = parcel.readString();
		device.sAddr = parcel.readString();
		device.desc = parcel.readString();
		device.serialNo = parcel.readString();
		device.inCluster = parcel.readString();
		device.outCluster = parcel.readString();
		return device;
	}

	public DeviceInfo[] createArray(int size) {
		return new DeviceInfo[size];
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
