package app.core

/** What the game detail page tells GameLaunchViewModel about its game: attach, leave, force-cancel. */
interface AttachSource
