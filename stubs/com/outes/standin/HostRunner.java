/*
 * The Robolectric runner that hosts the app for the tests and the start. The Android framework jar
 * holds a few Apache HTTP classes of its own (its SSLSocketFactory among them); the app's HTTP client
 * is loaded whole from its library instead, as the phone's built-in client is one piece.
 */
package com.outes.standin;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class HostRunner extends RobolectricTestRunner {
	public HostRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.").build();
	}
}
