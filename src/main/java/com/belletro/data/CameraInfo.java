package com.belletro.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of foscam_info. loginMode, groupId and channel are set for a newly found camera and not
 * stored.
 */
public class CameraInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new EntryCreator();

	public int devType;
	public String devName;
	/**
	 * ip, mac and username start as empty text, but an import can still set them to null.
	 */
	public String ip = "";
	public int streamType;
	public int webPort;
	public int mediaPort;
	public String uid;
	public String mac = "";
	public String username = "";
	public String password;
	public int isMirror;
	public int isFlip;
	/**
	 * loginMode, groupId and channel are not written to the parcel.
	 */
	public int loginMode;
	public int groupId;
	public int channel;

	@Override
	public int describeContents() {
		return 0;
	}

	// Same order as EntryCreator reads.
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(mediaPort);
		parcel.writeString(devName);
		parcel.writeString(uid);
		parcel.writeInt(devType);
		parcel.writeInt(isMirror);
		parcel.writeInt(isFlip);
		parcel.writeString(username);
		parcel.writeString(password);
		parcel.writeString(ip);
		parcel.writeString(mac);
		parcel.writeInt(webPort);
		parcel.writeInt(streamType);
	}
}
