package app.core;

public final class DelegatedValue extends AbstractFunction implements Task {
   public final int kind;
   public final ValueSource source;

   public DelegatedValue(ValueSource source, int kind) {
      super(0);
      this.kind = kind;
      this.source = source;
   }

   @Override
   public final Object invoke() {
      // Kind 0 returns the source's store. Any other kind returns its default extras when the
      // value is a LifecycleOwner, otherwise EmptyItem.EMPTY.
      switch(this.kind) {
      case 0:
         return ((Result2)this.source.getValue()).getStore();
      default:
         Result2 value = (Result2)this.source.getValue();
         LifecycleOwner owner;
         if (value instanceof LifecycleOwner) {
            owner = (LifecycleOwner)value;
         } else {
            owner = null;
         }

         if (owner != null) {
            return owner.getDefaultExtras();
         }

         return EmptyItem.EMPTY;
      }
   }
}
