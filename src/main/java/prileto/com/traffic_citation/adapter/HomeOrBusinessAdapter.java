/*
 * Supplies suggestions for an autocomplete field of homes and businesses. The constructor copies
 * the given items into a shown list and a full list, and loads all traffic records once. The
 * filter matches typed text against number plus address, owner name, and the plates of those
 * traffic records, fetching linked homes or businesses through HomeOrBusinessDAO. publishResults
 * refills the shown list, which getCount, getItem, getItemId and getView read; rows alternate
 * between two layouts by position.
 */
package prileto.com.traffic_citation.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.bean.BusinessOrHouseInfo;
import prileto.com.traffic_citation.bean.Traffic;
import prileto.com.traffic_citation.database.HomeOrBusinessDAO;
import prileto.com.traffic_citation.database.TrafficDAO;
import prileto.com.traffic_citation.global.T4SSGlobalValues;

public class HomeOrBusinessAdapter extends ArrayAdapter<BusinessOrHouseInfo> {

    /**
     * Loaded once in the constructor, so traffic records added later are not searched by plate
     * until a new adapter is built.
     */
    private final List<Traffic> trafficList;
    private final List<BusinessOrHouseInfo> homeOrBusinessList;
    /**
     * The full set the filter searches; it is only read after construction.
     */
    private final List<BusinessOrHouseInfo> homeOrBusinessAllList;
    /**
     * Reused by every filtering pass: it is cleared at the start and handed to publishResults as
     * the result values.
     */
    private final List<BusinessOrHouseInfo> homeOrBusinessSuggestionList;
    private final Context mContext;
    private final TrafficDAO trafficDAO;
    private final HomeOrBusinessDAO homeOrBusinessDAO;

    public HomeOrBusinessAdapter(Context context, int resource, List<BusinessOrHouseInfo> objects) {
        // The base adapter gets no items; the count and item methods below read homeOrBusinessList
        // instead.
        super(context, resource);
        this.mContext = context;
        // Both lists are separate copies, so clearing the shown list during filtering leaves the
        // full list intact. Null input gives two empty lists.
        this.homeOrBusinessList = objects == null ? new ArrayList<BusinessOrHouseInfo>() : new ArrayList<BusinessOrHouseInfo>(objects);
        this.homeOrBusinessAllList = objects == null ? new ArrayList<BusinessOrHouseInfo>() : new ArrayList<BusinessOrHouseInfo>(objects);
        this.homeOrBusinessSuggestionList = new ArrayList<>();
        this.homeOrBusinessDAO = HomeOrBusinessDAO.getIntance(context);
        this.trafficDAO = TrafficDAO.getInstance(context);
        this.trafficList = this.trafficDAO.getTrafficList();
    }

    @Override
    public int getCount() {
        return this.homeOrBusinessList.size();
    }

    @Override
    public long getItemId(int position) {
        return this.homeOrBusinessList.get(position).getHomeOrBusinessIdInBD();
    }

    @Override
    public BusinessOrHouseInfo getItem(int position) {
        return this.homeOrBusinessList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            // A recycled view arrives with this position's type, so only a new view needs a layout
            // chosen. Even positions take the first layout and odd ones the second; position 3
            // gives 3 % 2 = 1.
            if (convertView == null) {
                LayoutInflater inflater = ((T4SSMainActivity) this.mContext).getLayoutInflater();
                int type = this.getItemViewType(position);
                switch (type) {
                    case 0:
                        convertView = inflater.inflate(R.layout.home_or_business_autocomplete_view, parent, false);
                        break;
                    case 1:
                        convertView = inflater.inflate(R.layout.home_or_business_autocomplete_view_2, parent, false);
                        break;
                }
            }
            BusinessOrHouseInfo homeOrBusiness = this.getItem(position);
            TextView name = (TextView) convertView.findViewById(R.id.homeOrBusinessAutocompleteName);
            TextView description = (TextView) convertView.findViewById(R.id.homeOrBusinessNumber);
            CircularImageView homeOrBusinessIcon = (CircularImageView) convertView.findViewById(R.id.homeOrBusinessIcon);
            // Type 1 shows the home icon and type 2 the domain icon. Any other value leaves the
            // image as the layout or a recycled view had it.
            switch (this.getItem(position).getTypeOfProperty()) {
                case 1:
                    homeOrBusinessIcon.setImageResource(R.drawable.ic_home_white_36dp);
                    break;
                case 2:
                    homeOrBusinessIcon.setImageResource(R.drawable.ic_domain_white_36dp);
                    break;
            }
            name.setText(homeOrBusiness.getOwnerName());
            Log.i(T4SSGlobalValues.TRACE_ID, "HomeOrBusinessNumberAndAddress: " + homeOrBusiness.getBusinessOrHouseNumber() + " " + homeOrBusiness.getAddressBusinessOrHouse());
            description.setText(homeOrBusiness.getFullAddress());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return position % 2;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter, so the synchronized methods lock only within that one
        // instance. Android runs performFiltering on a worker thread and publishResults on the UI
        // thread.
        return new Filter() {
            @Override
            public synchronized String convertResultToString(Object resultValue) {
                // Gives the text put in the field when a suggestion is picked: number, a space,
                // then address. Number "12" with address "B" gives "12 B".
                return ((BusinessOrHouseInfo) resultValue).getBusinessOrHouseNumber() + " " + ((BusinessOrHouseInfo) resultValue).getAddressBusinessOrHouse();
            }

            @Override
            protected synchronized FilterResults performFiltering(CharSequence constraint) {

                // A null constraint returns empty results, which publishResults treats as a
                // request to show the full list.
                if (constraint != null) {

                    HomeOrBusinessAdapter.this.homeOrBusinessSuggestionList.clear();

                    for (BusinessOrHouseInfo businessOrHouseInfo : HomeOrBusinessAdapter.this.homeOrBusinessAllList) {
                        // Case-insensitive substring match. Typing "2 b" matches number "12" with
                        // address "B", because "12 b" contains it. Owner name is checked the same
                        // way.
                        if ((businessOrHouseInfo.getBusinessOrHouseNumber().toLowerCase() + " " + businessOrHouseInfo.getAddressBusinessOrHouse().toLowerCase()).indexOf(constraint.toString().toLowerCase()) > -1
                                || businessOrHouseInfo.getOwnerName().toLowerCase().indexOf(constraint.toString().toLowerCase()) > -1
                            ) {
                            HomeOrBusinessAdapter.this.homeOrBusinessSuggestionList.add(businessOrHouseInfo);
                        }
                    }

                    // Also adds the home or business linked to any traffic record whose plate
                    // contains the text, once: one already listed (by its local row) is skipped.
                    if(HomeOrBusinessAdapter.this.trafficList != null && HomeOrBusinessAdapter.this.trafficList.size() > 0) {
                        for (Traffic traffic : HomeOrBusinessAdapter.this.trafficList) {
                            if (traffic.getPersonPlateNumber().toLowerCase().indexOf(constraint.toString().toLowerCase()) > -1) {
                                // add to the list
                                BusinessOrHouseInfo businessOrHouseInfo = HomeOrBusinessAdapter.this.homeOrBusinessDAO.getHomeOrBusinessByID(traffic.getHomeOrBusinessId());
                                // For example, if the name or address pass already added row 7, a
                                // plate match resolving to row 7 adds nothing more.
                                boolean listed = false;
                                for (BusinessOrHouseInfo suggestion : HomeOrBusinessAdapter.this.homeOrBusinessSuggestionList) {
                                    // When the lookup returns null, listed stays false and null is
                                    // added. publishResults later drops it because it fails the
                                    // instanceof check.
                                    listed |= businessOrHouseInfo != null && suggestion != null && suggestion.getHomeOrBusinessIdInBD() == businessOrHouseInfo.getHomeOrBusinessIdInBD();
                                }
                                if (!listed) {
                                    HomeOrBusinessAdapter.this.homeOrBusinessSuggestionList.add(businessOrHouseInfo);
                                }
                            }
                        }
                    }
                    FilterResults filterResults = new FilterResults();
                    // The values point at the shared suggestion list, not a copy. publishResults
                    // copies its entries into the shown list.
                    filterResults.values = HomeOrBusinessAdapter.this.homeOrBusinessSuggestionList;
                    filterResults.count = HomeOrBusinessAdapter.this.homeOrBusinessSuggestionList.size();
                    return filterResults;
                } else {
                    return new FilterResults();
                }
            }

            @Override
            protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
                // Cleared first, so non-null text with no matches shows an empty list, and only a
                // null constraint restores the full list.
                HomeOrBusinessAdapter.this.homeOrBusinessList.clear();
                if (results != null && results.count > 0) {
                    List<?> result = (List<?>) results.values;
                    if (result != null && result.size() > 0) {
                        for (Object object : result) {
                            if (object instanceof BusinessOrHouseInfo) {
                                HomeOrBusinessAdapter.this.homeOrBusinessList.add((BusinessOrHouseInfo) object);
                            }
                        }
                    }
                } else if (constraint == null) {
                    HomeOrBusinessAdapter.this.homeOrBusinessList.addAll(HomeOrBusinessAdapter.this.homeOrBusinessAllList);
                }
                notifyDataSetChanged();
            }
        };
    }
}
