/*
 * Caches the views of one Bluetooth device row, so an adapter can fill them through the public
 * fields without repeating the lookups.
 */
package prileto.com.traffic_citation.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import prileto.com.traffic_citation.R;

public class BluetoothDevicesHolder extends RecyclerView.ViewHolder {

    public TextView deviceNameText;
    public TextView deviceAddressText;
    public LinearLayout container;
    public ImageView isConfigured;

    public BluetoothDevicesHolder(View itemView) {
        super(itemView);
        // findViewById returns null when the inflated row lacks an id, so the row layout must
        // contain all four ids used here.
        container = (LinearLayout) itemView.findViewById(R.id.container);
        deviceNameText = (TextView) itemView.findViewById(R.id.device_name);
        deviceAddressText = (TextView) itemView.findViewById(R.id.device_address);
        isConfigured = (ImageView) itemView.findViewById(R.id.is_configured);
    }
}
