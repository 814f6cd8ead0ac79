package com.alritra.libs.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON reply sent to the game: a "cmd" plus its values.
 */
public class JsonWrapper {
	private final JSONObject json_ = new JSONObject();

	public JsonWrapper() {
	}

	public void setCmd(SDKResponseCallback.SDKResponseType type) throws JSONException {
		set("cmd", type.name());
	}

	public void set(String key, Object value) throws JSONException {
		json_.put(key, value);
	}

	public String getJsonStr() {
		return json_.toString();
	}
}
