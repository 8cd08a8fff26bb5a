/*
 * Unchecked exception for the case of no network, built from a message, a cause, or both.
 */
package ru.eltalin.molitva.Helpers;

public class NoNetworkException extends RuntimeException {
    public NoNetworkException(String message) {
        super(message);
    }

    public NoNetworkException(String message, Throwable cause) {
        super(message, cause);
    }

    public NoNetworkException(Throwable cause) {
        super(cause);
    }
}
