/*
 * Classifies a Throwable by checking whether it is an errno exception whose errno equals the code
 * given by GameInputFacade.eaccesCode().
 */
package app.core;

public abstract class ErrorChecks {
   public static boolean isTimeout(Throwable e) {
      return matchesTimeout(e);
   }

   private static boolean matchesTimeout(Throwable e) {
		// Non-errno exceptions short-circuit to false before any cast is tried.
		return GameInputFacade.isErrnoException(e)
				&& GameInputFacade.errnoOf(GameInputFacade.asErrnoException(e)) == GameInputFacade.eaccesCode();
	}
}
