/*
 * Polls a Barcode2D reader on its own thread until one scan returns non-blank text or the blank
 * reads run out, then posts the outcome to the handler. A successful read goes out as SUCCESSFULLY
 * with the scanned text in a ScannerData. Running out of reads, or any exception, goes out as
 * ERROR with a fixed message. The static stopThread flag is shared by every instance, and each
 * constructor resets it to false.
 */
package prileto.com.traffic_citation.thread;

import android.content.Context;
import android.util.Log;

import com.rscja.deviceapi.Barcode2D;

import prileto.com.traffic_citation.bean.ScannerData;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.handler.MyHandler;

public class BarcodeScannerThread extends Thread {

    private MyHandler threadHandler;
    private Context context;
    private Barcode2D barcode2D;
    /**
     * Static, so one flag serves all instances. The loop in run() tests it only after scan()
     * returns, so a thread that sets it stops the loop at the next check, not during a scan.
     */
    public static boolean stopThread = false;

    public BarcodeScannerThread( MyHandler threadHandler, Context context, Barcode2D barcode2D ) {
        this.threadHandler = threadHandler;
        this.context = context;
        this.barcode2D = barcode2D;
        stopThread = false;
    }

    @Override
    public void run() {
        String scanData = "";
        int blankReads = 0;
        try {
            do {
                scanData = barcode2D.scan();
                if ( !("".equals( scanData.trim() )) ) {
                    stopThread = true;
                    ScannerData scannerData = new ScannerData( scanData );
                    threadHandler.sendMessage( threadHandler.obtainMessage( MyHandler.SUCCESSFULLY, scannerData ) );
                } else {
                    // Blank reads one to five raise blankReads to 5, and the
                    // sixth blank read sends the failure, so there are at most six scans.
                    if ( blankReads == 5 ) {
                        ScannerData scannerData = new ScannerData( "No data read" );
                        threadHandler.sendMessage( threadHandler.obtainMessage( MyHandler.ERROR, scannerData ) );
                        stopThread = true;
                    } else {
                        blankReads++;
                    }
                }
            } while ( !stopThread );
        } catch ( Exception e ) {
            ScannerData scannerData = new ScannerData( "Error, Reading the barcode" );
            threadHandler.sendMessage( threadHandler.obtainMessage( MyHandler.ERROR, scannerData ) );
            Log.e( T4SSGlobalValues.TRACE_ID, "Error reading the barcode", e );
        }
        Log.i( T4SSGlobalValues.TRACE_ID, "Scanner thread is about to die" );
    }
}
