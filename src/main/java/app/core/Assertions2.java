/*
 * Static helpers of several kinds. Argument, state and index checks throw
 * IllegalArgumentException, IllegalStateException, NullPointerException or
 * IndexOutOfBoundsException. Four identical factories create DeviceStore holders. Decoders handle
 * style colours, image decode sizes, and server control-mode and tag text. Two volatile static
 * fields carry lobby and signing state between threads.
 */
package app.core;

/** Argument/state checks that throw on failure, state-holder creation and shared lobby flags. */
public final class Assertions2 {
    /**
     * True while the lobby mounts or rebuilds its tab row: the pager then only notes a page
     * selection (and keeps its pending page) instead of switching.
     */
    public static volatile boolean deferSelection;
    /** First reason a request signature could not be made, kept for diagnostics. */
    public static volatile String signFailureReason;
    /** Marks "no value yet" where null is a real value. */
    public static final Object NO_VALUE = new Object() {
        @Override
        public String toString() {
            return "NO_VALUE";
        }
    };

    private Assertions2() {
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static void check(boolean condition) {
        // check and verify are aliases of checkState(boolean) and throw IllegalStateException with
        // no message.
        checkState(condition);
    }

    public static void verify(boolean condition) {
        checkState(condition);
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /** Returns index when 0 <= index < size. */
    public static int checkIndex(int index, int size) {
        // For example, index 3 with size 3 throws "index 3, size 3"; negative indexes are rejected
        // too.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return index;
    }

    /** A new observable state holder starting at initial. */
    public static DeviceStore createState(Object initial) {
        // Every call builds a new DeviceStore, and the three methods below do the same.
        return new DeviceStore(initial);
    }

    public static DeviceStore createStateFlow(Object initial) {
        return new DeviceStore(initial);
    }

    public static DeviceStore mutableStateOf(Object initial) {
        return new DeviceStore(initial);
    }

    public static DeviceStore create(Object initial) {
        return new DeviceStore(initial);
    }

    /** A colour list from a style attribute: its resource when it names one, else its inline value. */
    public static android.content.res.ColorStateList getColorStateList(android.content.Context context, android.content.res.TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            // A resource id of 0 means the attribute holds an inline value rather than a
            // reference. A failed resource lookup also falls back to the inline value.
            // TypedArray.getColorStateList returns null when the attribute has no value.
            if (resourceId != 0) {
                android.content.res.ColorStateList value = androidx.core.content.ContextCompat.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return attributes.getColorStateList(index);
    }

    /**
     * Decode size for an image view: a positive requested size wins, else the view's laid-out
     * size, else the original image size.
     */
    public static kotlin.Pair<Integer, Integer> fitSize(android.view.View view, int targetWidth, int targetHeight) {
        // A view reads 0 before layout, so a 0 target on an unlaid view falls through to
        // SIZE_ORIGINAL. For example, target (0, 200) on an unlaid view yields (SIZE_ORIGINAL,
        // 200).
        int width = targetWidth > 0 ? targetWidth : view.getWidth();
        int height = targetHeight > 0 ? targetHeight : view.getHeight();
        return new kotlin.Pair<>(width > 0 ? width : com.bumptech.glide.request.target.Target.SIZE_ORIGINAL,
                height > 0 ? height : com.bumptech.glide.request.target.Target.SIZE_ORIGINAL);
    }

    /**
     * The server's free-text control mode read as (phone can control, game pad supported), by the
     * same keywords the game library uses.
     */
    public static kotlin.Pair<Boolean, Boolean> decodeFlags(String controlMode) {
        // Null reads as empty text, giving (false, false). Lowercasing with Locale.ROOT makes
        // "Phone" match "phone" in any device locale.
        String text = controlMode == null ? "" : controlMode.toLowerCase(java.util.Locale.ROOT);
        boolean phone = false;
        for (String tag : new String[]{"phone", "mobile", "phone_controller", "mini_program", "miniprogram", "virtual_gamepad", "\u624b\u673a", "\u5c0f\u7a0b\u5e8f"}) {
            // Matching is by substring, so the text "phone_controller" sets both flags because it
            // also contains "controller".
            if (text.contains(tag)) {
                phone = true;
                break;
            }
        }
        boolean controller = text.contains("controller") || text.contains("gamepad") || text.contains("\u624b\u67c4");
        return new kotlin.Pair<>(phone, controller);
    }

    /**
     * A server tag list: a JSON string array, or text split on commas (ASCII or full-width) and
     * bars; items are trimmed and empty ones dropped.
     */
    public static java.util.List<String> decodeList(String text) {
        String raw = text == null ? "" : text.trim();
        java.util.ArrayList<String> result = new java.util.ArrayList<>();
        if (raw.isEmpty()) {
            return result;
        }
        java.util.List<?> items = null;
        // Only text starting with "[" is tried as JSON; malformed JSON falls back to splitting the
        // raw text.
        if (raw.startsWith("[")) {
            try {
                items = new com.google.gson.Gson().fromJson(raw, java.util.List.class);
            } catch (com.google.gson.JsonSyntaxException e) {
                items = null;
            }
        }
        if (items == null) {
            // Splits on ASCII comma, full-width comma and bar. For example, "a, b||c" gives a, b
            // and c once blank items are dropped.
            items = java.util.Arrays.asList(raw.split("[,\uff0c|]"));
        }
        for (Object item : items) {
            // JSON nulls and blank items are dropped. Gson reads untyped JSON numbers as Double,
            // so [1] gives "1.0".
            String value = item == null ? "" : item.toString().trim();
            if (!value.isEmpty()) {
                result.add(value);
            }
        }
        return result;
    }
}
