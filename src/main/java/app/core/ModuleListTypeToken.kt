package app.core

import app.core.TypeToken

/**
 * Subclassing records List<FixedPageEntry> as the superclass type argument, which survives
 * erasure.
 */
class ModuleListTypeToken : TypeToken<List<FixedPageEntry>>()
