/*
 * Stateless helpers for view removal and visibility, small predicates, flag and hash arithmetic,
 * string building, logging through Android Log or UMRTLog, and decoding a byte buffer into a
 * DecodedMessage.
 */
package app.core;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.common.collect.ImmutableList;
import com.umeng.commonsdk.debug.UMLogUtils;
import com.umeng.commonsdk.debug.UMRTLog;

import java.util.List;

public abstract class ViewLogUtils {

    public static void setViewVisibility(View view, int mode) {
        // Cases are chosen by HashUtils.ordinalOf(mode), not by mode directly. Results 1, 2 and 3
        // set visibility 0 (VISIBLE), 8 (GONE) and 4 (INVISIBLE), and any other result does
        // nothing.
        switch (HashUtils.ordinalOf(mode)) {
            case 0:
                // Mode 0 detaches the view from its parent
                ViewParent parent = view.getParent();
                ViewGroup group = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (group != null) {
                    if (androidx.fragment.app.FragmentManager.isLoggingEnabled(2)) {
                        view.toString();
                        group.toString();
                    }
                    group.removeView(view);
                    break;
                }
                break;
            case 1:
                if (androidx.fragment.app.FragmentManager.isLoggingEnabled(2)) {
                    view.toString();
                }
                view.setVisibility(0);
                break;
            case 2:
                if (androidx.fragment.app.FragmentManager.isLoggingEnabled(2)) {
                    view.toString();
                }
                view.setVisibility(8);
                break;
            case 3:
                if (androidx.fragment.app.FragmentManager.isLoggingEnabled(2)) {
                    view.toString();
                }
                view.setVisibility(4);
                break;
        }
    }


    /**
     * Values 1 to 3 give false and 4 or 5 give true; any other value throws NullPointerException,
     * since throw null throws one.
     */
    public static boolean isSupportedMode(int composeParam) {
        switch (composeParam) {
            case 1:
            case 2:
            case 3:
                return false;
            case 4:
            case 5:
                return true;
            default:
                throw null;
        }
    }

    /**
     * Only the low three bits of gravity are tested: 4 always counts as end, and 3 counts only
     * when isRtl is true.
     */
    public static boolean isEndGravity(int gravity, boolean isRtl) {
        int gravityValue = gravity & 0x7;
        return gravityValue == 4 || isRtl && gravityValue == 3;
    }

    /**
     * Appends UMLogUtils.makeUrl(url) to the caller's builder, which stays modified, and returns
     * the whole builder text.
     */
    public static String appendUrl(String url, StringBuilder builder) {
        builder.append(UMLogUtils.makeUrl(url));

        String result = builder.toString();

        return result;
    }

    public static int combineFlags(int flagA, int flagB, int flagC, int flagD) {
        // Bit 0x80 is always set in the result, whatever the inputs.
        return flagA | flagB | flagC | 0x80 | flagD;
    }


    public static void logError(String exceptionMessage, String tag, Throwable throwable) {

        // The throwable is appended through its toString, so a null throwable prints as null.
        Log.e(tag, exceptionMessage + throwable);
    }

    public static void reportException(Throwable th, StringBuilder sb, String tag) {
        StringBuilder sb2 = sb;

        // A null message appends the text null, and the caller's builder keeps the appended text.
        sb2.append(th.getMessage());

        String message = sb2.toString();
        UMRTLog.e(tag, message);
    }

    public static int combineHash(int initialHash, int prime, List list) {

        // Computes (initialHash + list.hashCode()) * prime. For example, initialHash 1, prime 31
        // and an empty list, whose hashCode is 1, give 62.
        int listHash = list.hashCode();
        int combined = initialHash + listHash;
        combined *= prime;

        return combined;
    }

    public static void showErrorMessage(DialogHost host, Context context, int flags) {
        Integer defaultCode = 1001;

        // Flag bit 0x2 passes null instead of the code 1001; other bits are ignored.
        host.show(context, (flags & 0x2) != 0 ? null : defaultCode, null);
    }

    public static void logException(Exception error, StringBuilder message, String tag) {
        message.append(error.getMessage());

        String fullMessage = message.toString();

        Log.e(tag, fullMessage);
    }


    public static String concatStrings(String prefix, String value, String suffix) {
        String result = new StringBuilder(prefix).append(value).append(suffix).toString();
        return result;
    }

    public static void logExceptionWithPrefix(String prefix, Exception e, String tag) {
        StringBuilder builder = new StringBuilder(prefix);
        Log.e(tag, builder.append(e).toString());
    }

    public static String joinWithSeparators(String prefix, int start, int end, String suffix) {
        // The suffix sits between start and end, so "[", 1, 5, "," gives "[1,5".
        String result = new StringBuilder(prefix).append(start).append(suffix).append(end).toString();
        return result;
    }

    public static void logMessage(int level, String tag, String message) {
        // Callers pass (value, message text, log tag): the warning is the text followed by the
        // value, so 7, "Unknown focus change type: " and "AudioFocusManager" log
        // "Unknown focus change type: 7" under the tag "AudioFocusManager".
        Log.w(message, new StringBuilder(tag).append(level).toString());
    }

    /**
     * Feeds the first length bytes of data, from offset 0, to the decoder and makes a subtitle of
     * the cue windows it emits.
     */
    public static DecodedMessage decodeMessage(StreamDecoder decoder, byte[] data, int length) {
        ImmutableList.Builder collector = ImmutableList.builder();
        // collector::add receives each emitted item in order, and the built list is immutable.
        decoder.feedBytes(data, 0, length, TimedFlag.DEFAULT, collector::add);
        DecodedMessage decoded = new DecodedMessage(collector.build());
        return decoded;
    }


}
