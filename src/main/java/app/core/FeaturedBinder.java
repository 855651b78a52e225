/*
 * Leanback Presenter for featured sections, with the section type chosen by kind. Kinds 0–2 and 4
 * create and bind their views through ScrollTracker.timeCall, using FeaturedViewFactory and
 * DeferredAction5. Kind 3 binds a ranking card at once, or defers the bind while scrolling is
 * busy. Any other kind shows a topic header with a title and subtitle, reusing a pre-inflated view
 * when one is waiting. Unbinding does work only for kind 3, which drops the holder's key, pending
 * bind, registration, click listener and image request.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.mivivia.android.R;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public final class FeaturedBinder extends Presenter {

    /**
     * Section type: 0 category shortcuts, 1 game topics, 2 phone-control games, 3 ranking card, 4
     * ranking list, anything else topic header. Every callback switches on it, so one instance
     * serves one type.
     */
    public final int kind;

    public FeaturedBinder(int kind) {
        this.kind = kind;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Object item) {
        // Kinds 0, 1, 2 and 4 do not bind here. Each wraps holder, presenter, item and a
        // kind-specific code in a DeferredAction5 and passes it to ScrollTracker.timeCall, tagged
        // section_bind with the item count in the detail text.
        switch (this.kind) {
            case 0: {
                CategoryShortcuts data = (CategoryShortcuts) item;
                final String name = "section_bind";
                ScrollTracker.instance.timeCall(name, "featured", StringBuilderUtils.joinNumber(data.items.size(), "category shortcuts="), new DeferredAction5(holder, this, data, 1));
                return;
            }
            case 1: {
                GameTopics gtdata = (GameTopics) item;
                final String name2 = "section_bind";
                ScrollTracker.instance.timeCall(name2, "featured", StringBuilderUtils.joinNumber(gtdata.items.size(), "gameTopics items="), new DeferredAction5(holder, this, gtdata, 11));
                return;
            }
            case 2: {
                PhoneControlGames data2 = (PhoneControlGames) item;
                final String name3 = "section_bind";
                ScrollTracker.instance.timeCall(name3, "featured", StringBuilderUtils.joinNumber(data2.items.size(), "phoneControl games="), new DeferredAction5(holder, this, data2, 19));
                return;
            }
            case 3: {
                RankingCardUiModel data3 = (RankingCardUiModel) item;
                RankingCardViewHolder holder2 = (RankingCardViewHolder) holder;
                // A holder whose card views already exist binds straight away.
                if (holder2.cards != null) {
                    bindRankCard(holder2, data3);
                    return;
                }
                // While scrolling is busy, the bind is deferred until the card is registered.
                if (PerfUtils.scrollBusy) {
                    // The pending action stays on the holder while it is registered in
                    // FeaturedCardUtils. onUnbindViewHolder clears and unregisters it, so a
                    // recycled holder drops a bind meant for its old item.
                    DeferredAction5 deferred = new DeferredAction5(holder2, this, data3, 21);
                    holder2.pendingBind = deferred;
                    Set set = FeaturedCardUtils.activeCards;
                    FeaturedCardUtils.register(holder2);
                    return;
                }
                // When scrolling is not busy, bindFallback runs before bindRankCard, which returns
                // without doing anything while holder.cards is null.
                holder2.bindFallback();
                bindRankCard(holder2, data3);
                return;
            }
            case 4: {
                Ranking rdata = (Ranking) item;
                final String name4 = "section_bind";
                ScrollTracker.instance.timeCall(name4, "featured", StringBuilderUtils.joinNumber(rdata.items.size(), "ranking items="), new DeferredAction5(holder, this, rdata, 22));
                return;
            }
            default: {
                TopicHeaderData data4 = (TopicHeaderData) item;
                LinearLayoutViewHolder holder3 = (LinearLayoutViewHolder) holder;
                // Topic headers bind synchronously: binding.third gets the title and
                // binding.second the subtitle.
                DataHolder binding = holder3.binding;
                ((TextView) binding.third).setText(data4.title);
                ((TextView) binding.second).setText(data4.subtitle);
                return;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Kinds 0 to 4 build their holder in a FeaturedViewFactory run through
        // ScrollTracker.timeCall, and the return value is cast to a ViewHolder. Kind 3 is tagged
        // featured_card_create, the others section_create.
        switch (this.kind) {
            case 0: {
                final String name = "section_create";
                return (ViewHolder) ScrollTracker.instance.timeCall(name, "featured", "category", new FeaturedViewFactory(this, parent, 0));
            }
            case 1: {
                final String name2 = "section_create";
                return (ViewHolder) ScrollTracker.instance.timeCall(name2, "featured", "gameTopics", new FeaturedViewFactory(this, parent, 2));
            }
            case 2: {
                final String name3 = "section_create";
                return (ViewHolder) ScrollTracker.instance.timeCall(name3, "featured", "phoneControl", new FeaturedViewFactory(this, parent, 5));
            }
            case 3: {
                final String name4 = "featured_card_create";
                return (ViewHolder) ScrollTracker.instance.timeCall(name4, "featured", "ranking", new FeaturedViewFactory(this, parent, 6));
            }
            case 4: {
                final String name5 = "section_create";
                return (ViewHolder) ScrollTracker.instance.timeCall(name5, "featured", "ranking", new FeaturedViewFactory(this, parent, 7));
            }
            default: {
                AtomicReference atomicReference = TopicHeaderPrewarmer.pendingView;
                // getAndSet(null) hands a pre-inflated header view to at most one caller, so two
                // holders never share a view. A hit is recorded as topic_header_inflate_hit.
                View preView = (View) atomicReference.getAndSet(null);
                if (preView != null) {
                    ScrollTracker tracker = ScrollTracker.instance;
                    tracker.recordIfActive("topic_header_inflate_hit", "");
                    DataHolder binding = DataHolder.bindTopicDetail(preView);
                    return new LinearLayoutViewHolder(binding);
                }
                ScrollTracker tracker2 = ScrollTracker.instance;
                // On a miss the header is inflated on the calling thread, with prewarmHeader
                // called first using the same context and parent. The finally block records the
                // elapsed time as topic_header_inflate/miss even if inflation throws.
                long start = SystemClock.elapsedRealtime();
                DataHolder binding2;
                try {
                    AtomicReference atomRef = TopicHeaderPrewarmer.pendingView;
                    Context context = parent.getContext();
                    TopicHeaderPrewarmer.prewarmHeader(context, parent);
                    Context context2 = parent.getContext();
                    View itemView = LayoutInflater.from(context2).inflate(R.layout.item_topic_detail_header, parent, false);
                    binding2 = DataHolder.bindTopicDetail(itemView);
                } finally {
                    HashUtils.recordElapsed(start, tracker2, "topic_header_inflate", "miss");
                }
                return new LinearLayoutViewHolder(binding2);
            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder holder) {
        switch (this.kind) {
            case 0: {
                return;
            }
            case 1: {
                return;
            }
            case 2: {
                return;
            }
            case 3: {
                // Only ranking cards hold per-item state to release; the other kinds return
                // without work.
                RankingCardViewHolder holder2 = (RankingCardViewHolder) holder;
                // Clearing boundKey and pendingBind, unregistering and removing the click listener
                // leave a recycled holder with nothing from its previous item.
                holder2.boundKey = null;
                holder2.pendingBind = null;
                Set set = FeaturedCardUtils.activeCards;
                FeaturedCardUtils.unregister(holder2);
                holder2.view.setOnClickListener(null);
                OpenIdProvider binding = holder2.cards;
                // If the card views exist, the Glide request on the icon is cleared so an image
                // still loading for the old item is cancelled.
                if (binding != null) {
                    ImageView icon = (ImageView) binding.eventSink;
                    RequestManager requestManager = Glide.with(icon);
                    requestManager.clear(icon);
                    return;
                }
                return;
            }
            case 4: {
                return;
            }
            default: {
                return;
            }
        }
    }

    /**
     * Fills a ranking card from data, and does nothing until holder.cards exists.
     */
    public static void bindRankCard(RankingCardViewHolder holder, RankingCardUiModel data) {
        OpenIdProvider binding = holder.cards;
        if (binding == null) {
            return;
        }
        ImageView icon = (ImageView) binding.eventSink;
        Context context = ((LinearLayout) binding.clients).getContext();
        Resources resources = context.getResources();
        // The icon corner radius in pixels is read here and passed on to PosterLoadTask.
        int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.game_icon_radius);
        // Typeface and icon preparation run once per holder; typefaceApplied keeps a rebind from
        // repeating them.
        if (!holder.typefaceApplied) {
            OpenIdProvider binding2 = holder.cards;
            if (binding2 != null) {
                TextView textView = (TextView) binding2.eventView;
                Object value = FontProvider.numberTypeface.getValue();
                Typeface typefaceMediumNumber = (Typeface) value;
                textView.setTypeface(typefaceMediumNumber);
                ViewFocusFinder.prepareView((ImageView) binding2.eventSink);
                holder.typefaceApplied = true;
            }
        }
        LinearLayout li = (LinearLayout) binding.stateFlow;
        li.setBackgroundResource(data.backgroundRes);
        ((TextView) binding.eventView).setText(String.valueOf(data.rank));
        ((TextView) binding.stateView).setText(data.gameTitle);
        ((TextView) binding.eventFlow).setText(data.subtitle);
        // The key identifies this bind; for example rank 3 and catalogId 42 give rank:3:42. It is
        // handed to PosterLoadTask along with the holder and cleared on unbind.
        String str = "rank:" + data.rank + ":" + data.catalogId;
        holder.boundKey = str;
        // With a cover URL, the placeholder shows first and the load is posted to the icon's
        // message queue. Without one, any earlier Glide request is cleared so an old cover cannot
        // replace the placeholder.
        if (data.coverUrl.length() > 0) {
            icon.setImageResource(R.drawable.ic_game_placeholder);
            icon.post(new PosterLoadTask(holder, str, binding, data, dimensionPixelSize, 0));
        } else {
            RequestManager requestManager = Glide.with(icon);
            requestManager.clear(icon);
            icon.setImageResource(R.drawable.ic_game_placeholder);
        }
        View view = holder.view;
        // The click listener is replaced on every bind, so it carries the item of the latest bind.
        ClickHandler2 clickListener = new ClickHandler2(context, 2, data);
        view.setOnClickListener(clickListener);
    }
}
