/*
 * Passes the row's bean along with the new text, so the receiver knows which item the value
 * belongs to.
 */
package prileto.com.traffic_citation.listener;

import prileto.com.traffic_citation.bean.AppBean;

/**
 * Receives the text typed in a row of a list.
 */
public interface OnCustomTextChangeListener {

    void onTextChanged(AppBean bean, String value);
}
