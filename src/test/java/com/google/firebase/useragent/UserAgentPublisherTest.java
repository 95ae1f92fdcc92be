package com.google.firebase.useragent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import org.junit.Test;

public class UserAgentPublisherTest {

    @Test
    public void joinsTheLibrariesOfTheRuntimeAndOfTheRegistrar() {
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(UserAgentPublisher.getComponent())
                .addComponent(Component.intoSet(new Library("a", "1"), Library.class))
                .addComponent(Component.intoSet(new Library("b", "2"), Library.class))
                .build();
        UserAgentProvider provider = runtime.get(UserAgentProvider.class);
        // The runtime's set has no order of its own; nothing is registered yet, so nothing trails.
        String joined = provider.getUserAgent();
        assertTrue(joined, joined.equals("a/1 b/2") || joined.equals("b/2 a/1"));

        LibraryVersionRegistrar.getInstance().registerVersion("c", "3");
        assertEquals(joined + " c/3", provider.getUserAgent());
    }
}
