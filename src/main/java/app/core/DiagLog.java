package app.core;

import android.util.Log;

import java.util.regex.Pattern;

/**
 * Diagnostics helper writing to logcat and, when a sink is set, to a file writer.
 *
 * Messages or stack traces matching a sensitive pattern (e.g. device_id, tokens) are dropped entirely.
 */
public final class DiagLog {
	public static final Pattern SENSITIVE = Pattern.compile(
			"(?i)(token|access[_-]?token|refresh[_-]?token|device[_-]?id|secret|appsecret|decrypt[_-]?key|wrapped[_-]?data[_-]?key|cipher[_-]?sha|plain[_-]?sha|package[_-]?license|hmac|password|authorization|bearer\\s+\\S+|signature|sign=|channel[_-]?key|channel[_-]?id|eyJ)"
	);

	/** The sensitive pattern as a tag that whole inputs are matched against. */
	public static final LogTag TAG = new LogTag(SENSITIVE.pattern());

	public static volatile FileLogWriter sink;

	public static void clearSink() {
		sink = null;
	}

	public static void log(int level, String channel, String message, Throwable t) {
		// A match anywhere in the message drops the whole entry from both logcat and the file.
		// Nothing is masked.
		if (SENSITIVE.matcher(message).find()) {
			return;
		}
		String stack = "";
		if (t != null) {
			stack = Log.getStackTraceString(t);
		}

		if (stack.length() > 0 && SENSITIVE.matcher(stack).find()) {
			// Avoid writing any potentially sensitive detail.
			return;
		}

		final String full = stack.length() <= 0 ? message : message + "\n" + stack;

		// Logcat receives every entry that passed both filters, whether or not a sink is set.
		Log.println(level, channel, full);

		// Reading the volatile sink once means a concurrent clearSink cannot null it between the
		// check and its use.
		final FileLogWriter w = sink;
		if (w == null) {
			return;
		}

		// The time is taken on the calling thread, so it records when the entry was logged rather
		// than when the executor writes it.
		final long timeMs = ((Number) w.clock.invoke()).longValue();
		final String channelCopy = channel;
		final String messageCopy = full;
		w.executor.execute(new LogFileWriter(w, level, timeMs, channelCopy, messageCopy));
	}
}
