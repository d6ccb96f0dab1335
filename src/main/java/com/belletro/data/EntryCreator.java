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
		CameraInfo camera = new CameraInfo();
		camera.mediaPort = parcel.readInt();
		camera.devName = parcel.readString();
		camera.uid = parcel.readString();
		camera.devType = parcel.readInt();
		camera.isMirror = parcel.readInt();
		camera.isFlip = parcel.readInt();
		camera.username = parcel.readString();
		camera.password = parcel.readString();
		camera.ip = parcel.readString();
		camera.mac = parcel.readString();
		camera.webPort = parcel.readInt();
		camera.streamType = parcel.readInt();
		return camera;
	}

	public CameraInfo[] createArray(int size) {
		return new CameraInfo[size];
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
