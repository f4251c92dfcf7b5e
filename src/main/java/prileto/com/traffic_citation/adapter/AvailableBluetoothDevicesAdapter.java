/*
 * Lists found Bluetooth devices in a RecyclerView, showing each one's name and address. A tap on a
 * row is forwarded to the given OnItemInHolderClick with that device. The row whose address
 * matches the printer stored under T4SSGlobalValues.CONFIGURED_PRINTER gets its isConfigured view
 * shown. The stored printer is read again on every bind, so a printer saved later is marked once
 * its rows are rebound.
 */
package prileto.com.traffic_citation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.bean.BluetoothObject;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.holder.BluetoothDevicesHolder;
import prileto.com.traffic_citation.listener.OnItemInHolderClick;
import prileto.com.traffic_citation.util.SharedPreferenceUtil;

public class AvailableBluetoothDevicesAdapter extends RecyclerView.Adapter<BluetoothDevicesHolder> {

    private List<BluetoothObject> bluetoothObjectList;
    private BluetoothObject bluetoothObject;
    private BluetoothObject bluetoothObjectSelected;
    /**
     * Only set when the context is a T4SSMainActivity; otherwise it stays null.
     */
    private SharedPreferenceUtil sharedPreferenceUtil;
    private Context context;
    private OnItemInHolderClick onItemInHolderClick;

    public AvailableBluetoothDevicesAdapter(Context context, List<BluetoothObject> bluetoothObjectList, OnItemInHolderClick onItemInHolderClick){

        this.context = context;
        this.bluetoothObjectList = bluetoothObjectList;
        this.onItemInHolderClick = onItemInHolderClick;
        if(context instanceof T4SSMainActivity){
            sharedPreferenceUtil = ((T4SSMainActivity)context).getSharedPreferences();
        }
    }

    @NonNull
    @Override
    public BluetoothDevicesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bluetooth_device_found, null);
        return new BluetoothDevicesHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BluetoothDevicesHolder holder, int position) {

        // This field is reused across binds. A null entry skips all binding, so a recycled holder
        // keeps what it showed before.
        bluetoothObject = bluetoothObjectList.get(position);
        if(bluetoothObject != null){
            holder.deviceNameText.setText(bluetoothObject.getName());

            // Replaces the text set just above when the device has no name.
            if(bluetoothObject.getName() == null ) {
                holder.deviceNameText.setText("NOT AVAILABLE");
            }
            holder.deviceAddressText.setText(bluetoothObject.getAddress());
            // Captures the current item, because the field is overwritten by later binds before
            // the row is tapped.
            final BluetoothObject clickedObject = bluetoothObject;
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onItemInHolderClick.onClick(clickedObject);
                }
            });

            // If sharedPreferenceUtil is null or the read fails, the catch treats it as no
            // configured printer and the row is hidden.
            try{
                bluetoothObjectSelected = (BluetoothObject) sharedPreferenceUtil.readObject(context,T4SSGlobalValues.CONFIGURED_PRINTER);

            } catch (Exception e){
                bluetoothObjectSelected = null;
            }

            // Addresses are compared ignoring case, so a stored address and a listed one that
            // differ only in letter case still mark the row.
            if(bluetoothObjectSelected != null && bluetoothObjectSelected.getAddress().equalsIgnoreCase(bluetoothObject.getAddress())){
                holder.isConfigured.setVisibility(View.VISIBLE);
            } else {
                holder.isConfigured.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return this.bluetoothObjectList.size();
    }
}
