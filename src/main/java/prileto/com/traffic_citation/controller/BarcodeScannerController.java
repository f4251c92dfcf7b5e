package prileto.com.traffic_citation.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.rscja.deviceapi.exception.ConfigurationException;
import com.zebra.adc.decoder.Barcode2DWithSoft;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.bean.ScannerData;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.handler.MyHandler;
import prileto.com.traffic_citation.util.FailureAccessPlayerSingleton;
import prileto.com.traffic_citation.util.MyUtil;
import prileto.com.traffic_citation.util.SuccessfulAccessPlayerSingleton;

/**
 * Controlador para leer codigos de barra con el modulo Barcode2DWithSoft.
 */
public class BarcodeScannerController extends BarcodeScannerAbstractController {

    private static final String TAG = T4SSGlobalValues.TRACE_ID;
    /**
     * Static, so all instances share one module and one open state; stopScan on any instance
     * closes it for all.
     */
    private static Barcode2DWithSoft barcodeHardwareController;
    //Indica si el codigo de barras esta listo para leer o no
    private static boolean isOpen;
    //Contexto de la actividad
    private Context context;
    //Handler para el control de respuesta a la interfaz
    private MyHandler myHandler;

    /**
     * Escucha interna que obtendra el onScanComplete que se sobreescribe
     * y con este se procede a procesar y redirecciobar la respuesta
     */
    public Barcode2DWithSoft.ScanCallback mScanCallback = new Barcode2DWithSoft.ScanCallback() {

        // length is the number of valid bytes, so only that prefix is decoded, using the platform
        // default charset; for example, length 12 decodes bytes[0..11] and ignores the rest of the
        // buffer.
        @Override
        public void onScanComplete(int i, int length, byte[] bytes) {

            //Si es mayor a cero tiene datos reprodux sonido de acceso y procesamos codigo de
            //barra leido
            if (length > 0) {
                SuccessfulAccessPlayerSingleton.getInstance(context).initRingTone();

                String data = new String(bytes, 0, length);
                ScannerData scannerData = new ScannerData(data);
                // what 0 carries the decoded code and what 1 the failure; the handler tells them
                // apart only by this value.
                myHandler.sendMessage(myHandler.obtainMessage(MyHandler.SUCCESSFULLY, scannerData));
            } else {
                FailureAccessPlayerSingleton.getInstance(context).initRingTone();

                //Datos no leidos pero reflejo el error en una interfaz sin interrumpir la aplicacion
                ScannerData scannerData = new ScannerData("No data to read");
                myHandler.sendMessage(myHandler.obtainMessage(MyHandler.ERROR, scannerData));
            }
        }
    };

    public BarcodeScannerController(Context context, MyHandler myHandler) {
        this.context = context;
        this.myHandler = myHandler;
    }

    @Override
    public void initScanner() throws ConfigurationException {
        barcodeHardwareController = Barcode2DWithSoft.getInstance();
    }

    @Override
    public void startScanner() {
        if (barcodeHardwareController != null) {
            if (!isOpen) {
                //Inicializo el controlador de barras con el modulo de hardware
                Log.i(TAG, "Running barcode initializer thread");
                // Uses the thread pool so the open does not wait behind other AsyncTasks queued on
                // the default serial executor.
                new InitBarcodeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            MyUtil.showAShortToast(context, "No pudo inicializarse el scanner");
            Log.e(TAG, "El controlador de hardware el barcode scanner se encuentra nulo");
        }
    }

    @Override
    public void scan() {
        if (barcodeHardwareController != null) {
            Log.i(TAG, "Scaniando");
            // Only triggers the read; the result arrives through mScanCallback, which is
            // registered once the open task has finished.
            barcodeHardwareController.scan();
        } else {
            MyUtil.showAShortToast(context, "Scanner no inicializado");
        }
    }

    @Override
    public void stopScan() {
        if (barcodeHardwareController != null) {
            barcodeHardwareController.stopScan();
            barcodeHardwareController.close();
            isOpen = false;

            Log.i(TAG, "Scanner apagado con exito");
        }
    }

    /**
     * Hilo para inicializar el barcode sin generar exepciones en el
     * hilo principal de la aplicacion.
     */
    class InitBarcodeTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            Log.d(TAG, "doInBackground: Opening the barcode");
            isOpen = barcodeHardwareController.open(context);
            Log.i(TAG, "Scanner abierto con exito: " + isOpen);
            return isOpen;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            MyUtil.hideMyProgressDialog(context);
            // The callback is registered even when the open failed.
            barcodeHardwareController.setScanCallback(mScanCallback);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Esto mostrara un progress dialog mientras se abre el codigo de barras asincronamente
            MyUtil.showMyProgressDialog(context, context.getString(R.string.opening_the_scanner));
        }

        /**
         * A cancelled task does not get onPostExecute, so the dialog must be hidden here as well.
         */
        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            Log.i(TAG, "Barcode Opening has bean canceled");
            MyUtil.hideMyProgressDialog(context);
        }
    }
}
