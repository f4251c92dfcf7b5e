/*
 * Signals only success or failure, with no result or error detail.
 */
package prileto.com.traffic_citation.listener;

/**
 * Receives the end of a long process, such as a print.
 */
public interface OnEndProcess {

    void onSuccess();

    void onError();
}
