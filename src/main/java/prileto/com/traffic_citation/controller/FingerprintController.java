package prileto.com.traffic_citation.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.rscja.deviceapi.Fingerprint;

import java.util.ArrayList;
import java.util.List;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.bean.FingerprintReaderData;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.handler.MyHandler;
import prileto.com.traffic_citation.listener.OnControllerResponseListener;

/**
 * Drives the reader through the Fingerprint SDK and reports every result to fingerprintHandler.
 * The payload is always a FingerprintReaderData whose processID is one of the constants below.
 * Message what 0 means success or progress, and what 1 means an error or cancellation.
 */
public class FingerprintController extends T4SSController {

    /**
     * Se Usa para comunicar al activity que los parametros del lector de huella
     * son satisfactorios.
     */
    public static final int READER_INITIALIZATION = 1;
    /**
     * Se Usa para comunicar al activity que ocurrio un error con el lector de
     * huella mientras se tomaba y almacenaba la informacion.
     */
    public static final int READER_SCAN_AND_WRITE_ERROR = 7;
    /**
     * Se Usa para comunicar al activity que el lector de huella ocurrio un
     * error en la inicializacion.
     */
    public static final int READER_INITIALIZATION_ERROR = 8;
    /**
     * Se Usa para comunicar al activity que el lector de huella tomo la huella
     * y la almaceno satisfactoriamente.
     */
    public static final int READER_SCAN_AND_WRITE = 2;
    /**
     * Se Usa para comunicar al activity que el lector de huella tomo la huella
     * y se valido contra las que estan almacenadas obteniendo coincidencia
     */
    public static final int READER_SCAN_AND_VALIDATE = 3;
    /**
     * Se Usa para comunicar al activity que el lector de huella tomo la huella,
     * se valido contra las que estan almacenadas obteniendo coincidencia, pero
     * las credenciales del usuario no coinciden con las del usuario con el que
     * inicio la sesion
     */
    public static final int READER_SCAN_AND_VALIDATE_INVALID_CREDENTIALS = 5;
    /**
     * Se Usa para comunicar al activity que el lector de huella fallo durante
     * el proceso de validacion. etc
     */
    public static final int READER_SCAN_AND_VALIDATE_ERROR = 4;

    /**
     * Sent with what 0 by the automatic scanner each time it detects a finger, before it captures
     * or validates.
     */
    public static final int READER_WORKING = 6;
    /**
     * Indica cuando el lector no detecto ningun finger
     */
    public static final int READER_SCAN_NO_FINGERPRINT = 10;

    /**
     * Indica cuando el proceso fue cancelado por el usuario.
     */
    public static final int READER_SCAN_AND_WRITE_CANCELED = 11;


    private Context context;
    private Fingerprint mFingerprint;
    private FingerprintReaderInitializer fingerprintReaderInitializer;
    private ProgressDialog progressDialog;
    private MyHandler fingerprintHandler;
    /**
     * Loop flag of AutomaticFingerprintReaderScanner. It is set by stopThread, by a successful
     * store or validation, and by any exception inside the loop.
     */
    private boolean stop;
    private FingerprintReaderScanner fingerprintReaderScanner;
    private AutomaticFingerprintReaderScanner automaticFingerprintReaderScanner;

    public FingerprintController(Context context, MyHandler fingerprintHandler,
                                 OnControllerResponseListener onControllerResponseListener) {
        super(context, onControllerResponseListener);
        this.context = context;
        this.fingerprintHandler = fingerprintHandler;
    }

    /**
     * Only obtains the SDK instance; the device is opened later by reopenTheFingerprintReader
     * through init(-1). Returns true once the instance is obtained. An exception is logged and
     * swallowed, false is returned, and mFingerprint keeps its previous value.
     */
    public boolean initializeFingerprintReader() {
        boolean result = false;

        try {
            mFingerprint = Fingerprint.getInstance();
            result = true;
            Log.i(TAG, "The fingerprint reader was successfully initialized");
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        return result;
    }

    /**
     * Catches Error so that a failure thrown from free() is logged instead of ending the process.
     * The null check lets this run before the reader was ever obtained.
     */
    public void closeTheFingerprintReader() {
        if (mFingerprint != null) {
            try {
                mFingerprint.free();
                Log.i(TAG, "The fingerprint reader was successfully released");
            } catch (Error e) {
                Log.e(T4SSGlobalValues.TRACE_ID, "Error closing the fingerprint");
            }
        }
    }

    /**
     * Frees the reader only once the initializer task has finished, so free() never overlaps
     * init(-1) running in the background. reopenTheFingerprintReader must have run at least once,
     * since this reads fingerprintReaderInitializer.
     */
    public void releaseFingerprintReader() {
        if (fingerprintReaderInitializer.getStatus() == AsyncTask.Status.FINISHED) {
            if (mFingerprint != null) {
                mFingerprint.free();
                Log.i(TAG, "The fingerprint reader was successfully released");
            }
        }
    }

    /**
     * A new task is built on every call because an AsyncTask instance can execute only once. The
     * outcome arrives on fingerprintHandler as READER_INITIALIZATION (what 0) or
     * READER_INITIALIZATION_ERROR (what 1).
     */
    public void reopenTheFingerprintReader() {
        fingerprintReaderInitializer = new FingerprintReaderInitializer(
                context, fingerprintHandler);
        fingerprintReaderInitializer.execute();
    }

    /**
     * A successful capture is taken to mean a finger is present. mFingerprint must already be set.
     */
    private boolean thereIsAFingerOnTheReader() {
        return mFingerprint.getImage();
    }

    /**
     * Enrollment takes two captures into buffers B1 and B2, merges them with regModel and stores
     * the result from B1 at sequenceID. Each step runs only if the previous one succeeded, so the
     * first failure returns false and skips the rest. The finger has to stay on the reader through
     * both captures.
     */
    private boolean generateTheFingerprint(int sequenceID) {
        boolean result = false;

        //Se crea el buffer para la primera Imagen
        result = mFingerprint.getImage();

        if (result) {
            //se genera el hexadecimal
            result = mFingerprint.genChar(Fingerprint.BufferEnum.B1);

            if (result) {
                //se crea el buffer para la segunda imagen
                result = mFingerprint.getImage();

                if (result) {
                    // se genera el hexadecimal de la segunda imagen.
                    result = mFingerprint.genChar(Fingerprint.BufferEnum.B2);

                    if (result) {
                        // se genera la imagen promedio del modelo de la huella.
                        result = mFingerprint.regModel();

                        if (result) {
                            // se almacena el modelo de la huella.
                            result = mFingerprint.storChar(Fingerprint.BufferEnum.B1, sequenceID);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reads the template in B1 back as hex, then makes a third capture to save a bitmap. Success
     * is set to true whatever happens with the image. The image path stays unset when the capture
     * fails or upImage returns -1. Example: sequenceID 7 gives the files dir followed by
     * "/finger_7.bmp".
     */
    private FingerprintReaderData getTheGeneratedFingerprint(int sequenceID) {
        String hexFingerprintSequence = "";
        FingerprintReaderData fingerprintReaderData = new FingerprintReaderData();

        fingerprintReaderData.setPageId(sequenceID);
        fingerprintReaderData.setProcessID(READER_SCAN_AND_WRITE);

        //se genera el hexadecimal del valor de la huella
        hexFingerprintSequence = mFingerprint.upChar(Fingerprint.BufferEnum.B1);

        //se crea el buffer para la Imagen
        boolean result = mFingerprint.getImage();

        if (result) {
            //se crea el archivo bitmap de la imagen
            String path = context.getFilesDir() + "/finger_" + sequenceID + ".bmp";
            int uploadResult = mFingerprint.upImage(1, path);
            if (uploadResult != -1) {
                fingerprintReaderData.setFingerprintImagePath(path);
            }
        }

        //se almacena el resultado del proceso
        fingerprintReaderData.setSuccess(true);

        //se almacena el hex de la huella en el objeto data.
        fingerprintReaderData.setHexId(hexFingerprintSequence);

        return fingerprintReaderData;
    }

    /**
     * Takes one capture into B1 and searches the stored templates for it. A match fills pageId
     * from searchResult[0] and the score from searchResult[1]. With no finger the result is
     * READER_SCAN_NO_FINGERPRINT. If genChar fails it is READER_SCAN_AND_VALIDATE_ERROR, and with
     * no match it is READER_SCAN_AND_VALIDATE_INVALID_CREDENTIALS; none of these three sets
     * success.
     */
    private FingerprintReaderData validateTheFingerprint() {
        FingerprintReaderData fingerprintReaderData = new FingerprintReaderData();

        boolean thereIsAFingerOnTheReader = thereIsAFingerOnTheReader();

        if (thereIsAFingerOnTheReader) {
            boolean generateResult = mFingerprint.genChar(Fingerprint.BufferEnum.B1);

            if (generateResult) {
                int[] searchResult = null;
                int attemps = 0;

                // A null result counts as no match, so search is called at most three times on the
                // same buffer.
                do {
                    attemps++;
                    searchResult = mFingerprint.search(Fingerprint.BufferEnum.B1, 0, 100);
                } while (searchResult == null && attemps < 3);


                if (searchResult != null) {
                    fingerprintReaderData = new FingerprintReaderData();
                    fingerprintReaderData.setProcessID(READER_SCAN_AND_VALIDATE);
                    fingerprintReaderData.setPageId(searchResult[0]);
                    fingerprintReaderData.setValidationScore(searchResult[1]);
                    fingerprintReaderData.setSuccess(true);
                } else {
                    fingerprintReaderData.setProcessID(READER_SCAN_AND_VALIDATE_INVALID_CREDENTIALS);
                    Log.d(TAG, "this fingerprint do not match with any stored");
                }

            } else {
                fingerprintReaderData.setProcessID(READER_SCAN_AND_VALIDATE_ERROR);
                Log.d(TAG, "the system fail trying to generate the hex char value of the fingerprint image ");
            }

        } else {
            fingerprintReaderData.setProcessID(READER_SCAN_NO_FINGERPRINT);
            Log.d(TAG, "There is no fingerprint over the scanner");
        }

        return fingerprintReaderData;
    }

    /**
     * Loads each hex template into B1 and stores it at its pageId, recording the outcome on the
     * same object. A failed load skips storChar. Null or empty input returns null instead of an
     * empty list.
     */
    private List<FingerprintReaderData> importFingerprints(List<FingerprintReaderData> fingerprintsReaderData) {
        List<FingerprintReaderData> resultados = null;
        boolean result = false;

        if (fingerprintsReaderData != null && !fingerprintsReaderData.isEmpty()) {
            resultados = new ArrayList<>();

            for (FingerprintReaderData fingerprintReaderData : fingerprintsReaderData) {
                result = mFingerprint.downChar(Fingerprint.BufferEnum.B1, fingerprintReaderData.getHexId());

                if (result) {
                    result = mFingerprint.storChar(Fingerprint.BufferEnum.B1, fingerprintReaderData.getPageId());
                }

                fingerprintReaderData.setStoredSuccessfully(result);
                resultados.add(fingerprintReaderData);
            }
        }

        return resultados;
    }

    /**
     * Runs on THREAD_POOL_EXECUTOR so the scan is not queued behind other AsyncTasks on the serial
     * executor, such as the initializer. sequenceID becomes params[0].
     */
    public void runScanAndStoreProcess(int sequenceID) {
        fingerprintReaderScanner = new FingerprintReaderScanner(context, fingerprintHandler, READER_SCAN_AND_WRITE);
        fingerprintReaderScanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sequenceID);
    }

    public void runScanAndValidateProcess() {
        fingerprintReaderScanner = new FingerprintReaderScanner(context, fingerprintHandler, READER_SCAN_AND_VALIDATE);
        fingerprintReaderScanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Unlike the one-shot scanner, this keeps polling until a store succeeds or stopReader is
     * called. It shows no progress dialog. Each start lowers the flag that an earlier stopReader
     * raised, so the reader polls again after the screen is resumed.
     */
    public void runAutomaticScanAndStoreProcess(int sequenceID) {
        stop = false;
        automaticFingerprintReaderScanner = new AutomaticFingerprintReaderScanner(context, fingerprintHandler, READER_SCAN_AND_WRITE);
        automaticFingerprintReaderScanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sequenceID);
    }

    public void runAutomaticScanAndValidateProcess() {
        stop = false;
        automaticFingerprintReaderScanner = new AutomaticFingerprintReaderScanner(context, fingerprintHandler, READER_SCAN_AND_VALIDATE);
        automaticFingerprintReaderScanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void stopReader() {
        stopThread();
    }

    /**
     * Called from the background thread; Handler delivers the message on the handler's own looper.
     */
    private void notifyThatTheScannerIsWorking() {
        FingerprintReaderData fingerprintReaderData = new FingerprintReaderData();
        fingerprintReaderData.setProcessID(READER_WORKING);
        fingerprintHandler.sendMessage(fingerprintHandler.obtainMessage(MyHandler.SUCCESSFULLY, fingerprintReaderData));
    }

    private void notifyThatTheScannerFailsGeneratingTheFingerprint() {
        FingerprintReaderData fingerprintReaderData = new FingerprintReaderData();
        fingerprintReaderData.setProcessID(READER_SCAN_AND_WRITE_ERROR);
        fingerprintHandler.sendMessage(fingerprintHandler.obtainMessage(MyHandler.ERROR, fingerprintReaderData));
    }

    private void notifyThatTheScannerWasCancelled() {
        FingerprintReaderData fingerprintReaderData = new FingerprintReaderData();
        fingerprintReaderData.setProcessID(READER_SCAN_AND_WRITE_CANCELED);
        fingerprintHandler.sendMessage(fingerprintHandler.obtainMessage(MyHandler.ERROR, fingerprintReaderData));
    }

    private void notifyFingerprintValidationErrorResult(FingerprintReaderData fingerprintReaderData) {
        fingerprintHandler.sendMessage(fingerprintHandler.obtainMessage(MyHandler.ERROR, fingerprintReaderData));
    }

    /**
     * Only raises the flag. A running automatic loop sees it after its current pass, which can
     * include a capture and the 500 ms sleep. The one-shot scanner ignores it.
     */
    public void stopThread() {
        stop = true;
    }

    /**
     * Clase que se encarga de inicializar el sdk del lector de huella dactilar en un hilo aparte cuando es
     * necesario para la aplicacion.
     */
    private class FingerprintReaderInitializer extends AsyncTask<String, Integer, Boolean> {

        protected Context context;
        private MyHandler myHandler;

        public FingerprintReaderInitializer(Context context, MyHandler myHandler) {
            super();
            this.context = context;
            this.myHandler = myHandler;
        }

        /**
         * Returns false when mFingerprint is null, so initializeFingerprintReader must have run
         * first. Error is caught because failures from the SDK call may arrive as Error rather
         * than Exception.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            boolean result = false;

            try {
                if (mFingerprint != null) {
                    result = mFingerprint.init(-1);
                }
            } catch (Error e) {
                Log.e(T4SSGlobalValues.TRACE_ID, "Error initializing the fingerprint");
            }

            return result;
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            FingerprintReaderData fingerprintReaderData = new FingerprintReaderData();

            // what 0 sends the message to the success handler and what 1 to the error handler.
            if (aBoolean) {
                fingerprintReaderData.setProcessID(READER_INITIALIZATION);
                myHandler.sendMessage(myHandler.obtainMessage(MyHandler.SUCCESSFULLY, fingerprintReaderData));
            } else {
                fingerprintReaderData.setProcessID(READER_INITIALIZATION_ERROR);
                myHandler.sendMessage(myHandler.obtainMessage(MyHandler.ERROR, fingerprintReaderData));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * Ejecuta un unico intento de captura o validacion de huella mostrando un dialogo de progreso.
     */
    private class FingerprintReaderScanner extends AsyncTask<Integer, Integer, FingerprintReaderData> {

        protected Context context;
        private MyHandler myHandler;
        private int actionType;

        public FingerprintReaderScanner(Context context, MyHandler myHandler, int actionType) {
            super();
            this.context = context;
            this.myHandler = myHandler;
            this.actionType = actionType;
        }

        /**
         * params[0] is the sequence id and is read only for a store; validation is started with no
         * parameters. If generation fails, the result keeps processID READER_SCAN_AND_WRITE
         * without success and is reported with what 1.
         */
        @Override
        protected FingerprintReaderData doInBackground(Integer... params) {
            FingerprintReaderData fingerprintReaderData = null;

            switch (actionType) {
                case READER_SCAN_AND_WRITE:
                    fingerprintReaderData = new FingerprintReaderData();
                    fingerprintReaderData.setProcessID(READER_SCAN_AND_WRITE);

                    boolean generateResult = generateTheFingerprint(params[0]);

                    if (generateResult) {
                        fingerprintReaderData = getTheGeneratedFingerprint(params[0]);
                    }
                    break;
                case READER_SCAN_AND_VALIDATE:
                    fingerprintReaderData = validateTheFingerprint();
                    break;
            }

            return fingerprintReaderData;
        }

        /**
         * No message is sent on cancellation; only the dialog is closed so it does not stay on
         * screen.
         */
        @Override
        protected void onCancelled(FingerprintReaderData fingerprintReaderData) {
            super.onCancelled(fingerprintReaderData);
            dismissProgressDialog();
        }

        @Override
        protected void onPostExecute(FingerprintReaderData fingerprintReaderData) {
            super.onPostExecute(fingerprintReaderData);
            dismissProgressDialog();

            // actionType is only ever READER_SCAN_AND_WRITE or READER_SCAN_AND_VALIDATE, so the
            // result is not null here.
            if (fingerprintReaderData.isSuccess()) {
                myHandler.sendMessage(myHandler.obtainMessage(MyHandler.SUCCESSFULLY, fingerprintReaderData));
            } else {
                myHandler.sendMessage(myHandler.obtainMessage(MyHandler.ERROR, fingerprintReaderData));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(context.getString(R.string.fingerprint_capturing_message));
        }
    }

    /**
     * Consulta el lector cada medio segundo hasta que una huella se almacena o valida con exito,
     * o hasta que se detiene el proceso.
     */
    private class AutomaticFingerprintReaderScanner extends AsyncTask<Integer, Integer, FingerprintReaderData> {

        protected Context context;
        private MyHandler myHandler;
        private int actionType;


        public AutomaticFingerprintReaderScanner(Context context, MyHandler myHandler, int actionType) {
            super();
            this.context = context;
            this.myHandler = myHandler;
            this.actionType = actionType;
        }

        /**
         * Each pass makes one capture to detect a finger, and the store or validation then
         * captures again. A failed store sends READER_SCAN_AND_WRITE_ERROR and a failed validation
         * forwards its data with what 1; the loop keeps polling after either. The data from the
         * last pass is returned and may be null.
         */
        @Override
        protected FingerprintReaderData doInBackground(Integer... sequenceId) {
            FingerprintReaderData fingerprintReaderData = null;

            do {
                try {
                    if (thereIsAFingerOnTheReader()) {
                        notifyThatTheScannerIsWorking();

                        switch (actionType) {
                            case READER_SCAN_AND_WRITE:
                                boolean generateResult = generateTheFingerprint(sequenceId[0]);

                                if (generateResult) {
                                    fingerprintReaderData = getTheGeneratedFingerprint(sequenceId[0]);

                                    if (fingerprintReaderData.isSuccess()) {
                                        stop = true;
                                    } else {
                                        notifyThatTheScannerFailsGeneratingTheFingerprint();
                                    }

                                } else {
                                    notifyThatTheScannerFailsGeneratingTheFingerprint();
                                }
                                break;
                            case READER_SCAN_AND_VALIDATE:
                                Log.i(T4SSController.TAG, "Validating the fingerprint");
                                fingerprintReaderData = validateTheFingerprint();

                                Log.i(T4SSController.TAG, "fingerprintReaderData getHexId: " + fingerprintReaderData.getHexId());
                                Log.i(T4SSController.TAG, "fingerprintReaderData getPageId: " + fingerprintReaderData.getPageId());
                                Log.i(T4SSController.TAG, "fingerprintReaderData getValidationScore: " + fingerprintReaderData.getValidationScore());
                                Log.i(T4SSController.TAG, "fingerprintReaderData RESULT: " + fingerprintReaderData.isSuccess());

                                if (fingerprintReaderData.isSuccess()) {
                                    stop = true;
                                } else {
                                    notifyFingerprintValidationErrorResult(fingerprintReaderData);
                                }
                                break;
                        }

                    }

                    // Polls about twice a second while no finger is present. Cancelling with
                    // interruption throws here, which the catch below turns into a stop.
                    Thread.sleep(500);
                } catch (Exception e) {
                    Log.e(T4SSController.TAG, "handled error", e);
                    stopThread();
                }
            } while (!stop);


            return fingerprintReaderData;
        }

        /**
         * Runs instead of onPostExecute once the task is cancelled. It sends
         * READER_SCAN_AND_WRITE_CANCELED with what 1 for both action types.
         */
        @Override
        protected void onCancelled(FingerprintReaderData fingerprintReaderData) {
            notifyThatTheScannerWasCancelled();
            Log.i(T4SSController.TAG, "Scanner Cancelled");
            super.onCancelled(fingerprintReaderData);
        }

        @Override
        protected void onPostExecute(FingerprintReaderData fingerprintReaderData) {
            super.onPostExecute(fingerprintReaderData);

            Log.i(T4SSController.TAG, "Fingerprint reader proccess completed: " + fingerprintReaderData);

            // Only success is reported here. Failures were already sent from the loop, and a stop
            // without a result sends nothing.
            if (fingerprintReaderData != null && fingerprintReaderData.isSuccess()) {
                myHandler.sendMessage(myHandler.obtainMessage(MyHandler.SUCCESSFULLY, fingerprintReaderData));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
