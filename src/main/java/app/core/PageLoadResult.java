/*
 * Success result holding the loaded pages and the source they came from, compared by page contents
 * and by source identity.
 */
package app.core;

import java.util.ArrayList;

public final class PageLoadResult extends ResultBase2 {
   public final ArrayList pages;
   public final DataSource2 source;

   public PageLoadResult(ArrayList pages, DataSource2 source) {
      this.pages = pages;
      this.source = source;
   }

   @Override
   public boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof PageLoadResult)) {
         return false;
      } else {
         PageLoadResult result = (PageLoadResult)other;
         // Sources are compared by reference, so two results are equal only with equal page lists
         // and the same source instance.
         return !this.pages.equals(result.pages)?false:this.source == result.source;
      }
   }

   @Override
   public int hashCode() {
      // Combines both fields with the multiplier 31, so results that are equal also share a hash.
      return this.pages.hashCode() * 31 + this.source.hashCode();
   }

   @Override
   public String toString() {
      ArrayList pages = this.pages;
      DataSource2 source = this.source;
      StringBuilder builder = new StringBuilder();
      builder.append("Success(pages=");
      builder.append(pages);
      builder.append(", source=");
      builder.append(source);
      builder.append(")");
      return builder.toString();
   }
}
