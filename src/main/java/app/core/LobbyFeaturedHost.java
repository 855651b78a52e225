package app.core;

/** Host of the featured tab and its chrome. */
public interface LobbyFeaturedHost {
}
