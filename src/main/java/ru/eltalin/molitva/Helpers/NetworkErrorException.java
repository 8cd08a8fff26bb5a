/*
 * Unchecked exception for a network error. Plain constructors take a message, a cause or both, and
 * two factories fold an HTTP status code, HTTP message and user message into one text.
 */
package ru.eltalin.molitva.Helpers;

public class NetworkErrorException extends RuntimeException {

    public NetworkErrorException(String message) {
        super(message);
    }

    public NetworkErrorException(String message, Throwable cause) {
        super(message, cause);
    }

    public NetworkErrorException(Throwable cause) {
        super(cause);
    }

    /**
     * Example: code 404, message "Not Found", user message "x" give "NetworkError:HTTP Error
     * code:404,HTTP messageNot Found, user message:x".
     */
    public static NetworkErrorException constructErrorMessage(String userMessage, int code, String message, Throwable cause) {
        return new NetworkErrorException("NetworkError:HTTP Error code:" + code + ",HTTP message" + message + ", user message:" + userMessage, cause);
    }

    public static NetworkErrorException constructErrorMessage(String userMessage, int code, String message) {
        return new NetworkErrorException("NetworkError:HTTP Error code:" + code + ",HTTP message" + message + ", user message:" + userMessage);
    }
}
