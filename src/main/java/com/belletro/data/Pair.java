package com.belletro.data;

/**
 * One row of door_scene_info: the scene ids bound to a door device's two linkage slots, 0 for
 * none.
 */
public class Pair {
	public String ieeeId;
	public String epId;
	public int securityScene = 0;
	public int unSecurityScene = 0;
}
