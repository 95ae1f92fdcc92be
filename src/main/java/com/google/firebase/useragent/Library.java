package com.google.firebase.useragent;

/**
 * A library's name and version, as UserAgentPublisher joins them into "name/version".
 */
public class Library {
    private final String libraryName;
    private final String version;

    public Library(String libraryName, String version) {
        this.libraryName = libraryName;
        this.version = version;
    }

    public String getLibraryName() {
        return libraryName;
    }

    public String getVersion() {
        return version;
    }
}
