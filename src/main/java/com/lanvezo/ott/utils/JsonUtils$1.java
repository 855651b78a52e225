package com.lanvezo.ott.utils;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * Declares no members. Only its type argument List<Object> is passed to TypeToken.
 */
public class JsonUtils$1 extends TypeToken<List<Object>> {
}
