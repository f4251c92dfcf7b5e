/*
 * A base Handler that splits messages by what: SUCCESSFULLY (0) goes to onSuccessfulResponse and
 * ERROR (1) goes to onErrorResponse, each receiving msg.obj cast to AppBean.
 */
package prileto.com.traffic_citation.handler;

import android.os.Handler;
import android.os.Message;

import prileto.com.traffic_citation.bean.AppBean;

public abstract class MyHandler extends Handler {

    public static final int SUCCESSFULLY = 0;
    public static final int ERROR = 1;
    @SuppressWarnings("unused")
    public static final int CLOSED = 3;

    @Override
    public void handleMessage(Message msg) {
        // Any other what value, CLOSED (3) included, matches no case and is ignored.
        switch (msg.what) {
            case SUCCESSFULLY:
                onSuccessfulResponse((AppBean) msg.obj);
                break;
            case ERROR:
                onErrorResponse((AppBean) msg.obj);
                break;
        }
    }

    /**
     * @param response Mandatory. Input Param.
     */
    protected abstract void onSuccessfulResponse(AppBean response);

    /**
     * @param response Mandatory. Input Param.
     */
    protected abstract void onErrorResponse(AppBean response);

}
