package app.core;

/**
 * A registration of a pre-draw listener on a view's tree observer.
 */
public interface PreDrawRegistration {
}
