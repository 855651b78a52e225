/*
 * Handles a button press in the exit dialog. Only kind 1 sends an intent first. Every kind
 * dismisses the dialog and then finishes the activity, so the game always ends.
 */
package app.core;

import android.content.DialogInterface;
import android.content.Intent;

import com.mivivia.android.game.runtime.UnityGameHostActivity;

/**
 * Buttons of the in-game exit dialog (network lost / free time used up). Kinds 0 and 2 ("Exit")
 * leave the game; kind 1 ("Get membership") opens the member centre for this game, then leaves it.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final GameActivityBase activity;
    public final int kind;

    public DialogClickListener(GameActivityBase activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed before finish so the dialog's window does not outlive the activity.
        dialog.dismiss();
        if (kind == 1) {
            // Only the Unity host carries a game id. Any other activity opens the member centre
            // without the game fields.
            String gameId = activity instanceof UnityGameHostActivity ? ((UnityGameHostActivity) activity).gameId : null;
            // setPackage keeps this implicit action inside the app's own package.
            Intent intent = new Intent("com.mivivia.android.action.MEMBER_CENTER")
                    .setPackage(activity.getPackageName())
                    .putExtra("from", "game_playing")
                    .putExtra("trigger_scene", "no_freetime");
            if (gameId != null && !gameId.isEmpty()) {
                // The entry source joins a fixed prefix with the id after
                // EntrySourceTextKt.sanitized, while game_id carries the raw id.
                intent.putExtra("entry_source", "tv_no_freetime_game_" + EntrySourceTextKt.sanitized(gameId));
                intent.putExtra("game_id", gameId);
            }
            activity.startActivity(intent);
        }
        // Runs after startActivity, so the member centre opens as the game closes.
        activity.finish();
    }
}
