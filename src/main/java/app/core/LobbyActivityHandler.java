/*
 * One callable that serves the lobby activity in four ways, chosen by kind. Kind 0 posts a
 * DeferredRunnable wrapping a task onto the view pager, 1 returns the label of the tab at an
 * index, and 2 reports a tab click to analytics. Any other kind sends a toggle event to the
 * featured controller. The argument's type depends on kind, so a wrong type fails with
 * ClassCastException. Each branch reads the activity's fields when called, and kinds 0 to 2 throw
 * while viewPager or pagerAdapter is still null.
 */
package app.core;

import android.view.View;

import com.mivivia.android.feature.lobby.LobbyActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LobbyActivityHandler implements EditorWriter {
   public final int kind;
   public final LobbyActivity activity;

   public LobbyActivityHandler(LobbyActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object value) {
      switch(this.kind) {
      case 0: {
         Task task = (Task) value;
         View viewPager = this.activity.viewPager;
         if (viewPager == null) {
            Checks.throwUninitialized("viewPager");
            throw null;
         }

         // View.post runs the work later on the view's message queue instead of now.
         viewPager.post(new DeferredRunnable(task, 2));
         return kotlin.Unit.INSTANCE;
      }
      case 1: {
         int index = ((Integer)value).intValue();
         LobbyPagerAdapter adapter = this.activity.pagerAdapter;
         if (adapter == null) {
            Checks.throwUninitialized("pagerAdapter");
            throw null;
         }

         TabItem tab = (TabItem)CollectionUtils.getOrNull(index, adapter.tabs);
         // Returns null when no tab is found at that index.
         return tab != null ? tab.label : null;
      }
      case 2: {
         int index = ((Integer)value).intValue();
         LobbyPagerAdapter adapter = this.activity.pagerAdapter;
         String name = null;
         if (adapter == null) {
            Checks.throwUninitialized("pagerAdapter");
            throw null;
         }

         TabItem tab = (TabItem)CollectionUtils.getOrNull(index, adapter.tabs);
         if (tab != null) {
            String topicId = tab.targetId;
            TabType type = tab.type;
            // Maps by ordinal, so this depends on TabType's declaration order; ordinal 5 sends no
            // event, and any ordinal past 5 is reported as unexpected and returns null.
            switch(type.ordinal()) {
            case 0:
               name = "tab_mine";
               break;
            case 1:
               name = "tab_my_games";
               break;
            case 2:
               name = "tab_featured";
               break;
            case 3:
               name = "tab_gallery";
               break;
            case 4:
               name = "tab_topic";
               break;
            case 5:
               // This tab type is not reported.
               break;
            default:
               ErrorReporter.reportUnexpected();
               return null;
            }

            if (name != null) {
               Map params = new LinkedHashMap();
               // The topic id gets the topic_ prefix only if it lacks one: "42" becomes
               // "topic_42", while "topic_42" stays as it is.
               if (type == TabType.TOPIC && topicId.length() > 0) {
                  params.put("topic_id",
                        topicId.length() != 0 && !StringUtils3.startsWith(topicId, "topic_", false)
                              ? "topic_".concat(topicId) : topicId);
               }

               AnalyticsReporter.reportButtonClick(name, params);
            }
         }

         return kotlin.Unit.INSTANCE;
      }
      default: {
         boolean enabled = ((Boolean)value).booleanValue();
         EventLogger featuredController = this.activity.featuredController;
         // With no featured controller, the toggle is dropped.
         if (featuredController != null) {
            featuredController.dispatch(new ToggleEvent(enabled));
         }
         return kotlin.Unit.INSTANCE;
      }
      }
   }
}
