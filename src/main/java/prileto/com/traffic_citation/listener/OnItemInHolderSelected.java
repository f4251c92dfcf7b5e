/*
 * Adds a checked-state callback to the two click callbacks, so an implementer must handle all
 * three.
 */
package prileto.com.traffic_citation.listener;

import prileto.com.traffic_citation.bean.AppBean;

/**
 * Receives the checks and unchecks of the rows of a list.
 */
public interface OnItemInHolderSelected extends OnItemInHolderClick {

    void onSelected(AppBean bean, boolean selected);
}
