/*
 * Supplies detail-page values lazily. The int kind passed at construction chooses which value
 * invoke returns, and it reads the activity each time it is called.
 */
package app.core;

import androidx.lifecycle.ViewModelProvider;

import com.mivivia.android.feature.gamedetail.GameDetailActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values the detail page computes on demand: kind 1 the page analytics params (game id and name),
 * kind 4 the page's GameLaunchViewModel.
 */
public final class DetailValueProvider implements Task {
    public final GameDetailActivity activity;
    public final int kind;

    public DetailValueProvider(GameDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 1: {
                // LinkedHashMap keeps game_id ahead of game_name when the map is read. An empty id
                // or title is left out rather than sent as "", so the map can be empty.
                Map<String, Object> params = new LinkedHashMap<>();
                GameDetailArgs args = activity.getArgs();
                if (args.getCatalogId().length() > 0) {
                    params.put("game_id", args.getCatalogId());
                }
                if (args.getTitle().length() > 0) {
                    params.put("game_name", args.getTitle());
                }
                return params;
            }
            case 4:
                // A ViewModelProvider on the activity returns the same GameLaunchViewModel on
                // every call while the activity's view-model store lives.
                return new ViewModelProvider(activity).get(GameLaunchViewModel.class);
            default:
                // Kinds other than 1 and 4 have no value and throw instead of returning null.
                throw new IllegalStateException("DetailValueProvider kind " + kind + " provides nothing");
        }
    }
}
