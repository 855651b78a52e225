/*
 * Mutable set view over the keys of an ExtraParams map. Size, membership, add, remove and clear
 * delegate to that map, and the map reference is stored as given. EMPTY wraps ExtraParams.EMPTY.
 */
package app.core;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.AbstractMutableSet;

public final class KeySet extends AbstractMutableSet implements Serializable {

   public static final KeySet EMPTY = new KeySet(ExtraParams.EMPTY);
   public final ExtraParams map;

   public KeySet() {
      this.map = new ExtraParams();
   }

   @Override
   public final int getSize() {
      return this.map.size;
   }

   @Override
   public final boolean add(Object element) {
      // add returns true only when insertKey gives a non-negative index.
      return this.map.insertKey(element) >= 0;
   }

   @Override
   public final boolean addAll(Collection elements) {
      // Each bulk operation calls ensureMutable on the map before the superclass loops over the
      // elements calling add or remove.
      this.map.ensureMutable();
      return super.addAll(elements);
   }

   @Override
   public final void clear() {
      this.map.clear();
   }

   @Override
   public final boolean contains(Object element) {
      return this.map.containsKey(element);
   }

   @Override
   public final boolean isEmpty() {
      return this.map.isEmpty();
   }

   @Override
   public final Iterator iterator() {
      ExtraParams map = this.map;
      return new ExtraParamsIterator(map, 1);
   }

   @Override
   public final boolean remove(Object element) {
      ExtraParams map = this.map;
      map.ensureMutable();
      int index = map.indexOfKey(element);
      // A negative index means the key is absent, so nothing is removed and false is returned.
      if(index < 0) {
         return false;
      } else {
         map.removeAt(index);
         return true;
      }
   }

   @Override
   public final boolean removeAll(Collection elements) {
      this.map.ensureMutable();
      return super.removeAll(elements);
   }

   @Override
   public final boolean retainAll(Collection elements) {
      this.map.ensureMutable();
      return super.retainAll(elements);
   }

   public KeySet(ExtraParams map) {
      super();
      this.map = map;
   }
}
