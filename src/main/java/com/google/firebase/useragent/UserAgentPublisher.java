/*
 * Builds a user-agent string of space-separated name/version tokens. getComponent registers a
 * factory that receives every Library in the container plus the shared registrar. The constructor
 * joins those libraries once into a fixed prefix, and getUserAgent appends whatever the registrar
 * holds at each call, so libraries registered later still appear.
 */
package com.google.firebase.useragent;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class UserAgentPublisher implements UserAgentProvider {
    private final String name;
    private final LibraryVersionRegistrar registrar;

    public static Component<UserAgentProvider> getComponent() {
        Component.Builder<UserAgentProvider> builder = Component.builder(UserAgentProvider.class);
        builder.add(Dependency.setOf(Library.class));
        builder.factory(container -> new UserAgentPublisher(container.setOf(Library.class), LibraryVersionRegistrar.getInstance()));
        return builder.build();
    }

    UserAgentPublisher(Set<Library> libraries, LibraryVersionRegistrar libraryVersionRegistrar) {
        this.name = joinLibraries(libraries);
        this.registrar = libraryVersionRegistrar;
    }

    /**
     * Each entry becomes name/version with one space between entries and none trailing, so
     * libraries a 1 and b 2 give "a/1 b/2"; an empty set gives an empty string.
     */
    private static String joinLibraries(Set<Library> set) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<Library> it = set.iterator();
        while (it.hasNext()) {
            Library library = it.next();
            stringBuilder.append(library.getLibraryName());
            stringBuilder.append('/');
            stringBuilder.append(library.getVersion());
            if (it.hasNext()) {
                stringBuilder.append(' ');
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public String getUserAgent() {
        if (this.registrar.getLibraries().isEmpty()) {
            return this.name;
        }
        return this.name + ' ' + joinLibraries(this.registrar.getLibraries());
    }
}
