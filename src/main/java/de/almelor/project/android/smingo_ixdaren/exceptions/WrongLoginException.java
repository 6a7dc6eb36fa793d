package de.almelor.project.android.smingo_ixdaren.exceptions;

/**
 * Exception for wrong login
 */
public class WrongLoginException extends Exception {

    /**
     * Exception for wrong login
     *
     * @param message Exception message
     */
    public WrongLoginException(String message) {
        super(message);
    }

    /**
     * Exception for wrong login
     */
    public WrongLoginException() {
        // Default message used when no specific message is given; callers must catch or declare
        // this checked exception.
        super("Error validating login credentials");
    }
}
