/*
 * Base class for screen controllers bound to a main-activity subtype: the constructor stores the
 * context, listener and preference helper, and subclasses must handle back and next actions for
 * the current bean.
 */
package prileto.com.traffic_citation.controller;

import android.content.Context;

import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.bean.AppBean;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.listener.OnControllerResponseListener;
import prileto.com.traffic_citation.util.SharedPreferenceUtil;

public abstract class T4SSViewController<ACTIVITY extends T4SSMainActivity>
{
    protected static final String TAG = T4SSGlobalValues.TRACE_ID;
    protected Context context;
    protected OnControllerResponseListener onControllerResponseListener;
    private SharedPreferenceUtil sharedPreferenceUtil;

    /**
     * Because of erasure the cast is only checked against the T4SSMainActivity bound here, so a
     * context of a different subclass fails with ClassCastException where the result is used as
     * ACTIVITY.
     */
    @SuppressWarnings("unchecked")
    protected ACTIVITY getActivity()
    {
        return (ACTIVITY) context;
    }
    
    protected SharedPreferenceUtil getSharedPreferenceUtil()
    {
        return sharedPreferenceUtil;
    }
    
    public abstract void handleBackButton(AppBean entity);
    public abstract void handleNextButton(AppBean entity);
    
    public T4SSViewController(Context context, OnControllerResponseListener onControllerResponseListener)
    {
        this.context = context;
        this.onControllerResponseListener = onControllerResponseListener;
        this.sharedPreferenceUtil = SharedPreferenceUtil.getInstance(context);
    }

}
