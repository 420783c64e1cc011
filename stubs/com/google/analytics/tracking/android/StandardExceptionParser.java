// Stand-in for the Google Analytics exception parser: describes an exception in one short line.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.Collection;

/**
 * Describes exceptions for exception hits.
 */
public class StandardExceptionParser {

    /** Neither argument is used by this stand-in. */
    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    /**
     * The exception's simple class name, its first stack frame and the thread, as in
     * "IOException (@InstructionsScreen:&lt;init&gt;:93) {main}".
     */
    public String getDescription(String threadName, Throwable t) {
        StringBuilder description = new StringBuilder(t.getClass().getSimpleName());
        StackTraceElement[] frames = t.getStackTrace();
        if (frames.length > 0) {
            StackTraceElement frame = frames[0];
            String className = frame.getClassName();
            description.append(" (@")
                    .append(className.substring(className.lastIndexOf('.') + 1))
                    .append(':').append(frame.getMethodName())
                    .append(':').append(frame.getLineNumber())
                    .append(')');
        }
        description.append(" {").append(threadName).append('}');
        return description.toString();
    }
}
