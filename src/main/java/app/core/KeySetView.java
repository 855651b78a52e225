/*
 * Every Set method maps onto an ArrayMap call or an index walk using keyAt and removeAt. The view
 * keeps no state of its own, so it reflects the map's contents as they are at each call.
 */
package app.core;

import androidx.collection.ArrayMap;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Set view over the keys of an ArrayMap. Removals write through to the map, while adding is
 * unsupported because a key alone gives no value.
 */
public final class KeySetView implements Set {

    public final ArrayMap map;

    public KeySetView(ArrayMap weakMap) {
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
        return this.map.containsAll(collection);
    }

    @Override
    public boolean equals(Object other) {
        ArrayMap weakMap = this.map;
        // Follows the Set contract: equal when the other set has the same size and every one of
        // its elements is a key here. A NullPointerException or ClassCastException raised during
        // the check counts as unequal.
        boolean z = this == other;
        if (!z) {
            if (other instanceof Set) {
                Set set = (Set) other;
                try {
                    int size = weakMap.size();
                    if (size == set.size()) {
                        return weakMap.containsAll(set);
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

    @Override
    public int hashCode() {
        ArrayMap weakMap = this.map;
        int totalHash = 0;
        // Sums key hash codes with null counted as 0, as the Set contract requires, so equal sets
        // hash alike regardless of order. Example: keys "a" and null give "a".hashCode().
        for (int i = weakMap.size() - 1; i >= 0; i--) {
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
        return this.map.keySet().iterator();
    }

    @Override
    public boolean remove(Object obj) {
        ArrayMap weakMap = this.map;
        // Returns true only when the key was present; its value is dropped with it.
        int index = weakMap.indexOfKey(obj);
        if (index >= 0) {
            weakMap.removeAt(index);
            return true;
        }
        return false;
    }

    @Override
    public boolean removeAll(Collection collection) {
        return map.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection collection) {
        int initialSize = this.map.size();
        ArrayMap weakMap = this.map;
        // 逆序遍历, 移除元素时不影响尚未访问的下标
        for (int i = weakMap.size() - 1; i >= 0; i--) {
            Object element = weakMap.keyAt(i);
            if (!collection.contains(element)) {
                weakMap.removeAt(i);
            }
        }
        // Any removal shrinks the size, so a changed size means the set changed.
        return initialSize != weakMap.size();
    }

    @Override
    public int size() {
        return this.map.size();
    }

    @Override
    public Object[] toArray(Object[] array) {
        ArrayMap weakMap = this.map;
        int size = weakMap.size();
        // When the given array is too short, a new array of the same component type and exact size
        // is made. Otherwise keys go into the given array and the slot just past the last key is
        // set to null. Example: 2 keys into a length-5 array fill slots 0 and 1 and null slot 2.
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
        ArrayMap weakMap = this.map;
        int i = weakMap.size();
        // This overload always returns a new Object[] sized to the map.
        Object[] objArr = new Object[i];
        for (int i2 = 0; i2 < i; i2++) {
            objArr[i2] = weakMap.keyAt(i2);
        }
        return objArr;
    }
}
