/*
 * Holds one free-text message and nothing else; unlike the other beans, it has no Gson key
 * annotations.
 */
package prileto.com.traffic_citation.bean;

/**
 * Result of a print job, sent back from the printer thread.
 */
public class PrintStatus extends AppBean {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
