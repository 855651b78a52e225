/*
 * RecyclerView adapter for controller-connection toasts. Its items are held by an
 * EventDispatcher4, which diffs submitted lists on a shared two-thread pool. Binding fills a
 * PlayerSlotController with the toast's message, an illustration chosen by its ConnectionState, a
 * cross or check badge, a sized illustration container and a player slot. The slide-in and delayed
 * hide play only the first time an animated toast id is bound. Seen ids live in the static set
 * ListenerRegistry.listeners, and submitList drops ids that leave the list, so a toast that comes
 * back animates again.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.mivivia.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ToastAdapter extends ListAdapter2 {
    /**
     * Owns the current items and applies list updates; getItemCount and every bind read its items
     * list.
     */
    public final EventDispatcher4 dispatcher;

    static {
        new AppGraph(22);
    }

    /**
     * The primary loader wraps this adapter, the secondary loader wraps the shared executor, and a
     * RequestHolder is registered as a dispatcher listener.
     */
    public ToastAdapter() {
        RequestHolder requestHolder = new RequestHolder(this);
        Object defaultScheduler = EventDispatcher4.defaultScheduler;
        ContentAdapter contentAdapter = new ContentAdapter(6, this);
        // The pool is created lazily under MediaUtils.LOCK, so concurrent constructors share one
        // fixed pool of 2 threads instead of each making its own.
        synchronized (MediaUtils.LOCK) {
            if (MediaUtils.executor == null) {
                MediaUtils.executor = Executors.newFixedThreadPool(2);
            }
        }
        ExecutorService executorService = MediaUtils.executor;
        ContentAdapter contentAdapter2 = new ContentAdapter(10, executorService);
        EventDispatcher4 eventDispatcher4 = new EventDispatcher4(contentAdapter, contentAdapter2);
        eventDispatcher4.listeners.add(requestHolder);
        this.dispatcher = eventDispatcher4;
    }

    @Override
    public final int getItemCount() {
        return this.dispatcher.items.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The holder is a PlayerSlotController because that is the only type onCreateViewHolder
        // returns.
        PlayerSlotController playerSlotController = (PlayerSlotController) viewHolder;
        Object obj = this.dispatcher.items.get(i);
        obj.getClass();
        ControllerToast controllerToast = (ControllerToast) obj;
        Object obj2 = this.dispatcher.items.get(i);
        obj2.getClass();
        ControllerToast controllerToast2 = (ControllerToast) obj2;
        // Only the first bind of an animated toast id plays the enter animation
        boolean z;
        // Set.add returns false for an id already present, so z is true only on the first bind of
        // that id since submitList last removed it. Rebinding the same toast on scroll does not
        // replay the animation.
        if (controllerToast2.animateEnter) {
            LinkedHashSet shownIds = ListenerRegistry.listeners;
            String id = controllerToast2.id;
            id.getClass();
            z = ListenerRegistry.listeners.add(id);
        } else {
            z = false;
        }
        Integer num = controllerToast.playerNo;
        // The holder may have shown another toast, so its running animation and earlier state are
        // cleared before anything is filled in.
        playerSlotController.cancelAnimation();
        playerSlotController.reset();
        ToastBinding toastBinding = playerSlotController.binding;
        TextView textView = (TextView) toastBinding.message;
        FrameLayout frameLayout = (FrameLayout) toastBinding.illustrationContainer;
        FrameLayout frameLayout2 = (FrameLayout) toastBinding.root;
        textView.setText(controllerToast.message);
        ImageView imageView = (ImageView) toastBinding.illustration;
        AtomicBoolean atomicBoolean = ToastArtCache.loaded;
        Context context = frameLayout2.getContext();
        context.getClass();
        ConnectionState connectionState = controllerToast.type;
        connectionState.getClass();
        // The type is mapped through toConnected twice, and the result's ordinal picks a cached
        // drawable. Ordinal 0 uses miniProgramDrawable, 1 uses controllerDrawable, and any other
        // ordinal falls back to loading.
        ConnectionState hostOrConnectedMagic = connectionState.toConnected();
        ConnectionState imageKey = hostOrConnectedMagic.toConnected();
        int ordinal = imageKey.ordinal();
        Drawable cachedToastDrawable;
        if (ordinal != 0) {
            if (ordinal != 1) {
                cachedToastDrawable = null;
            } else {
                cachedToastDrawable = ToastArtCache.controllerDrawable;
            }
        } else {
            cachedToastDrawable = ToastArtCache.miniProgramDrawable;
        }
        Drawable drawable;
        // A cached drawable is copied through its ConstantState and mutated, so each toast gets
        // its own instance. Without a ConstantState, or if the copy is null, the cached drawable
        // itself is mutated and used.
        if (cachedToastDrawable != null) {
            Drawable.ConstantState constantState = cachedToastDrawable.getConstantState();
            if (constantState != null) {
                Drawable newDrawable = constantState.newDrawable();
                if (newDrawable != null) {
                    drawable = newDrawable.mutate();
                    if (drawable == null) {
                        drawable = cachedToastDrawable.mutate();
                        drawable.getClass();
                    }
                } else {
                    drawable = cachedToastDrawable.mutate();
                    drawable.getClass();
                }
            } else {
                drawable = cachedToastDrawable.mutate();
                drawable.getClass();
            }
        } else {
            // On a cache miss the drawable is loaded with the application context for the
            // once-mapped state, and copied the same way. A null result throws, naming the
            // resource expected for the original state.
            Context context2 = context.getApplicationContext();
            context2.getClass();
            Drawable loadedToastDrawable = ToastArtCache.loadToastDrawable(context2, hostOrConnectedMagic);
            if (loadedToastDrawable == null) {
                throw new IllegalStateException(("Missing toast illustration res=" + ToastArtCache.getToastIllustrationRes(connectionState)).toString());
            }
            Drawable.ConstantState constantState2 = loadedToastDrawable.getConstantState();
            if (constantState2 != null) {
                Drawable newDrawable2 = constantState2.newDrawable();
                if (newDrawable2 != null) {
                    drawable = newDrawable2.mutate();
                    if (drawable == null) {
                        drawable = loadedToastDrawable.mutate();
                        drawable.getClass();
                    }
                } else {
                    drawable = loadedToastDrawable.mutate();
                    drawable.getClass();
                }
            } else {
                drawable = loadedToastDrawable.mutate();
                drawable.getClass();
            }
        }
        // The badge set next shows a cross for the two disconnected states and a check for any
        // other state.
        imageView.setImageDrawable(drawable);
        ((ImageView) toastBinding.checkBadge).setImageResource((connectionState == ConnectionState.MINI_PROGRAM_DISCONNECTED || connectionState == ConnectionState.MOTION_CONTROLLER_DISCONNECTED) ? R.drawable.ic_controller_toast_cross : R.drawable.ic_controller_toast_check);
        // Size and slot follow the original state's ordinal. Ordinals 0 and 2 use the mini size
        // and pass playerNo as is. Ordinal 1 uses the motion size and defaults a missing player to
        // 1, and ordinal 3 uses the motion size with no slot. Any other ordinal is reported, and
        // binding stops before the animation.
        switch (connectionState.ordinal()) {
            case 0:
            case 2:
                ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
                layoutParams.width = frameLayout2.getResources().getDimensionPixelSize(R.dimen.controller_toast_ill_mini_width);
                layoutParams.height = frameLayout2.getResources().getDimensionPixelSize(R.dimen.controller_toast_ill_mini_height);
                frameLayout.setLayoutParams(layoutParams);
                playerSlotController.showSlotToast(num);
                break;
            case 1:
                ViewGroup.LayoutParams layoutParams2 = frameLayout.getLayoutParams();
                layoutParams2.width = frameLayout2.getResources().getDimensionPixelSize(R.dimen.controller_toast_ill_motion_width);
                layoutParams2.height = frameLayout2.getResources().getDimensionPixelSize(R.dimen.controller_toast_ill_motion_height);
                frameLayout.setLayoutParams(layoutParams2);
                playerSlotController.showSlotToast(num != null ? num.intValue() : 1);
                break;
            case 3:
                ViewGroup.LayoutParams layoutParams3 = frameLayout.getLayoutParams();
                layoutParams3.width = frameLayout2.getResources().getDimensionPixelSize(R.dimen.controller_toast_ill_motion_width);
                layoutParams3.height = frameLayout2.getResources().getDimensionPixelSize(R.dimen.controller_toast_ill_motion_height);
                frameLayout.setLayoutParams(layoutParams3);
                playerSlotController.showSlotToast(null);
                break;
            default:
                ErrorReporter.unexpectedBranch();
                return;
        }
        // The card starts visible and opaque, shifted left by one card width, then slides to 0
        // over 480 ms with deceleration.
        if (z) {
            playerSlotController.cancelHide();
            float dimension = frameLayout2.getResources().getDimension(R.dimen.controller_toast_card_width);
            frameLayout2.setVisibility(0);
            frameLayout2.setAlpha(1.0f);
            frameLayout2.setTranslationY(0.0f);
            frameLayout2.setTranslationX(-dimension);
            // One AtomicBoolean, starting false, is handed to both the slide's end action and the
            // delayed hide action along with the controller.
            AtomicBoolean atomicBoolean2 = new AtomicBoolean(false);
            frameLayout2.animate().translationX(0.0f).setDuration(480L).setInterpolator(new DecelerateInterpolator()).withEndAction(new ShowExportResultTask(atomicBoolean2, 4, playerSlotController)).start();
            // The hide task is kept in hideRunnable on the controller and posted on the card root
            // 560 ms after the slide starts, which is 80 ms after it ends.
            DeferredRunnable hideRunnable = playerSlotController.hideRunnable = new DeferredRunnable(new DeferredAction5(atomicBoolean2, 3, playerSlotController), 1);
            ((FrameLayout) playerSlotController.binding.root).postDelayed(hideRunnable, 560L);
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every child view is required. i2 is set to each id before its lookup, so a miss fails
        // with the resource name of the first missing id.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_controller_toast, viewGroup, false);
        int i2 = R.id.controller_toast_check_badge;
        ImageView checkBadge = (ImageView) GamePackPipeline.findViewByIdRecursive(inflate, R.id.controller_toast_check_badge);
        if (checkBadge != null) {
            i2 = R.id.controller_toast_illustration;
            ImageView illustration = (ImageView) GamePackPipeline.findViewByIdRecursive(inflate, R.id.controller_toast_illustration);
            if (illustration != null) {
                i2 = R.id.controller_toast_illustration_container;
                FrameLayout illustrationContainer = (FrameLayout) GamePackPipeline.findViewByIdRecursive(inflate, R.id.controller_toast_illustration_container);
                if (illustrationContainer != null) {
                    i2 = R.id.controller_toast_message;
                    TextView message = (TextView) GamePackPipeline.findViewByIdRecursive(inflate, R.id.controller_toast_message);
                    if (message != null) {
                        i2 = R.id.controller_toast_player_badge;
                        FrameLayout playerBadge = (FrameLayout) GamePackPipeline.findViewByIdRecursive(inflate, R.id.controller_toast_player_badge);
                        if (playerBadge != null) {
                            i2 = R.id.controller_toast_player_text;
                            TextView playerText = (TextView) GamePackPipeline.findViewByIdRecursive(inflate, R.id.controller_toast_player_text);
                            if (playerText != null) {
                                return new PlayerSlotController(new ToastBinding((FrameLayout) inflate, checkBadge, illustration, illustrationContainer, message, playerBadge, playerText));
                            }
                        }
                    }
                }
            }
        }
        Assertions.fail("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i2)));
        return null;
    }

    @Override
    public final void onViewDetachedFromWindow(ViewHolder viewHolder) {
        PlayerSlotController playerSlotController = (PlayerSlotController) viewHolder;
        playerSlotController.getClass();
        // A detached holder gets the same reset that runs before each bind.
        playerSlotController.reset();
    }

    /**
     * Replaces the toast list. deferredAction5 is wrapped in a DeferredRunnable that runs at once
     * for the same list instance, and is otherwise handed on with the update.
     */
    public final void submitList(List list, DeferredAction5 deferredAction5) {
        list.getClass();
        EventDispatcher4 eventDispatcher4 = this.dispatcher;
        Iterable iterable = eventDispatcher4.items;
        iterable.getClass();
        ArrayList arrayList = new ArrayList(CollectionUtils2.sizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            arrayList.add(((ControllerToast) it.next()).id);
        }
        // Ids present before but missing from the new list leave the seen set, so such a toast
        // animates again if it returns. Ids in both lists stay seen.
        Set oldIds = ListUtils.toSet(arrayList);
        ArrayList arrayList2 = new ArrayList(CollectionUtils2.sizeOrDefault(list, 10));
        Iterator it2 = list.iterator();
        while (it2.hasNext()) {
            arrayList2.add(((ControllerToast) it2.next()).id);
        }
        Set removedIds = kotlin.collections.SetsKt.minus(oldIds, ListUtils.toSet(arrayList2));
        ListenerRegistry.listeners.removeAll(ListUtils.toSet(removedIds));
        DeferredRunnable deferredRunnable = new DeferredRunnable(deferredAction5, 0);
        ContentAdapter contentAdapter = eventDispatcher4.primaryLoader;
        // pendingCount rises on every call, including the same-list case, and its new value is
        // passed to DiffTask.
        int i = eventDispatcher4.pendingCount + 1;
        eventDispatcher4.pendingCount = i;
        List<Object> list2 = eventDispatcher4.currentList;
        // Identity check: resubmitting the exact current list object skips the diff and runs the
        // callback at once.
        if (list == list2) {
            deferredRunnable.run();
            return;
        }
        // With no earlier list there is nothing to diff: the list is published as an unmodifiable
        // view, and onInserted(0, size) is reported to the primary loader.
        if (list2 == null) {
            eventDispatcher4.currentList = list;
            eventDispatcher4.items = Collections.unmodifiableList(list);
            contentAdapter.onInserted(0, list.size());
            eventDispatcher4.dispatch(deferredRunnable);
            return;
        }
        // Otherwise the old and new lists are diffed as a DiffTask on the secondary loader's
        // executor, so the diff runs on the pool threads and the callback goes along with it.
        ContentAdapter contentAdapter2 = eventDispatcher4.secondaryLoader;
        ((Executor) contentAdapter2.target).execute(new DiffTask(eventDispatcher4, list2, list, i, deferredRunnable));
    }
}
