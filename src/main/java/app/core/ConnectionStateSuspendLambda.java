/*
 * Turns the latest authentication state and play-rights event into a LoginState for display.
 * invoke copies the two inputs into a new instance and runs invokeSuspend at once. invokeSuspend
 * maps a logged-out or unit state to an empty LoginState and an authenticated user to a filled
 * one. Any other state is reported and gives null. Along the way, the display name, masked phone
 * and avatar are derived from the user's profile.
 */
package app.core;

import kotlin.coroutines.Continuation;

public final class ConnectionStateSuspendLambda extends SuspendLambda implements CancelCallback {
   /**
    * invoke sets state and event on a fresh instance just before invokeSuspend reads them.
    */
   public AuthState state;
   public UserPlayRights event;
   /**
    * Every instance that invoke creates receives this repository unchanged.
    */
   public final StateSyncController repository;

   public ConnectionStateSuspendLambda(StateSyncController repository, Continuation completion) {
      // The 3 matches the three arguments invoke receives: auth state, rights and continuation.
      super(3, completion);
      this.repository = repository;
   }

   @Override
   public final Object invoke(Object authState, Object rights, Object completion) {
      // Creating a new instance per call keeps separate invocations from sharing the state and
      // event fields.
      ConnectionStateSuspendLambda lambda = new ConnectionStateSuspendLambda(this.repository, (Continuation)completion);
      lambda.state = (AuthState)authState;
      lambda.event = (UserPlayRights)rights;
      return lambda.invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         AuthState authState = this.state;
         UserPlayRights event = this.event;

         Coroutines.throwOnFailure(result);
         if (!ObjectUtils.areEqual(authState, UnitAction.INSTANCE) && !ObjectUtils.areEqual(authState, LoggedOutState.INSTANCE)) {
            if (authState instanceof AuthenticatedState) {
               final UserInfo user = ((AuthenticatedState)authState).getUser();
               // A missing rights event counts as not a member.
               boolean isMember = event != null && event.isMember();

               // Display name: prefer nickname, then user name, then account, then ""
               String displayName = user.getNickname();
               // A blank nickname or user name is skipped, but the account is used even when
               // blank. Only a null account becomes "".
               if (displayName == null || StringUtils2.isBlank(displayName)) {
                  String accountCandidate = user.getUserName();
                  if (accountCandidate == null || StringUtils2.isBlank(accountCandidate)) {
                     accountCandidate = null;
                  }
                  if (accountCandidate == null) {
                     String account = user.getAccount();
                     accountCandidate = account != null ? account : "";
                     displayName = accountCandidate;
                  } else {
                     displayName = accountCandidate;
                  }
               }

               // Masked phone: first 3 digits + "****" + last 4 digits, when there are at least 7 digits
               String maskedPhone = "";
               String phone = user.getPhone();
               // Example: "(555) 012-3456" keeps the digits 5550123456 and becomes 555****3456,
               // with takeLast(4) supplying the final four digits. A null or blank phone becomes
               // "".
               if (phone != null && !StringUtils2.isBlank(phone)) {
                  StringBuilder digitsOnly = new StringBuilder();
                  int phoneLen = phone.length();
                  for (int i = 0; i < phoneLen; ++i) {
                     char c = phone.charAt(i);
                     if (Character.isDigit(c)) {
                        digitsOnly.append(c);
                     }
                  }
                  String digits = digitsOnly.toString();
                  if (digits.length() >= 7) {
                     StringBuilder masked = new StringBuilder();
                     masked.append(digits.substring(0, 3));
                     masked.append("****");
                     masked.append(kotlin.text.StringsKt.takeLast(digits, 4));
                     maskedPhone = masked.toString();
                     phone = maskedPhone;
                  }
               } else {
                  phone = maskedPhone;
               }

               String avatarUrl = user.getAvatar();
               // A blank avatar URL becomes null, so LoginState sees null for both a missing and a
               // blank avatar.
               if (avatarUrl != null && StringUtils2.isBlank(avatarUrl)) {
                  avatarUrl = null;
               }

               return new LoginState(16, displayName, phone, avatarUrl, true, isMember);
            }

            ErrorReporter.reportUnexpected();
            return null;
         }

         return new LoginState(62, (String)null, (String)null, (String)null, false, false);
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
      throw (T)throwable;
   }
}
