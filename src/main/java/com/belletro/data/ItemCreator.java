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
		DeviceInfo localDeviceInfo = new DeviceInfo();
		localDeviceInfo.ieeeId = parcel.readString();
		localDeviceInfo.name = parcel.readString();
		localDeviceInfo.deviceTypeId = parcel.readInt();
		localDeviceInfo.roomId = parcel.readInt();
		localDeviceInfo.epId = parcel.readString();
		localDeviceInfo.sAddr = parcel.readString();
		localDeviceInfo.desc = parcel.readString();
		localDeviceInfo.serialNo = parcel.readString();
		localDeviceInfo.inCluster = parcel.readString();
		localDeviceInfo.outCluster = parcel.readString();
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
