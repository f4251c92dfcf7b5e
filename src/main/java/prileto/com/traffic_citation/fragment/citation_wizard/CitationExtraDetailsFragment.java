/*
 * Collects the last free-text details of a citation (extra details, location, licence retention)
 * as wizard step 5, then routes to payment or signature. The checkbox listener writes the
 * retention flag onto the citation and shows YES or NO beside it, and loadCitationDataOnScreen
 * puts saved values back on the form. On Next, the form is copied into citationInProgress, and
 * only an offender citation with severity id 2 and payment enabled in the stored business
 * configuration offers a choice between paying now and signing later. Every other case goes
 * straight to SignatureFragment.
 */
package prileto.com.traffic_citation.fragment.citation_wizard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.bean.BusinessConfiguration;
import prileto.com.traffic_citation.database.BusinessConfigurationDAO;
import prileto.com.traffic_citation.fragment.payment.PaymentFragment;
import prileto.com.traffic_citation.global.T4SSGlobalValues;

public class CitationExtraDetailsFragment extends CitationWizard {

	private Button              mNextBtn;
	private EditText            extraDetailsEditTxt;
	private EditText            citation_location;
    private CheckBox            licenseRetention;
    private TextView            licenseRetentionText;
	private BusinessConfigurationDAO businessConfigurationDAO;

	@Override
	public String getMyTag(){
		return CitationExtraDetailsFragment.class.getName();
	}

	@Override
	public Integer getToolbarTitle(){
		return R.string.citation_extra_details_fragment;
	}

	@Override
	protected Integer getFragmentLayout(){
		return R.layout.citation_extra_details_fragment;
	}

	/**
	 * Back steps to the media screen and passes the citation along, so the data entered so far
	 * goes with it.
	 */
	@Override
	public Boolean onBackPressed(){
		final Bundle bundle = new Bundle();
		bundle.putSerializable("CITATION_IN_PROGRESS", citationInProgress);
		((T4SSMainActivity) getActivity()).runMyFragment(new CitationMediaFragment(), bundle);
		return true;
	}

	@Override
	protected void setViews(final View rootView){
		super.setViews(rootView);
		mNextBtn	   = (Button)   rootView.findViewById(R.id.extra_details_next_btn);
		businessConfigurationDAO = BusinessConfigurationDAO.getIntance(getActivity());
        licenseRetention = (CheckBox) rootView.findViewById(R.id.licenceRetentionCheckbox);
        licenseRetentionText = (TextView) rootView.findViewById(R.id.licenceRetentionText);
		extraDetailsEditTxt = (EditText) rootView.findViewById(R.id.citation_extra_details);
		citation_location = (EditText) rootView.findViewById(R.id.citation_location);
		((MainActivity)getActivity()).showBackButton();
	}

	@Override
	protected void setViewsEvents()
	{
		super.setViewsEvents();
        // The flag is written to the citation as soon as the box changes, not on Next; on Next
        // only the YES/NO text is read.
        licenseRetention.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                Log.i(TAG,"Licencia retenida: "+ isChecked);
                citationInProgress.setLicenceRetention(isChecked);
                if(isChecked){
                    licenseRetentionText.setText(R.string.YES);
                }else{
                    licenseRetentionText.setText(R.string.NO);
                }
            }
        });
		mNextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Final so the dialog button listeners can add to this same Bundle after the
				// dialog is answered.
				final Bundle bundle = new Bundle();
				citationInProgress.setExtra_details(extraDetailsEditTxt.getText().toString());
				citationInProgress.setCitationLocation(citation_location.getText().toString());
				//an empty retention text defaults to 'NO'
				if("".equals(licenseRetentionText.getText().toString())){
					licenseRetentionText.setText(R.string.NO);
				}
				citationInProgress.setLicenseRetentionText(licenseRetentionText.getText().toString());
				// Only offender citations consider payment; vehicle and business-or-home citations
				// go straight to signature.
				if(citationInProgress .getCitationType().getCitationTypeId() == T4SSGlobalValues.CITATION_TYPE_OFFENDER){
					Boolean paymentEnabled = false;
					BusinessConfiguration paymentConfig = businessConfigurationDAO.getConfigurationByConfigName(getContext().getString(R.string.config_name_payment));
					// A value of "0" leaves payment off; any other value goes through
					// Boolean.parseBoolean, so only "true" in any letter case enables it, while
					// "1" or "yes" leave it off.
					if(!"0".equals(paymentConfig.getConfigValue())){
						paymentEnabled = Boolean.parseBoolean(paymentConfig.getConfigValue());
					}
					// Severity id 2 is the only severity that offers payment here.
					if(citationInProgress.getCitationSeverityID() == 2 && paymentEnabled){
						new AlertDialog.Builder(getContext())
								.setTitle(R.string.title_payment_or_not_title)
								.setMessage(R.string.title_payment_or_not_text).setPositiveButton(R.string.YES, new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// The payment screen gets the citation under "CITATION_IN_PAYMENT"
								// with PAYMENT_NOW set to true, not under "CITATION_IN_PROGRESS".
								bundle.putBoolean("PAYMENT_NOW", true);
								bundle.putSerializable("CITATION_IN_PAYMENT", citationInProgress);
								((MainActivity)getActivity()).runMyFragment(new PaymentFragment(), bundle);
							}})
								.setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										bundle.putSerializable("CITATION_IN_PROGRESS", citationInProgress);
										((MainActivity)getActivity()).runMyFragment(new SignatureFragment(), bundle);
								}}).show();
					}else{
						bundle.putSerializable("CITATION_IN_PROGRESS", citationInProgress);
						((MainActivity)getActivity()).runMyFragment(new SignatureFragment(), bundle);
					}
				}else{
					bundle.putSerializable("CITATION_IN_PROGRESS", citationInProgress);
					((MainActivity)getActivity()).runMyFragment(new SignatureFragment(), bundle);
				}
			}
		});
	}

	@Override
	protected void loadCitationDataOnScreen()
    {
        extraDetailsEditTxt.setText(citationInProgress.getExtra_details());
        // setChecked fires the change listener only when the checked state actually changes, and
        // that listener writes YES or NO; the next line then overwrites the text with the saved
        // one, so the saved text wins.
        licenseRetention.setChecked(citationInProgress.isLicenceRetention());
        licenseRetentionText.setText(citationInProgress.getLicenseRetentionText());
		citation_location.setText(citationInProgress.getCitationLocation());
    }

	/**
	 * Returns true for every key code and event.
	 */
	@Override
	protected boolean onKeyDown(int pKeyCode, KeyEvent pEvent){
		return true;
	}

	/**
	 * Reports this screen as step 5.
	 */
	@Override
	protected int stepNumber() {
		return 5;
	}

    @Override
    public void clearAllViewComponents() { }
}
