package app.core;

/** Something the game detail screen asks its view model to do. */
public interface DetailAction {
}
