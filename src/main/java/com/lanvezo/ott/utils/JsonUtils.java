package com.lanvezo.ott.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

import app.core.hz0;
import app.core.si2;
import app.core.x51;
import app.core.x80;

public class JsonUtils {

	public static Object fromJson(Class<?> classOfT, String json) {
		x80 excluder = x80.c;
		HashMap emptyMap = new HashMap<>();
		ArrayList firstList = new ArrayList<>();
		ArrayList secondList = new ArrayList<>();
		LinkedList linkedList = new LinkedList<>();
		// Every source collection starts empty, so combined stays empty and capacity is 0 + 0 + 3
		// = 3.
		int size = firstList.size();
		int capacity = secondList.size() + size + 3;
		// first list reversed, followed by the second list reversed
		ArrayList combined = new ArrayList<>(capacity);
		combined.addAll(firstList);
		Collections.reverse(combined);
		ArrayList reversedSecond = new ArrayList<>(secondList);
		Collections.reverse(reversedSecond);
		combined.addAll(reversedSecond);
		boolean flag = si2.a;
		HashMap mapCopy = new HashMap<>(emptyMap);
		new ArrayList<>(firstList);
		new ArrayList<>(secondList);
		ArrayList linkedCopy = new ArrayList<>(linkedList);
		Object result = new hz0(excluder, mapCopy, combined, linkedCopy).b(classOfT, json);
		// Class.cast throws ClassCastException if the parsed object is not an instance of the
		// class x51.e0 returns.
		return x51.e0(classOfT).cast(result);
	}
}
