/*
 * A holder whose kind, fixed by the constructor, decides what its fields mean. Kind 1 wraps an
 * ActionProvider that yields the tab list. It maps a tab position to a Destination and reports
 * page shows and stay time through AnalyticsReporter. Kind 0 only stores a shown tab and a start
 * time. Kind 3 reuses the fields as a value, a code and an expiry for toString. trackTabTime
 * measures from currentTabStartTimeMillis, which the kind 1 constructor leaves at 0.
 */
package app.core;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

public final class TabTracker {

	public final int kind;
	public Object tabsProvider;
	public int currentTabShown;
	public long currentTabStartTimeMillis;

	public TabTracker(int kind) {
		this.kind = kind;
		// Only kind 3 sets fields here; any other kind leaves them at null, 0 and 0.
		switch (kind) {
			case 3:
				tabsProvider = null;
				currentTabShown = 0;
				// expires one day from now
				currentTabStartTimeMillis = System.currentTimeMillis() + 86400000L;
				return;
			default:
				return;
		}
	}

	public TabTracker(int currentTabShown, long currentTabStartTimeMillis) {
		this.kind = 0;
		this.currentTabShown = currentTabShown;
		this.currentTabStartTimeMillis = currentTabStartTimeMillis;
	}

	public TabTracker(@NonNull ActionProvider tabsProvider) {
		this.kind = 1;
		this.tabsProvider = tabsProvider;
		// Starts at -1, before any tab position has been stored.
		this.currentTabShown = -1;
	}

	public static Destination getTabSourceStatic(@NonNull TabItem tab) {
		// Type ordinals 0 to 3 map to fixed page names without parameters, and 4 maps to a topic
		// page. Ordinal 5 gives an empty name, which the tracking methods treat as nothing to
		// report. Any other ordinal is reported and yields null.
		switch (tab.type.ordinal()) {
			case 0:
				return new Destination("mine", java.util.Collections.emptyMap());
			case 1:
				return new Destination("my_games", java.util.Collections.emptyMap());
			case 2:
				return new Destination("featured", java.util.Collections.emptyMap());
			case 3:
				return new Destination("gallery", java.util.Collections.emptyMap());
			case 4:
				String topicId = tab.targetId;
				// Adds the topic_ prefix unless the id is empty or already has it, so abc becomes
				// topic_abc while topic_abc stays as it is.
				if (topicId.length() != 0 && !StringUtils3.startsWith(topicId, "topic_", false)) {
					topicId = "topic_" + topicId;
				}
				// The LinkedHashMap keeps topic_id ahead of from when the parameters are iterated.
				Map<String, String> params1 = new java.util.LinkedHashMap<>();
				params1.put("topic_id", topicId);
				params1.put("from", "tab");
				return new Destination("topic_page", params1);
			case 5:
				return new Destination("", java.util.Collections.emptyMap());
		}
		ErrorReporter.reportUnexpected(); // Not expected
		return null;
	}

	public String getTabName() {
		// The tab list is read fresh on every call. A missing tab at currentTabShown, or a tab
		// whose destination name is empty, returns null.
		List<TabItem> tabs = (List<TabItem>) ((ActionProvider) tabsProvider).invoke();
		TabItem tab = (TabItem) CollectionUtils.getOrNull(currentTabShown, tabs);
		if (tab != null) {
			String name = getTabSourceStatic(tab).name;
			if (name.length() > 0) {
				return name;
			}
		}
		return null;
	}

	public void trackTabShown(int position) {
		List<TabItem> tabs = (List<TabItem>) ((ActionProvider) tabsProvider).invoke();
		TabItem tab = (TabItem) CollectionUtils.getOrNull(position, tabs);
		if (tab != null) {
			Destination source = getTabSourceStatic(tab);
			String sourceStr = source.name;
			if (sourceStr.length() != 0) {
				AnalyticsReporter.reportPageShowWithDefaults(sourceStr, null, source.params, 2);
			}
		}
	}

	public void trackTabTime(int position) {
		List<TabItem> tabs = (List<TabItem>) ((ActionProvider) tabsProvider).invoke();
		TabItem tab = (TabItem) CollectionUtils.getOrNull(position, tabs);
		if (tab != null) {
			String source = getTabSourceStatic(tab).name;
			if (source.length() != 0) {
				// Elapsed time is floored to whole seconds and clamped at 0; e.g. 2500 ms reports
				// 2, and a start time in the future reports 0.
				long diffMillis = System.currentTimeMillis() - currentTabStartTimeMillis;
				long diffSeconds = diffMillis / 1000;
				if (diffSeconds < 0) diffSeconds = 0;
				AnalyticsReporter.reportPageStay(
						source,
						diffSeconds,
						null, 12);
			}
		}
	}

	@Override
	public String toString() {
		switch (kind) {
			case 3:
				// For kind 3, tabsProvider must hold a String or null, because it is cast here for
				// printing.
				return "ValueData{value='" + (String) tabsProvider + "', code=" + currentTabShown + ", expired=" + currentTabStartTimeMillis + "}";
			default:
				return super.toString();
		}
	}
}
