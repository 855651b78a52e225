package com.lanvezo.ott.utils;

import com.google.gson.Gson;

public class JsonUtils {

	public static <T> T fromJson(Class<T> classOfT, String json) {
		// A null or empty json gives null; malformed json throws JsonSyntaxException.
		return new Gson().fromJson(json, classOfT);
	}
}
