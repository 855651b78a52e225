/*
 * Uses one shared CardPrewarmController whose only card type key is Unit: show attaches a view
 * group with a requested pool count, and getTabIndex reads the pool size for that same key.
 */
package app.core;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Collections;

public abstract class LobbyTabHelper {
    public static final CardPrewarmController LIBRARY = new CardPrewarmController(Collections.singletonList(kotlin.Unit.INSTANCE), new TransformFunction(8), Collections.singletonList(kotlin.Unit.INSTANCE), new TransformFunction(9), false, new PreinflateDispatcher(7), "lobbyTab", 3264);

    /**
     * Asks for a pool of count views of the default card type, using UpdatePolicy.MAX.
     */
    public static void show(Context context, ViewGroup viewGroup, int count) {
        if (viewGroup == null) {
            // A null view group fails here, before the shared controller is touched.
            throw new NullPointerException();
        }
        LIBRARY.attachWithTargets(context, viewGroup, Collections.singletonMap(kotlin.Unit.INSTANCE, Integer.valueOf(count)), UpdatePolicy.MAX);
    }

    public static int getTabIndex() {
        // Returns the shared controller's pool size for the Unit key.
        return LIBRARY.poolSize(kotlin.Unit.INSTANCE);
    }
}
