package com.belletro.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of scenario_info. ieeeId/epId name the bound scene key or the linked device ("" for
 * none). isLinkage is 1 for a key-bound scene or a device linkage, state is 2 for a key trigger
 * and 1/0 for a linkage switched on/off, isSecurity is 1 when the scene arms a sensor.
 */
public class Scene implements Parcelable {
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel parcel) {
			Scene scene = new Scene();
			// This must read the fields in the same order that writeToParcel writes them. Adding a
			// field means changing both methods.
			scene.scenarioId = parcel.readInt();
			scene.name = parcel.readString();
			scene.ieeeId = parcel.readString();
			scene.epId = parcel.readString();
			scene.isLinkage = parcel.readInt();
			scene.isSecurity = parcel.readInt();
			scene.imgId = parcel.readInt();
			scene.bgId = parcel.readInt();
			scene.state = parcel.readInt();
			return scene;
		}

		@Override
		public Object[] newArray(int size) {
			return new Scene[size];
		}
	};

	public int scenarioId;
	public String name;
	/**
	 * These default to "" rather than null, so a scene with no binding compares as empty.
	 */
	public String ieeeId = "";
	public String epId = "";
	public int isLinkage;
	public int isSecurity;
	public int imgId;
	public int bgId;
	public int state;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// This order is mirrored by createFromParcel above. Keep the two in step.
		parcel.writeInt(scenarioId);
		parcel.writeString(name);
		parcel.writeString(ieeeId);
		parcel.writeString(epId);
		parcel.writeInt(isLinkage);
		parcel.writeInt(isSecurity);
		parcel.writeInt(imgId);
		parcel.writeInt(bgId);
		parcel.writeInt(state);
	}
}
