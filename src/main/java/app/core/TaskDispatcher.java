/*
 * Packs several unrelated two-argument callbacks into one Function2, picking the behaviour by the
 * integer kind given at construction and casting the stored target and both arguments to the types
 * that branch expects. Kotlin callers reach the logic through invoke, which forwards to apply2,
 * and apply2 runs exactly one switch branch per call. The branches load an image, report scaled
 * progress, handle a finished web page, toggle marquee scrolling on text views, inject dark
 * styling into a WebView, find the next delimiter char or string in text, and write an int
 * preference. Most branches return Unit, while the two search branches return a Pair of match
 * index and match length, or null on no match.
 */
package app.core;

import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivivia.android.R;
import com.mivivia.android.auth.MemberCenterWebViewActivity;
import com.mivivia.android.splash.SplashActivity;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;


public final class TaskDispatcher implements Function2<Object, Object, Object> {

    /**
     * Selects the branch in apply2: values 0 to 8 have their own cases, and any other value falls
     * through to the preference write.
     */
    public final int kind;
    /**
     * Receiver for the selected branch; its runtime type must match the cast in that case, such as
     * a char array for kind 7 or a List of Strings for kind 8, or the cast throws
     * ClassCastException.
     */
    public final Object target;

    public TaskDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Entry point used when this object is called as a Kotlin two-argument lambda.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        return apply2(p1, p2);
    }

    public final Object apply2(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                ((FullscreenPreviewController) this.target).loadImage((ImageView) p1, (String) p2);
                return Unit.INSTANCE;
            case 1:
                long current = (Long) p1;
                // Worked example: current 50 and total 200 give 25 percent, then 25 * 70 / 100 =
                // 17 by integer division; a total of 0 or less reports 0 instead of dividing by
                // zero.
                long total = (Long) p2;
                // percentage of total, scaled into the first 70% of the progress range
                ((EditorWriter) this.target).invoke((total > 0L ? MathUtils.clamp((int) (current * 100L / total), 0, 100) : 0) * 70 / 100);
                return Unit.INSTANCE;
            case 2:
                MemberCenterWebViewActivity activity = (MemberCenterWebViewActivity) this.target;
                String url = (String) p2;
                Log.e(activity.logTag, "onPageFinished url=" + url);
                // restart the loading timeout after each finished page load
                Handler handler = activity.mainHandler;
                Runnable pendingRunnable = activity.loadingTimeout;
                // Removing before posting keeps a single pending timeout, so each finished page
                // pushes the 2.5 second deadline back instead of stacking another runnable.
                handler.removeCallbacks(pendingRunnable);
                handler.postDelayed(pendingRunnable, 2500L);
                if (activity.shouldInject() && activity.injectEnabled) {
                    // Resets the attempt counter before scheduling, so counting starts from zero
                    // for this page.
                    activity.injectAttempts = 0;
                    DiagLog.log(4, "WpsUdpDiag", "MemberCenterWebView.scheduleInject start", null);
                    activity.scheduleInject();
                }
                return Unit.INSTANCE;
            case 3:
                TextPairHolder textPairHolder = (TextPairHolder) this.target;
                boolean enabled = (Boolean) p2;
                // Both views of the holder get the same marquee state from p2.
                TextView[] textViews = {(TextView) textPairHolder.firstView, (TextView) textPairHolder.secondView};
                for (int i = 0; i < 2; i++) {
                    CompatUtils.setMarqueeEnabled(textViews[i], enabled);
                }
                return Unit.INSTANCE;
            case 4:
                TextView textView = (TextView) this.target;
                boolean textEnabled = (Boolean) p2;
                CompatUtils.setMarqueeEnabled(textView, textEnabled);
                return Unit.INSTANCE;
            case 5:
                DataHolder dataHolder = (DataHolder) this.target;
                boolean thirdEnabled = (Boolean) p2;
                // Only the third field of the holder is toggled here; p1 is ignored.
                CompatUtils.setMarqueeEnabled((TextView) dataHolder.third, thirdEnabled);
                return Unit.INSTANCE;
            case 6:
                PrivacyConsent privacyConsentStyler = (PrivacyConsent) this.target;
                WebView webView = (WebView) p1;
                SplashActivity splashActivity = privacyConsentStyler.activity;
                // Colors are read from resources on each call and converted to hex strings so they
                // can be embedded in the CSS text.
                String bodyColor = PrivacyConsent.toHexColor(ContextCompat.getColor(splashActivity, R.color.privacy_consent_body_text));
                // The script returns early if a style element with the fixed id already exists, so
                // repeated calls add the stylesheet once per document; it forces the dialog
                // background on html and body and the body text color on every element and link.
                webView.evaluateJavascript("(function(){var id='wps-privacy-consent-dark';if(document.getElementById(id))return;var s=document.createElement('style');s.id=id;s.textContent='html,body{background:" + PrivacyConsent.toHexColor(ContextCompat.getColor(splashActivity, R.color.privacy_consent_dialog_bg)) + " !important;color:" + bodyColor + " !important;}'+'body,body *{color:" + bodyColor + " !important;background-color:transparent !important;}'+'a{color:" + bodyColor + " !important;}';;(document.head||document.documentElement).appendChild(s);})();", null);
                return Unit.INSTANCE;
            case 7:
                char[] chars = (char[]) this.target;
                CharSequence sequence = (CharSequence) p1;
                int fromIndex = (Integer) p2;
                // Case-sensitive search for the first of any listed char at or after fromIndex; a
                // hit always has length 1.
                int charIndex = StringsKt.indexOfAny(sequence, chars, fromIndex, false);
                if (charIndex >= 0) {
                    return new Pair(Integer.valueOf(charIndex), 1);
                }
                return null;
            case 8:
                List list = (List) this.target;
                CharSequence text = (CharSequence) p1;
                int startIndex = (Integer) p2;
                Pair indexOf = null;
                // A one-element list is searched with a plain case-sensitive substring indexOf
                // instead of the position scan below.
                if (list.size() == 1) {
                    int size = list.size();
                    if (size == 0) {
                        throw new NoSuchElementException("List is empty.");
                    }
                    if (size != 1) {
                        throw new IllegalArgumentException("List has more than one element.");
                    }
                    String single = (String) list.get(0);
                    int found = StringsKt.indexOf(text, single, startIndex, false);
                    if (found >= 0) {
                        indexOf = new Pair(Integer.valueOf(found), single);
                    }
                } else {
                    // A negative start is clamped to 0, and the range runs up to text.length()
                    // inclusive.
                    int index = startIndex < 0 ? 0 : startIndex;
                    IntRange range = new IntRange(index, text.length());
                    int last = range.getLast();
                    int step = range.getStep();
                    // Plain Strings use String.regionMatches directly; other CharSequence types go
                    // through the Kotlin CharSequence regionMatches.
                    if (text instanceof String) {
                        // The range has step 1, so this only checks it is non-empty; for example,
                        // a start past the end of the text skips the scan and the result is null.
                        if ((step > 0 && index <= last) || (step < 0 && last <= index)) {
                            while (true) {
                                Iterator it = list.iterator();
                                String matched = null;
                                // Candidates are tried in list order at each position, so when two
                                // match at the same index the earlier one in the list wins, not
                                // the longer one.
                                while (it.hasNext()) {
                                    String candidate = (String) it.next();
                                    if (candidate.regionMatches(0, (String) text, index, candidate.length())) {
                                        matched = candidate;
                                        break;
                                    }
                                }
                                if (matched != null) {
                                    indexOf = new Pair(Integer.valueOf(index), matched);
                                    break;
                                } else if (index == last) {
                                    break;
                                } else {
                                    index += step;
                                }
                            }
                        }
                    } else {
                        if ((step > 0 && index <= last) || (step < 0 && last <= index)) {
                            while (true) {
                                Iterator it2 = list.iterator();
                                String matched2 = null;
                                while (it2.hasNext()) {
                                    String candidate2 = (String) it2.next();
                                    if (StringsKt.regionMatches(candidate2, 0, text, index, candidate2.length(), false)) {
                                        matched2 = candidate2;
                                        break;
                                    }
                                }
                                if (matched2 != null) {
                                    indexOf = new Pair(Integer.valueOf(index), matched2);
                                    break;
                                } else if (index == last) {
                                    break;
                                } else {
                                    index += step;
                                }
                            }
                        }
                    }
                }
                // The matched string is replaced by its length, so both search kinds return index
                // and length; finding "ab" at 4 gives (4, 2).
                if (indexOf != null) {
                    return new Pair(indexOf.getFirst(), Integer.valueOf(((String) indexOf.getSecond()).length()));
                }
                return null;
            default:
                // Any kind without its own case is treated as a preference write, with p1 as the
                // key and p2 as the int value.
                String key = (String) p1;
                int value = (Integer) p2;
                ((PrefsStore) this.target).prefs.edit().putInt(key, value).apply();
                return Unit.INSTANCE;
        }
    }
}
