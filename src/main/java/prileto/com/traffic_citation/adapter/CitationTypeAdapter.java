/*
 * Lists citation types in a RecyclerView using one row layout. Each row's text is set to the type
 * name, and a tap on the row reports that CitationType to the given OnItemInHolderClick.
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
import prileto.com.traffic_citation.bean.CitationType;
import prileto.com.traffic_citation.holder.CitationTypeHolder;
import prileto.com.traffic_citation.listener.OnItemInHolderClick;

public class CitationTypeAdapter extends RecyclerView.Adapter<CitationTypeHolder> {

    private List<CitationType> citationTypeList;
    private Context context;
    private OnItemInHolderClick onItemInHolderClick;


    public CitationTypeAdapter(Context context, List<CitationType> citationTypeList, OnItemInHolderClick onItemInHolderClick) {

        this.context = context;
        this.citationTypeList = citationTypeList;
        this.onItemInHolderClick = onItemInHolderClick;

    }

    @NonNull
    @Override
    public CitationTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.citation_type_dialog_item, null);
        return new CitationTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CitationTypeHolder holder, int position) {

        // Declared final so the click listener below captures this row's item. A null entry skips
        // binding, leaving a recycled row's old text and listener in place.
        final CitationType citationType = citationTypeList.get(position);
        if (citationType != null) {

            holder.citationTypeName.setText(citationType.getCitationName());

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the CitationType object itself, not its position.
                    onItemInHolderClick.onClick(citationType);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Reads the list passed to the constructor, so that list must not be null.
        return this.citationTypeList.size();
    }


}
