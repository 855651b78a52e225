/*
 * A value holding a list of games; equals, hashCode and toString all go through that list.
 */
package app.core;

import java.util.ArrayList;

/**
 * User interface state.
 */
public final class HeroGames extends ItemCallback2 {
   public final ArrayList games;

   public HeroGames(ArrayList games) {
      this.games = games;
   }

   @Override
   public final String toString() {
      return "Hero(games=" + this.games + ")";
   }

   @Override
   public final int hashCode() {
      // games must not be null, since hashCode and equals call it directly.
      return this.games.hashCode();
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof HeroGames) {
            HeroGames that = (HeroGames)other;
            if (this.games.equals(that.games)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
