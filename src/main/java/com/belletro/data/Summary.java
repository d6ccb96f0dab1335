package com.belletro.data;

/**
 * One row of door_user_info: a door lock's user; ids up to 5 are owners, higher ones guests.
 */
public class Summary {
	public String ieeeId;
	public int userId;
	public String epId;
	public String userName;
}
