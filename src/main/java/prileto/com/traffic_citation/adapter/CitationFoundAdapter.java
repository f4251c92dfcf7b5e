/*
 * Shows citation search results in a RecyclerView, picking one of three row layouts and holders
 * from each citation's type id. getItemViewType returns that id, RecyclerView passes it to
 * onCreateViewHolder to choose the layout and holder, and onBindViewHolder hands the citation and
 * click listener to that holder. refreshList swaps in a new list and redraws every row.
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
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.holder.CitationHolder;
import prileto.com.traffic_citation.holder.HouseOrBusinessCitationHolder;
import prileto.com.traffic_citation.holder.OffenderCitationHolder;
import prileto.com.traffic_citation.holder.VehicleCitationHolder;
import prileto.com.traffic_citation.listener.OnItemInHolderClick;

public class CitationFoundAdapter extends RecyclerView.Adapter<CitationHolder> {

    private List<Citation> citationList;
    private Context context;
    private OnItemInHolderClick onItemInHolderClick;

    public CitationFoundAdapter(List<Citation> citationList, OnItemInHolderClick onItemInHolderClick, Context context) {

        this.citationList = citationList;
        this.onItemInHolderClick = onItemInHolderClick;
        this.context = context;
    }

    @NonNull
    @Override
    public CitationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        CitationHolder citationHolder = null;
        View view;
        // The view type is the citation type id from getItemViewType. An id matching none of these
        // cases leaves citationHolder null, and null is returned.
        switch (viewType) {
            case T4SSGlobalValues.CITATION_TYPE_OFFENDER: //Person
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_citation_result, null);
                citationHolder = new OffenderCitationHolder(view);
                break;
            case T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE: //Vehicle
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_citation_vehicle_result, null);
                citationHolder = new VehicleCitationHolder(view);
                break;
            case T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME://Home or Business
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_citation_home_or_business_result, null);
                citationHolder = new HouseOrBusinessCitationHolder(view);
                break;
        }
        return citationHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CitationHolder holder, int position) {
        // Binding is delegated to the holder chosen in onCreateViewHolder, together with the
        // shared click listener.
        holder.setViewDataAndEventsEvents(this.citationList.get(position), this.onItemInHolderClick);
    }

    @Override
    public int getItemCount() {
        return this.citationList.size();
    }

    public void refreshList(List<Citation> citationList) {
        // Keeps the passed reference rather than a copy. notifyDataSetChanged then rebinds all
        // rows.
        this.citationList = citationList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Must be one of the three ids handled in onCreateViewHolder for a holder to be built.
        return this.citationList.get(position).getCitationType().getCitationTypeId();
    }
}
