/*
 * A single click listener whose behaviour depends on type. The three slots hold different objects
 * for each type, and each case casts them, so the constructor arguments must match the chosen type
 * or onClick fails with ClassCastException. Type 0 handles a quick-category shortcut and type 2 a
 * topic card: each records analytics, then navigates with a JumpPayload. Type 1 passes a banner
 * click to a card listener. Type 3 either selects a game or opens its detail page, and any other
 * type opens game detail from a topic page with position data.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.text.StringsKt;

public final class ClickHandler implements View.OnClickListener {
  /**
   * Chooses the branch in onClick: 0, 1, 2 and 3 have their own cases, and every other value takes
   * the default one.
   */
  public final int type;
  public final Object first;
  public final Object second;
  public final Object third;

  public ClickHandler(Object first, Object second, Object third, int type) {
    this.type = type;
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    switch (this.type) {
      case 0: {
        CategoryShortcutUiModel categoryShortcutUiModel = (CategoryShortcutUiModel) this.first;
        LobbyCardBinder listAdapter = (LobbyCardBinder) this.second;
        ControlPanelHolder controlPanelHolder = (ControlPanelHolder) this.third;
        String str = categoryShortcutUiModel.id;
        // The callback returns the item's list position as a Number.
        Object rawPosition = ((SwitchFunction) listAdapter.callbacks).invoke(categoryShortcutUiModel);
        // a negative position means the item is not listed
        Integer position = ((Number) rawPosition).intValue() < 0 ? null : (Integer) rawPosition;
        AtomicReference atomicReference = CommonParams.params;
        // Common parameters are updated before the click report, so that report is built with this
        // module and position already set.
        CommonParams.update("quick_categories", "featured_quick_category", position, null, 48);
        Handler handler = AnalyticsReporter.mainHandler;
        ReportParams reportParams = new ReportParams();
        reportParams.put("quick_categories_id", str);
        if (position != null) {
          reportParams.put("position", position.intValue());
        }
        reportParams.put("module_key", "quick_categories");
        AnalyticsReporter.reportButtonClick("featured_quick_category", reportParams.build());
        LinearLayout linearLayout = (LinearLayout) controlPanelHolder.binding.first;
        linearLayout.getClass();
        // Navigation prefers the hosting Activity and falls back to the view's own context when
        // none is found.
        Context context = ActivityUtils.findActivity(linearLayout);
        if (context == null) {
          context = ((LinearLayout) controlPanelHolder.binding.first).getContext();
        }
        String str2 = categoryShortcutUiModel.jumpType;
        String str3 = categoryShortcutUiModel.itemType;
        String str4 = categoryShortcutUiModel.jumpTarget;
        String str5 = categoryShortcutUiModel.targetFilter;
        String str6 = categoryShortcutUiModel.fixedPageKey;
        // Empty page keys and module ids become null, so the payload carries either a real value
        // or nothing.
        if (TextUtils.isEmpty(str6)) {
          str6 = null;
        }
        String str7 = categoryShortcutUiModel.moduleId;
        if (TextUtils.isEmpty(str7)) {
          str7 = null;
        }
        String str8 = categoryShortcutUiModel.id;
        String str9 = TextUtils.isEmpty("") ? null : "";
        Navigator.navigate(context, new JumpPayload(str2, str3, null, null, str4, str5, str6, null, null, null, null, "category", str7, str9, str8, 1932));
        return;
      }
      case 1: {
        DescriptionItem item = (DescriptionItem) this.first;
        GameDetailMediaHolder bannerHolder = (GameDetailMediaHolder) this.second;
        LobbyCardAdapter adapter = (LobbyCardAdapter) this.third;
        View target;
        // Screenshot and welfare items anchor on the screenshot image; all other items anchor on
        // the outer container.
        if (!(item instanceof ScreenshotItem) && !(item instanceof Welfare)) {
          target = (FrameLayout) bannerHolder.binding.container;
        } else {
          target = (ImageView) bannerHolder.binding.screenshot;
        }
        ((CardListener) adapter.listener).onBannerClick(item, target);
        return;
      }
      case 2: {
        CardViewHolder topicCardView = (CardViewHolder) this.first;
        TopicCardUiModel topic = (TopicCardUiModel) this.second;
        LobbyCardBinder listAdapter = (LobbyCardBinder) this.third;
        LinearLayout root = (LinearLayout) topicCardView.root;
        Activity activity = ActivityUtils.findActivity(root);
        // Without an Activity the click does nothing: no analytics and no navigation.
        if (activity != null) {
          String topicKey = topic.topicKey;
          String id = topic.id;
          // An empty topic key falls back to the item id for reporting.
          if (topicKey.length() == 0) {
            topicKey = id;
          }
          Object rawPosition = ((SwitchFunction) listAdapter.callbacks).invoke(topic);
          Integer position = ((Number) rawPosition).intValue() < 0 ? null : (Integer) rawPosition;
          // The reported key gets a "topic_" prefix unless it is empty or already has it: "42"
          // becomes "topic_42", while "topic_42" stays the same.
          if (topicKey.length() != 0 && !StringUtils3.startsWith(topicKey, "topic_", false)) {
            topicKey = "topic_".concat(topicKey);
          }
          AtomicReference atomicReference = CommonParams.params;
          CommonParams.update("topic_cards", "featured_topic", position, topicKey, 16);
          Handler handler = AnalyticsReporter.mainHandler;
          ReportParams reportParams = new ReportParams();
          reportParams.put("topic_id", topicKey);
          reportParams.put("topic_key", topicKey);
          if (position != null) {
            reportParams.put("position", position.intValue());
          }
          reportParams.put("module_key", "topic_cards");
          AnalyticsReporter.reportButtonClick("featured_topic", reportParams.build());
          // Navigation uses the unprefixed key from the model, not the prefixed key used in the
          // report.
          String rawTopicKey = topic.topicKey;
          String gameIdText = topic.gameId;
          String fixedPageKey = topic.fixedPageKey;
          // fall back to an id of the form "fixed:<key>"
          if (TextUtils.isEmpty(fixedPageKey)) {
            String fixedId = StringUtils3.startsWith(id, "fixed:", false) ? id : null;
            // For example, id "fixed:abc" gives the key "abc"; an id without the prefix gives "",
            // which the next check turns into null.
            fixedPageKey = fixedId != null ? StringUtils2.removePrefix(fixedId, "fixed:") : null;
            if (fixedPageKey == null) {
              fixedPageKey = "";
            }
          }
          if (TextUtils.isEmpty(fixedPageKey)) {
            fixedPageKey = null;
          }
          String pageType = "topic_page";
          String jumpType = topic.jumpType;
          // An explicit jump type wins. Otherwise the order is: a fixed page key gives
          // "fixed_page", then a game id gives "game_detail", then "" when both key and id are
          // empty, else "topic_page". For example, empty jump type, no fixed key, empty game id
          // and key "7" give "topic_page".
          if (jumpType.length() == 0) {
            if (fixedPageKey != null) {
              pageType = "fixed_page";
            } else if (!TextUtils.isEmpty(gameIdText)) {
              pageType = "game_detail";
            } else if (TextUtils.isEmpty(rawTopicKey) && TextUtils.isEmpty(id)) {
              pageType = "";
            }
          } else {
            pageType = jumpType;
          }
          String itemType = topic.itemType;
          Long parsedGameId = StringsKt.toLongOrNull(gameIdText);
          // Only positive parsed ids are kept; "0", "-3" and non-numeric text all give null.
          Long gameId = parsedGameId != null && parsedGameId.longValue() > 0L ? parsedGameId : null;
          Long topicId = StringsKt.toLongOrNull(rawTopicKey);
          // The topic id comes from the raw key if that is a positive number. Otherwise the item
          // id is used, but only when no game id text is present. For example, key "abc", id "15"
          // and game id "" give 15, while game id "9" gives null.
          if (topicId == null || topicId.longValue() <= 0L) {
            topicId = StringsKt.toLongOrNull(id);
            if (topicId == null || topicId.longValue() <= 0L || !TextUtils.isEmpty(gameIdText)) {
              topicId = null;
            }
          }
          String jumpTarget = topic.jumpTarget;
          String title = topic.title;
          String subtitle = topic.subtitle;
          String bannerImage = topic.bannerImage;
          // An empty banner image falls back to the cover image.
          String image = bannerImage.length() == 0 ? topic.coverImage : bannerImage;
          String description = topic.description;
          String resourceItemId = topic.resourceItemId;
          // Empty resource and tracking ids become null.
          String resourceItem = !TextUtils.isEmpty(resourceItemId) ? resourceItemId : null;
          String topicItemId = topic.id;
          String trackingKey = topic.trackingKey;
          String tracking = !TextUtils.isEmpty(trackingKey) ? trackingKey : null;
          Navigator.navigate(activity, new JumpPayload(pageType, itemType, gameId, topicId, jumpTarget, null, fixedPageKey, title, subtitle, image, description, "gameTopics", resourceItem, tracking, topicItemId, 32));
        }
        return;
      }
      case 3: {
        MyGameCardAdapter myGamesAdapter = (MyGameCardAdapter) this.first;
        GameUiModel game = (GameUiModel) this.second;
        MyGameCardViewHolder myGameHolder = (MyGameCardViewHolder) this.third;
        // In delete mode a tap selects the game instead of opening it.
        if ((Boolean) myGamesAdapter.visibilityProvider.invoke()) {
          myGamesAdapter.listener.invoke(game);
        } else {
          View root = (FrameLayout) myGameHolder.views.root;
          Context context = root.getContext();
          String gameId = game.catalogId;
          // The source id gets a "game_" prefix unless it is empty or already has it: "123"
          // becomes "game_123".
          String sourceId = gameId.length() != 0 && !StringUtils3.startsWith(gameId, "game_", false) ? "game_".concat(gameId) : gameId;
          AppGraph.openGameDetail(context,
              new GameDetailArgs(game.catalogId, game.title, game.tags, "", false, false, false, game.bgUrl, null, null, game.logoUrl, null, "", EmptyList2.INSTANCE, false, "my_game",
                  game.detailVersion, null, 134000),
              ZlAppAdapter.buildGameCard(new GameCardSource("my_games", "game_row", "my_games"), sourceId, null, null));
        }
        return;
      }
      default: {
        Context context = (Context) this.first;
        GameUiModel game = (GameUiModel) this.second;
        LobbyCardAdapter adapter = (LobbyCardAdapter) this.third;
        // The adapter payload holds the topic key; a non-String payload fails the cast.
        String topicKey = (String) adapter.payload;
        String topicSource = topicKey.length() == 0 || StringUtils3.startsWith(topicKey, "topic_", false) ? topicKey : "topic_".concat(topicKey);
        GameCardSource pageSource = new GameCardSource("topic_page", "tab_topic", topicSource);
        Object rawPosition = ((SwitchFunction) adapter.listener).invoke(game);
        // A negative position means the game is not in the list, so it is passed on as null.
        Integer position = ((Number) rawPosition).intValue() >= 0 ? (Integer) rawPosition : null;
        String gameId = game.catalogId;
        String sourceId = gameId.length() != 0 && !StringUtils3.startsWith(gameId, "game_", false) ? "game_".concat(gameId) : gameId;
        // Unlike the my-games branch, this one passes the full stats, description and screenshots,
        // and builds the card with the position and the raw topic key.
        AppGraph.openGameDetail(context,
            new GameDetailArgs(game.catalogId, game.title, game.tags, game.statsText, false, false, false, game.bgUrl, null, null, game.logoUrl, null, game.description, game.screenshotUrls, false, "",
                game.detailVersion, null, 134000),
            ZlAppAdapter.buildGameCard(pageSource, sourceId, position, topicKey));
        return;
      }
    }
  }
}
