/*
 * Wraps another ActionMode.Callback and forwards every call unchanged, except one.
 * onPrepareActionMode first rebuilds the menu's process-text entries. The rebuild removes every
 * item whose intent has ACTION_PROCESS_TEXT and queries the activities that accept plain text. It
 * skips those this app may not launch and adds one item per remaining activity with rising order.
 * The wrapped callback then prepares a menu with fresh entries.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.List;

/**
 * Text selection callback for API 26 and 27, where a TextView's "process text" menu items are
 * built once and go stale: before each prepare they are rebuilt from the activities that handle
 * ACTION_PROCESS_TEXT now. Everything else goes to the wrapped callback.
 */
public final class ActionModeCallbackWrapper implements ActionMode.Callback {
    /** TextView's first menu order for process-text items. */
    private static final int PROCESS_TEXT_ORDER_START = 100;

    public final ActionMode.Callback wrapped;
    public final TextView textView;

    public ActionModeCallbackWrapper(ActionMode.Callback wrapped, TextView textView) {
        this.wrapped = wrapped;
        this.textView = textView;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return wrapped.onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The rebuild runs before delegating, so the wrapped callback sees the fresh items and can
        // still change them.
        recomputeProcessTextMenuItems(menu);
        return wrapped.onPrepareActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return wrapped.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        wrapped.onDestroyActionMode(mode);
    }

    private void recomputeProcessTextMenuItems(Menu menu) {
        Context context = textView.getContext();
        PackageManager packageManager = context.getPackageManager();
        // The loop walks from the end, so removing an item does not shift the indexes still to
        // visit.
        for (int i = menu.size() - 1; i >= 0; i--) {
            Intent intent = menu.getItem(i).getIntent();
            if (intent != null && Intent.ACTION_PROCESS_TEXT.equals(intent.getAction())) {
                menu.removeItem(menu.getItem(i).getItemId());
            }
        }
        // When the view cannot be edited, the read-only extra is set, so a handler knows it may
        // not replace the text.
        boolean editable = textView.onCheckIsTextEditor() && textView.isEnabled();
        List<ResolveInfo> handlers = packageManager.queryIntentActivities(
                new Intent().setAction(Intent.ACTION_PROCESS_TEXT).setType("text/plain"), 0);
        // Orders count up in query order, so three handlers get 100, 101 and 102.
        int order = PROCESS_TEXT_ORDER_START;
        for (ResolveInfo info : handlers) {
            ActivityInfo activity = info.activityInfo;
            // Other apps' activities must be exported and, when guarded, allowed to this app.
            boolean own = context.getPackageName().equals(activity.packageName);
            // This app's own activities are always kept, even when unexported or guarded by a
            // permission.
            if (!own && (!activity.exported || (activity.permission != null
                    && context.checkSelfPermission(activity.permission) != PackageManager.PERMISSION_GRANTED))) {
                continue;
            }
            Intent intent = new Intent().setAction(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                    .putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, !editable)
                    .setClassName(activity.packageName, activity.name);
            menu.add(Menu.NONE, Menu.NONE, order++, info.loadLabel(packageManager))
                    .setIntent(intent)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }
}
