/*
 * Binds one violation type to a row: its name goes in a TextView and its violations in a nested
 * vertical RecyclerView. The activity and listeners given to the constructor are passed to every
 * ViolationsAdapter the holder creates, so the inner rows report to the same callbacks as the
 * outer list.
 */
package prileto.com.traffic_citation.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.adapter.ViolationsAdapter;
import prileto.com.traffic_citation.bean.ViolationType;
import prileto.com.traffic_citation.listener.OnCustomTextChangeListener;
import prileto.com.traffic_citation.listener.OnItemInHolderSelected;

/**
 * One row per violation type: its name and the list of its violations, each of which reports
 * its check and its data value to the listeners.
 */
public class ViolationTypeHolder extends RecyclerView.ViewHolder {

    private TextView violationTypeName;
    private RecyclerView violationsList;
    private Activity context;
    private OnItemInHolderSelected onItemInHolderSelected;
    private OnCustomTextChangeListener onCustomTextChangeListener;

    public ViolationTypeHolder(View itemView, Activity context, OnItemInHolderSelected onItemInHolderSelected,
                               OnCustomTextChangeListener onCustomTextChangeListener) {
        super(itemView);
        this.context = context;
        this.onItemInHolderSelected = onItemInHolderSelected;
        this.onCustomTextChangeListener = onCustomTextChangeListener;
        violationTypeName = (TextView) itemView.findViewById(R.id.violation_type_name);
        violationsList = (RecyclerView) itemView.findViewById(R.id.violations_list);
        // The layout manager is set once here because the holder is reused across binds and only
        // the adapter changes.
        violationsList.setLayoutManager(new LinearLayoutManager(context));
    }

    public void loadHolderView(ViolationType violationType) {
        violationTypeName.setText(violationType.getViolationTypeName());
        // Each bind creates a new adapter, so a recycled row drops the previous type's list rather
        // than sharing it.
        violationsList.setAdapter(new ViolationsAdapter(context, onItemInHolderSelected,
                onCustomTextChangeListener, violationType.getViolationList()));
    }
}
