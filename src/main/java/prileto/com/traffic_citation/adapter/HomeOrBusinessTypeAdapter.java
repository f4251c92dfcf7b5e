/*
 * Feeds a spinner of home or business types, showing each type's name in the same layout for the
 * closed view and the drop-down. The given list is passed to the base adapter and also kept in a
 * field, which getCount, getItem and getItemId read.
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
import prileto.com.traffic_citation.bean.HomeOrBusinessType;

public class HomeOrBusinessTypeAdapter extends ArrayAdapter<HomeOrBusinessType> {

    private List<HomeOrBusinessType> homeOrBusinessTypeList;
    private int mLayoutResourceId;
    private Context mContext;

    public HomeOrBusinessTypeAdapter(Context context, int resource, List<HomeOrBusinessType> objects) {
        super(context, resource, objects);
        this.homeOrBusinessTypeList = objects;
        this.mLayoutResourceId = resource;
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The closed view reuses convertView when given one. A new view needs the context to be a
        // T4SSMainActivity, or the cast throws.
        if (convertView == null) {
            LayoutInflater inflater = ((T4SSMainActivity) this.mContext).getLayoutInflater();
            convertView = inflater.inflate(R.layout.home_or_business_type_even, parent, false);
        }
        HomeOrBusinessType homeOrBusinessType = this.getItem(position);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.homeOrBusinessType);
        txtTitle.setText(homeOrBusinessType.getHomeOrBusinessTypeName());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // Unlike getView, the drop-down inflates a new view for every row and ignores convertView.
        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dropDownView = inflater.inflate(R.layout.home_or_business_type_even, parent, false);
        TextView typeName = (TextView) dropDownView.findViewById(R.id.homeOrBusinessType);
        typeName.setText(this.getItem(position).getHomeOrBusinessTypeName());
        return dropDownView;
    }

    @Override
    public int getCount() {
        // Reads the list passed to the constructor, so changes made to that list outside change
        // the count.
        return this.homeOrBusinessTypeList.size();
    }

    @Override
    public HomeOrBusinessType getItem(int position) {
        return this.homeOrBusinessTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the stored type id rather than the position, so selection callbacks receive the
        // type's own id as the row id.
        return this.homeOrBusinessTypeList.get(position).getHomeOrBusinessTypeId();
    }


}
