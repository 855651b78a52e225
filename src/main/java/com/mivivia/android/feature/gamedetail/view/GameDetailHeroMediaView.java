/*
 * Drives the game-detail hero area: bindState takes a MediaItem and either shows a poster image
 * alone or lays a looping ExoPlayer, held in a PlayerView inflated lazily from a view stub, over
 * that poster. Poster loads go through Glide and are versioned by requestCounter, so only the most
 * recent loadPoster call may reach the ImageView; when no width is known yet, the load is deferred
 * with a post. updateActiveState keeps the shared audible-playback count in step with the player.
 * release, called from onDetachedFromWindow, drops that count, cancels poster work and frees the
 * player.
 */
package com.mivivia.android.feature.gamedetail.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.mivivia.android.R;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.Assertions;
import app.core.CountListener;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.core.ErrorReporter;
import app.core.GamePackPipeline;
import app.core.HeroImageBindTask;
import app.core.MediaItem;
import app.core.HeroMediaPlayerListener;
import app.core.ImageItem;
import app.core.MultiStateHolder;
import app.core.ObjectUtils;
import app.core.PerfTracker;
import app.core.PlayerAttachRunnable;
import app.core.RequestCounter;
import app.core.ThreadSafeCounters;
import app.core.VideoItem;

/**
 * Hero area that shows a poster image, or a video player over that poster. A view with audible
 * playback adds one to the shared ThreadSafeCounters.counter. playbackHeld records whether this view
 * holds one, so it never adds more than one.
 */
public final class GameDetailHeroMediaView extends FrameLayout {
   public final MultiStateHolder binding;
   /**
    * Bumped on every releasePlayer; detachPlayerView hands the current value to the runnable it
    * posts.
    */
   public int generation;
   public ExoPlayer player;
   public boolean hasVideo;
   public boolean playbackActive;
   public boolean playbackHeld;
   /**
    * Set by detachPlayerView; while true, setPlaybackActive passes only start requests on to the
    * player.
    */
   public boolean detached;
   public PlayerView playerView;
   /**
    * URL last given to the player; bindState compares against it so rebinding the same video does
    * not reset and re-prepare it.
    */
   public String mediaUrl;
   /**
    * Empty means no poster: loadPoster then shows the placeholder drawable instead of asking Glide
    * for a URL.
    */
   public String posterUrl = "";
   /**
    * Deferred poster load waiting for layout; it is removed from the poster's queue before a newer
    * load starts or on release.
    */
   public HeroImageBindTask pendingPosterTask;
   /**
    * Holds the version of the newest poster request; loadScreenshot drops any request whose
    * version no longer matches.
    */
   public final RequestCounter requestCounter = new RequestCounter();
   public final HeroMediaPlayerListener playerListener = new HeroMediaPlayerListener(this);

   public GameDetailHeroMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // The inflated layout must contain the player stub and the poster; if either is missing,
      // Assertions.fail gets that view's resource name.
      LayoutInflater.from(context).inflate(R.layout.view_game_detail_hero_media, this);
      int id = R.id.game_detail_hero_player_stub;
      ViewStub stub = (ViewStub)GamePackPipeline.findViewByIdRecursive(this, id);
      if (stub != null) {
         id = R.id.game_detail_hero_poster;
         ImageView poster = (ImageView)GamePackPipeline.findViewByIdRecursive(this, id);
         if (poster != null) {
            this.binding = new MultiStateHolder(this, stub, poster);
         } else {
            Assertions.fail("Missing required view with ID: ".concat(this.getResources().getResourceName(id)));
            throw null;
         }
      } else {
         Assertions.fail("Missing required view with ID: ".concat(this.getResources().getResourceName(id)));
         throw null;
      }
   }

   public GameDetailHeroMediaView(Context context) {
      // Mask 6 sets both bits 2 and 4, so the masked constructor passes null attributes and style
      // 0.
      this(context, null, 0, 6, null);
   }

   public GameDetailHeroMediaView(Context context, AttributeSet attrs) {
      // Mask 4 keeps attrs and replaces only defStyleAttr with 0.
      this(context, attrs, 0, 4, null);
   }

   /**
    * Binds one item; any item that is neither ImageItem nor VideoItem ends in
    * ErrorReporter.unreachable.
    */
   public static void bindState(GameDetailHeroMediaView view, MediaItem item) {
      MultiStateHolder binding = view.binding;
      if (item instanceof ImageItem) {
         String url = ((ImageItem)item).url;
         // Image items need no player, so it is released and mediaUrl cleared; a later video item
         // then builds a fresh player and compares its URL against null.
         view.releasePlayer();
         view.mediaUrl = null;
         view.hasVideo = false;
         view.posterUrl = url;
         PlayerView currentPlayerView = view.playerView;
         // Hidden only if it was ever inflated; getPlayerView is not called on this path, so an
         // image-only view never inflates the stub.
         if (currentPlayerView != null) {
            currentPlayerView.setVisibility(8);
         }

         ((ImageView)binding.poster).setVisibility(0);
         view.loadPoster(url);
         return;
      }

      if (item instanceof VideoItem) {
         VideoItem vi = (VideoItem)item;
         String posterUrl = vi.posterUrl;
         view.hasVideo = true;
         String resolvedUrl = vi.url;
         view.posterUrl = posterUrl;
         // getPlayerView inflates the stub on first use; the poster is shown as well and loaded
         // from the video's poster URL.
         view.getPlayerView().setVisibility(0);
         ((ImageView)binding.poster).setVisibility(0);
         view.loadPoster(posterUrl);
         ExoPlayer player = view.player;
         // The player is built once and reused across video binds until releasePlayer sets it back
         // to null.
         if (player == null) {
            PlayerView playerView = view.getPlayerView();
            player = new ExoPlayer.Builder(view.getContext()).build();
            // REPEAT_MODE_ONE loops the single hero clip.
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
            // A new player starts at volume 0, so the hero video plays muted.
            player.setVolume(0.0F);

            // At volume 0 the player counts as not audible, so no hold on the shared count is
            // taken here.
            view.updateActiveState(player);
            player.addListener(view.playerListener);

            playerView.setPlayer(player);
            view.player = player;
         }

         // Only a changed URL replaces the media item and calls prepare; a null URL gives a
         // MediaItem with a null URI.
         if (!ObjectUtils.equals(view.mediaUrl, resolvedUrl)) {
            view.mediaUrl = resolvedUrl;
            Uri uri = resolvedUrl == null ? null : Uri.parse(resolvedUrl);
            player.setMediaItem(new androidx.media3.common.MediaItem.Builder().setUri(uri).build());
            player.prepare();
         }

         // Playback follows the last setPlaybackActive value, which may have been stored before
         // any player existed.
         if (view.playbackActive) {
            view.updatePlayWhenReady(player, true);
            return;
         }
         view.updatePlayWhenReady(player, false);
         return;
      }

      ErrorReporter.unreachable();
   }

   /**
    * The flag is stored even with no player or no video, so a later bindState picks it up.
    */
   public final void setPlaybackActive(boolean active) {
      this.playbackActive = active;
      ExoPlayer player = this.player;
      if (player != null && this.hasVideo) {
         // While detached, a request to stop is not sent to the player; a request to start is.
         if (!this.detached || active) {
            this.updatePlayWhenReady(player, active);
         }
      }
   }

   public final void updatePlayWhenReady(ExoPlayer target, boolean playWhenReady) {
      // isPlaying is read right after this call, so a player that is still buffering counts as
      // inactive here.
      target.setPlayWhenReady(playWhenReady);

      this.updateActiveState(target);
   }

   public final void updateActiveState(ExoPlayer target) {
      int active;
      // Audible means volume above 0 and isPlaying true; a muted or paused player never holds the
      // count.
      if (target.getVolume() > 0.0F && target.isPlaying()) {
         active = 1;
      } else {
         active = 0;
      }

      if (active != 0 && !this.playbackHeld) {
         // Listeners hear only the change from 0 to 1: with two audible views the second increment
         // gives 2 and notifies no one.
         if (ThreadSafeCounters.counter.incrementAndGet() == 1) {
            for (CountListener listener : (CopyOnWriteArrayList<CountListener>)ThreadSafeCounters.listeners) {
               // Each listener's exception is swallowed so the remaining listeners are still
               // notified.
               try {
                  listener.onCountChanged();
               } catch (Throwable ignored) {
                  // listener failures are ignored
               }
            }
         }
         this.playbackHeld = true;
      } else if (active == 0 && this.playbackHeld) {
         // Compare-and-set retry loop that decrements but never takes the count below 0, and
         // notifies only on reaching 0: 2 to 1 is silent, 1 to 0 notifies.
         while (true) {
            AtomicInteger count = ThreadSafeCounters.counter;
            int current = count.get();
            if (current <= 0) {
               break;
            }
            int next = current - 1;
            if (!count.compareAndSet(current, next)) {
               continue;
            }
            if (next == 0) {
               for (CountListener listener : (CopyOnWriteArrayList<CountListener>)ThreadSafeCounters.listeners) {
                  try {
                     listener.onCountChanged();
                  } catch (Throwable ignored) {
                     // listener failures are ignored
                  }
               }
            }
            break;
         }
         this.playbackHeld = false;
      }
   }

   public final PlayerView getPlayerView() {
      PlayerView existing = this.playerView;
      if (existing != null) {
         return existing;
      } else {
         PerfTracker.start("hero_player_inflate_start");
         ViewStub stub = (ViewStub)this.binding.state;
         // Once inflated, a ViewStub is no longer in a parent, so the player view is then found by
         // its own ID instead.
         View inflated = stub.getParent() != null ? stub.inflate() : this.findViewById(R.id.game_detail_hero_player);
         PlayerView result = (PlayerView)inflated;
         this.playerView = result;
         PerfTracker.start("hero_player_inflate_end");
         return result;
      }
   }

   public final void detachPlayerView(PlayerView fallbackView) {
      ExoPlayer player = this.player;
      // Does nothing unless both a player and its PlayerView exist.
      if (player != null) {
         PlayerView current = this.playerView;
         if (current != null) {
            this.detached = true;
            // The player is unhooked from this view's PlayerView but not paused or released here;
            // the posted PlayerAttachRunnable receives it with fallbackView and the current
            // generation.
            current.setPlayer(null);
            ((ImageView)this.binding.poster).setVisibility(0);
            int expectedGeneration = this.generation;
            fallbackView.post((Runnable)(new PlayerAttachRunnable(expectedGeneration, this, fallbackView, player, 1)));
         }
      }
   }

   public final void loadPoster(String posterUrl) {
      ImageView poster = (ImageView)this.binding.poster;
      RequestCounter counter = this.requestCounter;
      // Each call claims a new version, so earlier immediate or deferred loads carrying an older
      // version are dropped in loadScreenshot.
      int version = counter.current + 1;
      counter.current = version;
      HeroImageBindTask pending = this.pendingPosterTask;
      if (pending != null) {
         poster.removeCallbacks((Runnable)pending);
      }

      Integer resolvedWidth = null;
      this.pendingPosterTask = null;
      // Empty URL: cancels any Glide request on the poster and shows the placeholder drawable.
      if (posterUrl.length() == 0) {
         RequestManager manager = Glide.with(poster);
         manager.clear(poster);
         poster.setImageResource(R.drawable.bg_game_detail_screenshot);
         return;
      }

      int height = this.getResources().getDimensionPixelSize(R.dimen.game_detail_banner_height);
      int radius = this.getResources().getDimensionPixelSize(R.dimen.radius_lg);
      // Width choice: the poster's own width if above 0, else its parent's if above 0, else none
      // yet; e.g. poster 0 and parent 1080 loads at 1080.
      int width = poster.getWidth();
      Integer candidate = width;
      if (width <= 0) {
         candidate = null;
      }

      if (candidate == null) {
         // fall back to the parent's width until the poster has been laid out
         ViewParent parent = poster.getParent();
         View parentView;
         if (parent instanceof View) {
            parentView = (View)parent;
         } else {
            parentView = null;
         }

         if (parentView != null) {
            int parentWidth = parentView.getWidth();
            if (parentWidth > 0) {
               resolvedWidth = parentWidth;
            }
         }
      } else {
         resolvedWidth = candidate;
      }

      if (resolvedWidth != null) {
         loadScreenshot(this, version, poster, posterUrl, height, radius, resolvedWidth);
      } else {
         // No width yet: the load is posted to the poster's queue with this version so it runs
         // after pending layout work.
         HeroImageBindTask task = new HeroImageBindTask(this, version, poster, posterUrl, height, radius);
         this.pendingPosterTask = task;
         poster.post((Runnable)task);
      }
   }

   public final void release() {
      // The hold is dropped first, so the pause below finds playbackHeld already false.
      if (this.playbackHeld) {
         while (true) {
            AtomicInteger count = ThreadSafeCounters.counter;
            int current = count.get();
            // The count is never taken below 0; playbackHeld is cleared either way.
            if (current > 0) {
               int next = current - 1;
               if (!count.compareAndSet(current, next)) {
                  continue;
               }
               if (next == 0) {
                  for (CountListener listener : (CopyOnWriteArrayList<CountListener>)ThreadSafeCounters.listeners) {
                     try {
                        listener.onCountChanged();
                     } catch (Throwable ignored) {
                        // listener failures are ignored
                     }
                  }
               }
            }
            this.playbackHeld = false;
            break;
         }
      }

      this.setPlaybackActive(false);
      HeroImageBindTask pending = this.pendingPosterTask;
      MultiStateHolder binding = this.binding;
      if (pending != null) {
         ((ImageView)binding.poster).removeCallbacks((Runnable)pending);
      }

      this.pendingPosterTask = null;
      // Bumping the version voids any pending loadScreenshot call for the old poster.
      this.requestCounter.current++;
      ImageView poster = (ImageView)binding.poster;
      // Glide clear cancels the poster's request, and the drawable is also set to null so no image
      // stays behind.
      RequestManager manager = Glide.with(poster.getContext().getApplicationContext());
      manager.clear(poster);
      poster.setImageDrawable(null);
      this.releasePlayer();
      this.mediaUrl = null;
      this.posterUrl = "";
      this.hasVideo = false;
   }

   public final void releasePlayer() {
      if (this.playbackHeld) {
         while (true) {
            AtomicInteger count = ThreadSafeCounters.counter;
            int current = count.get();
            if (current > 0) {
               int next = current - 1;
               if (!count.compareAndSet(current, next)) {
                  continue;
               }
               if (next == 0) {
                  for (CountListener listener : (CopyOnWriteArrayList<CountListener>)ThreadSafeCounters.listeners) {
                     try {
                        listener.onCountChanged();
                     } catch (Throwable ignored) {
                        // listener failures are ignored
                     }
                  }
               }
            }
            this.playbackHeld = false;
            break;
         }
      }

      // Each release changes generation, so a value captured earlier by detachPlayerView no longer
      // matches.
      this.generation++;
      ExoPlayer current = this.player;
      if (current != null) {
         // The listener is removed before release so this view stops receiving the old player's
         // callbacks.
         current.removeListener(this.playerListener);
      }

      PlayerView currentView = this.playerView;
      if (currentView != null) {
         currentView.setPlayer(null);
      }

      ExoPlayer toRelease = this.player;
      if (toRelease != null) {
         toRelease.release();
      }

      this.player = null;
   }

   @Override
   public final void onDetachedFromWindow() {
      // Release runs before super, so the player, poster loads and the shared count are freed
      // whenever the view leaves the window.
      this.release();
      super.onDetachedFromWindow();
   }

   public GameDetailHeroMediaView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      // Bit 2 replaces attrs with null and bit 4 replaces defStyleAttr with 0; other bits are
      // ignored.
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   public static final void loadScreenshot(GameDetailHeroMediaView view, int version, ImageView poster, String url, int height, int radius, int width) {
      // Stale versions return untouched; the size is clamped to at least 1 pixel per side (width 0
      // becomes 1), and CenterCrop runs before RoundedCorners so the corners are cut on the
      // cropped image.
      if (version == view.requestCounter.current) {
         ((RequestBuilder)((RequestBuilder)((RequestBuilder)Glide.with(poster)
               .load(url)
               .override(width < 1 ? 1 : width, height < 1 ? 1 : height))
               .placeholder(R.drawable.bg_game_detail_screenshot))
               .transform(new CenterCrop(), new RoundedCorners(radius)))
               .into(poster);
      }
   }
}
