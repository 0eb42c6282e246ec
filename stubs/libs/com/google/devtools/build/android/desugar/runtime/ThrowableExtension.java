// Stand-in for the desugar runtime's ThrowableExtension, a class that Android's build tool injects
// (not a served library): only printStackTrace(Throwable), which WelcomeActivity calls.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
