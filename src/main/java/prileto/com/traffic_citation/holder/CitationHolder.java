/*
 * Binds a citation row. The constructor looks up the shared views once, and
 * setViewDataAndEventsEvents fills them and wires the pay button. Subclasses call that method
 * first and then fill their own extra views.
 */
package prileto.com.traffic_citation.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.listener.OnItemInHolderClick;

public class CitationHolder extends RecyclerView.ViewHolder {
    private TextView citationNumber;
    private TextView policemanName;
    private TextView violationName;
    private TextView citationAmount;
    private RippleView payTheCitationButton;


    public CitationHolder(View itemView) {
        super(itemView);
        setViewsCitationHolder(itemView);
    }

    private void setViewsCitationHolder(View itemView) {
        citationNumber = (TextView) itemView.findViewById(R.id.citation_number);
        policemanName = (TextView) itemView.findViewById(R.id.policeman_name);
        violationName = (TextView) itemView.findViewById(R.id.violation_name);
        citationAmount = (TextView) itemView.findViewById(R.id.citation_amount);
        payTheCitationButton = (RippleView) itemView.findViewById(R.id.pay_the_citation_button);
    }


    /**
     * Only the first violation detail is shown, so a citation with an empty detail list throws
     * IndexOutOfBoundsException. The amount is appended after "$", so 25.5 becomes "$25.5". Each
     * bind replaces the click listener, so a recycled row reports the citation bound most
     * recently.
     */
    public void setViewDataAndEventsEvents(final Citation citation, final OnItemInHolderClick onItemInHolderClick) {
        citationNumber.setText(citation.getCitationNumber());
        policemanName.setText("John Doe");
        violationName.setText(citation.getViolationDetails().get(0).getName());
        citationAmount.setText("$" + citation.getViolationDetails().get(0).getAmount());
        payTheCitationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemInHolderClick.onClick(citation);
            }
        });
    }
}
