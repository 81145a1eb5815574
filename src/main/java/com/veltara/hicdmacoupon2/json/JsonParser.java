/*
 * Holds one Gson instance behind a lazily created, synchronized singleton and uses it to fill
 * beans. JSON keys with no matching field are ignored, and fields whose keys are missing keep
 * their Java defaults.
 */
package com.veltara.hicdmacoupon2.json;

import com.google.gson.Gson;

/**
 * JSON 解析单例：按字段名把 JSON 映射到 bean（字段名与 JSON 的 key 相同）
 */
public class JsonParser {

	private static JsonParser instance = null;

	private final Gson mGson = new Gson();

	private JsonParser() {
	}

	public static synchronized JsonParser getInstance() {
		if (instance == null) {
			instance = new JsonParser();
		}
		return instance;
	}

	/**
	 * Throws com.google.gson.JsonParseException when the text is not JSON of that shape; the
	 * callers catch it.
	 */
	public <T> T revertJsonToObj(String json, Class<T> cls) {
		return mGson.fromJson(json, cls);
	}
}
