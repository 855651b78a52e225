/*
 * Each instance is a fold operation over CoroutineContext elements: fold calls invoke with the
 * accumulator and each element in turn. Kind 3 ORs a Boolean accumulator, while kinds 4 and 5 grow
 * a CoroutineContext with plus. Kind 4 shares a Ref with the caller that holds the added context,
 * and removes every element it merges from it. After the fold, the Ref holds only what still has
 * to be appended.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CopyableThreadContextElement;

/**
 * Fold steps used when a child coroutine's context is built from its parent's and an added one;
 * kind picks the step: 3 asks whether any element is copyable, 4 merges the parent's elements with
 * what is left of the added context, 5 copies the copyable elements of the added context.
 */
public final class ContextFolder implements Function2<Object, Object, Object> {
    public final int kind;
    /**
     * Used only by kind 4; it is null for the other kinds.
     */
    public final Ref.ObjectRef leftover;
    public final boolean isNewCoroutine;

    public ContextFolder(int kind) {
        this.kind = kind;
        this.leftover = null;
        this.isNewCoroutine = false;
    }

    public ContextFolder(Ref.ObjectRef leftover, boolean isNewCoroutine) {
        this.kind = 4;
        this.leftover = leftover;
        this.isNewCoroutine = isNewCoroutine;
    }

    @Override
    public Object invoke(Object acc, Object item) {
        CoroutineContext.Element element = (CoroutineContext.Element) item;
        switch (this.kind) {
            case 3:
                // Short-circuits once true. Starting from false, one copyable element makes the
                // whole fold true.
                return (Boolean) acc || element instanceof CopyableThreadContextElement;
            case 5: {
                CoroutineContext result = (CoroutineContext) acc;
                if (element instanceof CopyableThreadContextElement) {
                    // copyForChild gives the child its own copy, so the parent's thread-context
                    // state is not shared with it.
                    return result.plus(((CopyableThreadContextElement<?>) element).copyForChild());
                }
                return result.plus(element);
            }
            default: {
                CoroutineContext result = (CoroutineContext) acc;
                if (!(element instanceof CopyableThreadContextElement)) {
                    return result.plus(element);
                }
                CopyableThreadContextElement<?> copyable = (CopyableThreadContextElement<?>) element;
                CoroutineContext rest = (CoroutineContext) this.leftover.element;
                CoroutineContext.Element added = rest.get(element.getKey());
                if (added == null) {
                    // With nothing to merge, a new coroutine gets a copy, while an existing
                    // context keeps the element as it is.
                    return result.plus(this.isNewCoroutine ? copyable.copyForChild() : element);
                }
                // The added element is used up here, so it is not appended a second time.
                this.leftover.element = rest.minusKey(element.getKey());
                // mergeForChild combines the parent's element with the added one of the same key
                // into a single child element.
                return result.plus(copyable.mergeForChild(added));
            }
        }
    }
}
