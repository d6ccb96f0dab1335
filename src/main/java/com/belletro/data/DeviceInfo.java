package com.belletro.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of device_info. A device not found in the database keeps ieeeId null.
 */
public class DeviceInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new ItemCreator();

	public String name;
	public String desc;
	public int roomId;
	/**
	 * Import reads deviceTypeId and roomId with getInt, so an entry missing either fails the whole
	 * import.
	 */
	public int deviceTypeId;
	public String ieeeId;
	public String serialNo;
	/**
	 * sAddr is the stored text form. shortAddrBytes holds the frame bytes and is neither parcelled
	 * nor exported.
	 */
	public String sAddr;
	public String epId;
	public String inCluster;
	public String outCluster;
	// Short address as read from the coordinator frames; not stored.
	public byte[] shortAddrBytes;

	@Override
	public int describeContents() {
		return 0;
	}

	// Same order as ItemCreator reads.
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(ieeeId);
		parcel.writeString(name);
		parcel.writeInt(deviceTypeId);
		parcel.writeInt(roomId);
		parcel.writeString(epId);
		parcel.writeString(sAddr);
		parcel.writeString(desc);
		parcel.writeString(serialNo);
		parcel.writeString(inCluster);
		parcel.writeString(outCluster);
	}
}
