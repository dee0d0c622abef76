package com.fenvarix.testsupport;

import backend.Backend;

/** Starts the salon backend stand-in (stubs/backend) once per JVM; call from @Before: each call reseeds its state. */
public final class TestBackend {
    private TestBackend() {
    }

    public static Backend start() {
        // Repeated calls return the running backend; reset() restores the seeded data for each
        // test.
        Backend b = Backend.start();
        b.reset();
        return b;
    }
}
