/*
 * Tests ServiceProvider's registry: register keys an object by its runtime class,
 * registerInterface keys it by the given type, a second registration under a key throws unless the
 * erase flag is true, and get on an unknown key throws. Each test works on a fresh provider from
 * init, and the provider that was current before is restored afterwards.
 */
package com.galrovel.hairdash.utilities.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ServiceProviderTest {
    /**
     * Saved before init replaces the provider that the static get and has read.
     */
    private ServiceProvider previous;
    private ServiceProvider services;

    @Before
    public void setUp() {
        previous = ServiceProvider.getINSTANCE();
        services = ServiceProvider.init();
    }

    /**
     * Puts back the game's provider, which other tests of the JVM may use.
     */
    @After
    public void tearDown() throws ReflectiveOperationException {
        // The private static field INSTANCE is set back through reflection.
        Field instance = ServiceProvider.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, previous);
    }

    @Test
    public void registerKeysByRuntimeClassAndRegisterInterfaceByTheGivenType() {
        ArrayList<String> byClass = new ArrayList<>();
        LinkedList<String> byInterface = new LinkedList<>();
        services.register(byClass);
        services.registerInterface(List.class, byInterface);
        // The static get reads the provider made by init in setUp.
        assertSame(byClass, ServiceProvider.get(ArrayList.class));
        assertSame(byInterface, ServiceProvider.get(List.class));
        // The LinkedList was registered only under List, so its own class has no entry.
        assertFalse(ServiceProvider.has(LinkedList.class));
        assertThrows(IllegalStateException.class, () -> ServiceProvider.get(LinkedList.class));
    }

    @Test
    public void secondRegistrationThrowsUnlessErased() {
        services.register(new ArrayList<>());
        // The second ArrayList has the same runtime class key, so registering it throws.
        assertThrows(IllegalStateException.class, () -> services.register(new ArrayList<>()));
        services.registerInterface(List.class, new ArrayList<>());
        assertThrows(IllegalStateException.class, () -> services.registerInterface(List.class, new LinkedList<>()));
        LinkedList<String> replacement = new LinkedList<>();
        // Passing true as the third argument replaces the existing List entry instead of throwing.
        services.registerInterface(List.class, replacement, true);
        assertSame(replacement, ServiceProvider.get(List.class));
        assertTrue(ServiceProvider.has(List.class));
    }
}
