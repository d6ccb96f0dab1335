package com.belletro.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for CameraInfo. Strings and ints are read in alternating runs, ending with
 * webPort and streamType. Every read must match the writer's order and type, or the later fields come
 * out wrong.
 */
final class EntryCreator implements Parcelable.Creator {
	public CameraInfo readFrom(Parcel parcel) {
		CameraInfo localCameraInfo = new CameraInfo();
		localCameraInfo.mediaPort = parcel.readInt();
		localCameraInfo.devName = parcel.readString();
		localCameraInfo.uid = parcel.readString();
		localCameraInfo.devType = parcel.readInt();
		localCameraInfo.isMirror = parcel.readInt();
		localCameraInfo.isFlip = parcel.readInt();
		localCameraInfo.username = parcel.readString();
		localCameraInfo.password = parcel.readString();
		localCameraInfo.ip = parcel.readString();
		localCameraInfo.mac = parcel.readString();
		localCameraInfo.webPort = parcel.readInt();
		localCameraInfo.streamType = parcel.readInt();
		return localCameraInfo;
	}

	public CameraInfo[] createArray(int paramInt) {
		return new CameraInfo[paramInt];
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
