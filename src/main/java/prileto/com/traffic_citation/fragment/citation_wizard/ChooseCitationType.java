/*
 * Shows the citation types stored through CitationTypeDAO as a RecyclerView list and starts a new
 * citation from the one tapped, as step 0 of the wizard. setViews builds the adapter from the
 * loaded list and the click listener, and setViewsEvents wires the close button, which relies on
 * mCloseButton having been found in setViews first. A tap creates a fresh Citation holding only
 * the chosen type, passes it in a Bundle under "CITATION_IN_PROGRESS", and picks the next
 * data-entry screen from the type id. Back press finishes the hosting activity instead of moving
 * to another screen.
 */
package prileto.com.traffic_citation.fragment.citation_wizard;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.adapter.CitationTypeAdapter;
import prileto.com.traffic_citation.bean.AppBean;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.bean.CitationType;
import prileto.com.traffic_citation.database.CitationTypeDAO;
import prileto.com.traffic_citation.fragment.ContentMenuFragment;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.listener.OnItemInHolderClick;
import prileto.com.traffic_citation.util.MyUtil;

public class ChooseCitationType extends CitationWizard {

	private Button                mCloseButton;
	private CitationTypeAdapter   citationTypeAdapter;
	private RecyclerView          recyclerView;

	/**
	 * Passed to CitationTypeAdapter in setViews; the bean given to onClick is cast to
	 * CitationType, and long clicks are ignored.
	 */
	private OnItemInHolderClick onItemInHolderClick = new OnItemInHolderClick()
	{
		public void onClick(AppBean appBean)
		{
			final CitationType citationType = (CitationType) appBean;
			Log.d(TAG, "Citation Type Selected : " + citationType.getCitationName());
			if(citationType != null)
			{
				// Any exception thrown while building the arguments or opening the next screen is
				// caught here, shown as a short toast and logged.
				try
				{
					// Each selection starts from a new Citation, so nothing from an earlier
					// citation is carried over; the next screen receives it under the key
					// "CITATION_IN_PROGRESS".
					citationInProgress = new Citation();
					citationInProgress.setCitationType(citationType);
					Bundle args  = new Bundle();
					args.putSerializable("CITATION_IN_PROGRESS", citationInProgress);
					// Offender goes to violator data, automobile to vehicle data, business-or-home
					// to business data; an id matching none of the three constants opens no screen
					// and leaves the user on this list.
					switch(citationType.getCitationTypeId())
					{
						case T4SSGlobalValues.CITATION_TYPE_OFFENDER:
							((MainActivity) getActivity()).runMyFragment(new CitationViolatorDataFragment(), args);
							break;
						case T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE:
							((MainActivity) getActivity()).runMyFragment(new CitationVehicleDataFragment(), args);
							break;
						case T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME:
							((MainActivity) getActivity()).runMyFragment(new CitationBusinessDataFragment(), args);
							break;
					}
				}
				catch (Exception e) {
					MyUtil.showAShortToast(getActivity(), "Device not paired, problems with the bluetooth connection");
					Log.e(TAG, "Fallo registrando el dispositivo con el que se hace sincronia", e);
				}
			}
		}
		public void onLongClick(AppBean appBean) {}
	};

	@Override
	public String getMyTag()
	{
		return ChooseCitationType.class.getName();
	}

	@Override
	public Integer getToolbarTitle()
	{
		return  R.string.application_menu;
	}

	@Override
	protected Integer getFragmentLayout()
	{
		return R.layout.to_choose_citation_type;
	}

	/**
	 * Ends the hosting activity instead of stepping back, since this is the first wizard step,
	 * then returns true.
	 */
	@Override
	public Boolean onBackPressed()
	{
		getActivity().finish();
		return true;
	}


	@Override
	protected void setViews(final View rootView)
	{
		super.setViews(rootView);

		MyUtil.setTheCitationProtection(getActivity(), true);
		mCloseButton 			= (Button) rootView.findViewById(R.id.citation_type_dialog_close_button);
		citationTypeAdapter		= new CitationTypeAdapter(getActivity(), getListCitationType(), onItemInHolderClick);
		recyclerView            = (RecyclerView) rootView.findViewById(R.id.citation_type_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(citationTypeAdapter);
	}

	@Override
	protected void setViewsEvents()
	{
		super.setViewsEvents();
		// The close button abandons type selection and opens ContentMenuFragment with no
		// arguments.
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((MainActivity) getActivity()).runMyFragment(new ContentMenuFragment(), null);
			}
		});
	}

	/**
	 * Reads every stored citation type from the DAO each time the views are built; the list order
	 * is whatever getAllCitationTypes returns.
	 */
	private List<CitationType> getListCitationType(){
		CitationTypeDAO citationTypeDAO = CitationTypeDAO.getInstance(getActivity());
		return citationTypeDAO.getAllCitationTypes();
	}

	/**
	 * Returns true for every key code and event.
	 */
	@Override
	protected boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		return true;
	}

	@Override
	public void clearAllViewComponents() { }

	@Override
	protected void loadCitationDataOnScreen() { }

	/**
	 * Step 0 marks this list as the start of the wizard, before any data screen.
	 */
	@Override
	protected int stepNumber() {
		return 0;
	}
}
