/*
 * Checked exception for the application's failures; each constructor hands its message and cause,
 * when given, straight on to Exception.
 */
package com.quatedex.tryapp.common.exceptions;

/**
 * The checked exception of the Try application. <BR>
 *
 */
public class TryException extends Exception {

    public TryException()
    {
        super();
    }

    public TryException(String message)
    {
        super(message);
    }

    public TryException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public TryException(Throwable cause)
    {
        super(cause);
    }
}
