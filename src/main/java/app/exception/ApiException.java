/*
 * Passes its resource id straight to ResourceException and adds nothing else.
 */
package app.exception;

/**
 * A request failed with a message the caller chose for the server code.
 */
public class ApiException extends ResourceException {

    public ApiException(int messageRes) {
        super(messageRes);
    }
}
