package com.belletro.data;

/**
 * Plain data holder for a device; state, updateTime and flags start at zero.
 */
public class Device{

	public String id;
	public String name;
	public String model;
	public String token;
	public String address;
	public int state = 0;
	public long updateTime = 0;
	public int flags = 0;
}
