/*
 * Base pager adapter: subclasses give the item count, create and remove items and match views to
 * items, while the other hooks default to doing nothing, -1, null or no saved state. notifyChanged
 * informs the single pager observer first and then every observer registered on the shared
 * DataSetObservable.
 */
package app.core;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class ViewPagerAdapter {
    public final DataSetObservable observable = new DataSetObservable();

    /**
     * Single observer, read and written only under this adapter's lock.
     */
    public DataSetObserver observer;

    public abstract int getCount();

    public void onUpdateFinish(ViewPager viewPager) {
    }

    public abstract Object createItem(int position, ViewPager container);

    public abstract void removeItem(ViewPager viewPager, int position, Object item);

    public void onItemShown(ViewPager viewPager, Object obj) {
    }

    public abstract boolean isViewOfItem(View view, Object obj);

    /**
     * Default reports -1 for every item unless a subclass overrides it.
     */
    public int positionOf(Object obj) {
        return -1;
    }

    public CharSequence titleAt(int position) {
        return null;
    }

    public void onUpdateStart() {
    }

    public Parcelable save() {
        return null;
    }

    public final void setObserver(DataSetObserver dataSetObserver) {
        synchronized (this) {
            this.observer = dataSetObserver;
        }
    }

    /**
     * The pager observer is called while holding the lock, so a concurrent setObserver cannot swap
     * it mid-call.
     */
    public final void notifyChanged() {
        synchronized (this) {
            DataSetObserver dataSetObserver = this.observer;
            if (dataSetObserver != null) {
                dataSetObserver.onChanged();
            }
        }
        // Called outside the lock, after the pager observer.
        this.observable.notifyChanged();
    }

    public void restore(Parcelable parcelable, ClassLoader classLoader) {
    }
}
