package prileto.com.traffic_citation.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.bean.AppBean;
import prileto.com.traffic_citation.bean.BluetoothObject;
import prileto.com.traffic_citation.bean.PrintStatus;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.handler.MyHandler;
import prileto.com.traffic_citation.listener.DataForPrintLoader;
import prileto.com.traffic_citation.listener.OnEndProcess;
import prileto.com.traffic_citation.thread.BixolonPrinterThreadManager;
import prileto.com.traffic_citation.util.MyUtil;
import prileto.com.traffic_citation.util.SharedPreferenceUtil;

/**
 * Controlador para el control de la impresora Bixolon que se enuentra expuesto a todo el aplicativo.
 */
public class BixolonPrinterController {

    private Context context;
    private Bixolonhandler myHandler;
    private BluetoothObject bluetoothObject;
    private SharedPreferenceUtil sharedPreferenceUtil;
    private OnEndProcess onEndProcess;
    private DataForPrintLoader dataForPrintLoader;
    private Handler printTimeout;

    public BixolonPrinterController(Context context) {
        this.context = context;
        myHandler = new Bixolonhandler();
        sharedPreferenceUtil = SharedPreferenceUtil.getInstance(context);
    }

    /**
     * Works only when context is a MainActivity; any other context, or any exception, is ignored
     * so that printing still goes ahead.
     */
    private void showProgressDialog() {
        try {
            ((MainActivity) context).showProgressDialog("Printing...");
        } catch (Exception e) {
        }
    }

    private void hideProgressDialog() {
        try {
            ((MainActivity) context).dismissProgressDialog();
        } catch (Exception e) {
        }
    }

    /**
     * onEndProcess is overwritten on every call, so the result of a print still in flight goes to
     * the latest caller's listener.
     */
    public void print(final DataForPrintLoader dataForPrintLoader, OnEndProcess onEndProcess) {
        this.onEndProcess = onEndProcess;

        try {
            showProgressDialog();

            // new Handler() binds to the calling thread's Looper, so print must be called from a
            // thread that has one, normally the UI thread; this fallback replaces the one of an
            // earlier print and fires even after a print that already ended.
            stopPrintingInCaseOfProblems();

            bluetoothObject = (BluetoothObject) sharedPreferenceUtil.readObject(context, "CONFIGURED_PRINTER");

            // When no printer is saved under CONFIGURED_PRINTER, the dialog is hidden, a toast is
            // shown and the listener is told that the print failed.
            if (bluetoothObject != null) {
                BixolonPrinterThreadManager bixolonPrinterThreadManager = new BixolonPrinterThreadManager(context, myHandler, bluetoothObject, dataForPrintLoader);
                bixolonPrinterThreadManager.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                hideProgressDialog();
                MyUtil.showAShortToast(context, R.string.the_printer_is_not_configured);
                onEndProcess.onError();
            }

        } catch (Exception e) {
            hideProgressDialog();
            MyUtil.showAShortToast(context, R.string.the_printer_is_not_configured);
            Log.e(T4SSGlobalValues.TRACE_ID, "", e);
        }
    }

    /**
     * En caso de que la impresora no responda por error o por alguna otra incidencia, esto oculta el progress dialog
     * a los 60000 milisegundos para que no quede por un periodo indeterminado.
     */
    private void stopPrintingInCaseOfProblems() {
        if (printTimeout != null) {
            printTimeout.removeCallbacksAndMessages(null);
        }
        printTimeout = new Handler();
        printTimeout.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
            }
        }, 60000);
    }

    /**
     * Handler para las respuestas del proceso de impresion
     */
    class Bixolonhandler extends MyHandler {

        @Override
        protected void onSuccessfulResponse(AppBean object) {
            hideProgressDialog();
            onEndProcess.onSuccess();
        }

        @Override
        protected void onErrorResponse(AppBean object) {
            hideProgressDialog();
            // Error responses must be PrintStatus; any other AppBean throws ClassCastException
            // here.
            PrintStatus printStatus = (PrintStatus) object;
            MyUtil.showAShortToast(context, printStatus.getMessage());
            onEndProcess.onError();
        }
    }
}
