package backend;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/** Starts the stand-in backend (stubs/backend) once per JVM, before Robolectric creates the Application. */
public class StubBackendPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // Robolectric may load this class once per sandbox; the system property marks the JVM-wide start.
        if (System.getProperty("backend.started") != null) return;
        try {
            StubBackend.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in backend did not start", e);
        }
        // Set only after a successful start, so a failed start is tried again in the next sandbox.
        System.setProperty("backend.started", "true");
    }
}
