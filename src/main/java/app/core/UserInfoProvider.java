/*
 * An interface with four abstract getters and one default method, which reads the device id from
 * AppGraph's device config store behind the AppGraph.initialized flag.
 */
package app.core;

/** What analytics reads about the signed-in user and this device. */
public interface UserInfoProvider {
    /** The signed-in user's id, or "" when signed out. */
    String getUserId();

    /** True when the device is signed in. */
    boolean isDeviceAuthed();

    /** True when the user holds an active membership right. */
    boolean hasActiveRights();

    /** How many user rights (free play time) remain. */
    int getUserRightCount();

    /** The device id from the stored device config, or "" before the app graph is built. */
    default String getDeviceId() {
        // Before the graph is initialized, the store is not touched at all and callers get an
        // empty string.
        if (!AppGraph.initialized) {
            return "";
        }
        String deviceId = AppGraph.deviceConfigStore.current().deviceId;
        // A null id in the stored config also comes back as "", so this method never returns null.
        return deviceId == null ? "" : deviceId;
    }
}
