package com.gensee.service;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every reply. The service answers JSON of the form
 * {"Code":0,"Desc":"...","ResultData":...}; Code 0 means success. Transport errors arrive as the
 * same shape with a local negative Code (-99995 to -99998). Subclasses parse the payload in
 * onResp and hand it out through getData.
 */
public class RespBase {
	/** Local code for a reply that is missing or is not a JSON object with a Code. */
	private static final int ERR_PARSE = -99996;

	/**
	 * Starts as a failure code, so a reply that was never parsed is not read as success (Code 0).
	 */
	private int resCode = ERR_PARSE;
	private String desc = "";
	private String msg = "";

	/** Total record count, set by the subclasses that read it in getRecordCount. */
	public int DataRecordsCount;

	public RespBase() {
	}

	/**
	 * Parses the reply; the base reads only Code, Desc and Msg.
	 */
	protected void onResp(String json) {
		convertToJson(json);
	}

	/**
	 * Parses the reply and stores Code, Desc and Msg, then lets getRecordCount read the top-level
	 * object. Returns null, with the result code left non-zero, when json is null or not a JSON
	 * object.
	 */
	protected JSONObject convertToJson(String json) {
		if (json == null) {
			resCode = ERR_PARSE;
			return null;
		}
		JSONObject jo;
		try {
			jo = new JSONObject(json);
		} catch (JSONException e) {
			resCode = ERR_PARSE;
			return null;
		}
		// A missing or non-numeric Code stays ERR_PARSE; a numeric string is converted, e.g. "0"
		// gives 0.
		resCode = jo.optInt("Code", ERR_PARSE);
		desc = getJsonString(jo, "Desc", "");
		// Desc must be read first, because it is Msg's fallback.
		msg = getJsonString(jo, "Msg", desc);
		// Runs whatever the Code, so the hook may see an error reply.
		getRecordCount(jo);
		return jo;
	}

	/**
	 * Hook for replies that carry a total count; called by convertToJson.
	 */
	protected void getRecordCount(JSONObject jo) {
	}

	/**
	 * The value of key as an object; a string value holding a JSON object is parsed. null
	 * otherwise.
	 */
	protected JSONObject getJSONObj(JSONObject jo, String key) {
		Object value = jo == null ? null : jo.opt(key);
		if (value instanceof JSONObject) {
			return (JSONObject) value;
		}
		// The service may send a nested object as JSON text, e.g. "{\"a\":1}"; it is parsed here.
		if (value instanceof String) {
			try {
				return new JSONObject((String) value);
			} catch (JSONException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * The value of key as an array; a string value holding a JSON array is parsed. null
	 * otherwise.
	 */
	protected JSONArray getArray(JSONObject jo, String key) {
		Object value = jo == null ? null : jo.opt(key);
		if (value instanceof JSONArray) {
			return (JSONArray) value;
		}
		// The same applies to arrays sent as text, e.g. "[1,2]".
		if (value instanceof String) {
			try {
				return new JSONArray((String) value);
			} catch (JSONException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Entry i of the array, or null when it is not an object.
	 */
	protected JSONObject getJsonObj(JSONArray array, int i) {
		// An index past the end also gives null.
		return array == null ? null : array.optJSONObject(i);
	}

	/**
	 * The value of key as text (objects and arrays as their JSON text), or def when the key is
	 * missing or null.
	 */
	protected String getJsonString(JSONObject jo, String key, String def) {
		// isNull covers both a missing key and JSON null. Without it, a JSON null would come back
		// as the text "null".
		if (jo == null || jo.isNull(key)) {
			return def;
		}
		// Non-string values come back as text, e.g. 5 gives "5".
		return jo.optString(key, def);
	}

	protected int getJSONInt(JSONObject jo, String key, int def) {
		// A numeric string is converted, e.g. "12" gives 12; anything unreadable gives def.
		return jo == null ? def : jo.optInt(key, def);
	}

	public Object getData() {
		return null;
	}

	public int getResCode() {
		return resCode;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * The server's Msg, or Desc when the reply has none.
	 */
	public String getMsg() {
		return msg;
	}

	@Override
	public String toString() {
		return "RespBase [resCode=" + resCode + ", desc=" + desc + ", msg=" + msg + "]";
	}
}
