/*
 * TryException subclass for I/O failures; each constructor passes its arguments straight to the
 * matching TryException constructor.
 */
package com.quatedex.tryapp.common.exceptions;

/**
 * I/O related TryException. <BR>
 *
 */
public class TryIOException extends TryException {

    public TryIOException()
    {
        super();
    }

    public TryIOException(String message)
    {
        super(message);
    }

    public TryIOException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public TryIOException(TryException e)
    {
        super(e);
    }
}
