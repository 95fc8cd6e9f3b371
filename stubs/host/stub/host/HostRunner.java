/*
 * Stand-in for a phone with the app on it, talking to the stand-in server: a Robolectric runner that
 * starts the one shared stand-in server (stub.server.StubServer.shared()) and points the app's server
 * setting at it before the app loads. Not part of the app.
 */
package stub.host;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stub.server.StubServer;

/**
 * {@code @RunWith(HostRunner.class)}: like RobolectricTestRunner, plus the stand-in server. The server's
 * classes (package stub.server) are shared with the sandbox rather than copied into it, so a test sees
 * the very server the app talks to: {@code StubServer.shared().state()}, {@code .reset()}, {@code .last(path)}.
 */
public class HostRunner extends RobolectricTestRunner {
    static {
        // Robolectric uses its preinstrumented Android jars by default; this runner turns them off
        // unless the property is already set.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
    }

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // before the sandbox loads any app class: ServerHost.HOST reads the setting once
        StubServer.shared();
    }

    /** After each test its activities are closed, so that their timers and listeners don't reach the next one. */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass(Screen.class.getName())
                    .getMethod("closeAll").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stub.server.")
                .doNotAcquirePackage("com.google.gson.")
                .build();
    }
}
