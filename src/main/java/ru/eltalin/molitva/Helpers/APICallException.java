/*
 * Unchecked exception for a failed API call, built from a message, a cause, or both.
 */
package ru.eltalin.molitva.Helpers;

public class APICallException extends RuntimeException {
    public APICallException(String message) {
        super(message);
    }

    public APICallException(String message, Throwable cause) {
        super(message, cause);
    }

    public APICallException(Throwable cause) {
        super(cause);
    }
}
