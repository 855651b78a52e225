package app.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Actions the member-centre H5 page may send through zlAndroidBridge. */
public final class BridgeActions {
    public static final Set<String> ALLOWED = Collections.unmodifiableSet(new LinkedHashSet<>(
            Arrays.asList("ready", "preBuy", "syncOffers", "closePage", "PopView")));

    private BridgeActions() {
    }
}
