package app.core

/**
 * Late-bound holder of one service implementation: the owner reads [impl] and casts it to the
 * type it expects (the network event flow, a keyed lookup).
 */
class Binding(@JvmField val impl: Any?)
