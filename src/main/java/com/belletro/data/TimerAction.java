package com.belletro.data;

/**
 * One row of timer_action_info; week is a list text such as "[1, 3]".
 */
public class TimerAction {
	public int timerId;
	public int scenarioId;
	public int hour;
	public int minute;
	/**
	 * The codec carries week as text and never parses it into day numbers.
	 */
	public String week;
}
