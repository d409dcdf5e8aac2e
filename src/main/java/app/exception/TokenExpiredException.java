/*
 * Holds just a resource id via ResourceException; callers tell it apart by its type.
 */
package app.exception;

/**
 * The server answered "00001": the login token is no longer valid.
 */
public class TokenExpiredException extends ResourceException {

    public TokenExpiredException(int messageRes) {
        super(messageRes);
    }
}
