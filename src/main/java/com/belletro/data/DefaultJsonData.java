package com.belletro.data;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Built-in data loaded on the first start.
 */
public class DefaultJsonData {
	/**
	 * Keys are unquoted and strings single-quoted, which the org.json parser accepts. An empty
	 * ieee_id or ep_id means the scene has no binding.
	 */
	private static final String SCENES = "["
			+ "{scenario_id:1,scenario_name:'回家',ieee_id:'',ep_id:'',is_linkage:0,is_security:0,img_id:0,bg_id:0,state:0},"
			+ "{scenario_id:2,scenario_name:'离家',ieee_id:'',ep_id:'',is_linkage:0,is_security:1,img_id:1,bg_id:1,state:0},"
			+ "{scenario_id:3,scenario_name:'就餐',ieee_id:'',ep_id:'',is_linkage:0,is_security:0,img_id:2,bg_id:2,state:0},"
			+ "{scenario_id:4,scenario_name:'会客',ieee_id:'',ep_id:'',is_linkage:0,is_security:0,img_id:3,bg_id:3,state:0}]";

	/**
	 * The default scenes in the scenario_info format of HomeJsonCodec.importScenes, without
	 * actions.
	 */
	public static JSONArray getDefaultScenes() throws JSONException {
		// Each call parses a new array, so a caller may change the result.
		return new JSONArray(SCENES);
	}
}
