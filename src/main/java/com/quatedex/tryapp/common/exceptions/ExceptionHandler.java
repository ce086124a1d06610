/*
 * Formats a throwable and its cause chain into a bracketed text block and prints it to standard
 * output. logException hands off to createExceptionLog, which calls itself on each cause with a
 * null catcher, so only the outermost block names the catcher. Each cause's block is nested inside
 * its parent's text.
 */
package com.quatedex.tryapp.common.exceptions;

/**
 * Handles exceptions and logs them to the appropriate output. <BR>
 * <BR>
 * Currently all exceptions are logged to the console. <BR>
 */
public final class ExceptionHandler {

    private final static String START = "[START ERROR FOUND:";
    private final static String CATCHER = "\nThe Exception was caught by: ";
    private final static String GENERAL = "\nThe Error was an: ";
    private final static String MESSAGE = "\nThe Error had a message: ";
    private final static String SOURCE = "\nThe Source of the error was: ";
    private final static String RECURSE = "\nThe Source's Error was : ";
    private final static String END = "\nEND OF ERROR]";

    public static void logException(Throwable thr, Object catcher) {
        System.out.println(createExceptionLog(thr, catcher));
    }

    /**
     * For A caused by B, the text holds A's class, A's message if not null, B's toString after
     * SOURCE, then B's whole block after RECURSE, so B appears twice. The catcher is shown only by
     * its class.
     */
    private static String createExceptionLog(Throwable thrower, Object catcher) {
        StringBuffer buffer = new StringBuffer(START);
        if (catcher != null) {
            buffer.append(CATCHER).append(catcher.getClass().toString());
        }
        buffer.append(GENERAL).append(thrower.getClass().toString());
        if (thrower.getMessage() != null) {
            buffer.append(MESSAGE).append(thrower.getMessage());
        }
        if (thrower.getCause() != null) {
            buffer.append(SOURCE).append(thrower.getCause());
            buffer.append(RECURSE).append(
                createExceptionLog(thrower.getCause(), null));
        }
        buffer.append(END);
        return buffer.toString();
    }

    /**
     * Demo: an NPE with no message is wrapped in a TryException, giving two nested blocks with
     * java.lang.Object as catcher and no MESSAGE line in the inner one.
     */
    public static void main(String[] args) {
        try {
            try {
                throw new NullPointerException();
            } catch (NullPointerException e) {
                throw new TryException("My Two Cents", e);
            }
        } catch (TryException e) {
            logException(e, new Object());
        }
    }

}
