/*
 * Both callbacks hand over the row's bean, so the receiver needs no position lookup.
 */
package prileto.com.traffic_citation.listener;

import prileto.com.traffic_citation.bean.AppBean;

/**
 * Receives the clicks on the rows of a list.
 */
public interface OnItemInHolderClick {

    void onClick(AppBean bean);

    void onLongClick(AppBean bean);
}
