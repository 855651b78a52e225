package app.core;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Set view over the keys of a WeakMap. Removals write through to the map, while adding is
 * unsupported because a key alone gives no value.
 */
public final class KeySetView implements Set {

    public final WeakMap map;

    public KeySetView(WeakMap weakMap) {
        this.map = weakMap;
    }

    @Override
    public boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        this.map.clear();
    }

    @Override
    public boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    @Override
    public boolean containsAll(Collection collection) {
        return this.map.containsAllKeys(collection);
    }

    /**
     * Follows the Set contract: same size plus all keys present. A set that rejects the lookup
     * with NullPointerException or ClassCastException counts as unequal.
     */
    @Override
    public boolean equals(Object other) {
        WeakMap weakMap = this.map;
        boolean z = this == other;
        if (!z) {
            if (other instanceof Set) {
                Set set = (Set) other;
                try {
                    int size = weakMap.count;
                    if (size == set.size()) {
                        return weakMap.containsAllKeys(set);
                    }
                } catch (NullPointerException e) {
                    return false;
                } catch (ClassCastException e) {
                    return false;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Sum of key hashes with null as 0, as the Set contract requires. For keys hashing to 3 and 4
     * the result is 7.
     */
    @Override
    public int hashCode() {
        WeakMap weakMap = this.map;
        int totalHash = 0;
        for (int i = weakMap.count - 1; i >= 0; i--) {
            Object key = weakMap.keyAt(i);
            totalHash += (key == null) ? 0 : key.hashCode();
        }
        return totalHash;
    }

    @Override
    public boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return new IndexedIterator(this.map, 0);
    }

    /**
     * Returns true only when the key was present and removed.
     */
    @Override
    public boolean remove(Object obj) {
        WeakMap weakMap = this.map;
        int index = weakMap.indexOfKey(obj);
        if (index >= 0) {
            weakMap.removeAt(index);
            return true;
        }
        return false;
    }

    @Override
    public boolean removeAll(Collection collection) {
        return map.removeAllKeys(collection);
    }

    @Override
    public boolean retainAll(Collection collection) {
        int initialSize = this.map.count;
        WeakMap weakMap = this.map;
        // 逆序遍历, 移除元素时不影响尚未访问的下标
        for (int i = weakMap.count - 1; i >= 0; i--) {
            Object element = weakMap.keyAt(i);
            if (!collection.contains(element)) {
                weakMap.removeAt(i);
            }
        }
        // Any removal shrinks count, so a changed size means the set changed.
        return initialSize != weakMap.count;
    }

    @Override
    public int size() {
        return this.map.count;
    }

    /**
     * Allocates a new array of the same component type when the given one is too small. When it is
     * larger, the slot after the last key is set to null.
     */
    @Override
    public Object[] toArray(Object[] array) {
        WeakMap weakMap = this.map;
        int size = weakMap.count;
        Object[] result = array.length < size ? (Object[]) Array.newInstance(array.getClass().getComponentType(), size) : array;
        for (int i = 0; i < size; i++) {
            result[i] = weakMap.keyAt(i);
        }
        if (result.length > size) {
            result[size] = null;
        }
        return result;
    }

    @Override
    public Object[] toArray() {
        WeakMap weakMap = this.map;
        int i = weakMap.count;
        Object[] objArr = new Object[i];
        for (int i2 = 0; i2 < i; i2++) {
            objArr[i2] = weakMap.keyAt(i2);
        }
        return objArr;
    }
}
