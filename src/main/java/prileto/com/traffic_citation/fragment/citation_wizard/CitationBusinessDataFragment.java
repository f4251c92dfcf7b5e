/*
 * Collects the home or business details of a citation (number, owner, address, property type) as
 * wizard step 7 and hands the citation on to the violations screen. setViews looks up the views
 * and DAOs, starts a new BusinessOrHouseInfo stamped with the store id, and fills the type spinner
 * and the number autocomplete. Picking an earlier home or business from the autocomplete copies
 * its fields into the form and remembers its ids. The Next button copies the form into
 * businessOrHouseInfo and forwards it in the citation only when its required-fields check passes.
 */
package prileto.com.traffic_citation.fragment.citation_wizard;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.adapter.HomeOrBusinessAdapter;
import prileto.com.traffic_citation.adapter.HomeOrBusinessTypeAdapter;
import prileto.com.traffic_citation.bean.BusinessOrHouseInfo;
import prileto.com.traffic_citation.bean.HomeOrBusinessType;
import prileto.com.traffic_citation.bean.StorePrimaryInfo;
import prileto.com.traffic_citation.database.HomeOrBusinessDAO;
import prileto.com.traffic_citation.database.StoreInfoDAO;
import prileto.com.traffic_citation.fragment.ContentMenuFragment;
import prileto.com.traffic_citation.util.MyUtil;

public class CitationBusinessDataFragment extends CitationWizard {

	private Button  mNextBtn;
	private EditText businessAddress;
	private Spinner  businessType;
	private AutoCompleteTextView businessNumber;
	private EditText businessOwnerName;
	/**
	 * Id of a home or business picked from the autocomplete or restored from the citation; stays
	 * null for a newly typed entry, and is copied onto businessOrHouseInfo only when non-null.
	 */
	private Long     businessOrHouseIDSelected;
	private ArrayList<HomeOrBusinessType> homeOrBusinessTypeArrayList;
	/**
	 * Used by the Next button until the spinner reports a selection; built from "HOME" and 1,
	 * where 1 is also the id the spinner list gives Home.
	 */
	private HomeOrBusinessType homeOrBusinessTypeSelected = new HomeOrBusinessType("HOME", 1);
	private HomeOrBusinessDAO homeOrBusinessDAO;
	/**
	 * Last entry picked from the autocomplete suggestions; businessOrHouseInfo is the separate
	 * object the form is written into.
	 */
	private BusinessOrHouseInfo businessOrHouseInfoFound;
	private BusinessOrHouseInfo businessOrHouseInfo;
	private StoreInfoDAO storeInfoDAO;
	/**
	 * Loaded once in initHomeOrBusinessNumberAutoComplete; backs both the autocomplete adapter and
	 * the id lookup in getHomeOrBusinessSelected.
	 */
	private List<BusinessOrHouseInfo> businessOrHouseInfoList;
	private HomeOrBusinessAdapter mHomeOrBusinessArrayAdapter;

	@Override
	public String getMyTag(){
		return CitationBusinessDataFragment.class.getName();
	}

	@Override
	public Integer getToolbarTitle(){
		return R.string.citation_business_data_fragment;
	}

	@Override
	protected Integer getFragmentLayout(){
		return R.layout.citation_business_data_fragment;
	}

	/**
	 * Back leaves the wizard for the content menu without passing the citation on.
	 */
	@Override
	public Boolean onBackPressed(){
		((T4SSMainActivity) getActivity()).runMyFragment(new ContentMenuFragment(), null);
		return true;
	}

	@Override
	protected void setViews(final View rootView)
	{
		super.setViews(rootView);
		homeOrBusinessDAO      = HomeOrBusinessDAO.getIntance(getActivity());
		mNextBtn               = (Button)  rootView.findViewById(R.id.citation_business_next_btn);
		businessNumber         = (AutoCompleteTextView) rootView.findViewById(R.id.homeOrBusinessNumber);
		businessOwnerName      = (EditText) rootView.findViewById(R.id.owner_name);
		businessType           = (Spinner) rootView.findViewById(R.id.home_or_business_type);
		businessAddress        = (EditText) rootView.findViewById(R.id.businessAddress);
		storeInfoDAO           = StoreInfoDAO.getIntance(getActivity());
		// Store info is read here for the store id, and read again on Next to set the citation's
		// store data.
		StorePrimaryInfo storePrimaryInfo = storeInfoDAO.getStoreInfo();
		// A fresh object each time the views are set up; loadCitationDataOnScreen and the
		// autocomplete listener write ids into it, so it must exist before either of them runs.
		businessOrHouseInfo = new BusinessOrHouseInfo();
		businessOrHouseInfo.setStoreId(storePrimaryInfo.getStoreId());
		initHomeOrBusinessTypeSpinner();
		initHomeOrBusinessNumberAutoComplete();
		((MainActivity) getActivity()).showBackButton();
	}

	@Override
	protected void setViewsEvents()
	{
		super.setViewsEvents();
		mNextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				businessOrHouseInfo.setBusinessOrHouseNumber(businessNumber.getText().toString());
				businessOrHouseInfo.setAddressBusinessOrHouse(businessAddress.getText().toString());
				businessOrHouseInfo.setOwnerName(businessOwnerName.getText().toString());
				businessOrHouseInfo.setTypeOfProperty(homeOrBusinessTypeSelected.getHomeOrBusinessTypeId());
                // Only a picked or restored entry sets the id; for a typed entry the object keeps
                // whatever id it already has.
                if(businessOrHouseIDSelected != null){
                    businessOrHouseInfo.setBusinessOrHouseID(businessOrHouseIDSelected);
                }
				// If the check fails, nothing is stored on the citation, no screen opens, and a
				// toast asks for all data.
				if(businessOrHouseInfo.requiredFieldsAreOk())
				{
					Bundle bundle = new Bundle();
					citationInProgress.setBusinessOrHouseInfo(businessOrHouseInfo);
					citationInProgress.setStorePrimaryInfo(storeInfoDAO.getStoreInfo());
					bundle.putSerializable("CITATION_IN_PROGRESS", citationInProgress);
					((MainActivity) getActivity()).runMyFragment(new CitationViolationsFragment(), bundle);
				}else{
					MyUtil.showAShortToast(getActivity(), R.string.all_data_are_required);
				}
			}
		});
	}

	@Override
	protected void loadCitationDataOnScreen() {
		// Restores a citation returning to this step; the spinner position is the stored property
		// type minus one, e.g. type 2 (Business) selects position 1.
		if(citationInProgress.getBusinessOrHouseInfo() != null) {
			if(citationInProgress.getBusinessOrHouseInfo().getBusinessOrHouseID() != null){
				businessOrHouseIDSelected = citationInProgress.getBusinessOrHouseInfo().getBusinessOrHouseID();
			}
			businessOrHouseInfo.setHomeOrBusinessIdInBD(citationInProgress.getBusinessOrHouseInfo().getHomeOrBusinessIdInBD());
			businessOwnerName.setText(citationInProgress.getBusinessOrHouseInfo().getOwnerName());
			businessNumber.setText(citationInProgress.getBusinessOrHouseInfo().getBusinessOrHouseNumber());
			businessAddress.setText(citationInProgress.getBusinessOrHouseInfo().getAddressBusinessOrHouse());
			businessType.setSelection(citationInProgress.getBusinessOrHouseInfo().getTypeOfProperty() - 1);
		}
	}

	private  void initHomeOrBusinessNumberAutoComplete(){
		businessOrHouseInfoList  = homeOrBusinessDAO.getHomeOrBusiness();
		mHomeOrBusinessArrayAdapter = new HomeOrBusinessAdapter(getActivity(), R.layout.home_or_business_autocomplete_view, businessOrHouseInfoList);
		businessNumber.setAdapter(mHomeOrBusinessArrayAdapter);
		// Suggestions appear after one typed character.
		businessNumber.setThreshold(1);
		businessNumber.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyUtil.hideKeyboard(getActivity());
				// The row id reported by the adapter is matched against each entry's local
				// database id; when none matches, the lookup returns null.
				businessOrHouseInfoFound  = getHomeOrBusinessSelected(id);
				businessOrHouseIDSelected = businessOrHouseInfoFound.getBusinessOrHouseID();
				// A home written on this device has no id yet; its local row id finds it.
				businessOrHouseInfo.setHomeOrBusinessIdInBD(businessOrHouseInfoFound.getHomeOrBusinessIdInBD());
				businessOwnerName.setText(businessOrHouseInfoFound.getOwnerName());
				// An entry with an empty number shows its address in the number field instead, so
				// the field then holds a space followed by the address.
				if(!"".equals(businessOrHouseInfoFound.getBusinessOrHouseNumber())) {
					businessNumber.setText(businessOrHouseInfoFound.getBusinessOrHouseNumber());
				} else {
					businessNumber.setText(businessOrHouseInfoFound.getBusinessOrHouseNumber() + " " + businessOrHouseInfoFound.getAddressBusinessOrHouse());
				}
				businessAddress.setText(businessOrHouseInfoFound.getAddressBusinessOrHouse());
				// Property type ids 1 and 2 map to spinner positions 0 and 1, in the order built
				// by initHomeOrBusinessTypeSpinner.
				businessType.setSelection(businessOrHouseInfoFound.getTypeOfProperty() - 1);
			}
		});
	}

	/**
	 * Linear search over businessOrHouseInfoList; returns the first item whose local database id
	 * equals id, or null when none does.
	 */
	private BusinessOrHouseInfo getHomeOrBusinessSelected(long id){
		BusinessOrHouseInfo businessOrHouseInfo = null;
		for(BusinessOrHouseInfo item : businessOrHouseInfoList){
			if(item.getHomeOrBusinessIdInBD() == id){
				businessOrHouseInfo = item;
				break;
			}
		}
		return businessOrHouseInfo;
	}

	/**
	 * The spinner list is built here, not read from the database: Home with id 1 at position 0 and
	 * Business with id 2 at position 1, which the minus-one position mapping elsewhere in this
	 * class relies on.
	 */
	private void initHomeOrBusinessTypeSpinner(){
		HomeOrBusinessType homeBusiness = new HomeOrBusinessType();
		homeBusiness.setHomeOrBusinessTypeId(1);
		homeBusiness.setHomeOrBusinessTypeName("Home");

		HomeOrBusinessType business = new HomeOrBusinessType();
		business.setHomeOrBusinessTypeId(2);
		business.setHomeOrBusinessTypeName("Business");
		homeOrBusinessTypeArrayList = new ArrayList<HomeOrBusinessType>();
		homeOrBusinessTypeArrayList.add(homeBusiness);
		homeOrBusinessTypeArrayList.add(business);
		HomeOrBusinessTypeAdapter homeOrBusinessTypeAdapter = new HomeOrBusinessTypeAdapter(getActivity(), R.layout.home_or_business_type_even, homeOrBusinessTypeArrayList);
		businessType.setAdapter(homeOrBusinessTypeAdapter);
		businessType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// Position indexes the same list given to the adapter, so it maps straight to the
				// chosen type.
				homeOrBusinessTypeSelected = homeOrBusinessTypeArrayList.get(position);
				Log.i(TAG, "Se selecciono el business type: " + homeOrBusinessTypeSelected.getHomeOrBusinessTypeName());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
	}

	/**
	 * Returns true for every key code and event.
	 */
	@Override
	protected boolean onKeyDown(int pKeyCode, KeyEvent pEvent){
		return true;
	}

	/**
	 * Reports this screen as step 7.
	 */
	@Override
	protected int stepNumber() {
		return 7;
	}

    @Override
    public void clearAllViewComponents() { }
}
