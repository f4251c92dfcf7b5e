/*
 * Lets the user pick the violations for the citation in progress as step 3 of the citation wizard,
 * and enter a value for each one. The base class reads the citation from the fragment arguments
 * and moves the wizard bar; setViews then wires the list, and setViewsEvents first seeds
 * violationSelectedMap from the citation before building a grouped list of violation types from
 * the DAO. The adapter reports checks and typed values back through onSelected and onTextChanged,
 * which update that same map. Next copies the map into the citation and opens the media step with
 * the citation in the bundle. Back returns to the business or vehicle data step, depending on the
 * citation type.
 */
package prileto.com.traffic_citation.fragment.citation_wizard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.adapter.ViolationsTypeAdapter;
import prileto.com.traffic_citation.bean.AppBean;
import prileto.com.traffic_citation.bean.Violation;
import prileto.com.traffic_citation.bean.ViolationType;
import prileto.com.traffic_citation.database.ViolationsDAO;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.listener.OnCustomTextChangeListener;
import prileto.com.traffic_citation.listener.OnItemInHolderSelected;
import prileto.com.traffic_citation.util.MyUtil;

public class CitationViolationsFragment extends CitationWizard implements OnItemInHolderSelected, OnCustomTextChangeListener {

  private Button mNextBtn;
  private RecyclerView violationTypeListView;
  /**
   * Violation types with their violations, built by loadTheViolationAtTheScreen; it stays null if
   * that method finds no type to show.
   */
  private List<ViolationType> violationTypeList;
  /**
   * Violations chosen so far, keyed by violation id, so checking or editing the same violation
   * twice replaces its entry instead of adding a second one; seeded from the citation and written
   * back to it only when Next is pressed.
   */
  private Map<Integer, Violation> violationSelectedMap = new HashMap<>();
  private ViolationsTypeAdapter violationsTypeAdapter;

  private ViolationsDAO violationsDAO;

  public CitationViolationsFragment() {

  }

  @Override
  public String getMyTag() {
    return CitationViolationsFragment.class.getName();
  }

  @Override
  public Integer getToolbarTitle() {
    return R.string.citation_violations_fragment;
  }

  @Override
  protected Integer getFragmentLayout() {
    return R.layout.citation_violations_fragment;
  }

  @Override
  public void clearAllViewComponents() {

  }

  @Override
  protected int stepNumber() {
    // Matches the violations entry in CitationWizardBar.setStep, so the bar highlights the third
    // step and shows the violation title.
    return 3;
  }

  @Override
  public Boolean onBackPressed() {
    Bundle args = new Bundle();
    args.putSerializable("CITATION_IN_PROGRESS", this.citationInProgress);

    // Any citation type other than offender and automobile goes back to business data, while those
    // two go back to vehicle data. The citation's violation list is only changed by the Next
    // button, so selections made on this screen are not in the bundle sent back.
    if ( citationInProgress.getCitationType().getCitationTypeId() != T4SSGlobalValues.CITATION_TYPE_OFFENDER &&
      citationInProgress.getCitationType().getCitationTypeId() != T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE) {
      ((T4SSMainActivity) getActivity()).runMyFragment(new CitationBusinessDataFragment(), args);
    } else {
      ((T4SSMainActivity) getActivity()).runMyFragment(new CitationVehicleDataFragment(), args);
    }

    return true;
  }

  @Override
  protected void setViews(View v) {
    // Must run first: the base reads the citation from the arguments and moves the wizard bar to
    // this step.
    super.setViews(v);
    violationsDAO = ViolationsDAO.getIntance(getActivity());

    mNextBtn = (Button) v.findViewById(R.id.citation_violations_next_btn);
    violationTypeListView = (RecyclerView) v.findViewById(R.id.violationsLayout);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    violationTypeListView.setLayoutManager(linearLayoutManager);
    violationTypeListView.setNestedScrollingEnabled(false);

    ((MainActivity) getActivity()).showBackButton();
  }

  @Override
  protected void setViewsEvents() {
    // The base call loads violationSelectedMap from the citation before the list below is built;
    // the code here relies on setViews having already set mNextBtn and violationsDAO.
    super.setViewsEvents();

    this.mNextBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        if (!violationSelectedMap.isEmpty()) {
          // The citation's list is replaced, not appended to, so deselected violations are
          // dropped. The order follows HashMap iteration, not the order of picking: picks with ids
          // 7 and then 2 are stored as 2, 7 in a default-sized map.
          citationInProgress.setViolationDetails(new ArrayList<Violation>());
          Iterator it = violationSelectedMap.entrySet().iterator();
          while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            Violation violation = (Violation) pair.getValue();
            citationInProgress.getViolationDetails().add(violation);
          }

          Bundle args = new Bundle();
          args.putSerializable("CITATION_IN_PROGRESS", CitationViolationsFragment.this.citationInProgress);
          ((MainActivity) getActivity()).runMyFragment(new CitationMediaFragment(), args);

        } else {
          // With nothing selected, nothing is saved and the screen stays.
          MyUtil.showAShortToast(getActivity(), R.string.please_select_a_violation);
        }
      }
    });

    // The list must exist before the adapter is created, because the adapter receives
    // violationTypeList as it is at this point.
    loadTheViolationAtTheScreen();
    violationsTypeAdapter = new ViolationsTypeAdapter(getActivity(), violationTypeList, this, this);
    violationTypeListView.setAdapter(violationsTypeAdapter);
  }

  @Override
  protected void loadCitationDataOnScreen() {
    // Only a non-empty stored list replaces the map; with an empty one the map keeps its current
    // entries, which are none on a new fragment.
    if (!citationInProgress.getViolationDetails().isEmpty()) {
      violationSelectedMap = new HashMap<>();
      for (Violation v: citationInProgress.getViolationDetails()) {
        violationSelectedMap.put(v.getViolationId(),v);
      }
    }
  }

  /**
   * Same as loadCitationDataOnScreen, but keeps only stored violations whose name contains
   * filterCharText; the match is case-sensitive, and an empty filter keeps all of them.
   */
  private void loadCitationDataOnScreenWithSearchOption(String filterCharText) {
    if (!citationInProgress.getViolationDetails().isEmpty()) {
      violationSelectedMap = new HashMap<>();
      for (Violation v: citationInProgress.getViolationDetails()) {

          if (v.getName().contains(filterCharText)) {
            violationSelectedMap.put(v.getViolationId(), v);
          }
      }
    }
  }

  @Override
  protected boolean onKeyDown(int keyCode, KeyEvent event) {
    return true;
  }

  @Override
  public void onClick(AppBean mViolation) {

  }

  private void loadTheViolationAtTheScreen() {
    // Builds violationTypeList from every violation the DAO returns, marks those already on the
    // citation as selected, and groups them by violation type id.
    List<Violation> violationList = this.violationsDAO.getAllViolationsInSystem();
    Map<Long,ViolationType>  violationMap = new HashMap<>();

    for (Violation v: violationList) {

      if (citationInProgress != null && citationInProgress.getViolationDetails() != null) {
          for (Violation s: citationInProgress.getViolationDetails()) {
            // Only the first stored violation with a matching id is used; the break ends the scan.
            if (s.getViolationId() == v.getViolationId()) {

              // Keep the values already entered for a violation that is part of the citation
              v.getViolationDataType().setValues(s.getViolationDataType().getValues());

              v.setSelected(true);
              break;
            }
          }
      }

      // Once a type is in the map, later violations of that type are added whatever the citation
      // name; the name filter below runs only when a type is first seen.
      if (violationMap.containsKey(v.getViolationType().getViolationTypeId())) {
        ViolationType vt = violationMap.get(v.getViolationType().getViolationTypeId());

        if (v.isSelected()) {
          vt.setSelected(true);
        }

        vt.getViolationList().add(v);
        violationMap.put(v.getViolationType().getViolationTypeId(),vt);
      } else {
        ViolationType vt = new ViolationType();
        vt.setViolationTypeId(v.getViolationType().getViolationTypeId());
        vt.setViolationTypeName(v.getViolationType().getViolationTypeName());


        if (v.isSelected()) {
          vt.setSelected(true);
        }

        // A type enters the map only through this filter. Vehiculo or Vehicle citations keep only
        // the illegal parking type, Infractor or Conductor citations keep every type, and any
        // other name keeps none. Example: on a Vehicle citation, the first violation of any other
        // type builds a ViolationType that is thrown away, so the next violation of that type
        // lands in this branch again and is thrown away too.
        if ("Vehiculo".equals(citationInProgress.getCitationType().getCitationName()) ||
                "Vehicle".equals(citationInProgress.getCitationType().getCitationName())) {

          if (vt.getViolationTypeName().equals("Estacionamiento Ilegal") ||
                  vt.getViolationTypeName().equals("Illegal parking")) {
            vt.getViolationList().add(v);
            violationMap.put(v.getViolationType().getViolationTypeId(), vt);

          }

        } else if ("Infractor".equals(citationInProgress.getCitationType().getCitationName()) ||
                "Conductor".equals(citationInProgress.getCitationType().getCitationName())) {

          vt.getViolationList().add(v);
          violationMap.put(v.getViolationType().getViolationTypeId(), vt);

        }
      }


    }

    // With an empty map the field is left as it was, which is null on a new fragment, and that
    // value is what the adapter receives.
    if (!violationMap.isEmpty()) {
      violationTypeList = new ArrayList<>();

      Iterator it = violationMap.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry pair = (Map.Entry)it.next();
        ViolationType vt = (ViolationType) pair.getValue();

        violationTypeList.add(vt);
      }
    }

  }

  @Override
  public void onSelected(AppBean mViolation, boolean selected) {
    // The adapter passes the displayed Violation built from the DAO, so the map then holds that
    // object rather than the one taken from the citation.
    Violation violation = (Violation) mViolation;

    if (selected) {
      violationSelectedMap.put(violation.getViolationId(), violation);
    } else if (violationSelectedMap.containsKey(violation.getViolationId())){
      violationSelectedMap.remove(violation.getViolationId());
    }

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only the Bluetooth enable request is handled: success opens the printer configuration dialog
    // and refusal shows a toast; other request codes are ignored.
    if (requestCode == T4SSGlobalValues.ACTIVATE_BLUETOOTH_REQUEST_CODE) {
      if (resultCode == Activity.RESULT_OK) {
        MyUtil.showThePrinterConfigurationDialog(getActivity());
      } else {
        MyUtil.showAShortToast(getActivity(), R.string.bluetooth_not_actived);
      }
    }
  }

  @Override
  public void onTextChanged(AppBean mViolation, String value) {
    // Typing a non-empty value also puts the violation into the map, so entering a value selects
    // it for the citation even without a check. Clearing the text to empty leaves both the stored
    // value and the map entry in place.
    if (value != null && !"".equals(value)) {
      Violation v = (Violation)mViolation;
      v.getViolationDataType().setValues(value);
      violationSelectedMap.put(v.getViolationId(), v);
    }

  }

  @Override
  public void onLongClick(AppBean appBean) {
  }
}
