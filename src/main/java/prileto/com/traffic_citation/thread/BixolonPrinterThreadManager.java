/*
 * Configures a Bixolon Bluetooth printer and prints a list of prepared items off the UI thread,
 * then reports the result through the handler. doInBackground runs fixed steps in order: load the
 * items, open or create the BXLConfigLoader file, remove the old entry for the device name,
 * register the name and address and save, then open, claim and enable the POSPrinter under that
 * name and print. The first step that throws skips the rest, closes the printer and leaves its
 * message in printStatus.
 */
package prileto.com.traffic_citation.thread;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.bxl.config.editor.BXLConfigLoader;

import java.nio.ByteBuffer;
import java.util.List;

import jpos.POSPrinter;

import prileto.com.traffic_citation.bean.BluetoothObject;
import prileto.com.traffic_citation.bean.PrintStatus;
import prileto.com.traffic_citation.bean.ValuesToPrint;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.handler.MyHandler;
import prileto.com.traffic_citation.listener.DataForPrintLoader;

public class BixolonPrinterThreadManager extends AsyncTask<Void, Void, Boolean> {

    private MyHandler threadHandler;
    private BluetoothObject bluetoothObject;
    private POSPrinter posPrinter;
    private BXLConfigLoader bxlConfigLoader;
    private Context context;
    /**
     * Holds the message handed to the handler: "Successful Print" set by print(), or the failing
     * step's exception message set by doInBackground.
     */
    private PrintStatus printStatus;
    private DataForPrintLoader dataForPrintLoader;
    private List<ValuesToPrint> valuesToPrints;

    public BixolonPrinterThreadManager( Context context, MyHandler handler, BluetoothObject bluetoothObject, DataForPrintLoader dataForPrintLoader ) {
        this.context = context;
        this.threadHandler = handler;
        this.bluetoothObject = bluetoothObject;
        this.dataForPrintLoader = dataForPrintLoader;
        this.posPrinter = new POSPrinter( context );
        this.bxlConfigLoader = new BXLConfigLoader( context );
        this.printStatus = new PrintStatus();
    }

    /**
     * Prints only while the device is enabled, which prepareThePrinter() arranges. Bitmaps and
     * text go out in list order and other types are skipped. After the last item the printer is
     * closed and the success message is set. Any Throwable, including the not-enabled case, is
     * logged and rethrown with "Problems printing: " before its message.
     */
    private void print() throws Exception {
        ByteBuffer byteBuffer;
        try {
            if ( posPrinter.getDeviceEnabled() ) {
                for ( ValuesToPrint valuesToPrint: valuesToPrints ) {
                    switch ( valuesToPrint.getType() ) {
                        case T4SSGlobalValues.BITMAP_TYPE:
                            // bitmap print parameters packed into a single int
                            byteBuffer = ByteBuffer.allocate( 4 );
                            byteBuffer.put( (byte) 0 );
                            byteBuffer.put( (byte) 50 );
                            byteBuffer.put( (byte) 0 );
                            byteBuffer.put( (byte) 0 );

                            posPrinter.printBitmap( byteBuffer.getInt( 0 ), valuesToPrint.getImage().getBitmap(),
                                    valuesToPrint.getImage().getWidth().intValue(), valuesToPrint.getImage().getAlignment() );

                            break;
                        case T4SSGlobalValues.TEXT_TYPE:
                            posPrinter.printNormal( 2, valuesToPrint.getRaw() );
                        default:
                            break;
                    }
                }
                closeThePrinter();
                printStatus.setMessage( "Successful Print" );
            } else {
                throw new Exception( "Device not enable for printing" );
            }
        } catch ( Throwable t ) {
            Log.e( T4SSGlobalValues.TRACE_ID, "Problems printing the data", t );
            throw new Exception( "Problems printing: " + t.getMessage() );
        }
    }

    /**
     * The name is upper-cased to match the entry that
     * configurationOfThePrinterInsideTheBluetoothObject() saved, so that step must run first. On
     * any failure the printer is closed before the error is rethrown.
     */
    private void prepareThePrinter() throws Exception {
        try {
            Log.i( T4SSGlobalValues.TRACE_ID, "Opening the printer: " + bluetoothObject.getName().toUpperCase() );
            posPrinter.open( bluetoothObject.getName().toUpperCase() );
            posPrinter.claim( 0 );
            posPrinter.setDeviceEnabled( true );
        } catch ( Throwable t ) {
            closeThePrinter();
            Log.e( T4SSGlobalValues.TRACE_ID, "Problems opening the printer", t );
            throw new Exception( "Problems opening the printer, try it again" );
        }
    }

    /**
     * Logs and swallows its own errors. doInBackground can therefore call it again after print()
     * has already closed the printer without raising a second exception.
     */
    private void closeThePrinter() {
        try {
            posPrinter.setDeviceEnabled( false );
            posPrinter.close();
        } catch ( Throwable t ) {
            Log.e( T4SSGlobalValues.TRACE_ID, "Problems closing the printer", t );
        }
    }

    /**
     * Uses the name as given, not upper-cased, as the entry key. Any failure is rethrown with a
     * fixed message.
     */
    private void removeConfiguredPrinters() throws Exception {
        try {
            bxlConfigLoader.removeEntry( bluetoothObject.getName() );
        } catch ( Exception e ) {
            throw new Exception( "Problems removing the configured printers" );
        }
    }

    /**
     * Falls back to creating a new configuration file when opening the existing one throws. Only a
     * failure of both aborts the run.
     */
    private void openThePrinterForConfiguration() throws Exception {
        try {
            bxlConfigLoader.openFile();
        } catch ( Exception e ) {
            try {
                bxlConfigLoader.newFile();
            } catch ( Exception ex ) {
                Log.e( T4SSGlobalValues.TRACE_ID, "Problems creating the bixolon printer config file", e );
                throw new Exception( "Problem opening the bixolon printer conf file" );
            }
        }
    }

    private void prepareTheDataForPrinting() {
        valuesToPrints = dataForPrintLoader.loadValuesForPrint();
    }

    private void configurationOfThePrinterInsideTheBluetoothObject() throws Exception {
        try {
            // Ties the upper-cased device name to the Bluetooth address. saveFile() then writes
            // the entry so the later open can find the printer under that name.
            bxlConfigLoader.addEntry( bluetoothObject.getName().toUpperCase(), 2,
                    bluetoothObject.getName().toUpperCase(), 0, bluetoothObject.getAddress() );
            bxlConfigLoader.saveFile();
        } catch ( Exception e ) {
            Log.e( T4SSGlobalValues.TRACE_ID, "Problems saving " + bluetoothObject.getName() + " as a configured printer", e );
            throw new Exception( "Problems configuring the printer name: " + bluetoothObject.getName() );
        }
    }

    @Override
    protected Boolean doInBackground( Void... params ) {
        Boolean printStatusResult = false;
        try {
            prepareTheDataForPrinting();
            openThePrinterForConfiguration();
            Log.d( T4SSGlobalValues.TRACE_ID, "Impresora abierta con exito" );
            removeConfiguredPrinters();
            Log.d( T4SSGlobalValues.TRACE_ID, "Configuracion de impresoras anteriores eliminadas con exito" );
            configurationOfThePrinterInsideTheBluetoothObject();
            Log.d( T4SSGlobalValues.TRACE_ID, "Configuracion de la impresora: " + bluetoothObject.getName() + " satisfactorio" );
            prepareThePrinter();
            Log.d( T4SSGlobalValues.TRACE_ID, "Impresora preparada para imprimir" );
            print();
            Log.d( T4SSGlobalValues.TRACE_ID, "Impresion Exitosa" );
            printStatusResult = true;
        } catch ( Throwable t ) {
            closeThePrinter();
            printStatus.setMessage( t.getMessage() );
        }
        return printStatusResult;
    }

    @Override
    protected void onPostExecute( Boolean printStatusResult ) {
        if ( printStatusResult ) {
            threadHandler.sendMessage( threadHandler.obtainMessage( MyHandler.SUCCESSFULLY, printStatus ) );
        } else {
            threadHandler.sendMessage( threadHandler.obtainMessage( MyHandler.ERROR, printStatus ) );
        }
    }
}
