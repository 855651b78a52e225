/*
 * Lazily yields a Context, then each base context down its ContextWrapper chain.
 */
package app.core

import android.content.Context
import android.content.ContextWrapper

/**
 * 依次产出 base 及其 ContextWrapper 链上的各层 baseContext。
 */
internal object BaseContextResolver

internal fun BaseContextResolver.resolveBaseContext(base: Context): Sequence<Context> =
    sequence {
        var cursor: Context? = base
        while (cursor != null) {
            yield(cursor)
            // Ends at a non-wrapper, a null base, or a wrapper whose base is itself.
            cursor = (cursor as? ContextWrapper)?.baseContext?.takeIf { it !== cursor }
        }
    }
