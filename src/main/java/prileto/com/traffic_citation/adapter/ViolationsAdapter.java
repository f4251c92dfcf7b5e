/*
 * Lists Violation objects in a RecyclerView, one checkbox row per item. The adapter keeps the
 * caller's list and two listeners from construction. onCreateViewHolder inflates a row and
 * attaches a ViolationHolder. onBindViewHolder then hands the item at that position, plus both
 * listeners, to the holder, which fills the row. refreshList swaps in a new list and redraws every
 * row.
 */
package prileto.com.traffic_citation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.bean.Violation;
import prileto.com.traffic_citation.holder.ViolationHolder;
import prileto.com.traffic_citation.listener.OnCustomTextChangeListener;
import prileto.com.traffic_citation.listener.OnItemInHolderSelected;

public class ViolationsAdapter extends RecyclerView.Adapter<ViolationHolder> {

    private List<Violation> violations;
    /**
     * Holds only the item most recently bound; every bind overwrites it, and nothing else in the
     * adapter reads it.
     */
    private Violation violation;
    private OnItemInHolderSelected onItemInHolderSelected;
    private OnCustomTextChangeListener onCustomTextChangeListener;
    private Context context;

    public ViolationsAdapter(Context context,
                             OnItemInHolderSelected onItemInHolderSelected,
                             OnCustomTextChangeListener onCustomTextChangeListener,
                             List<Violation> violations) {
        this.context = context;
        this.onItemInHolderSelected = onItemInHolderSelected;
        this.violations = violations;
        this.onCustomTextChangeListener = onCustomTextChangeListener;
    }

    @Override
    public ViolationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.citation_violation_name_checkbox_item, parent, false);
        ViolationHolder viewHolder;

        // Reuses a holder already stored as the view's tag, and builds one otherwise. Storing it
        // back as the tag lets code that has only the row view reach its holder.
        if(
                (view.getTag() != null) &&
                (view.getTag() instanceof ViolationHolder)
            ){
            viewHolder = (ViolationHolder) view.getTag();
        }else{
            viewHolder = new ViolationHolder(view);
        }
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViolationHolder holder, int position) {
        violation = violations.get(position);
        holder.loadHolderView(violation, this.onItemInHolderSelected, this.onCustomTextChangeListener);
    }

    /**
     * Keeps the given list itself rather than a copy, and redraws all rows. The list must not be
     * null, since getItemCount calls size on it.
     */
    public void refreshList(List<Violation> listOfViolations){
        violations = listOfViolations;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return violations.size();
    }
}
