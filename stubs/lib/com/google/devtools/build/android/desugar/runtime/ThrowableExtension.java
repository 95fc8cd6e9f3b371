// Stand-in for the desugar runtime's ThrowableExtension. The app only imports it (unused), so it
// has no members.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }
}
