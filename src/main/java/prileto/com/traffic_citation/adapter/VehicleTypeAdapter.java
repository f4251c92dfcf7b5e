/*
 * Feeds a spinner of vehicle types, showing each type's name. The constructor loads the types once
 * through VehicleTypeDAO.getAll with "vehicle_type_id". getView and getDropDownView share
 * getConvertView, so the closed view and the drop-down rows use one layout.
 */
package prileto.com.traffic_citation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.bean.VehicleType;
import prileto.com.traffic_citation.database.VehicleTypeDAO;

public class VehicleTypeAdapter extends ArrayAdapter<VehicleType> {

    private Context mContext;
    private List<VehicleType> vehicleTypeList;
    private VehicleTypeDAO vehicleTypeDAO;

    public VehicleTypeAdapter(Context context, int resource) {

        // No items reach the base adapter; getCount, getItem and getItemId read vehicleTypeList
        // instead.
        super(context, resource);
        this.mContext = context;
        this.vehicleTypeDAO = VehicleTypeDAO.getInstance(context);
        // Read only here, so vehicle types stored later show only in a new adapter.
        this.vehicleTypeList = this.vehicleTypeDAO.getAll("vehicle_type_id");
    }

    @Override
    public int getCount() {
        return this.vehicleTypeList.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is the vehicle type id, not the position.
        return this.vehicleTypeList.get(position).getVehicleTypeId();
    }

    @Override
    public VehicleType getItem(int position) {
        return this.vehicleTypeList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return this.getConvertView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return this.getConvertView(position, convertView, parent);
    }

    private View getConvertView(int position, View convertView, ViewGroup parent){

        try {
            // Recycled views are refilled in place. Only a new view is inflated, and that requires
            // the context to be a T4SSMainActivity.
            if (convertView == null) {
                LayoutInflater inflater = ((T4SSMainActivity) this.mContext).getLayoutInflater();
                convertView = inflater.inflate(R.layout.vehicle_types_spinner_item, parent, false);
            }
            VehicleType vehicleType = this.getItem(position);
            TextView vehicleTypeName = (TextView) convertView.findViewById(R.id.vehicle_type_name);
            vehicleTypeName.setText(vehicleType.getVehicleTypeName());

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return convertView;
    }

}
