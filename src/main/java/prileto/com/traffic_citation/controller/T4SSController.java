/*
 * Base class for controllers: the constructor stores the context, a response listener and the
 * shared preference helper once for subclasses to use. The progress dialog calls are passed on
 * only when the context is the main activity; for any other context they do nothing.
 */
package prileto.com.traffic_citation.controller;

import android.content.Context;

import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.listener.OnControllerResponseListener;
import prileto.com.traffic_citation.util.SharedPreferenceUtil;

public abstract class T4SSController
{
    protected static final String TAG = T4SSGlobalValues.TRACE_ID;
    protected Context context;
    protected OnControllerResponseListener onControllerResponseListener;
    private SharedPreferenceUtil sharedPreferenceUtil;

    /**
     * Returns the stored context without casting it, so callers must check its type before using
     * activity methods.
     */
    protected Context getActivity()
    {
        return context;
    }
    
    protected SharedPreferenceUtil getSharedPreferenceUtil()
    {
        return sharedPreferenceUtil;
    }
    
    public T4SSController(Context context, OnControllerResponseListener onControllerResponseListener)
    {
        this.context = context;
        this.onControllerResponseListener = onControllerResponseListener;
        this.sharedPreferenceUtil = SharedPreferenceUtil.getInstance(context);
    }
    
    public void showProgressDialog(String message)
    {
        if(context instanceof T4SSMainActivity)
        {
            T4SSMainActivity activity = (T4SSMainActivity) context;
            activity.showProgressDialog(message);
        }
    }
    
    public void dismissProgressDialog()
    {
        if(context instanceof T4SSMainActivity)
        {
            T4SSMainActivity activity = (T4SSMainActivity) context;
            activity.dismissProgressDialog();
        }
    }
}
