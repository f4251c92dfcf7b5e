/*
 * Shows ViolationType entries in a RecyclerView, using one row layout per type. The activity and
 * both listeners go to each holder once, when it is created. Binding therefore passes only the
 * ViolationType at the given position to loadHolderView. The list reference from the constructor
 * is used directly and must be non-null for getItemCount.
 */
package prileto.com.traffic_citation.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.bean.ViolationType;
import prileto.com.traffic_citation.holder.ViolationTypeHolder;
import prileto.com.traffic_citation.listener.OnCustomTextChangeListener;
import prileto.com.traffic_citation.listener.OnItemInHolderSelected;

public class ViolationsTypeAdapter extends RecyclerView.Adapter<ViolationTypeHolder> {

    private List<ViolationType> listViolationsType;
    private Activity context;
    /**
     * Last item bound; each onBindViewHolder call replaces it.
     */
    private ViolationType violationType;
    private OnItemInHolderSelected onItemInHolderSelected;
    private OnCustomTextChangeListener onCustomTextChangeListener;

    public ViolationsTypeAdapter(Activity context,
                                 List<ViolationType> listViolationsType,
                                 OnItemInHolderSelected onItemInHolderSelected,
                                 OnCustomTextChangeListener onCustomTextChangeListener) {
        this.context = context;
        this.listViolationsType = listViolationsType;
        this.onItemInHolderSelected = onItemInHolderSelected;
        this.onCustomTextChangeListener = onCustomTextChangeListener;
    }

    @Override
    public ViolationTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.citation_violations_item, parent, false);
        // Every new holder gets the same activity and listener instances, so all rows report to
        // the same callbacks.
        return new ViolationTypeHolder(view, this.context,
                this.onItemInHolderSelected, this.onCustomTextChangeListener);
    }

    @Override
    public void onBindViewHolder(ViolationTypeHolder holder, int position) {
        violationType = listViolationsType.get(position);
        holder.loadHolderView(violationType);
    }

    @Override
    public int getItemCount() {
        return listViolationsType.size();
    }
}
