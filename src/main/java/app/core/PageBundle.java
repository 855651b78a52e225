/*
 * Holds a raw List of pages, stored as given without copying.
 */
package app.core;

import java.util.List;

public final class PageBundle {
   public final List pages;

   public PageBundle(List pages) {
      this.pages = pages;
   }
}
