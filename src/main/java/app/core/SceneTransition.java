/*
 * Two transition kinds with no extra data: BoundsExpand and Fade.
 */
package app.core;

public enum SceneTransition {
    BoundsExpand,
    Fade;

}
