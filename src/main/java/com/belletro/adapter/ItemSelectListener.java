/*
 * Callback for room taps, saves and deletions, given the list position and whether the room was
 * deleted.
 */
package com.belletro.adapter;

public interface ItemSelectListener {
	public void onRoomChanged(int position, boolean deleted);
}
