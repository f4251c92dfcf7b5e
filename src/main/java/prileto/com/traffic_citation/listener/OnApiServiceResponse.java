/*
 * Splits a backend call into three signals: success with a list of beans, failure with a message,
 * and progress.
 */
package prileto.com.traffic_citation.listener;

import java.util.List;

import prileto.com.traffic_citation.bean.AppBean;

/**
 * Receives the outcome of a call to the backend.
 */
public interface OnApiServiceResponse {

    void onSuccess(List<AppBean> result);

    void onError(String message);

    void inProgress();
}
