package com.belletro.data;

/**
 * One row of scenario_action_info: the state (and for sensors the monitor flag, 255 otherwise)
 * a scenario sets on one device.
 */
public class SceneAction {
	public int scenarioId;
	/**
	 * actionSeqId counts from 1 within one scenario. The codec neither exports it nor sets it.
	 */
	public int actionSeqId;
	public String ieeeId;
	public String epId;
	public int state;
	public int monitor;
}
