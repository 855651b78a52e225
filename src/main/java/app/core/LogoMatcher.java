/*
 * Tests a ConfigDescriptor against a string. Kind 0 compares the descriptor's label, and any other
 * kind compares its description with the string prefixed by logo:.
 */
package app.core;

public final class LogoMatcher implements Task {
   public final int kind;
   public final ConfigDescriptor target;
   public final String match;

   public LogoMatcher(ConfigDescriptor target, String match, int kind) {
      this.kind = kind;
      this.target = target;
      this.match = match;
   }

   @Override
   public final Object invoke() {
      boolean matches;
      switch(this.kind) {
      case 0:
         matches = ObjectUtils.areEqual(this.target.label, this.match);
         break;
      default:
         // For match "abc" the description must equal "logo:abc" exactly.
         matches = ObjectUtils.areEqual(this.target.description, "logo:".concat(this.match));
      }

      return matches;
   }
}
