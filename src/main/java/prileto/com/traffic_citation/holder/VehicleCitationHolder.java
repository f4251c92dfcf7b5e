/*
 * Extends the citation row with the vehicle's tag number, brand, model and color, looked up once
 * in setViews after the base views.
 */
package prileto.com.traffic_citation.holder;

import android.view.View;
import android.widget.TextView;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.listener.OnItemInHolderClick;

public class VehicleCitationHolder extends CitationHolder {
    private TextView plateNumberVehicle;
    private TextView markVehicle;
    private TextView modelVehicle;
    private TextView colorVehicle;

    public VehicleCitationHolder(View itemView) {
        super(itemView);
        setViews(itemView);
    }

    private void setViews(View itemView) {
        // The tag number goes to the view with id plate_vehicle, and the brand goes to the one
        // with id marker_vehicle.
        plateNumberVehicle = (TextView) itemView.findViewById(R.id.plate_vehicle);
        markVehicle = (TextView) itemView.findViewById(R.id.marker_vehicle);
        modelVehicle = (TextView) itemView.findViewById(R.id.model_vehicle);
        colorVehicle = (TextView) itemView.findViewById(R.id.color_vehicle);
    }

    @Override
    public void setViewDataAndEventsEvents(final Citation citation, final OnItemInHolderClick onItemInHolderClick) {
        super.setViewDataAndEventsEvents(citation, onItemInHolderClick);
        // getVehicleDetails is called four times with no null check, so vehicle details must be
        // present. The base bind runs first, so its requirement of at least one violation detail
        // applies too.
        plateNumberVehicle.setText(citation.getVehicleDetails().getTagNumber());
        markVehicle.setText(citation.getVehicleDetails().getBrand());
        modelVehicle.setText(citation.getVehicleDetails().getModel());
        colorVehicle.setText(citation.getVehicleDetails().getColor());
    }
}
