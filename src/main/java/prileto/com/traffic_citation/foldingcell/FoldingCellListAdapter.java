/*
 * Shows a list of Citation records as folding rows and lets the user reprint a citation or text
 * its details to the offender. getView inflates or reuses a FoldingCell, restores its fold state
 * from the positions in unfoldedIndexes, fills its views by citation type, and wires the reprint
 * and SMS buttons. Both buttons reload the citation through the hosting CitationSearchActivity, so
 * the adapter's context must be that activity. A reprint passes a print handler's values to
 * BixolonPrinterController and reports success through onEndProcess. The SMS path builds a Spanish
 * text and posts it as JSON through the shared Volley queue in sendSMS.
 */
package prileto.com.traffic_citation.foldingcell;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.ramotion.foldingcell.FoldingCell;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.activity.CitationSearchActivity;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.bean.ValuesToPrint;
import prileto.com.traffic_citation.controller.BixolonPrinterController;
import prileto.com.traffic_citation.fragment.citation_print_handlers.CitationPrintHandler;
import prileto.com.traffic_citation.fragment.citation_print_handlers.PuertorRicoCitacionTransitoPrintHandler;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.listener.DataForPrintLoader;
import prileto.com.traffic_citation.listener.OnEndProcess;
import prileto.com.traffic_citation.util.MySingletonUtil;

/**
 * ListAdapter for using with Folding Cell
 * Adapter holds indexes of unfolded elements for correct work with default reusable views behavior
 */
@SuppressWarnings("squid:S1854") public class FoldingCellListAdapter extends ArrayAdapter<Citation> {

    /**
     * Only reachable through the getter and setter; getView puts its own listeners on both
     * buttons.
     */
    private View.OnClickListener defaultRequestBtnClickListener;
    /**
     * Positions of rows that are unfolded, kept by the register methods and read by getView when a
     * cell is reused.
     */
    private HashSet<Integer> unfoldedIndexes = new HashSet<>();
    /**
     * Replaced on every getView call; the reprint listener reads this field when clicked, so it
     * prints with the newest instance.
     */
    private BixolonPrinterController bixolonPrinterController;
    /**
     * One builder per purpose, shared by every row and remade on each getView; a click configures
     * the current builder and shows a dialog built from it.
     */
    private AlertDialog.Builder builder,builderSMS;
    /**
     * Assigned inside the print loader just before it is used.
     */
    private CitationPrintHandler citationPrintHandler;
    private boolean isShowingTheEnd = false;
    private static final String ACTION_SMS_SENT = "SMS_SENT";
    private static final String ACTION_SMS_DELIVERED = "SMS_DELIVERED";
    private static final String EXTRA_MESSAGE_PART = "msg_part";
    /**
     * Read from the reloaded citation when SMS is clicked, and read again by the Yes handler, so
     * it holds the number from the last click.
     */
    private String smsPhoneNo = null;
    /**
     * Overwritten by each getView with the number of the item being bound, so it holds the last
     * bound row's value, not a per-row value.
     */
    private String phoneNo = null;
    /**
     * One buffer for all rows: cleared and refilled on each SMS click and read by the Yes handler,
     * so the text sent is the one last built.
     */
    private StringBuilder message = new StringBuilder();
    private Context context;



    /**
     * Passed as the completion callback to every reprint; on success it shows a dialog that cannot
     * be dismissed with back, and both of its buttons only close it.
     */
    private OnEndProcess onEndProcess = new OnEndProcess() {
        @Override public void onSuccess() {

            // Guards against stacking success dialogs while one is open. The flag is reset by
            // either button or a cancel.
            if (!isShowingTheEnd) {
                isShowingTheEnd = true;

                new AlertDialog.Builder(getContext())

                        .setTitle(R.string.print_success_full_title)
                        .setMessage(R.string.print_success_full_message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // dismiss does not call the cancel listener, so the flag is reset here.
                                isShowingTheEnd = false;
                                dialog.dismiss();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                isShowingTheEnd = false;
                            }
                        }).setNegativeButton(R.string.NO, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isShowingTheEnd = false;
                        dialog.dismiss();
                    }
                })
                        .show();

            }

        }

        @Override public void onError() {

        }
    };

    /**
     * Resource id 0 is passed because getView inflates R.layout.cell itself and never uses the
     * adapter's default view creation.
     */
    public FoldingCellListAdapter(Context context, List<Citation> objects) {
        super(context, 0, objects);
    }

    /**
     * Reuses or inflates a cell, sets its fold state, binds the item and attaches button listeners
     * that reload the citation by number when clicked.
     */
    @Override public View getView(int position, View convertView, final ViewGroup parent) {

        final Citation item = getItem(position);

        // ui var
        final ViewHolder viewHolder;
        // The cast assumes every recycled view came from this adapter and so is a FoldingCell.
        FoldingCell cell = (FoldingCell) convertView;

        // A new cell gets its view lookups done once and cached in its tag; no fold call is made,
        // so it starts in the layout's own state.
        if (cell == null) {
            viewHolder = new ViewHolder();
            LayoutInflater vi = LayoutInflater.from(getContext());
            cell = (FoldingCell) vi.inflate(R.layout.cell, parent, false);



            // binding view parts to view holder
            viewHolder.citationNumber = (TextView) cell.findViewById(R.id.title_price);
            viewHolder.citationDate = (TextView) cell.findViewById(R.id.title_time_label);
            viewHolder.headCitationNumber = (TextView) cell.findViewById(R.id.head_citation_number);
            viewHolder.headCitationAmount = (TextView) cell.findViewById(R.id.head_amount_citation);
            viewHolder.headDateCitation = (TextView) cell.findViewById(R.id.head_date_citation);
            viewHolder.citationAmount = (TextView) cell.findViewById(R.id.citation_amount_count);
            viewHolder.firstName = (TextView) cell.findViewById(R.id.title_from_address);
            viewHolder.lastName = (TextView) cell.findViewById(R.id.title_to_address);
            viewHolder.fullName = (TextView) cell.findViewById(R.id.content_name_view);
            viewHolder.citationType = (TextView) cell.findViewById(R.id.title_pledge);
            viewHolder.offenderAddress = (TextView) cell.findViewById(R.id.content_from_address_1);
            viewHolder.driverLicense = (TextView) cell.findViewById(R.id.content_to_address_1);
            viewHolder.violationDescription = (TextView) cell.findViewById(R.id.content_delivery_time);
            viewHolder.earlyPaymentAmount = (TextView) cell.findViewById(R.id.content_deadline_time);
            viewHolder.citationTypeLogo = (ImageView) cell.findViewById(R.id.title_from_to_dots);
            viewHolder.vehiculeTypeLogo = (ImageView) cell.findViewById(R.id.content_avatar);

            viewHolder.addressLabel = (TextView) cell.findViewById(R.id.content_from_badge);
            viewHolder.licenseNumberLabel = (TextView) cell.findViewById(R.id.content_to_badge);
            viewHolder.earlyPaymentLabel = (TextView) cell.findViewById(R.id.content_deadline_badge);
            viewHolder.phoneNumber = (TextView) cell.findViewById(R.id.content_phone_number);
            viewHolder.phoneNumberLabel = (TextView) cell.findViewById(R.id.phone_number_label);

            viewHolder.contentRequestBtn = (TextView) cell.findViewById(R.id.content_request_btn);
            viewHolder.smsButton = (TextView) cell.findViewById(R.id.content_request_sms);

            cell.setTag(viewHolder);
        } else {

            // for existing cell set valid valid state(without animation)
            if (unfoldedIndexes.contains(position)) {
                cell.unfold(true);
            } else {
                cell.fold(true);
            }
            viewHolder = (ViewHolder) cell.getTag();
        }

        // A null item returns the cell with whatever an earlier binding left in it.
        if (null == item) {
            return cell;
        }

        // bind data from selected element to view through view holder
        phoneNo = item.getOffenderDetails().getPhoneNo();
        Integer citationTypeId = item.getCitationType().getCitationTypeId();

        // The Integer is unboxed for the switch, so a null type id throws NullPointerException;
        // any other id matches neither case and leaves the views with their earlier text.
        switch (citationTypeId){

            case T4SSGlobalValues.CITATION_TYPE_OFFENDER:

                // The amount is shown with a space and a dollar sign, e.g. 150 becomes "150 $".
                viewHolder.citationAmount.setText(item.getCitationAmount()+ " $");
                viewHolder.headCitationAmount.setText(item.getCitationAmount() + " $");
                viewHolder.citationNumber.setText(item.getCitationNumber());

                viewHolder.citationNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.keycap_number_48, 0, 0, 0);
                viewHolder.citationDate.setText(item.getCitationDate());

                // The header shows the number with a leading hash, e.g. 1234 becomes "#1234".
                viewHolder.headCitationNumber.setText("#" +item.getCitationNumber());

                viewHolder.citationType.setText(item.getCitationType().getCitationName());
                viewHolder.firstName.setText(item.getOffenderDetails().getFirstName());
                viewHolder.lastName.setText(item.getOffenderDetails().getLastName());

                // toUpperCase throws NullPointerException if either name is null; the vehicle
                // branch uses defaultString instead, so a null brand there becomes empty.
                viewHolder.fullName.setText(item.getOffenderDetails().getFirstName().toUpperCase()+ " " + item.getOffenderDetails().getLastName().toUpperCase());

                // The labels and the avatar are set back, since a cell recycled from a vehicle
                // citation shows the vehicle ones.
                viewHolder.addressLabel.setText(R.string.offender_address);
                viewHolder.offenderAddress.setText(item.getOffenderDetails().getFullAddress());

                viewHolder.licenseNumberLabel.setText(R.string.offender_licence_number);
                viewHolder.driverLicense.setText(item.getOffenderDetails().getDriverLicenseNumber());

                viewHolder.violationDescription.setText(item.getViolationDescription());
                viewHolder.earlyPaymentLabel.setText(R.string.early_payment_amount);
                viewHolder.earlyPaymentAmount.setText(item.getEarlyPaymentAmount());

                viewHolder.citationTypeLogo.setImageResource(R.drawable.full_name_logo);
                viewHolder.vehiculeTypeLogo.setImageResource(R.drawable.full_name_logo);

                viewHolder.headDateCitation.setText(item.getCitationDate());

                // isEmpty already implies isBlank, so this holds only for null or ""; a number
                // made only of spaces still shows the SMS button with that blank number.
                if(StringUtils.isEmpty(phoneNo) && StringUtils.isBlank(phoneNo)){

                    viewHolder.smsButton.setVisibility(View.GONE);
                    viewHolder.phoneNumber.setVisibility(View.GONE);
                    viewHolder.phoneNumberLabel.setVisibility(View.GONE);

                }else {
                    viewHolder.phoneNumber.setVisibility(View.VISIBLE);
                    viewHolder.phoneNumberLabel.setVisibility(View.VISIBLE);
                    viewHolder.smsButton.setVisibility(View.VISIBLE);
                    viewHolder.phoneNumber.setText(phoneNo);
                }

                break;

            // Vehicle citations reuse the offender views: brand and model go in the name slots,
            // plate in the address slot, year in the licence slot and vehicle type in the
            // early-payment slot, each with its label swapped.
            case T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE:

                viewHolder.citationAmount.setText(item.getCitationAmount()+ " $");
                viewHolder.headCitationAmount.setText(item.getCitationAmount() + " $");
                viewHolder.citationNumber.setText(item.getCitationNumber());

                viewHolder.citationNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.keycap_number_48, 0, 0, 0);
                viewHolder.citationDate.setText(item.getCitationDate());

                viewHolder.headCitationNumber.setText("#" +item.getCitationNumber());

                viewHolder.citationType.setText(item.getCitationType().getCitationName());

                viewHolder.violationDescription.setText(item.getViolationDescription());

                viewHolder.citationTypeLogo.setImageResource(R.drawable.car_badge_48);
                viewHolder.vehiculeTypeLogo.setImageResource(R.drawable.car_new_citation);

                viewHolder.firstName.setText(item.getVehicleDetails().getBrand());
                viewHolder.lastName.setText(item.getVehicleDetails().getModel());

                viewHolder.addressLabel.setText(R.string.vehicle_plate);
                viewHolder.offenderAddress.setText(item.getVehicleDetails().getTagNumber());

                viewHolder.licenseNumberLabel.setText(R.string.year);
                viewHolder.driverLicense.setText(item.getVehicleDetails().getYear());

                viewHolder.earlyPaymentLabel.setText(R.string.vehicle_type_selection);
                viewHolder.earlyPaymentAmount.setText(item.getVehicleDetails().getVehicleType().getVehicleTypeName());


                viewHolder.headDateCitation.setText(item.getCitationDate());

                viewHolder.fullName.setText(StringUtils.defaultString(item.getVehicleDetails().getBrand()).toUpperCase() + " " + StringUtils.defaultString(item.getVehicleDetails().getModel()).toUpperCase());


                // Vehicle rows hide the phone and SMS views, which a recycled offender cell may
                // have left visible.
                viewHolder.phoneNumber.setVisibility(View.GONE);
                viewHolder.phoneNumberLabel.setVisibility(View.GONE);
                viewHolder.smsButton.setVisibility(View.GONE);
                break;



        }

        // Remade on each bind; the listeners read these fields at click time, not the values of
        // this call.
        bixolonPrinterController = new BixolonPrinterController(getContext());
        builder = new AlertDialog.Builder(getContext());
        builderSMS = new AlertDialog.Builder(getContext());


        viewHolder.contentRequestBtn.setOnClickListener(new View.OnClickListener() {


            @Override public void onClick(View v) {

                // The cast throws ClassCastException unless the adapter was built with a
                // CitationSearchActivity as its context.
                final CitationSearchActivity citationSearch = (CitationSearchActivity) getContext();

                // The citation is fetched again by number at click time rather than taken from the
                // bound item.
                final Citation citation = citationSearch.getCitationDataFromDb(item.getCitationNumber());

                builder.setMessage(R.string.dialog_message_reprint)
                        .setTitle(R.string.dialog_title_reprint);

                builder.setCancelable(false)
                        .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The loader builds the values to print only when the controller
                                // calls it, then onEndProcess is told the outcome.
                                bixolonPrinterController.print(new DataForPrintLoader() {
                                    @Override
                                    public List<ValuesToPrint> loadValuesForPrint() {
                                        // A new Puerto Rico handler is made on each load and
                                        // stored in the field before it is used.
                                        citationPrintHandler = new PuertorRicoCitacionTransitoPrintHandler();

                                        return citationPrintHandler.loadDataForPrint(getContext(), citation);
                                    }
                                }, onEndProcess);

                            }
                        })
                        .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // No leaves the citation unprinted.
                                dialog.cancel();
                            }
                        });

                builder.create().show();

            }
        });

        viewHolder.smsButton.setOnClickListener(new View.OnClickListener() {


            @Override public void onClick(View v) {

                final CitationSearchActivity citationSearch = (CitationSearchActivity) getContext();

                Citation citation = citationSearch.getCitationDataFromDb(item.getCitationNumber());

                // Stored in a field so the Yes handler below can read it.
                smsPhoneNo = citation.getOffenderDetails().getPhoneNo();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                // start a fresh message for every SMS
                message.setLength(0);
                message.append("El d").append(Character.toChars(237)).append("a ");
                // Calendar months start at 0, hence the +1; no zero padding is added, so day 5 of
                // the first month prints as "5-1-" followed by the year.
                message.append(calendar.get(Calendar.DAY_OF_MONTH)).append("-").append(calendar.get(Calendar.MONTH) + 1).append("-").append(calendar.get(Calendar.YEAR));

                message.append(" se registro una Boleta N").append(Character.toChars(186)).append(" ");
                // The number comes from the reloaded citation, not the bound item.
                message.append(citation.getCitationNumber());

                message.append(" por un Monto Total ");
                // Here the dollar sign follows the amount with no space, unlike the list rows.
                message.append(citation.getCitationAmount()).append("$");

                message.append(". Si usted paga su multa antes del ");
                message.append(citation.getEarlyDateOfPayment());

                message.append(", a la cantidad total de la multa se le aplicara un descuento del ");
                // The discount is followed by a percent sign and a full stop, e.g. 20 becomes
                // "20%.".
                message.append(citation.getDiscount()).append("%.");

                message.append("Visita www.pagos.example para pagar tu multa");


                builderSMS.setMessage(R.string.dialog_message)
                        .setTitle(R.string.dialog_title);

                builderSMS.setCancelable(false)
                        .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Sends whatever smsPhoneNo and message hold when Yes is pressed.
                                sendSMS(smsPhoneNo, message.toString());
                            }
                        })
                        .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builderSMS.create().show();

            }
        });



        return cell;
    }

    // simple methods for register cell state changes
    public void registerToggle(int position) {
        if (unfoldedIndexes.contains(position)) {
            registerFold(position);

        } else {
            registerUnfold(position);


        }
    }


    /**
     * The int is boxed to Integer, so the matching position is removed; removing a position not in
     * the set does nothing.
     */
    public void registerFold(int position) {
        unfoldedIndexes.remove(position);

    }

    /**
     * Adding a position twice leaves the set unchanged.
     */
    public void registerUnfold(int position) {
        unfoldedIndexes.add(position);

    }

    public View.OnClickListener getDefaultRequestBtnClickListener() {
        return defaultRequestBtnClickListener;
    }

    public void setDefaultRequestBtnClickListener(View.OnClickListener defaultRequestBtnClickListener) {
        this.defaultRequestBtnClickListener = defaultRequestBtnClickListener;
    }
    // View lookup cache
    private static class ViewHolder {

        TextView citationNumber;
        TextView citationDate;
        TextView citationAmount;
        TextView firstName;
        TextView lastName;
        TextView fullName;
        TextView citationType;
        TextView offenderAddress;
        TextView driverLicense;
        TextView violationDescription;
        TextView earlyPaymentAmount;
        TextView headCitationNumber;
        TextView headCitationAmount;
        TextView headDateCitation;
        ImageView citationTypeLogo;
        ImageView vehiculeTypeLogo;
        TextView vehicleDetails;
        TextView addressLabel;
        TextView licenseNumberLabel;
        TextView earlyPaymentLabel;
        TextView phoneNumber;
        TextView phoneNumberLabel;
        TextView contentRequestBtn;
        TextView smsButton;

    }

    /**
     * Builds the JSON body, wraps it in a POST StringRequest and queues it; the outcome is only
     * logged, and a JSON error stops the request from being sent.
     */
    private void sendSMS(String phoneNumber, String message) {

        try {

            // The endpoint comes from the traffic_citation.sms_sender_url system property, with a
            // built-in default when it is not set.
            String url = System.getProperty("traffic_citation.sms_sender_url", "https://smssender.example/Message/send/");
            // prepare the Request
            JSONObject jsonObjectMessage = new JSONObject();

            JSONObject jsonObjectPriletoParameters = new JSONObject();

            JSONObject jsonObjectMessageData = new JSONObject();

            // The body sent is {"PriletoParameters":{"Message":{"phone_number":..., "text":...,
            // "transactional":true}}}.
            jsonObjectMessageData.put("phone_number", phoneNumber);
            jsonObjectMessageData.put("text", message);
            jsonObjectMessageData.put("transactional", true);
            jsonObjectMessage.put("Message", jsonObjectMessageData);
            jsonObjectPriletoParameters.put("PriletoParameters", jsonObjectMessage);

            // Serialized once here and captured by getBody below.
            final String requestBody = jsonObjectPriletoParameters.toString();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // response
                            Log.i("VOLLEY", response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // error
                            Log.e("VOLLEY", error.toString());
                        }
                    }
            ) {
                @Override
                public String getBodyContentType() {
                    // The content type declares UTF-8 to match the bytes getBody produces.
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // On an encoding failure the error is logged and a null body is returned.
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }

                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    // The parsed result is only the HTTP status code as text, e.g. "200", so
                    // onResponse logs that and the response body is dropped; a null response
                    // yields "".
                    String responseString = "";
                    if (response != null) {
                        responseString = String.valueOf(response.statusCode);
                        // can get more details such as response.headers
                    }
                    // Cache headers come from the same response, so Volley can apply its caching
                    // rules to it.
                    return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
                }
            };

            // The app's one request queue, so no queue is left running for each message sent.
            MySingletonUtil.getInstance(getContext()).addToRequestQueue(stringRequest);

        } catch (JSONException e) {
            // Only the stack trace is printed; nothing is queued and the user is not told.
            e.printStackTrace();
        }


    }

}
