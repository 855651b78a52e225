/*
 * Collects many small callbacks in one class: each constructor fixes an int kind and an untyped
 * target, and each interface method casts target to the type it needs, so an instance works only
 * for the callbacks that match how it was built. Methods with several behaviours switch on kind;
 * the rest assume a single target type. Alongside these sit two static Room helpers that must stay
 * in step, createTables and validateSchema, for a cache database. The remaining methods cover
 * list-update forwarding, cascading-menu hover and selection, byte reads and skips over an
 * InputStream, an auth result handler with timed retries, a 30-minute cache freshness rule,
 * no-argument object creation for Gson, and an image MIME capability check for media3.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.MenuItemHoverListener;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.lanvezo.ott.auth.callback.BesTVAuthCallBack;
import com.lanvezo.ott.beans.BesTVResult;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContentAdapter implements SelectionListener2, MenuListener, ListUpdateCallback, EventCallback, BesTVAuthCallBack, Constants2, MenuItemHoverListener, Provider, ResponseConverter, ByteReader, InputSource {
   // Selects which of the shared callbacks below applies to this instance.
   public final int kind;
   /**
    * The object every callback works on. Each method casts it to one fixed type, so calling a
    * method on an instance whose target has another runtime type fails with ClassCastException.
    */
   public final Object target;

   /**
    * The caller chooses kind directly, and target becomes the given view.
    */
   public ContentAdapter(FrameLayout frameLayout, View view, int listener) {
      this.kind = listener;
      this.target = view;
   }

   public ContentAdapter(FeatureLogger featureLogger, Diagnostics diagnostics) {
      this.kind = 15;
      this.target = featureLogger;
   }

   public ContentAdapter(StateSyncController stateSyncController) {
      this.kind = 23;
      // getClass() is used only to throw NullPointerException on a null controller before it is
      // stored.
      stateSyncController.getClass();
      this.target = stateSyncController;
   }

   public ContentAdapter(OpenIdProvider provider, ActionModeAdapter metadata) {
      this.kind = 20;
      // Fails fast with NullPointerException on a null provider. Note that target ends up as a new
      // DataHolder, not the provider, so kind-20 code has to cast to DataHolder.
      provider.getClass();
      // The phone-gamepad state flow (kind-3 provider) and the USB dongle state flow.
      Object firstCollector = provider.stateView;
      FlowCollectorWrapper secondCollector = metadata.connectionState;
      FlowTask flowTask = new FlowTask(null);
      // Combines the provider's stateView and the metadata's connectionState with a fresh
      // FlowTask, tagged 17.
      this.target = new DataHolder(firstCollector, secondCollector, flowTask, 17);
   }

   public ContentAdapter(FrameLayout recyclerView, ImageView gameBg, TextView gameCount, TextView gameTitle, ImageView gameSubtitle, TextView artworkView, TextView artworkDesc, TextView artworkTitle) {
      this.kind = 26;
      this.target = recyclerView;
   }

   /**
    * General form for callers that already hold the right target for their kind.
    */
   public ContentAdapter(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   public ContentAdapter(EditText input) {
      this.kind = 29;
      // target is a ZlMultiHelper wrapping the EditText, not the EditText itself.
      this.target = new ZlMultiHelper(input, 10);
   }

   public ContentAdapter(BottomSheetBehavior behavior) {
      this.kind = 14;
      this.target = behavior;
      // This instance is handed to a new PollTask2 while it is still being constructed, after both
      // final fields are assigned.
      new PollTask2(5, this);
   }

   public ContentAdapter(Context context) {
      this.kind = 24;
      // target is a FileDescriptorLoader built from the context, not the context.
      this.target = new FileDescriptorLoader(context, 6);
   }

   public ContentAdapter(int kind) {
      this.kind = kind;
      // Only kinds 13 and 21 get a dedicated helper object; any other kind gets an empty
      // CopyOnWriteArrayList as target.
      switch (kind) {
         case 13:
            this.target = new Log2();
            break;
         case 21:
            this.target = new AppGraph(23);
            break;
         default:
            this.target = new CopyOnWriteArrayList<>();
      }
   }

   // Creates every cache table and records the schema identity hash.
   public static void createTables(SupportSQLiteDatabase db) {
      SupportSQLiteDatabase database = db;
      // Each statement uses IF NOT EXISTS, so calling this on a database that already holds the
      // tables leaves them and their rows untouched.
      database.execSQL("CREATE TABLE IF NOT EXISTS `cache_meta` (`cacheKey` TEXT NOT NULL, `fetchedAtMillis` INTEGER NOT NULL, `resourceApiBase` TEXT NOT NULL, PRIMARY KEY(`cacheKey`))");
      database.execSQL("CREATE TABLE IF NOT EXISTS `featured_page` (`id` TEXT NOT NULL, `payloadJson` TEXT NOT NULL, `fetchedAtMillis` INTEGER NOT NULL, PRIMARY KEY(`id`))");
      database.execSQL("CREATE TABLE IF NOT EXISTS `fixed_pages` (`id` TEXT NOT NULL, `payloadJson` TEXT NOT NULL, `fetchedAtMillis` INTEGER NOT NULL, PRIMARY KEY(`id`))");
      database.execSQL("CREATE TABLE IF NOT EXISTS `game_lib_category_group` (`galleryId` TEXT NOT NULL, `galleryName` TEXT NOT NULL, `sort` INTEGER NOT NULL, PRIMARY KEY(`galleryId`))");
      database.execSQL("CREATE TABLE IF NOT EXISTS `game_lib_category_tab` (`id` TEXT NOT NULL, `galleryId` TEXT NOT NULL, `label` TEXT NOT NULL, `filterTag` TEXT NOT NULL, `sort` INTEGER NOT NULL, PRIMARY KEY(`id`))");
      database.execSQL("CREATE TABLE IF NOT EXISTS `game_lib_game` (`catalogId` TEXT NOT NULL, `id` INTEGER NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT NOT NULL, `displayTags` TEXT NOT NULL, `supportsPhone` INTEGER NOT NULL, `supportsController` INTEGER NOT NULL, `bgUrl` TEXT NOT NULL, `logoUrl` TEXT NOT NULL, `sortWeight` INTEGER NOT NULL, `detailVersion` INTEGER, PRIMARY KEY(`catalogId`))");
      database.execSQL("CREATE TABLE IF NOT EXISTS `game_lib_game_tag` (`catalogId` TEXT NOT NULL, `tag` TEXT NOT NULL, PRIMARY KEY(`catalogId`, `tag`))");
      database.execSQL("CREATE TABLE IF NOT EXISTS `game_detail` (`gameId` TEXT NOT NULL, `argsJson` TEXT NOT NULL, `welfareJson` TEXT, `fetchedAtMillis` INTEGER NOT NULL, PRIMARY KEY(`gameId`))");
      database.execSQL("CREATE TABLE IF NOT EXISTS `my_game` (`gameId` TEXT NOT NULL, `gameName` TEXT NOT NULL, `gameIcon` TEXT NOT NULL, `gameSubtitle` TEXT NOT NULL, `pluginId` TEXT, `lastPlayTime` TEXT, `playCount` INTEGER, `tagsCsv` TEXT NOT NULL, `supportsPhone` INTEGER NOT NULL, `supportsController` INTEGER NOT NULL, `detailVersion` INTEGER, `cachedAtMillis` INTEGER NOT NULL, `userFingerprint` TEXT, `remoteSyncedAtMillis` INTEGER, PRIMARY KEY(`gameId`))");
      // Room keeps one row, id 42, in this table with the schema's identity hash. INSERT OR
      // REPLACE overwrites that row instead of adding a second one, and the hash has to change
      // whenever any CREATE statement above changes.
      database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f500619a0bb7d3a55c4fec1c9a371614')");
   }

   // Compares each table's expected schema with the one found in the database.
   public static RoomOpenHelper.ValidationResult validateSchema(SupportSQLiteDatabase db) {
      // The primary key position (fourth Column argument) follows createTables: 1 for the key, 2
      // for the second column of a composite key, and 0 otherwise. The third argument is true
      // exactly where the CREATE statement says NOT NULL. A change to any table has to be
      // made both here and in createTables.
      HashMap<String, TableInfo.Column> cacheMetaColumns = new HashMap<>(3);
      cacheMetaColumns.put("cacheKey", new TableInfo.Column("cacheKey", "TEXT", true, 1, null, 1));
      cacheMetaColumns.put("fetchedAtMillis", new TableInfo.Column("fetchedAtMillis", "INTEGER", true, 0, null, 1));
      cacheMetaColumns.put("resourceApiBase", new TableInfo.Column("resourceApiBase", "TEXT", true, 0, null, 1));
      HashSet cacheMetaForeignKeys = new HashSet<>(0);
      HashSet cacheMetaIndices = new HashSet<>(0);
      TableInfo cacheMetaExpected = new TableInfo("cache_meta", cacheMetaColumns, cacheMetaForeignKeys, cacheMetaIndices);
      // TableInfo.read describes the live table the same way, so equals fails on a missing table
      // or column, or on a column whose type, nullability or key position differs from the
      // description built above.
      TableInfo cacheMetaFound = TableInfo.read(db, "cache_meta");
      if (!cacheMetaExpected.equals(cacheMetaFound)) {
         // The message names the table and its entity class and prints both descriptions. Checking
         // stops at the first mismatching table, so later tables are not examined.
         return new RoomOpenHelper.ValidationResult(false, "cache_meta(com.mivivia.android.data.db.entity.CacheMetaEntity).\n Expected:\n" + cacheMetaExpected + "\n Found:\n" + cacheMetaFound);
      } else {
         HashMap<String, TableInfo.Column> featuredPageColumns = new HashMap<>(3);
         featuredPageColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
         featuredPageColumns.put("payloadJson", new TableInfo.Column("payloadJson", "TEXT", true, 0, null, 1));
         featuredPageColumns.put("fetchedAtMillis", new TableInfo.Column("fetchedAtMillis", "INTEGER", true, 0, null, 1));
         HashSet featuredPageForeignKeys = new HashSet<>(0);
         HashSet featuredPageIndices = new HashSet<>(0);
         TableInfo featuredPageExpected = new TableInfo("featured_page", featuredPageColumns, featuredPageForeignKeys, featuredPageIndices);
         TableInfo featuredPageFound = TableInfo.read(db, "featured_page");
         if (!featuredPageExpected.equals(featuredPageFound)) {
            return new RoomOpenHelper.ValidationResult(false, "featured_page(com.mivivia.android.data.db.entity.FeaturedPageEntity).\n Expected:\n" + featuredPageExpected + "\n Found:\n" + featuredPageFound);
         } else {
            HashMap<String, TableInfo.Column> fixedPagesColumns = new HashMap<>(3);
            fixedPagesColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
            fixedPagesColumns.put("payloadJson", new TableInfo.Column("payloadJson", "TEXT", true, 0, null, 1));
            fixedPagesColumns.put("fetchedAtMillis", new TableInfo.Column("fetchedAtMillis", "INTEGER", true, 0, null, 1));
            HashSet fixedPagesForeignKeys = new HashSet<>(0);
            HashSet fixedPagesIndices = new HashSet<>(0);
            TableInfo fixedPagesExpected = new TableInfo("fixed_pages", fixedPagesColumns, fixedPagesForeignKeys, fixedPagesIndices);
            TableInfo fixedPagesFound = TableInfo.read(db, "fixed_pages");
            if (!fixedPagesExpected.equals(fixedPagesFound)) {
               return new RoomOpenHelper.ValidationResult(false, "fixed_pages(com.mivivia.android.data.db.entity.FixedPagesEntity).\n Expected:\n" + fixedPagesExpected + "\n Found:\n" + fixedPagesFound);
            } else {
               HashMap<String, TableInfo.Column> categoryGroupColumns = new HashMap<>(3);
               categoryGroupColumns.put("galleryId", new TableInfo.Column("galleryId", "TEXT", true, 1, null, 1));
               categoryGroupColumns.put("galleryName", new TableInfo.Column("galleryName", "TEXT", true, 0, null, 1));
               categoryGroupColumns.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, 1));
               HashSet categoryGroupForeignKeys = new HashSet<>(0);
               HashSet categoryGroupIndices = new HashSet<>(0);
               TableInfo categoryGroupExpected = new TableInfo("game_lib_category_group", categoryGroupColumns, categoryGroupForeignKeys, categoryGroupIndices);
               TableInfo categoryGroupFound = TableInfo.read(db, "game_lib_category_group");
               if (!categoryGroupExpected.equals(categoryGroupFound)) {
                  return new RoomOpenHelper.ValidationResult(false, "game_lib_category_group(com.mivivia.android.data.db.entity.GameLibCategoryGroupEntity).\n Expected:\n" + categoryGroupExpected + "\n Found:\n" + categoryGroupFound);
               } else {
                  HashMap<String, TableInfo.Column> categoryTabColumns = new HashMap<>(5);
                  categoryTabColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                  categoryTabColumns.put("galleryId", new TableInfo.Column("galleryId", "TEXT", true, 0, null, 1));
                  categoryTabColumns.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, 1));
                  categoryTabColumns.put("filterTag", new TableInfo.Column("filterTag", "TEXT", true, 0, null, 1));
                  categoryTabColumns.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, 1));
                  HashSet categoryTabForeignKeys = new HashSet<>(0);
                  HashSet categoryTabIndices = new HashSet<>(0);
                  TableInfo categoryTabExpected = new TableInfo("game_lib_category_tab", categoryTabColumns, categoryTabForeignKeys, categoryTabIndices);
                  TableInfo categoryTabFound = TableInfo.read(db, "game_lib_category_tab");
                  if (!categoryTabExpected.equals(categoryTabFound)) {
                     return new RoomOpenHelper.ValidationResult(false, "game_lib_category_tab(com.mivivia.android.data.db.entity.GameLibCategoryTabEntity).\n Expected:\n" + categoryTabExpected + "\n Found:\n" + categoryTabFound);
                  } else {
                     HashMap<String, TableInfo.Column> gameColumns = new HashMap<>(11);
                     gameColumns.put("catalogId", new TableInfo.Column("catalogId", "TEXT", true, 1, null, 1));
                     gameColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
                     gameColumns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                     gameColumns.put("subtitle", new TableInfo.Column("subtitle", "TEXT", true, 0, null, 1));
                     gameColumns.put("displayTags", new TableInfo.Column("displayTags", "TEXT", true, 0, null, 1));
                     gameColumns.put("supportsPhone", new TableInfo.Column("supportsPhone", "INTEGER", true, 0, null, 1));
                     gameColumns.put("supportsController", new TableInfo.Column("supportsController", "INTEGER", true, 0, null, 1));
                     gameColumns.put("bgUrl", new TableInfo.Column("bgUrl", "TEXT", true, 0, null, 1));
                     gameColumns.put("logoUrl", new TableInfo.Column("logoUrl", "TEXT", true, 0, null, 1));
                     gameColumns.put("sortWeight", new TableInfo.Column("sortWeight", "INTEGER", true, 0, null, 1));
                     // detailVersion is the only nullable column here, matching the CREATE
                     // statement where it has no NOT NULL.
                     gameColumns.put("detailVersion", new TableInfo.Column("detailVersion", "INTEGER", false, 0, null, 1));
                     HashSet gameForeignKeys = new HashSet<>(0);
                     HashSet gameIndices = new HashSet<>(0);
                     TableInfo gameExpected = new TableInfo("game_lib_game", gameColumns, gameForeignKeys, gameIndices);
                     TableInfo gameFound = TableInfo.read(db, "game_lib_game");
                     if (!gameExpected.equals(gameFound)) {
                        return new RoomOpenHelper.ValidationResult(false, "game_lib_game(com.mivivia.android.data.db.entity.GameLibGameEntity).\n Expected:\n" + gameExpected + "\n Found:\n" + gameFound);
                     } else {
                        HashMap<String, TableInfo.Column> gameTagColumns = new HashMap<>(2);
                        gameTagColumns.put("catalogId", new TableInfo.Column("catalogId", "TEXT", true, 1, null, 1));
                        // The composite key (catalogId, tag) gives catalogId position 1 and tag
                        // position 2, matching PRIMARY KEY(`catalogId`, `tag`).
                        gameTagColumns.put("tag", new TableInfo.Column("tag", "TEXT", true, 2, null, 1));
                        HashSet gameTagForeignKeys = new HashSet<>(0);
                        HashSet gameTagIndices = new HashSet<>(0);
                        TableInfo gameTagExpected = new TableInfo("game_lib_game_tag", gameTagColumns, gameTagForeignKeys, gameTagIndices);
                        TableInfo gameTagFound = TableInfo.read(db, "game_lib_game_tag");
                        if (!gameTagExpected.equals(gameTagFound)) {
                           return new RoomOpenHelper.ValidationResult(false, "game_lib_game_tag(com.mivivia.android.data.db.entity.GameLibGameTagEntity).\n Expected:\n" + gameTagExpected + "\n Found:\n" + gameTagFound);
                        } else {
                           HashMap<String, TableInfo.Column> gameDetailColumns = new HashMap<>(4);
                           gameDetailColumns.put("gameId", new TableInfo.Column("gameId", "TEXT", true, 1, null, 1));
                           gameDetailColumns.put("argsJson", new TableInfo.Column("argsJson", "TEXT", true, 0, null, 1));
                           // welfareJson is nullable, like in the CREATE statement for
                           // game_detail.
                           gameDetailColumns.put("welfareJson", new TableInfo.Column("welfareJson", "TEXT", false, 0, null, 1));
                           gameDetailColumns.put("fetchedAtMillis", new TableInfo.Column("fetchedAtMillis", "INTEGER", true, 0, null, 1));
                           HashSet gameDetailForeignKeys = new HashSet<>(0);
                           HashSet gameDetailIndices = new HashSet<>(0);
                           TableInfo gameDetailExpected = new TableInfo("game_detail", gameDetailColumns, gameDetailForeignKeys, gameDetailIndices);
                           TableInfo gameDetailFound = TableInfo.read(db, "game_detail");
                           if (!gameDetailExpected.equals(gameDetailFound)) {
                              return new RoomOpenHelper.ValidationResult(false, "game_detail(com.mivivia.android.data.db.entity.GameDetailEntity).\n Expected:\n" + gameDetailExpected + "\n Found:\n" + gameDetailFound);
                           } else {
                              HashMap<String, TableInfo.Column> myGameColumns = new HashMap<>(14);
                              myGameColumns.put("gameId", new TableInfo.Column("gameId", "TEXT", true, 1, null, 1));
                              myGameColumns.put("gameName", new TableInfo.Column("gameName", "TEXT", true, 0, null, 1));
                              myGameColumns.put("gameIcon", new TableInfo.Column("gameIcon", "TEXT", true, 0, null, 1));
                              myGameColumns.put("gameSubtitle", new TableInfo.Column("gameSubtitle", "TEXT", true, 0, null, 1));
                              myGameColumns.put("pluginId", new TableInfo.Column("pluginId", "TEXT", false, 0, null, 1));
                              myGameColumns.put("lastPlayTime", new TableInfo.Column("lastPlayTime", "TEXT", false, 0, null, 1));
                              myGameColumns.put("playCount", new TableInfo.Column("playCount", "INTEGER", false, 0, null, 1));
                              myGameColumns.put("tagsCsv", new TableInfo.Column("tagsCsv", "TEXT", true, 0, null, 1));
                              myGameColumns.put("supportsPhone", new TableInfo.Column("supportsPhone", "INTEGER", true, 0, null, 1));
                              myGameColumns.put("supportsController", new TableInfo.Column("supportsController", "INTEGER", true, 0, null, 1));
                              myGameColumns.put("detailVersion", new TableInfo.Column("detailVersion", "INTEGER", false, 0, null, 1));
                              myGameColumns.put("cachedAtMillis", new TableInfo.Column("cachedAtMillis", "INTEGER", true, 0, null, 1));
                              myGameColumns.put("userFingerprint", new TableInfo.Column("userFingerprint", "TEXT", false, 0, null, 1));
                              myGameColumns.put("remoteSyncedAtMillis", new TableInfo.Column("remoteSyncedAtMillis", "INTEGER", false, 0, null, 1));
                              HashSet myGameForeignKeys = new HashSet<>(0);
                              HashSet myGameIndices = new HashSet<>(0);
                              TableInfo myGameExpected = new TableInfo("my_game", myGameColumns, myGameForeignKeys, myGameIndices);
                              TableInfo myGameFound = TableInfo.read(db, "my_game");
                              if (!myGameExpected.equals(myGameFound)) {
                                 return new RoomOpenHelper.ValidationResult(false, "my_game(com.mivivia.android.data.db.entity.MyGameEntity).\n Expected:\n" + myGameExpected + "\n Found:\n" + myGameFound);
                              } else {
                                 // Reached only when all nine cache tables match.
                                 // room_master_table is not checked here.
                                 return new RoomOpenHelper.ValidationResult(true, null);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   @Override
   public void onInserted(int position, int count) {
      // Kind 6 forwards to a ListAdapter2's range notification. Every other kind treats target as
      // a GameListAdapter and notifies its observable instead. The same split applies to
      // onRemoved, onMoved and onChanged.
      switch (this.kind) {
         case 6:
            ((ListAdapter2)this.target).notifyItemRangeInserted(position, count);
            break;
         default:
            ((GameListAdapter)this.target).observable.notifyInserted(position, count);
      }
   }

   @Override
   public void onSelectionChanged(MenuBuilder menu, boolean allMenusAreClosing) {
      // For a submenu, the whole menu tree is closed starting from its root, and false is passed
      // to close; afterwards the presenter's callback still hears about the original menu.
      if (menu instanceof SubMenuBuilder) {
         menu.getRootMenu().close(false);
      }

      // The callback is optional; when the presenter has none, the event stops here.
      SelectionListener2 callback = ((MenuBarPresenter)this.target).callback;
      if (callback != null) {
         callback.onSelectionChanged(menu, allMenusAreClosing);
      }
   }

   /**
    * Removes only messages whose token is this menu, that is the delayed submenu task that
    * onItemHoverEnter posted for the same menu; tasks for other menus stay queued.
    */
   @Override
   public void onItemHoverExit(MenuBuilder menu, MenuItem item) {
      ((CascadingMenuPopup)this.target).handler.removeCallbacksAndMessages(menu);
   }

   @Override
   public void onRemoved(int position, int count) {
      switch (this.kind) {
         case 6:
            ((ListAdapter2)this.target).notifyItemRangeRemoved(position, count);
            break;
         default:
            ((GameListAdapter)this.target).observable.notifyRemoved(position, count);
      }
   }

   @Override
   public void onItemHoverEnter(MenuBuilder menu, MenuItem item) {
      CascadingMenuPopup popup = (CascadingMenuPopup)this.target;
      Handler handler = popup.handler;
      // A null token clears every pending callback and message on this handler, so only the newest
      // hover can open a submenu.
      handler.removeCallbacksAndMessages(null);
      ArrayList entries = popup.showingEntries;
      int size = entries.size();

      int index;
      // Identity search through the showing entries; when the menu is not among them, index ends
      // equal to size.
      for (index = 0; index < size && menu != ((CascadeEntry)entries.get(index)).menu; index++);

      // Only a menu that is still showing schedules the entry after it.
      if (index < size) {
         index++;
         // The task gets the entry after the hovered menu, or null when that menu is the last one
         // shown. Example: with entries [A, B], hovering in A gives index 1 and entry B; hovering
         // in B gives index 2 and null.
         SubmenuOpenTask task = new SubmenuOpenTask(this, index < entries.size() ? (CascadeEntry)entries.get(index) : null, item, menu);
         long now = SystemClock.uptimeMillis();
         // Posting with menu as the token lets onItemHoverExit cancel exactly this task, as long
         // as the hover comes within 200 ms.
         handler.postAtTime(task, menu, now + 200L);
      }
   }

   @Override
   public void onScrollStateChanged(int newState) {
   }

   @Override
   public short readShort() throws IOException {
      // InputStream.read returns one byte as 0 to 255, or -1 at end of stream, so the returned
      // short is never negative.
      int value = ((InputStream)this.target).read();
      if (value != -1) {
         return (short)value;
      } else {
         throw new java.io.EOFException();
      }
   }

   @Override
   public int readInt() throws IOException {
      // Java evaluates the left operand first, so the first byte read becomes the high byte: bytes
      // 0x01 then 0x02 give 0x0102, which is 258. The result fits in 16 bits, 0 to 65535, and an
      // EOFException from either read propagates.
      return this.readShort() << 8 | this.readShort();
   }

   @Override
   public boolean hasVisibleChildren(MenuBuilder menu, MenuItem item) {
      // The menu view's item click listener (the toolbar's, which asks its menu providers first)
      // decides; with no listener set, false is returned.
      ActionMenuView.OnMenuItemClickListener clickHandler = (ActionMenuView.OnMenuItemClickListener) readField(this.target, "mOnMenuItemClickListener");
      // onMenuItemClick runs only when a listener exists, and its return value becomes the result.
      return clickHandler != null && clickHandler.onMenuItemClick(item);
   }

   /** A private field of a library view (ActionMenuView keeps its menu callbacks private). */
   private static Object readField(Object owner, String name) {
      try {
         // The field is looked up on ActionMenuView, so owner has to be an ActionMenuView. A
         // missing field or refused access comes back as IllegalStateException with the reflective
         // exception as its cause.
         java.lang.reflect.Field field = ActionMenuView.class.getDeclaredField(name);
         field.setAccessible(true);
         return field.get(owner);
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
   }

   @Override
   public void onMoved(int fromPosition, int toPosition) {
      switch (this.kind) {
         case 6:
            ((ListAdapter2)this.target).notifyItemMoved(fromPosition, toPosition);
            break;
         default:
            ((GameListAdapter)this.target).observable.notifyMoved(fromPosition, toPosition);
      }
   }

   @Override
   public int readFully(int nBytes, byte[] buf) throws IOException {
      // read stays 0 when nBytes is 0, so the loop is skipped and 0 is returned without an
      // exception.
      int total = 0;
      int read = 0;

      while (total < nBytes) {
         // Each read asks only for the bytes still missing and writes them from offset total
         // onward, so a short read continues where the previous one stopped.
         read = ((InputStream)this.target).read(buf, total, nBytes - total);
         if (read == -1) {
            break;
         }

         total += read;
      }

      // End of stream is an error only if nothing was read at all. A partial fill, such as 6 of 10
      // bytes before EOF, returns 6, and callers must compare the result with nBytes.
      if (total == 0 && read == -1) {
         throw new java.io.EOFException();
      } else {
         return total;
      }
   }

   @Override
   public void onHeaderChanged(int position) {
   }

   @Override
   public void onChanged(int position, int count, Object payload) {
      switch (this.kind) {
         case 6:
            ((ListAdapter2)this.target).notifyItemRangeChanged(position, count, payload);
            break;
         default:
            ((GameListAdapter)this.target).observable.notifyChanged(position, count, payload);
      }
   }

   @Override
   public void notifyMenuDismissed(MenuBuilder menu) {
      // Nothing happens when the menu view has no menu-builder callback.
      MenuBuilder.Callback presenter = (MenuBuilder.Callback) readField(this.target, "mMenuBuilderCallback");
      // onMenuModeChange receives the dismissed menu itself.
      if (presenter != null) {
         presenter.onMenuModeChange(menu);
      }
   }

   @Override
   public void onResult(BesTVResult result) {
      BestvAuthManager manager = (BestvAuthManager)this.target;
      // Everything runs while holding the manager's lock, so the attempt counter and
      // reportInProgress change together. Listener calls are posted to mainHandler, not run inside
      // the lock.
      synchronized (manager) {
         if (result != null) {
            int code = result.resultCode;
            String message = result.resultMsg;
            String safeMessage;
            // A null SDK message becomes an empty string. Only its length is logged, and the text
            // goes only to the listener.
            if (message == null) {
               safeMessage = "";
            } else {
               safeMessage = message;
            }

            CharSequence callbackLine = new StringBuilder("bestv_auth_callback sdkCode=").append(code).append(" sdkMsgLen=").append(safeMessage.length());
            DiagLog.log(4, "BesTV_Auth", callbackLine.toString(), null);
            OperationResult outcome;
            if (code == 0) {
               // Only success resets attempt to 0, so a later transient failure starts a fresh
               // series of five retries.
               manager.reportInProgress = false;
               manager.attempt = 0;
               outcome = OperationResult.SUCCESS;
               AuthResultListener listener = manager.listener;
               if (listener != null) {
                  Handler handler = manager.mainHandler;
                  CallbackTask task = new CallbackTask(code, 0, listener, outcome, safeMessage);
                  handler.post(task);
               }
            } else if (code == 403006) {
               manager.reportInProgress = false;
               outcome = OperationResult.BLOCKED;
               AuthResultListener listener = manager.listener;
               if (listener != null) {
                  Handler handler = manager.mainHandler;
                  CallbackTask task = new CallbackTask(code, 0, listener, outcome, safeMessage);
                  handler.post(task);
               }
            } else if (code != 0 && code != 403006 && (code == -99 || code == -98 || code == -97 || code == -96 || code == -95 || code == -94 || code == -93 || code == -92 || code == -91 || code == -90 || code == -89 || code == -1) && manager.attempt < 5) {
               // Transient failures are retried up to five times, 30 seconds apart.
               manager.attempt++;
               StringBuilder retryLine = new StringBuilder("Retrying in 30s (attempt ");
               retryLine.append(manager.attempt).append("/5)");
               DiagLog.log(5, "BesTV_Auth", retryLine.toString(), null);
               // TaskRunner kind 3 runs on the main handler after 30000 ms with the same manager.
               manager.mainHandler.postDelayed(new TaskRunner(3, manager), 30000L);
            } else {
               // Any other code, and retryable codes once five retries are used up, end as FAILED
               // with the SDK code and message.
               manager.reportInProgress = false;
               outcome = OperationResult.FAILED;
               AuthResultListener listener = manager.listener;
               if (listener != null) {
                  Handler handler = manager.mainHandler;
                  CallbackTask task = new CallbackTask(code, 0, listener, outcome, safeMessage);
                  handler.post(task);
               }
            }
         } else {
            // A null result is reported as FAILED with code -1 and a fixed message, and it is
            // never retried.
            manager.reportInProgress = false;
            OperationResult outcome = OperationResult.FAILED;
            AuthResultListener listener = manager.listener;
            if (listener != null) {
               Handler handler = manager.mainHandler;
               CallbackTask task = new CallbackTask(-1, 0, listener, outcome, "Empty report callback");
               handler.post(task);
            }
         }
      }
   }

   @Override
   public boolean isSelectable(MenuBuilder menu) {
      MenuBarPresenter presenter = (MenuBarPresenter)this.target;
      // The presenter's own root menu is never selectable. Any other menu must be a
      // SubMenuBuilder, or the cast throws.
      if (menu == presenter.menu) {
         return false;
      } else {
         ((SubMenuBuilder)menu).getItem().getClass();
         SelectionListener2 callback = presenter.callback;
         return callback != null ? callback.isSelectable(menu) : false;
      }
   }

   public CachePolicy getCachePolicy(String resourceKey, Long entity) {
      // A null key throws NullPointerException here.
      resourceKey.getClass();
      FeatureLogger logger = (FeatureLogger)this.target;
      CachePolicy policy;
      // Keys missing from the logger's cachedKeys always go to the network, whatever their
      // timestamp.
      if (!((Set)logger.cachedKeys).contains(resourceKey)) {
         policy = CachePolicy.FETCH_NETWORK;
      } else if (entity == null) {
         policy = CachePolicy.FETCH_NETWORK;
      } else {
         // Local data stays usable for 30 minutes after it was fetched.
         long age = System.currentTimeMillis() - entity;
         // entity is the fetch time in epoch milliseconds. Example: fetched 10 minutes ago gives
         // age 600000, which is below 1800000, so USE_LOCAL. A timestamp in the future gives a
         // negative age and FETCH_NETWORK.
         if (0L <= age && age < 1800000L) {
            policy = CachePolicy.USE_LOCAL;
         } else {
            policy = CachePolicy.FETCH_NETWORK;
         }
      }

      return policy;
   }

   @Override
   public long skip(long nBytes) throws IOException {
      InputStream in = (InputStream)this.target;
      // A negative count skips nothing and returns 0 without touching the stream.
      if (nBytes < 0L) {
         return 0L;
      }
      long maxSkip;
      long remaining = nBytes;
      long skipped;
      for (remaining = nBytes; remaining > 0L; remaining -= skipped) {
         skipped = in.skip(remaining);
         // InputStream.skip may return 0 before the end of the stream. Reading one byte tells end
         // of stream apart from a stall: -1 stops the loop, and any other value counts as one
         // skipped byte.
         if (skipped <= 0L) {
            if (in.read() == -1) {
               break;
            }
            skipped = 1L;
         }
      }

      // The number actually skipped. It is less than nBytes only when the stream ended first.
      maxSkip = nBytes - remaining;
      return maxSkip;
   }

   @Override
   public Object provide() {
      // Kind 18 holds a Class and creates instances without calling a constructor. Every other
      // kind holds a no-argument Constructor and invokes it.
      switch (this.kind) {
         case 18:
            Class type = (Class)this.target;

            try {
               // UnsafeAllocator allocates the object without running any constructor, so its
               // fields keep Java default values; any failure is rethrown with the hint text
               // below.
               return com.google.gson.internal.UnsafeAllocator.INSTANCE.newInstance(type);
            } catch (Exception e) {
               throw new RuntimeException(
                  "Unable to create instance of "
                     + type
                     + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                  e
               );
            }
         default:
            Constructor constructor = (Constructor)this.target;

            try {
               return constructor.newInstance();
            } catch (InstantiationException e) {
               throw new RuntimeException("Failed to invoke constructor '" + com.google.gson.internal.reflect.ReflectionHelper.constructorToString(constructor) + "' with no args", e);
            } catch (InvocationTargetException e) {
               // The exception thrown inside the constructor, not its InvocationTargetException
               // wrapper, becomes the cause.
               throw new RuntimeException("Failed to invoke constructor '" + com.google.gson.internal.reflect.ReflectionHelper.constructorToString(constructor) + "' with no args", e.getCause());
            } catch (IllegalAccessException e) {
               // ReflectionHelper builds the exception for an access failure, and it is thrown
               // here.
               throw com.google.gson.internal.reflect.ReflectionHelper.createExceptionForUnexpectedIllegalAccess(e);
            }
      }
   }

   @Override
   public ResourceTransformer convert(com.bumptech.glide.load.model.MultiModelLoaderFactory requestMetadata) {
      // Requires target to be an AppGraph, as created by the kind-21 constructor; the graph is
      // passed to a GraphTransformer tagged 1.
      return new GraphTransformer(1, (AppGraph)this.target);
   }

   public int getImageCapability(androidx.media3.common.Format format) {
      String mimeType = format.sampleMimeType;
      // Non-image or missing MIME types get create(0) in the else branch at the end, which media3
      // treats as an unsupported type.
      if (mimeType != null && androidx.media3.common.MimeTypes.isImage(mimeType)) {
         String imageType = format.sampleMimeType;
         int sdkInt = androidx.media3.common.util.Util.SDK_INT;
         byte index = -1;
         // Maps the handled MIME types to an index. Any other image type, such as image/gif, keeps
         // -1, matches no case below and falls to create(1).
         switch (imageType) {
            case "image/avif":
               index = 0;
               break;
            case "image/heic":
               index = 1;
               break;
            case "image/heif":
               index = 2;
               break;
            case "image/jpeg":
               index = 3;
               break;
            case "image/webp":
               index = 4;
               break;
            case "image/bmp":
               index = 5;
               break;
            case "image/png":
               index = 6;
               break;
            default:
               break;
         }

         switch (index) {
            case 0:
               // AVIF is handled only from SDK 34 on. Below that, break leads to create(1).
               if (sdkInt < 34) {
                  break;
               }

               return androidx.media3.exoplayer.RendererCapabilities.create(4);
            case 1:
            case 2:
               // HEIC and HEIF are handled only from SDK 26 on. For example, image/heic on SDK 25
               // gets index 1, breaks here and ends at create(1).
               if (sdkInt < 26) {
                  break;
               }

               return androidx.media3.exoplayer.RendererCapabilities.create(4);
            case 3:
            case 4:
            case 5:
            case 6:
               // JPEG, WebP, BMP and PNG are handled at every SDK level; create(4) is media3's
               // handled result.
               return androidx.media3.exoplayer.RendererCapabilities.create(4);
         }

         // Reached for image types that are unknown or too new for this SDK: create(1), an
         // unsupported subtype.
         return androidx.media3.exoplayer.RendererCapabilities.create(1);
      } else {
         return androidx.media3.exoplayer.RendererCapabilities.create(0);
      }
   }
}
