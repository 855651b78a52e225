/*
 * Lazily supplies either the ViewModelStore or the default CreationExtras of a view-model owner,
 * chosen by kind, and reads the owner from source again on every call.
 */
package app.core;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Lambda;

public final class DelegatedValue extends Lambda<Object> implements Task {
   public final int kind;
   public final ValueSource source;

   /**
    * Passes arity 0 to Lambda because invoke takes no arguments; kind is fixed at construction.
    */
   public DelegatedValue(ValueSource source, int kind) {
      super(0);
      this.kind = kind;
      this.source = source;
   }

   @Override
   public final Object invoke() {
      // Kind 0 returns the source's store. Any other kind returns its default extras when the
      // value has a default view-model factory, otherwise the empty CreationExtras.
      switch(this.kind) {
      case 0:
         // The source value must be a ViewModelStoreOwner, or the cast fails.
         return ((ViewModelStoreOwner)this.source.getValue()).getViewModelStore();
      default:
         ViewModelStoreOwner value = (ViewModelStoreOwner)this.source.getValue();
         HasDefaultViewModelProviderFactory owner;
         if (value instanceof HasDefaultViewModelProviderFactory) {
            owner = (HasDefaultViewModelProviderFactory)value;
         } else {
            owner = null;
         }

         if (owner != null) {
            return owner.getDefaultViewModelCreationExtras();
         }

         return CreationExtras.Empty.INSTANCE;
      }
   }
}
