package app.core

/** Answers keyed lookups (CoroutineTask kind 14) through the [KeyedLookup] its [binding] holds. */
class LookupController(@JvmField val binding: Binding)
