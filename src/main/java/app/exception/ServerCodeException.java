/*
 * Subtype of ResourceException whose only content is the resource id passed in.
 */
package app.exception;

/**
 * The server answered with a code other than "1"; messageRes is the text mapped from that code.
 */
public class ServerCodeException extends ResourceException {

    public ServerCodeException(int messageRes) {
        super(messageRes);
    }
}
