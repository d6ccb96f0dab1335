/*
 * Plain mutable holder of three int values, all starting at zero.
 */
package com.belletro.data;

public class IntTriple {
	public int first;
	public int second;
	public int third;
}
