/*
 * Shows the stored traffic citations in a list of folding cells, with a side drawer for going home
 * or logging out, and reprints a chosen citation on a Bixolon printer. setViews looks up the
 * views, fills the drawer header from the connected user and calls viewData. viewData rebuilds one
 * Citation per database row, with its vehicle, driver, type, violations and store info, and hands
 * them to the list adapter. setViewsEvents uses the views found by setViews, so setViews has to
 * run first. The isShowingTheEnd flag lets onEndProcess show only one print-success dialog at a
 * time.
 */
package prileto.com.traffic_citation.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.ramotion.foldingcell.FoldingCell;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.T4SSMainFragment;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.bean.CitationType;
import prileto.com.traffic_citation.bean.DriverInfoLicense;
import prileto.com.traffic_citation.bean.StorePrimaryInfo;
import prileto.com.traffic_citation.bean.UserInfo;
import prileto.com.traffic_citation.bean.ValuesToPrint;
import prileto.com.traffic_citation.bean.Vehicle;
import prileto.com.traffic_citation.bean.VehicleType;
import prileto.com.traffic_citation.controller.BixolonPrinterController;
import prileto.com.traffic_citation.controller.FingerprintLoaderActivityController;
import prileto.com.traffic_citation.controller.LogOutController;
import prileto.com.traffic_citation.database.CitationsInfoDAO;
import prileto.com.traffic_citation.database.CitationsRelationShipViolationsDAO;
import prileto.com.traffic_citation.database.StoreInfoDAO;
import prileto.com.traffic_citation.database.TrafficCitationDBHelper;
import prileto.com.traffic_citation.foldingcell.FoldingCellListAdapter;
import prileto.com.traffic_citation.fragment.citation_print_handlers.CitationPrintHandler;
import prileto.com.traffic_citation.fragment.citation_print_handlers.PuertorRicoCitacionTransitoPrintHandler;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.listener.DataForPrintLoader;
import prileto.com.traffic_citation.listener.OnEndProcess;
import prileto.com.traffic_citation.util.MyUtil;
import prileto.com.traffic_citation.view.KeyboardSensitiveRelativeLayout;

public class CitationSearchActivity extends T4SSMainActivity
{
	private ListView citationListView;
	private LogOutController logOutController;
	private LinearLayout navigationBack;
	private TrafficCitationDBHelper db;
	private Cursor cursor;
	private DrawerLayout mDrawerLayout;
	private NavigationView mMenuDrawer;
	private FingerprintLoaderActivityController fingerprintLoaderActivityController;
	private Context context;
	/**
	 * Static, so it is shared by every instance of this activity; getCitationDataFromDb reads it,
	 * so setViews must assign it before any lookup.
	 */
	private static CitationsInfoDAO citationsInfoDAO;
	private LinearLayout depotControlWizardBarLayout;
	/**
	 * The wizard bar's own params object, changed in place by the keyboard animations so each new
	 * topMargin takes effect when it is set back on the bar.
	 */
	private RelativeLayout.LayoutParams wizardBarLayoutParams;

	private CitationPrintHandler citationPrintHandler;
	private BixolonPrinterController bixolonPrinterController;
	private AlertDialog.Builder builder;
	private KeyboardSensitiveRelativeLayout mKeyboardSensitiveRelativeLayout;
	private Toolbar mToolbar;
	private FoldingCellListAdapter citationListAdapter;
	/**
	 * Citations built by viewData; viewData only appends to it, so each call adds every database
	 * row again.
	 */
	private ArrayList<Citation> listItem;
	/**
	 * True while a print-success dialog is on screen; the dialog's No button and its cancel
	 * listener set it back to false.
	 */
	private boolean isShowingTheEnd = false;

	/**
	 * Returns the main layout resource of this activity
	 */
	@Override
	protected Integer getMainLayout() { return R.layout.citation_search_activity; }

	/**
	 * Creates the controllers, the dialog builder and the database helper, finds every view later
	 * used by setViewsEvents, and loads the list through viewData.
	 */
	@Override
	protected void setViews()
	{
		// Kept so the DAO singletons inside viewData's loop can be fetched with this activity as
		// context.
		context = this;
		logOutController = new LogOutController(this, null);
		fingerprintLoaderActivityController = new FingerprintLoaderActivityController(this, null);
		builder = new AlertDialog.Builder(this);
		navigationBack = (LinearLayout) findViewById(R.id.navigation_back);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.admin_menu_drawer);
		mMenuDrawer = (NavigationView) findViewById(R.id.nvView);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		citationListView = (ListView) findViewById(R.id.citation_search_list);
		depotControlWizardBarLayout = (LinearLayout) findViewById(R.id.depotControlWizardBarLayout);
		db = new TrafficCitationDBHelper(this);
		// Setup menu
		View menuHeaderView = getLayoutInflater().inflate(R.layout.admin_menu_drawer_header, null);
		// A null result means no user is connected; the header then shows the guest label and the
		// role text keeps its layout default.
		UserInfo userConnected = fingerprintLoaderActivityController.getUserConnected();

		if(userConnected != null)
		{
			((TextView)menuHeaderView.findViewById(R.id.user_full_name)).setText(userConnected.getFirstName() + " "+ userConnected.getLastName());
			((TextView)menuHeaderView.findViewById(R.id.user_role)).setText("Depot Officer");
		}
		else
			((TextView)menuHeaderView.findViewById(R.id.user_full_name)).setText("Invited User");

		// The cast requires the wizard bar's parent to be a RelativeLayout, otherwise it throws
		// ClassCastException.
		wizardBarLayoutParams = (RelativeLayout.LayoutParams) depotControlWizardBarLayout.getLayoutParams();
		mKeyboardSensitiveRelativeLayout = (KeyboardSensitiveRelativeLayout) findViewById(R.id.mKeyboardSensitiveRelativeLayout);
		mMenuDrawer.addHeaderView(menuHeaderView);
		listItem = new ArrayList<>();
		bixolonPrinterController = new BixolonPrinterController(this);
		citationsInfoDAO = CitationsInfoDAO.getInstance(context);
		// Placeholder with no data that is never attached to the list; viewData swaps in a filled
		// adapter only when the query returns rows.
		citationListAdapter = new FoldingCellListAdapter(this, null);
		viewData();
	}

	/**
	 * Turns each row of the citation query into a Citation and shows the list, or shows a short
	 * toast when there are no rows.
	 */
	private void viewData()
	{
		// The cursor starts before the first row and is closed at the end of both branches.
		cursor = db.viewCitationData();

		if(cursor.getCount() == 0)
			Toast.makeText(this, R.string.list_view_no_data, Toast.LENGTH_SHORT).show();
		else
		{
			// Because the cursor starts before the first row, moveToNext visits every row exactly
			// once and returns false after the last.
			while (cursor.moveToNext())
			{
				String date= null;
				Citation citation = new Citation();
				CitationsRelationShipViolationsDAO citationsRelationShipViolationsDAO = CitationsRelationShipViolationsDAO.getInstance(context);
				// The store info is fetched again for every row, and each citation gets the same
				// store details.
				StorePrimaryInfo storePrimaryInfo = StoreInfoDAO.getIntance(context).getStoreInfo();

				citation.setCitationAmount(cursor.getString(cursor.getColumnIndex("citation_amount")));
				citation.setCitationNumber(cursor.getString(cursor.getColumnIndex("citation_number")));

				citation.setEarlyPaymentAmount(cursor.getString(cursor.getColumnIndex("early_amount")));
				citation.setEarlyDateOfPayment(cursor.getString(cursor.getColumnIndex("early_date_of_payment")));

				Vehicle vehicle = new Vehicle();
				vehicle.setModel(cursor.getString(cursor.getColumnIndex("vehicle_model")));
				vehicle.setBrand(cursor.getString(cursor.getColumnIndex("vehicle_brand")));
				vehicle.setColor(cursor.getString(cursor.getColumnIndex("vehicle_color")));
				vehicle.setTagNumber(cursor.getString(cursor.getColumnIndex("vehicle_tag_number")));
				vehicle.setYear(cursor.getString(cursor.getColumnIndex("vehicle_year")));

				VehicleType vehicleType = new VehicleType();
				vehicleType.setVehicleTypeName(cursor.getString(cursor.getColumnIndex("vehicle_type_name")));
				vehicle.setVehicleType(vehicleType);

				citation.setVehicleDetails(vehicle);


				// Looks up the violations linked to this row's citation number, and Citation turns
				// that result into the description text.
				citation.setViolationDescription(citation.getViolationSelectedFromDatabase(citationsRelationShipViolationsDAO.getAllViolationByCitationNumber(cursor.getString(cursor.getColumnIndex("citation_number")))));

				CitationType citationType = new CitationType();
				// A type id of "1" marks an offender citation; any other value is treated as a
				// vehicle citation.
				if(cursor.getString(cursor.getColumnIndex("citation_type_id")).equals("1")){

					citationType.setCitationTypeId(T4SSGlobalValues.CITATION_TYPE_OFFENDER);
					citationType.setCitationName(getResources().getString(R.string.citation_type));
				} else{

					citationType.setCitationTypeId(T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE);
					citationType.setCitationName(getResources().getString(R.string.citation_type_vehicule));
				}
				citation.setCitationType(citationType);


				// The stored date is parsed and then formatted with the same pattern, so the
				// result is just the date part. parse reads only the leading text, so a value with
				// a time after the date comes back without the time. If parsing fails, date stays
				// null.
				SimpleDateFormat formatter = null;
				try {

					String dateDB = cursor.getString(cursor.getColumnIndex("citation_date"));;
					formatter = new SimpleDateFormat("yyyy-MM-dd");
					Date convertedDate = formatter.parse(dateDB);
					formatter = new SimpleDateFormat("yyyy-MM-dd");
					date= formatter.format(convertedDate);

				} catch (ParseException e) {

				}
				citation.setCitationDate(date);

				DriverInfoLicense driverInfoLicense = new DriverInfoLicense();
				driverInfoLicense.setFirstName(cursor.getString(cursor.getColumnIndex("driver_name")));
				driverInfoLicense.setLastName(cursor.getString(cursor.getColumnIndex("driver_lastname")));
				driverInfoLicense.setAddress(cursor.getString(cursor.getColumnIndex("driver_address")));
				driverInfoLicense.setCity(cursor.getString(cursor.getColumnIndex("driver_city")));
				driverInfoLicense.setPhoneNo(cursor.getString(cursor.getColumnIndex("phone_number")));


				// A missing license number is stored as the localized "no record" text, so the
				// driver's license field is never null.
				if(cursor.getString(cursor.getColumnIndex("driver_license_number")) == null ){

					driverInfoLicense.setDriverLicenseNumber(getResources().getString(R.string.citation_no_record));
				}else{

					driverInfoLicense.setDriverLicenseNumber(cursor.getString(cursor.getColumnIndex("driver_license_number")));
				}
				citation.setOffenderDetails(driverInfoLicense);
				citation.setExtra_details(cursor.getString(cursor.getColumnIndex("extra_details")));
				citation.setStorePrimaryInfo(storePrimaryInfo);

				listItem.add(citation);
			}

			// Creates a new adapter over the full list; it replaces the empty placeholder that
			// setViews created.
			citationListAdapter = new FoldingCellListAdapter(this, listItem);
			citationListView.setAdapter(citationListAdapter);
		}
		cursor.close();
	}

	/**
	 * Registers the handlers for the drawer, toolbar, back button, keyboard and list clicks; every
	 * view it touches must already have been found by setViews.
	 */
	@Override
	protected void setViewsEvents()
	{
		// Set menu click Event
		mMenuDrawer.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
			{
				@Override
				public boolean onNavigationItemSelected(MenuItem menuItem)
				{
					selectDrawerItem(menuItem);
					return true;
				}
			});

		getToolbar().setNavigationOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The toolbar's navigation icon opens the right-hand drawer when it is closed
					// and closes it when it is open.
					if(mDrawerLayout.isDrawerOpen(Gravity.RIGHT))
						mDrawerLayout.closeDrawer(Gravity.RIGHT);
					else
						mDrawerLayout.openDrawer(Gravity.RIGHT);
				}
			});

		// Hidden at first; showBackButton and hideBackButton change its visibility later.
		navigationBack.setVisibility(View.INVISIBLE);
		navigationBack.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// onBackPressed runs only when getMainFragment returns a fragment.
					if (getMainFragment() != null)
						onBackPressed();
				}
			});

		mKeyboardSensitiveRelativeLayout.setKeyboardListener(new KeyboardSensitiveRelativeLayout.OnKeyboardShowHideListener()
			{
				@Override
				public void onKeyboardShowHide(boolean shown)
				{
					if(shown)
					{
						// Slide the wizard bar up behind the toolbar
						Animation a = new Animation()
						{
							@Override
							protected void applyTransformation(float interpolatedTime, Transformation t)
							{
								// The target margin is the toolbar height minus the bar height.
								// For a 200 px bar under a 56 px toolbar, the target is -144, so
								// the margin is -72 halfway through. Each run starts from 0, not
								// from the current margin.
								int toHeightValue = (-depotControlWizardBarLayout.getHeight() + mToolbar.getHeight());

								wizardBarLayoutParams.topMargin = (int) (toHeightValue * interpolatedTime);
								depotControlWizardBarLayout.setLayoutParams(wizardBarLayoutParams);
							}
						};

						a.setDuration(150);
						depotControlWizardBarLayout.startAnimation(a);
					}
					else
					{
						// Slide the wizard bar back below the toolbar
						Animation a = new Animation()
						{
							@Override
							protected void applyTransformation(float interpolatedTime, Transformation t)
							{
								// The margin grows from 0 to the toolbar height, for example to 56
								// px at the end of the animation for a 56 px toolbar.
								int toHeightValue = mToolbar.getHeight();

								wizardBarLayoutParams.topMargin = (int) (toHeightValue * interpolatedTime);
								depotControlWizardBarLayout.setLayoutParams(wizardBarLayoutParams);
							}
						};

						a.setDuration(150);
						depotControlWizardBarLayout.startAnimation(a);
					}
				}
			});


		citationListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Uses the text before the first ':' of the clicked item, trimmed, as the citation
				// number; the citation is loaded before the dialog is built.
				String selectedFromList =(String) (citationListView.getItemAtPosition(position));
				String [] splitFromList=selectedFromList.split(":");

				final Citation citationDataFromDb = getCitationDataFromDb(splitFromList[0].trim());
				// The same builder is reused for every click, so the message, title and buttons
				// are set again each time before create.
				builder.setMessage(R.string.dialog_message_reprint) .setTitle(R.string.dialog_title_reprint); //Dialog
				builder.setCancelable(false)
						.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id)
							{
								// The printer controller calls this loader to get the lines; the
								// print handler is created there and reports back through
								// onEndProcess.
								bixolonPrinterController.print(new DataForPrintLoader()
								{
									@Override
									public List<ValuesToPrint> loadValuesForPrint()
									{
										citationPrintHandler = new PuertorRicoCitacionTransitoPrintHandler();
										return citationPrintHandler.loadDataForPrint(getApplicationContext(), citationDataFromDb);
									}
								}, onEndProcess);
							}
						})
						.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.cancel();
								bixolonPrinterController.print(new DataForPrintLoader()
								{
									@Override
									public List<ValuesToPrint> loadValuesForPrint()
									{
										citationPrintHandler = new PuertorRicoCitacionTransitoPrintHandler();
										return citationPrintHandler.loadDataForPrint(getApplicationContext(), citationDataFromDb);
									}
								}, onEndProcess);
							}
						});

				AlertDialog reprintDialog = builder.create();
				reprintDialog.show();

			}
		});

		// Toggles the clicked cell without animation and records that position's state in the
		// adapter.
		citationListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
			{
				// toggle clicked cell state
				((FoldingCell)view).toggle(false);
				// register in adapter that state for selected cell is toggled
				citationListAdapter.registerToggle(pos);
			}
		});
	}


	/**
	 * Looks up one citation by its number through the shared DAO, using the base context.
	 */
	public Citation getCitationDataFromDb(String citationNumber){

		return citationsInfoDAO.getCitationByNumber(citationNumber, getBaseContext());
	}

	/**
	 * Hides the back arrow while keeping its space in the layout.
	 */
	public void hideBackButton(){
		navigationBack.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the back arrow again.
	 */
	public void showBackButton(){
		navigationBack.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_slider, menu);
		// Adds the slider menu to the action bar before the base class handles the rest.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The drawer item opens the drawer at the end edge and also hides the soft keyboard.
		if (id == R.id.action_drawer) {
			mDrawerLayout.openDrawer(Gravity.END);
			//Hide keyboard after click
			MyUtil.hideKeyboard(CitationSearchActivity.this);
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns the view ID for main toolbar
	 */
	@Override
	protected Integer getMainToolbarId() { return R.id.toolbar; }

	/**
	 * Gets current fragment loaded in activity
	 */
	@Override
	protected T4SSMainFragment getMainFragment()
	{
		// No fragment is hosted here, so this always returns null.
		return null;
	}

	@Override
	public void onResume()
	{
		// Adds nothing to the base class behaviour.
		super.onResume();
	}

	@Override
	public void onPause()
	{
		// Adds nothing to the base class behaviour.
		super.onPause();
	}

	@Override
	public void onBackPressed()
	{
		// Back goes to MainActivity and then finishes this activity, so returning does not land on
		// the citation list again.
		MyUtil.goToScreen(this, null, MainActivity.class);
		finish();
	}

	/**
	 * Handles drawer items: home marks the item checked and opens MainActivity without finishing
	 * this one, and logout closes the drawer and hands over to the logout controller. Other item
	 * ids do nothing.
	 */
	private void selectDrawerItem(MenuItem menuItem)
	{
		switch(menuItem.getItemId())
		{
			case R.id.action_home:
			{
				mDrawerLayout.closeDrawer(Gravity.END);
				// Mark item as checked
				mMenuDrawer.getMenu().findItem(menuItem.getItemId()).setChecked(true);
				MyUtil.goToScreen(this, null, MainActivity.class);
				break;
			}
			case R.id.action_logout:
			{
				mDrawerLayout.closeDrawer(Gravity.END);
				logOutController.logOut();
				break;
			}
		}
	}

	/**
	 * The callback passed to every print call; a successful print shows a success dialog unless
	 * one is already on screen.
	 */
	private OnEndProcess onEndProcess = new OnEndProcess()
	{
		@Override
		public void onSuccess()
		{
			// The flag is set before the dialog is built, so a second success report arriving
			// while the dialog is visible is ignored.
			if(!isShowingTheEnd)
			{
				isShowingTheEnd = true;
				new AlertDialog.Builder(CitationSearchActivity.this)
						.setTitle(R.string.print_success_full_title)
						.setMessage(R.string.print_success_full_message)
						.setCancelable(false)
						.setPositiveButton(R.string.YES, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener()
						{
							@Override
							public void onCancel(DialogInterface dialog)
							{
								// Clears the flag so the next successful print can show the dialog
								// again.
								isShowingTheEnd = false;
							}
						})
						.setNegativeButton(R.string.NO, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// Clears the flag before closing the dialog, so a later print can
								// show it again.
								isShowingTheEnd = false;
								dialog.dismiss();
							}
						})
						.show();
			}
		}

		// A failed print shows nothing on this screen.
		@Override
		public void onError()
		{

		}
	};
}
