/*
 * Static helpers that turn log arguments, JSON text and exceptions into strings for log output;
 * none of them keeps state.
 */
package com.lanvezo.ott.auth.utils.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogFormat {

    public static final int JSON_INDENT = 4;

    /**
     * With a format, delegates to String.format; without one, joins the arguments with ", " so
     * that (1, "a", null) gives "1, a, null", and no arguments give "".
     */
    public static String formatArgs(String format, Object... args) {
        if (format != null) {
            // If format is specified, use it
            return String.format(format, args);
        } else {
            // Otherwise just convert the arguments to a string
            StringBuilder builder = new StringBuilder();
            int len = args.length;
            for (int i = 0; i < len; i++) {
                if (i != 0) {
                    builder.append(", ");
                }
                builder.append(args[i]);
            }
            return builder.toString();
        }
    }

    /**
     * Returns the text re-indented by JSON_INDENT spaces when it starts with { or [ and parses,
     * and null for null or empty text, any other first character (leading whitespace included) or
     * unparsable input.
     */
    public static String formatJson(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }

        try {
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                return jsonObject.toString(JSON_INDENT);
            }

            if (json.startsWith("[")) {
               JSONArray jsonArray = new JSONArray(json);
               return jsonArray.toString(JSON_INDENT);
            }
        } catch (Exception e) {
            /* ignore */
        }
        return null;
    }

    /**
     * Walks the whole cause chain and returns "" if any link is an UnknownHostException, so those
     * failures leave no trace in the log; otherwise returns the full stack trace printed into a
     * string.
     */
    public static String formatThrowable(Throwable throwable) {
        if (throwable == null) {
            return  "";
        }
        Throwable cause = throwable;
        while (cause != null) {
            if (cause instanceof UnknownHostException) {
                return "";
            }
            cause = cause.getCause();
        }
        StringWriter w = new StringWriter();
        PrintWriter pw = new PrintWriter(w);
        throwable.printStackTrace(pw);
        pw.flush();
        return w.toString();
    }
}
