/*
 * Extends the citation row with the number, address, city and zip of a house or business, and
 * clears these views when a citation has no such info.
 */
package prileto.com.traffic_citation.holder;

import android.view.View;
import android.widget.TextView;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.listener.OnItemInHolderClick;

public class HouseOrBusinessCitationHolder extends CitationHolder {
    private TextView houseOrBusinessNumber;
    private TextView houseOrBusinessAddress;
    private TextView houseOrBusinessCity;
    private TextView houseOrBusinessCodePostal;

    public HouseOrBusinessCitationHolder(View itemView) {
        super(itemView);
        setViews(itemView);
    }

    /**
     * These ids are looked up on the same itemView the base constructor already searched, so one
     * row layout must contain both the shared ids and these four.
     */
    private void setViews(View itemView) {
        houseOrBusinessNumber = (TextView) itemView.findViewById(R.id.house_business_number);
        houseOrBusinessAddress = (TextView) itemView.findViewById(R.id.house_business_address);
        houseOrBusinessCity = (TextView) itemView.findViewById(R.id.house_business_city);
        houseOrBusinessCodePostal = (TextView) itemView.findViewById(R.id.house_business_zip);
    }

    @Override
    public void setViewDataAndEventsEvents(final Citation citation, final OnItemInHolderClick onItemInHolderClick) {
        // The base binding runs first, so a citation without violation details fails there before
        // any address view is touched.
        super.setViewDataAndEventsEvents(citation, onItemInHolderClick);
        // Without address info the four views are emptied, so a recycled row shows nothing of an
        // earlier citation.
        if (citation.getBusinessOrHouseInfo() != null) {
            houseOrBusinessNumber.setText(citation.getBusinessOrHouseInfo().getBusinessOrHouseNumber());
            houseOrBusinessAddress.setText(citation.getBusinessOrHouseInfo().getAddressBusinessOrHouse());
            houseOrBusinessCity.setText(citation.getBusinessOrHouseInfo().getCityBusinessOrHouse());
            houseOrBusinessCodePostal.setText(citation.getBusinessOrHouseInfo().getZipBusinessOrHouse());
        } else {
            houseOrBusinessNumber.setText("");
            houseOrBusinessAddress.setText("");
            houseOrBusinessCity.setText("");
            houseOrBusinessCodePostal.setText("");
        }
    }
}
