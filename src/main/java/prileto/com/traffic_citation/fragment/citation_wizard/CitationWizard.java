/*
 * Base for the citation wizard screens: setViews takes the citation from the arguments and moves
 * the shared wizard bar to the subclass's step, and setViewsEvents lets the subclass fill its
 * views from that citation.
 */
package prileto.com.traffic_citation.fragment.citation_wizard;

import android.view.View;

import prileto.com.traffic_citation.T4SSMainFragment;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.bean.Citation;

public abstract class CitationWizard extends T4SSMainFragment {


  public CitationWizardBar citationWizardBar;
  public Citation citationInProgress;

  @Override
  protected void setViews(View v) {

    // Get the citation in progress, if any is available
    if (getArguments() != null && getArguments().getSerializable("CITATION_IN_PROGRESS") != null) {
      citationInProgress = (Citation)getArguments().getSerializable("CITATION_IN_PROGRESS");
    }

    citationWizardBar = ((MainActivity) getActivity()).getCitationWizardBar();

    // The type id must be set before setStep, which chooses the visible steps from it; a citation
    // without a type leaves the bar's earlier id in place.
    if (citationInProgress != null && citationInProgress.getCitationType() != null) {
      citationWizardBar.setCitationTypeId(citationInProgress.getCitationType().getCitationTypeId());
    }

    citationWizardBar.reset();
    citationWizardBar.setStep(stepNumber());
  }

  @Override
  protected void setViewsEvents() {
    if (citationInProgress != null) {
      loadCitationDataOnScreen();
    }

  }

  protected abstract int stepNumber();

  protected abstract void loadCitationDataOnScreen();


}
