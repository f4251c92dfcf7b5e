/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package prileto.com.traffic_citation.exception;

/**
 * Thrown when an activity gives no main layout.
 */
public class NoMainLayoutException extends Exception {

    public NoMainLayoutException(String message) {
        super(message);
    }
}
