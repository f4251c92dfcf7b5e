/*
 * Shows a dialog that scans for nearby Bluetooth devices, lists the printers it finds and saves
 * the one the user taps as the configured printer. Showing the dialog checks the default adapter,
 * registers the ACTION_FOUND receiver and starts discovery, which a delayed task cancels after ten
 * seconds. The receiver filters each found device, records it in both the name-keyed map and the
 * list that the RecyclerView adapter reads, then refreshes the view. Cancelling or dismissing the
 * dialog stops discovery, and dismissing also unregisters the receiver. setViews must run in
 * onCreate before onShow, because the receiver and the click listener both use the adapter it
 * builds.
 */
package prileto.com.traffic_citation.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.adapter.AvailableBluetoothDevicesAdapter;
import prileto.com.traffic_citation.bean.AppBean;
import prileto.com.traffic_citation.bean.BluetoothObject;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.listener.OnItemInHolderClick;
import prileto.com.traffic_citation.util.MyUtil;

/**
 * Clase encargada de gestionar la vista y la logica para hacer el escaneo de los dispositivos bluetooth,
 * para encontrar las impresoras bluetooth cercanas.
 */
public class ConfigureThePrinterDialog extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

    //<editor-fold desc="Constants">
    public static final String TAG = T4SSGlobalValues.TRACE_ID;
    //</editor-fold>

    //<editor-fold desc="InstanceData">

    //<editor-fold desc="Declare_Views">

    private Button mCloseButton;

    //</editor-fold>

    private RecyclerView recyclerView;

    /**
     * Backing list handed to the RecyclerView adapter; the receiver appends to this same instance,
     * so notifyDataSetChanged is enough to show new devices.
     */
    private List<BluetoothObject> listOfDevicesFound = new ArrayList<>();

    /**
     * Keyed by device name, so two devices that report the same name keep only the last one found.
     */
    private Map<String, BluetoothObject> bluetoothObjectMap = new HashMap<>();

    private AvailableBluetoothDevicesAdapter availableBluetoothDevicesAdapter;

    private BluetoothAdapter bluetoothAdapter;

    /**
     * Holds only the most recent device built by the receiver; each accepted broadcast replaces
     * it.
     */
    private BluetoothObject bluetoothObject;
    //</editor-fold>

    //<editor-fold desc="ConstructorMethods">
    public Context context;

    public ConfigureThePrinterDialog(Context context) {
        super(context);
        // Kept instead of relying on Dialog.getContext(), which may return a themed wrapper; the
        // cast to Activity in setTheBluetoothAdapter needs the context that was passed in.
        this.context = context;
    }

    public ConfigureThePrinterDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected ConfigureThePrinterDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }
    //</editor-fold>

    //<editor-fold desc="GETTERS_N_SETTERS">
    private List<BluetoothObject> getAvailableBlueToothDevices() {
        // Builds a new list from the map values, so it has one entry per distinct device name, in
        // the map's iteration order.
        List<BluetoothObject> list = new ArrayList<>();
        for (Map.Entry<String, BluetoothObject> entry : bluetoothObjectMap.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }
    //</editor-fold>

    //<editor-fold desc="Listeners">

    /**
     * The BroadCast Receiver for receiving the device bluetooth info when found.
     */
    private BroadcastReceiver bluetoothBroadCastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The progress dialog is hidden on the first broadcast received, even when that device
            // is rejected below.
            MyUtil.hideMyProgressDialog(getThisContext());
            boolean isValidDevice = true;
            // Get the BluetoothDevice object from the Intent.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // The net effect of the checks below is that a device is accepted only when its major
            // class is IMAGING and its device class is 1664; any other imaging device class, and
            // every non-imaging device, is rejected.
            BluetoothClass bluetoothClass = device.getBluetoothClass();

            if(bluetoothClass.getMajorDeviceClass()==BluetoothClass.Device.Major.IMAGING) {
                int devClass = bluetoothClass.getDeviceClass();
                // 1568 (camara) y 1600 (escaner) se descartan; 1664 es la clase de impresora
                if(devClass != 1568 && devClass != 1600) {
                    if( devClass == 1664){
                    }else{
                        Log.d( TAG, "Dispositivo bluetooth descartado por no ser una impresora" );
                        isValidDevice = false;
                    }
                }else{
                    isValidDevice = false;
                }
            }else{
                isValidDevice = false;
            }

            if( isValidDevice ){
                // extract device rssi
                short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                bluetoothObject = new BluetoothObject();
                bluetoothObject.setAddress(device.getAddress());
                bluetoothObject.setName(device.getName());
                bluetoothObject.setState(device.getBondState());
                bluetoothObject.setSignalStrength(rssi); // device data
                bluetoothObjectMap.put(bluetoothObject.getName(), bluetoothObject);
                // Whether a repeated broadcast adds a duplicate row depends on
                // BluetoothObject.equals, because each broadcast builds a new object.
                if(!listOfDevicesFound.contains(bluetoothObject)){
                    listOfDevicesFound.add(bluetoothObject);
                }
                availableBluetoothDevicesAdapter.notifyDataSetChanged();
            }
        }
    };



    private OnItemInHolderClick onItemInHolderClick = new OnItemInHolderClick() {
            @Override
            public void onClick(AppBean appBean) {
                // The adapter is built over BluetoothObject items, so the AppBean it passes back
                // is cast to that type.
                BluetoothObject deviceSelected = (BluetoothObject) appBean;
                Log.d( TAG, "Device Selected Address: "+deviceSelected.getAddress() );
                try  {
                    // The chosen device is written to preferences under the key
                    // CONFIGURED_PRINTER; any exception while writing shows the failure toast
                    // instead.
                    MyUtil.getMyPreferences( getThisContext() )
                            .writeObject( getThisContext(), "CONFIGURED_PRINTER", deviceSelected );
                    MyUtil.showAShortToast(getThisContext(), "Device paired successfully" );
                    // Redraws the list so the rows can reflect the newly stored selection.
                    availableBluetoothDevicesAdapter.notifyDataSetChanged();
                }catch (Exception ex){
                    MyUtil.showAShortToast(getThisContext(), "Device not paired, problems with the bluetooth connection" );
                    Log.e( TAG, "Fallo registrando el dispositivo con el que se hace sincronia", ex );
                }
            }

            @Override
            public void onLongClick(AppBean appBean) {

            }
     };
    //</editor-fold>


    //<editor-fold desc="MainMetods">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configure_the_printer_fragment);
        setViews();
        setEvents();
    }

    private void setViews(){
        
        mCloseButton = findViewById(R.id.printer_dialog_close_button);
        // The adapter must exist before discovery starts, since the receiver calls
        // notifyDataSetChanged on it for every accepted device.
        availableBluetoothDevicesAdapter = new AvailableBluetoothDevicesAdapter(getThisContext(), listOfDevicesFound, onItemInHolderClick);
        recyclerView = findViewById(R.id.bluetooth_devices_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getThisContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(availableBluetoothDevicesAdapter);
    }

    private void setEvents(){
        // Cancel and dismiss both stop discovery, so the scan does not keep running after the
        // dialog is gone; dismiss, which also follows a cancel, unregisters the receiver.
        setOnCancelListener(this);
        setOnShowListener(this);
        setOnDismissListener(this);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing goes through onDismiss, which stops discovery and unregisters the
                // receiver.
                ConfigureThePrinterDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The adapter check and the scan run on every show, not just the first, so reopening the
        // dialog starts a fresh scan.
        setTheBluetoothAdapter();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        stopDiscovery();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        stopDiscovery();
        // The receiver is registered again when the dialog is shown again; the exception thrown
        // when it was not registered is ignored.
        try {
            getThisContext().unregisterReceiver(bluetoothBroadCastReceiver);
        }catch (Exception ex){/*NOTHING TO DO HERE*/}
    }

    private void setTheBluetoothAdapter(){
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(bluetoothAdapter == null){
            // A handset with no Bluetooth gets a toast, and the dialog stays open with nothing
            // scanned.
            MyUtil.showAShortToast(getThisContext(), R.string.no_bluetooth_on_this_handset );
        }else if (!bluetoothAdapter.isEnabled()) {
            // The context must be an Activity here, or the cast fails; the dialog is dismissed so
            // it can be opened again after Bluetooth is turned on.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            ((Activity)getThisContext()).startActivityForResult(enableBtIntent, T4SSGlobalValues.ACTIVATE_BLUETOOTH_REQUEST_CODE);
            dismiss();
        } else {
            if(bluetoothAdapter.isDiscovering()){
                // An ongoing discovery is cancelled before a new one starts.
                bluetoothAdapter.cancelDiscovery();
            }
            registerAndStartABluetoothDevicesListener();
        }
    }

    private void stopScanningInTheFuture(){
        // The Handler is tied to the calling thread's looper, which is the UI thread when called
        // from onShow.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs ten seconds after the scan starts even if the dialog is already closed;
                // stopDiscovery then only hides the progress dialog unless a discovery is running.
                stopDiscovery();
            }
        }, 10000L );
    }

    private void registerAndStartABluetoothDevicesListener(){
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        try {
            // Unregistering first keeps a second show from registering the receiver twice; the
            // exception thrown when it was not registered is ignored.
            getThisContext().unregisterReceiver(bluetoothBroadCastReceiver);
        }catch (Exception ex){/*NOTHING TO DO HERE*/}
        getThisContext().registerReceiver(bluetoothBroadCastReceiver, filter);
        startTheBluetoothPrinterDiscovery();
    }

    private void startTheBluetoothPrinterDiscovery(){
        Log.i( TAG, "Iniciando el Descubrimiento de Dispositivos" );
        MyUtil.showMyProgressDialog(getThisContext(), getThisContext().getString( R.string.scanning_printers ) );
        // startDiscovery returns at once; results arrive as ACTION_FOUND broadcasts to the
        // receiver registered just before.
        bluetoothAdapter.startDiscovery();
        stopScanningInTheFuture();
    }

    private void stopDiscovery(){
        MyUtil.hideMyProgressDialog(getThisContext());
        // The null check covers a cancel or dismiss when no adapter was found, or before onShow
        // ran.
        if( bluetoothAdapter != null && bluetoothAdapter.isDiscovering() ){
            bluetoothAdapter.cancelDiscovery();
            Log.i(TAG, "The bluetooth discovery was stopped");
        }
    }



    /**
     * Returns the context given to the constructor; every toast, preference write and receiver
     * call here uses it.
     */
    public Context getThisContext(){
        return context;
    }
    //</editor-fold>
}
