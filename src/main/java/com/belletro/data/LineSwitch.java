package com.belletro.data;

/**
 * One row of line_switch_info: the light bound to a line switch.
 */
public class LineSwitch {
	/**
	 * ieeeId and epId name the switch endpoint; lightIeeeId and lightEpId name the light bound to
	 * it.
	 */
	public String ieeeId;
	public String epId;
	public String lightIeeeId;
	public String lightEpId;
}
