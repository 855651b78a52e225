package app.core;

import android.view.View;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import kotlin.Pair;

/** Null-safe equality and Kotlin-style failure helpers. */
public class ObjectUtils {
    /** Privacy consent known to be stored (prefs "privacy_consent", key "accepted"); read first. */
    public static volatile boolean privacyAccepted;

    protected ObjectUtils() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static void throwUninitialized(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }

    public static void throwUninitializedProperty(String propertyName) {
        throwUninitialized(propertyName);
    }

    public static void throwNullField(String fieldName) {
        throw new NullPointerException("Field " + fieldName + " is null");
    }

    /** The control capabilities a game declares in its detail args, in a fixed order. */
    public static Set<GameCapability> resolveCapabilities(GameDetailArgs args) {
        Set<GameCapability> caps = new LinkedHashSet<>();
        if (args.isSupportsWechatMiniProgram()) {
            caps.add(GameCapability.MINI_PROGRAM);
        }
        if (args.isSupportsMotionController()) {
            caps.add(GameCapability.MOTION_CONTROLLER);
        }
        if (args.isSupportsPhoneCamera()) {
            caps.add(GameCapability.PHONE_CAMERA);
        }
        return Collections.unmodifiableSet(caps);
    }

    /**
     * Size to request an image at: the view's laid-out width/height, or the given dimension
     * resources while it has none yet. Both are at least 1.
     */
    public static Pair<Integer, Integer> computeTargetSize(View target, int widthRes, int heightRes) {
        int width = target.getWidth() > 0 ? target.getWidth() : target.getResources().getDimensionPixelSize(widthRes);
        int height = target.getHeight() > 0 ? target.getHeight() : target.getResources().getDimensionPixelSize(heightRes);
        return new Pair<>(Math.max(1, width), Math.max(1, height));
    }

    /** A lateinit property read before it was set. */
    public static void fail(String propertyName) {
        throwUninitialized(propertyName);
    }

    /** Null-safe equality of two lists. */
    public static boolean equalsSafe(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
