package de.almelor.project.android.smingo_ixdaren.exceptions;

/**
 * Exception for unregistered users
 */
public class AccountNotCompletedException extends Exception {

    /**
     * Exception for unregistered users
     *
     * @param message Exception message
     */
    public AccountNotCompletedException(String message) {
        super(message);
    }

    /**
     * Exception for unregistered users
     */
    public AccountNotCompletedException() {
        // Default message used when no specific message is given; both constructors produce a
        // checked exception.
        super("Account is not completed -> retry registration");
    }
}
