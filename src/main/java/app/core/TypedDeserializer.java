/*
 * Pairs a class with a method that turns bytes into an object.
 */
package app.core;

public interface TypedDeserializer {
    Class getType();

    Object deserialize(byte[] bytes);
}
