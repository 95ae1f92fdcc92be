package com.google.firebase.useragent;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Process-wide set of libraries registered at run time, in registration order.
 */
public class LibraryVersionRegistrar {
    private static final LibraryVersionRegistrar INSTANCE = new LibraryVersionRegistrar();

    private final Set<Library> libraries = new LinkedHashSet<>();

    public static LibraryVersionRegistrar getInstance() {
        return INSTANCE;
    }

    public void registerVersion(String libraryName, String version) {
        libraries.add(new Library(libraryName, version));
    }

    /**
     * A copy, so a later registration does not change the set a caller holds.
     */
    public Set<Library> getLibraries() {
        return new LinkedHashSet<>(libraries);
    }
}
