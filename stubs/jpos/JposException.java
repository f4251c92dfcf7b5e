/*
 * Unlike JavaPOS, holds only a description and no error code.
 */
package jpos;

/**
 * Stand-in for the JavaPOS exception of the Bixolon printer SDK, for tests and runs without the
 * printer.
 */
public class JposException extends Exception {

    public JposException(String description) {
        super(description);
    }
}
