/*
 * Carries only a resource id, through ResourceException, and adds no other state.
 */
package app.exception;

/**
 * There is nothing to log in with, so the caller falls back to its other path.
 */
public class RequestRetryException extends ResourceException {

    public RequestRetryException(int messageRes) {
        super(messageRes);
    }
}
