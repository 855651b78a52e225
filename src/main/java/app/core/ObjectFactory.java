package app.core;

/**
 * Represents a generic object factory.
 * @param <T> The object type.
 */
public interface ObjectFactory<T> {

  /**
   * Creates an instance.
   * @return an instance
   */
  T create();
}
