/*
 * Delivers one result bean tagged with an int activity id, so one listener can serve several
 * actions.
 */
package prileto.com.traffic_citation.listener;

import prileto.com.traffic_citation.bean.AppBean;

/**
 * Receives the numbered results that a controller reports.
 */
public interface OnControllerResponseListener {

    void onActivityDone(int activityId, AppBean object);
}
