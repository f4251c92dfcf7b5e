/*
 * Extends the citation row with the offender's full name, which is set after the shared fields.
 */
package prileto.com.traffic_citation.holder;

import android.view.View;
import android.widget.TextView;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.listener.OnItemInHolderClick;

public class OffenderCitationHolder extends CitationHolder {

    private TextView offenderName;

    public OffenderCitationHolder(View itemView) {
        super(itemView);
        setViews(itemView);
    }

    private void setViews(View itemView) {
        offenderName = (TextView) itemView.findViewById(R.id.offender_name);
    }

    @Override
    public void setViewDataAndEventsEvents(Citation citation, OnItemInHolderClick onItemInHolderClick) {
        super.setViewDataAndEventsEvents(citation, onItemInHolderClick);
        // getOffenderDetails has no null check here, unlike the house or business info. The first
        // and last names are joined with one space, so "A" and "B" give "A B", and a null part
        // prints as "null".
        offenderName.setText(citation.getOffenderDetails().getFirstName() + " " + citation.getOffenderDetails().getLastName());


    }
}
