package com.belletro.data;

/**
 * Two strings, each with a count that starts at zero.
 */
public class Pair {
	public String first;
	public String second;
	public int firstCount = 0;
	public int secondCount = 0;
}
