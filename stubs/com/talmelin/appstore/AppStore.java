package com.talmelin.appstore;

/**
 * Stand-in for the app store, a server that can't be reached here. It answers "no newer version"
 * (null) unless a caller, such as a test, sets the version the store publishes.
 */
public class AppStore {

    private static String latestVersion = null;

    /** The version the store publishes for the package, or null when it has none newer to tell. */
    public static String getLatestVersion(String packageName) {
        return latestVersion;
    }

    public static void setLatestVersion(String version) {
        latestVersion = version;
    }
}
