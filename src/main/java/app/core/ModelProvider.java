/*
 * Single-method interface that supplies a DeviceState to its callers.
 */
package app.core;

public interface ModelProvider
{
    DeviceState getModel();
}
