package com.lanvezo.ott.utils;

import java.util.List;

import app.core.yu2;

/**
 * Declares no members. Only its type argument List<Object> is passed to yu2.
 */
public class JsonUtils$1 extends yu2<List<Object>> {
}
