/*
 * Feeds a spinner of store locations, showing each one's name and address. The constructor loads
 * all locations from StoreLocationsDAO once. getView and getDropDownView both go through
 * getConvertView, so the closed view and the drop-down rows share one layout.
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
import prileto.com.traffic_citation.bean.StoreLocations;
import prileto.com.traffic_citation.database.StoreLocationsDAO;

public class StoreLocationsAdapter extends ArrayAdapter<StoreLocations> {

    private Context mContext;
    /**
     * Fetched once at construction, so locations added later appear only in a new adapter.
     */
    private List<StoreLocations> storeLocationsList;
    private StoreLocationsDAO storeLocationsDAO;

    public StoreLocationsAdapter(Context context, int resource) {

        // The base adapter gets no items; getCount, getItem and getItemId read storeLocationsList
        // instead.
        super(context, resource);
        this.mContext = context;
        this.storeLocationsDAO = StoreLocationsDAO.getIntance(context);
        this.storeLocationsList = this.storeLocationsDAO.getAllStoreLocations();
    }

    @Override
    public int getCount() {
        return this.storeLocationsList.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the stored location id, which selection callbacks receive as the row id.
        return this.storeLocationsList.get(position).getStoreLocationsId();
    }

    @Override
    public StoreLocations getItem(int position) {
        return this.storeLocationsList.get(position);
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
            // A recycled view is refilled in place. A new one is inflated, and that requires the
            // context to be a T4SSMainActivity.
            if (convertView == null) {
                LayoutInflater inflater = ((T4SSMainActivity) this.mContext).getLayoutInflater();
                convertView = inflater.inflate(R.layout.store_locations_spinner_item, parent, false);
            }
            StoreLocations storeLocations = this.getItem(position);
            TextView name = (TextView) convertView.findViewById(R.id.store_location_name);
            TextView address = (TextView) convertView.findViewById(R.id.store_location_address);
            name.setText(storeLocations.getName());
            address.setText(storeLocations.getAddress());

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return convertView;
    }

}
