package com.galrovel.hairdash.utilities.services;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * Services are keyed by exact Class. register uses the runtime class, so lookups by an interface
 * only work after registerInterface.
 */
public class ServiceProvider {
	private static ServiceProvider INSTANCE;

	private final ObjectMap<Class<?>, Object> services = new ObjectMap<>();

	/** Create a new instance of ServiceProvider and set it as the default service provider to be used. */
	public static ServiceProvider init() {
		INSTANCE = new ServiceProvider();
		return INSTANCE;
	}

	public static ServiceProvider getINSTANCE() {
		return INSTANCE;
	}

	public void register(Object service) {
		register(service, false);
	}

	/**
	 * Registering a class that is already present throws unless erase is true, in which case the
	 * old service is overwritten.
	 */
	public void register(Object service, boolean erase) {
		registerInterface(service.getClass(), service, erase);
	}

	public void registerInterface(Class<?> interfazz, Object service) {
		registerInterface(interfazz, service, false);
	}

	public void registerInterface(Class<?> interfazz, Object service, boolean erase) {
		if (!erase && services.containsKey(interfazz)) {
			throw new IllegalStateException("Services already registered: "+interfazz);
		}
		services.put(interfazz, service);
	}

	/** Check if a service for the given interface has been registered
	 *
	 * @param serviceClassType class type of the service we want to check the presence of
	 * @return true if a service with the given interface is registered, false otherwise
     */
	public static boolean has(Class<?> serviceClassType) {
		// The static accessors need init to have been called first, or INSTANCE is null.
		return INSTANCE.services.containsKey(serviceClassType);
	}

	/**
	 * Returns a reference to a service, of the given interface if using registerInterface.
	 *
	 * @param interfazz the interface we want the implementation of
	 * @param <T> generic of the expected interface
	 * @return a reference to a service that implements interface T
	 * @throws IllegalStateException if no instance are registered for the given interface
     */
	public static <T> T get(Class<T> interfazz) {
		Object service = INSTANCE.services.get(interfazz);
		if (service == null) {
			throw new IllegalStateException("No services instance registered for the class: "+interfazz);
		}
		// registerInterface never checks that the service implements the interface. A mismatch
		// shows up as a ClassCastException at the caller.
		@SuppressWarnings("unchecked")
		T theImplementation = (T) service;
		return theImplementation;
	}
}
