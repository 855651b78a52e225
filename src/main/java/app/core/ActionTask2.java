/*
 * Packs three untyped arguments and an int kind into one Task, so a single class can carry several
 * different UI and logging actions. invoke() casts the arguments and runs the branch for that
 * kind. Branch 0 is guarded by a shared AtomicBoolean, so it acts at most once across every task
 * holding that flag; the other branches act on each call.
 */
package app.core;

import kotlin.Unit;

import android.util.Log;
import android.widget.FrameLayout;

import com.mivivia.android.auth.MemberCenterWebViewActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs one of five bound actions picked by kind. Each case casts first, second and third to its
 * own types, so the constructor arguments must match the kind. Every case returns
 * Unit.INSTANCE.
 */
public final class ActionTask2 implements Task {
    /**
     * kind selects the branch: 0 to 3 are matched exactly, and any other value, negative ones
     * included, runs the default branch.
     */
    public final int kind; public final Object first, second, third;
    /**
     * The arguments come before kind, and each one lands in first, second and third in that order.
     */
    public ActionTask2(Object a1, Object a2, Object a3, int k) { this.kind = k; this.first = a1; this.second = a2; this.third = a3; }
    /**
     * A kind paired with arguments of the wrong types fails here with ClassCastException rather
     * than at construction.
     */
    @Override public final Object invoke() {
        switch (kind) {
            case 0: {
                AtomicBoolean done = (AtomicBoolean) first; PlayerSlotController controller = (PlayerSlotController) second; DeferredAction5 action = (DeferredAction5) third;
                // compareAndSet lets only the first caller through. Clearing animation and
                // cancelFlag, hiding the root with View.INVISIBLE and running the action therefore
                // happen once, even if several paths invoke this.
                if (done.compareAndSet(false, true)) { controller.animation = null; controller.cancelFlag = null; ((FrameLayout) controller.binding.root).setVisibility(4); action.invoke(); }
                return Unit.INSTANCE;
            }
            case 1: {
                List headers = (List) first; GameLibraryFragment fragment = (GameLibraryFragment) second; GameLibraryAdapter adapter = (GameLibraryAdapter) third;
                // The timing label carries the header count, a fixed games=0, whether pendingGames
                // is non-null, committed, the FILTER pool size and the tab index. The adapter, 10
                // and headers are handed over wrapped in a DeferredAction5.
                CardState cs = GameLibraryFragment.layerPolicy; ScrollTracker.instance.timeCall("library_setItems_filters", "gameLibrary", "headers=" + headers.size() + " games=0 gatePending=" + (fragment.pendingGames != null) + " committed=" + fragment.committed + " filterReady=" + LobbyTabPreinflater.tabController.poolSize(FilterKind.FILTER) + " chipReady=" + LobbyTabHelper.getTabIndex(), new DeferredAction5(adapter, 10, headers)); return Unit.INSTANCE;
            }
            case 2: {
                FeaturedCardHolder topicCard = (FeaturedCardHolder) first; LobbyCardBinder topicAdapter2 = (LobbyCardBinder) second; TopicCardUiModel sizer = (TopicCardUiModel) third;
                // The card is inflated before it is bound with the sizer model.
                topicCard.inflateCard(); topicAdapter2.bindTopicCard(topicCard, sizer); return Unit.INSTANCE;
            }
            // Only the url length is logged, never the url itself, and a null url throws here. The
            // same product id then goes to DiagLog at level 4.
            case 3: { MemberCenterWebViewActivity memberCenterWebViewActivity = (MemberCenterWebViewActivity) first; String productId = (String) second; String url = (String) third; Log.e(memberCenterWebViewActivity.logTag, "buy injected productId=" + productId + " urlLen=" + url.length()); String message = "MemberCenterWebView.buy injected productId=".concat(productId); DiagLog.log(4, "WpsUdpDiag", message, null); return Unit.INSTANCE; }
            // As in branch 2, the card is inflated before the adapter binds it.
            default: { PanelPresenter phoneControlFragment = (PanelPresenter) first; LobbyCardBinder adapter = (LobbyCardBinder) second; GameUiModel item = (GameUiModel) third; phoneControlFragment.inflateCard(); adapter.bindPhoneControlCard(phoneControlFragment, item); return Unit.INSTANCE; }
        }
}
}
