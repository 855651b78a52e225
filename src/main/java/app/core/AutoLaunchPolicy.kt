package app.core

/** What the game detail page tells GameLaunchViewModel about auto-launch and the game handoff. */
interface AutoLaunchPolicy
