/*
 * Immutable screen state made of a login profile, a list of fixed pages and a loading flag.
 * copy$default derives a changed copy from an existing state. equals, hashCode and toString all
 * work from those three values.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class PageState {
   public final LoginState profile;
   public final List fixedPages;
   public final boolean isLoading;

   public PageState(LoginState profile, List fixedPages, boolean isLoading) {
      this.profile = profile;
      this.fixedPages = fixedPages;
      this.isLoading = isLoading;
   }

   // Bits of mask select which values are taken from the source state instead of the arguments.
   public static PageState copy$default(PageState state, LoginState profile, ArrayList pages, boolean isLoading, int mask) {
      List fixedPages = pages;
      if ((mask & 1) != 0) {
         profile = state.profile;
      }

      if ((mask & 2) != 0) {
         fixedPages = state.fixedPages;
      }

      if ((mask & 4) != 0) {
         isLoading = state.isLoading;
      }

      return new PageState(profile, fixedPages, isLoading);
   }

   public boolean equals(Object other) {
      same: {
         if (this != other) {
            if (other instanceof PageState) {
               PageState state = (PageState)other;
               // profile.equals is called directly, so profile must be non-null; fixedPages is
               // compared null-tolerantly.
               if (this.profile.equals(state.profile) && ObjectUtils.areEqual(this.fixedPages, state.fixedPages) && this.isLoading == state.isLoading) {
                  break same;
               }
            }

            return false;
         }
      }

      return true;
   }

   public int hashCode() {
      int loadingHash;
      if (this.isLoading) {
         // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
         loadingHash = 1231;
      } else {
         loadingHash = 1237;
      }

      // Scales the profile's hash by 31, combines it with fixedPages through
      // ErrorReporter.combineHash and then adds the flag's hash. Like equals, this needs a
      // non-null profile.
      return ErrorReporter.combineHash(this.profile.hashCode() * 31, 31, this.fixedPages) + loadingHash;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder("State(profile=");
      builder.append(this.profile);
      builder.append(", fixedPages=");
      builder.append(this.fixedPages);
      builder.append(", isLoading=");
      return builder.append(this.isLoading).append(")").toString();
   }
}
