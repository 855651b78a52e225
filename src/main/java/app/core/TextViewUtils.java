package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * TextView discovery utilities.
 */
public abstract class TextViewUtils {
    public static volatile String sessionId = "";
    public static volatile String deviceId = "";
    public static volatile String authToken = null;

    /**
     * Depth-first, in child order. Returns the view itself if it is a TextView, or null if none is
     * found.
     */
    public static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i);
                TextView found = findTextView(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Substitutes each {@code %s} in {@code template} with an argument. These are matched by
     * position - the first {@code %s} gets {@code args[0]}, etc. If there are more arguments than
     * placeholders, the unmatched arguments will be appended to the end of the formatted message in
     * square braces.
     *
     * @param template   a non-null string containing 0 or more {@code %s} placeholders.
     * @param args       the arguments to be substituted into the message template. Arguments are
     *                   converted to strings using {@link String#valueOf(Object)}.
     */
    public static String format(String template, Object... args) {
        int i = 0;
        // Each element of args is overwritten with its string, so an array passed in directly
        // comes back altered.
        for (i = 0; i < args.length; i++) {
            String replacement;
            Object value = args[i];
            if (value == null) {
                replacement = "null";
            } else {
                // A throwing toString() does not abort formatting; the element becomes a
                // "<Class@hash threw ExceptionName>" marker and a warning is logged.
                try {
                    replacement = value.toString();
                } catch (Exception e) {
                    // Default toString() behavior - see Object.toString()
                    String objectToString =
                            value.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(value));
                    Logger logger = Logger.getLogger("com.google.common.base.Strings");
                    logger.log(Level.WARNING, "Exception during lenientFormat for " + objectToString, e);
                    replacement = "<" + objectToString + " threw " + e.getClass().getName() + ">";
                }
            }
            args[i] = replacement;
        }

        // start substituting the arguments into the '%s' placeholders
        int templateStart = 0;
        i = 0;
        // Capacity guess: the template length plus 16 characters per argument.
        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        // Placeholders beyond the argument count stay as literal "%s". Example: format("a%sb", 1,
        // 2) gives "a1b [2]".
        while (i < args.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(args[i++]);
            templateStart = placeholderStart + 2;
        }
        builder.append(template, templateStart, template.length());

        // if we run out, append the remaining args in brackets
        if (i < args.length) {
            builder.append(" [");
            builder.append(args[i++]);
            while (i < args.length) {
                builder.append(", ").append(args[i++]);
            }
            builder.append(']');
        }

        return builder.toString();
    }
}
