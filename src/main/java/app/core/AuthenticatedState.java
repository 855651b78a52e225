/*
 * An auth state that carries the signed-in user; equality and hash depend only on that user.
 */
package app.core;

public final class AuthenticatedState extends AuthState {
   private final UserInfo user;

   public AuthenticatedState(UserInfo user) {
      this.user = user;
   }

   public final UserInfo getUser() {
      return this.user;
   }

   public String toString() {
      return "Authenticated(user=" + this.user + ")";
   }

   public int hashCode() {
      // A null user makes this throw NullPointerException, so the user must be set.
      return this.user.hashCode();
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AuthenticatedState)) {
         return false;
      } else {
         AuthenticatedState that = (AuthenticatedState)other;
         return Checks.areEqual(this.user, that.user);
      }
   }
}
