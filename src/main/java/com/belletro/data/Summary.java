package com.belletro.data;

/**
 * Plain holder for a name, a count, a title and an extra string.
 */
public class Summary {
	public String name;
	public int count;
	public String title;
	public String extra;
}
