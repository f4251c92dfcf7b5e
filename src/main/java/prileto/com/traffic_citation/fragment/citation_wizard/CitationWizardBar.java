/*
 * Drives the wizard progress bar, made of seven step views (each a LinearLayout with an icon and a
 * number label) plus a title. setStep is the main entry point: it clears highlights, then either
 * hides the bar for step 0 or shows the steps that fit the citation type id and highlights the
 * current one with full alpha, a background, an active icon and its title. setCitationTypeId must
 * be called before setStep, because the chosen layout depends on it. reset and hideCitationWizard
 * dim every step, and the constructor leaves the bar hidden.
 */
package prileto.com.traffic_citation.fragment.citation_wizard;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.global.T4SSGlobalValues;

public class CitationWizardBar implements View.OnClickListener {
  private int step;

  private LinearLayout layout;

  /**
   * Step containers in wizard order; the constructor also registers them as click targets with
   * this bar.
   */
  LinearLayout step1;
  LinearLayout step2;
  LinearLayout step3;
  LinearLayout step4;
  LinearLayout step5;
  LinearLayout step6;
  LinearLayout step7;

  /**
   * Icons that setStep and reset swap between active and inactive drawables.
   */
  ImageView iv1;
  ImageView iv2;
  ImageView iv3;
  ImageView iv4;
  ImageView iv5;
  ImageView iv6;
  ImageView iv7;

  /**
   * Number labels, set by showCitationWizard, so the same container reads 2 or 1 depending on the
   * citation type.
   */
  TextView textStep1;
  TextView textStep2;
  TextView textStep3;
  TextView textStep4;
  TextView textStep5;
  TextView textStep6;
  TextView textStep7;

  private TextView wizardStepTitle;

  private Resources resources;

  /**
   * Stays 0 until setCitationTypeId is called; only the offender and automobile constants change
   * the layout in showCitationWizard and setStep.
   */
  private int citationTypeId;

  /**
   * Looks up every view once and keeps the references. The layout must contain all seven steps
   * with their icon and text ids; a missing step id gives null, and the following
   * setOnClickListener call throws.
   */
  public CitationWizardBar(LinearLayout layout, Resources resources) {
    this.layout = layout;
    this.resources = resources;

    wizardStepTitle = (TextView)layout.findViewById(R.id.citationWizardTitle);

    step1 = (LinearLayout)layout.findViewById(R.id.citationWizardStep1);
    step1.setOnClickListener(this);

    step2 = (LinearLayout)layout.findViewById(R.id.citationWizardStep2);
    step2.setOnClickListener(this);

    step3 = (LinearLayout)layout.findViewById(R.id.citationWizardStep3);
    step3.setOnClickListener(this);

    step4 = (LinearLayout)layout.findViewById(R.id.citationWizardStep4);
    step4.setOnClickListener(this);

    step5 = (LinearLayout)layout.findViewById(R.id.citationWizardStep5);
    step5.setOnClickListener(this);

    step6 = (LinearLayout)layout.findViewById(R.id.citationWizardStep6);
    step6.setOnClickListener(this);

    step7 = (LinearLayout)layout.findViewById(R.id.citationWizardStep7);
    step7.setOnClickListener(this);


    iv1 = (ImageView)step1.findViewById(R.id.citationWizardStep1IV);
    iv2 = (ImageView)step2.findViewById(R.id.citationWizardStep2IV);
    iv3 = (ImageView)step3.findViewById(R.id.citationWizardStep3IV);
    iv4 = (ImageView)step4.findViewById(R.id.citationWizardStep4IV);
    iv5 = (ImageView)step5.findViewById(R.id.citationWizardStep5IV);
    iv6 = (ImageView)step6.findViewById(R.id.citationWizardStep6IV);
    iv7 = (ImageView)step7.findViewById(R.id.citationWizardStep7IV);

    textStep1 = (TextView) step1.findViewById(R.id.forms_text);
    textStep2 = (TextView) step2.findViewById(R.id.car_text);
    textStep3 = (TextView) step3.findViewById(R.id.warning_text);
    textStep4 = (TextView) step4.findViewById(R.id.camera_text);
    textStep5 = (TextView) step5.findViewById(R.id.extra_details_text);
    textStep6 = (TextView) step6.findViewById(R.id.signature_text);
    textStep7 = (TextView) step7.findViewById(R.id.sumary_text);

    // Starts hidden and dimmed until setStep is called with a non-zero step.
    hideCitationWizard();
  }

  public void showCitationWizard() {
    layout.setVisibility(View.VISIBLE);
    step = 0;

    // Offender citations show all seven steps, numbered 1 to 7. Automobile citations renumber
    // steps 2 to 7 as 1 to 6 and leave step 1's visibility unchanged here, so setStep hides it
    // separately. For any other type only the bar itself becomes visible, and the steps keep their
    // earlier visibility and labels.
    switch (getCitationTypeId()){

      case T4SSGlobalValues.CITATION_TYPE_OFFENDER:
        step1.setVisibility(View.VISIBLE);
        step2.setVisibility(View.VISIBLE);
        step3.setVisibility(View.VISIBLE);
        step4.setVisibility(View.VISIBLE);
        step5.setVisibility(View.VISIBLE);
        step6.setVisibility(View.VISIBLE);
        step7.setVisibility(View.VISIBLE);
        textStep1.setText("1");
        textStep2.setText("2");
        textStep3.setText("3");
        textStep4.setText("4");
        textStep5.setText("5");
        textStep6.setText("6");
        textStep7.setText("7");
        break;
      case T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE:
        step2.setVisibility(View.VISIBLE);
        step3.setVisibility(View.VISIBLE);
        step4.setVisibility(View.VISIBLE);
        step5.setVisibility(View.VISIBLE);
        step6.setVisibility(View.VISIBLE);
        step7.setVisibility(View.VISIBLE);
        textStep2.setText("1");
        textStep3.setText("2");
        textStep4.setText("3");
        textStep5.setText("4");
        textStep6.setText("5");
        textStep7.setText("6");
        break;
    }


  }

  /**
   * Besides hiding the bar, dims every step and sets the inactive icons; step 6 uses the same
   * signature drawable in both states. Backgrounds are cleared by unselectAll, not here.
   */
  public void hideCitationWizard() {
    layout.setVisibility(View.GONE);

    step1.setAlpha(0.3f);
    step2.setAlpha(0.3f);
    step3.setAlpha(0.3f);
    step4.setAlpha(0.3f);
    step5.setAlpha(0.3f);
    step6.setAlpha(0.3f);
    step7.setAlpha(0.3f);

    iv1.setImageResource(R.drawable.forms_inactive);
    iv2.setImageResource(R.drawable.car_inactive);
    iv3.setImageResource(R.drawable.warning_inactive);
    iv4.setImageResource(R.drawable.camera_inactive);
    iv5.setImageResource(R.drawable.extra_details_inactive);
    iv6.setImageResource(R.drawable.signature);
    iv7.setImageResource(R.drawable.printer2_inactive);
  }

  public void hideCitationWizardVehicleOptions() {
    step1.setVisibility(View.GONE);
  }

  /**
   * Applies the same dimming and inactive icons as hideCitationWizard without changing visibility,
   * and leaves the step 6 icon as it is.
   */
  public void reset() {
    step1.setAlpha(0.3f);
    step2.setAlpha(0.3f);
    step3.setAlpha(0.3f);
    step4.setAlpha(0.3f);
    step5.setAlpha(0.3f);
    step6.setAlpha(0.3f);
    step7.setAlpha(0.3f);

    iv1.setImageResource(R.drawable.forms_inactive);
    iv2.setImageResource(R.drawable.car_inactive);
    iv3.setImageResource(R.drawable.warning_inactive);
    iv4.setImageResource(R.drawable.camera_inactive);
    iv5.setImageResource(R.drawable.extra_details_inactive);
    iv7.setImageResource(R.drawable.printer2_inactive);
   }

  /**
   * Establece el paso en curso y lo marca como activo en la barra del wizard.
   *
   * Los numeros de los pasos corresponden de la siguiente manera:
   * 0 = La barra de progreso del wizard debe mostrarse oculta
   * 1 = Datos del infractor
   * 2 = Informacion del vehiculo
   * 3 = Violaciones
   * 4 = Captura de medios
   * 5 = Detalles extra
   * 6 = Firma
   * 7 = Resumen
   *
   * @param step paso en curso
   */
  public void setStep(int step) {
    this.step = step;

    // Clearing first means only one step carries the highlight background, even when moving back
    // to an earlier step. Other steps are not dimmed here; CitationWizard calls reset before
    // setStep, so only the current step ends at full alpha.
    unselectAll();

    // Step 0 hides the bar whatever the citation type.
    if (step == 0) {
      hideCitationWizard();
    } else {
      // For a type id other than these two constants, nothing happens after unselectAll and the
      // bar keeps its visibility. Example: setStep(3) on an automobile citation shows steps 2 to 7
      // as 1 to 6, hides step 1, and gives step 3 (labelled 2) full alpha, the highlight
      // background, the warning icon and the violation title.
      switch (getCitationTypeId()) {

        case T4SSGlobalValues.CITATION_TYPE_OFFENDER:
          showCitationWizard();
          // A step outside 1 to 7 shows the bar with no step highlighted and the title unchanged.
          switch (step) {
            case 1:
              wizardStepTitle.setText(R.string.wizard_titles_infractor);
              step1.setAlpha(1.0f);
              step1.setBackgroundResource(R.color.black0_1);
              iv1.setImageResource(R.drawable.forms);
              break;

            case 2:
              wizardStepTitle.setText(R.string.wizard_titles_vehicle);
              step2.setAlpha(1.0f);
              step2.setBackgroundResource(R.color.black0_1);
              iv2.setImageResource(R.drawable.car);
              break;

            case 3:
              wizardStepTitle.setText(R.string.wizard_titles_violation);
              step3.setAlpha(1.0f);
              step3.setBackgroundResource(R.color.black0_1);
              iv3.setImageResource(R.drawable.warning);
              break;

            case 4:
              wizardStepTitle.setText(R.string.wizard_titles_media_capture);
              step4.setAlpha(1.0f);
              step4.setBackgroundResource(R.color.black0_1);
              iv4.setImageResource(R.drawable.camera);
              break;

            case 5:
              wizardStepTitle.setText(R.string.citation_extra_details_fragment);
              step5.setAlpha(1.0f);
              step5.setBackgroundResource(R.color.black0_1);
              iv5.setImageResource(R.drawable.extra_details);
              break;

            case 6:
              wizardStepTitle.setText(R.string.signature);
              step6.setAlpha(1.0f);
              step6.setBackgroundResource(R.color.black0_1);
              iv6.setImageResource(R.drawable.signature);
              break;

            case 7:
              wizardStepTitle.setText(R.string.wizard_titles_summary);
              step7.setAlpha(1.0f);
              step7.setBackgroundResource(R.color.black0_1);
              iv7.setImageResource(R.drawable.printer2);
              break;
          }
          break;

        case T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE:
          showCitationWizard();
          hideCitationWizardVehicleOptions();

          // There is no case 1 here, so step 1 on an automobile citation shows the bar with
          // nothing highlighted.
          switch (step) {
            case 2:
              wizardStepTitle.setText(R.string.wizard_titles_vehicle);

              step2.setAlpha(1.0f);
              step2.setBackgroundResource(R.color.black0_1);
              iv2.setImageResource(R.drawable.car);
              break;

            case 3:
              wizardStepTitle.setText(R.string.wizard_titles_violation);

              step3.setAlpha(1.0f);
              step3.setBackgroundResource(R.color.black0_1);
              iv3.setImageResource(R.drawable.warning);
              break;

            case 4:
              wizardStepTitle.setText(R.string.wizard_titles_media_capture);

              step4.setAlpha(1.0f);
              step4.setBackgroundResource(R.color.black0_1);
              iv4.setImageResource(R.drawable.camera);
              break;

            case 5:
              wizardStepTitle.setText(R.string.citation_extra_details_fragment);

              step5.setAlpha(1.0f);
              step5.setBackgroundResource(R.color.black0_1);
              iv5.setImageResource(R.drawable.extra_details);
              break;

            case 6:
              wizardStepTitle.setText(R.string.signature);

              step6.setAlpha(1.0f);
              step6.setBackgroundResource(R.color.black0_1);
              iv6.setImageResource(R.drawable.signature);
              break;

            case 7:
              wizardStepTitle.setText(R.string.wizard_titles_summary);

              step7.setAlpha(1.0f);
              step7.setBackgroundResource(R.color.black0_1);
              iv7.setImageResource(R.drawable.printer2);
              break;
          }

          break;
      }

    }
  }

  public void unselectAll() {
    // Resource id 0 removes the background, undoing the highlight that setStep applies.
    step1.setBackgroundResource(0);
    step2.setBackgroundResource(0);
    step3.setBackgroundResource(0);
    step4.setBackgroundResource(0);
    step5.setBackgroundResource(0);
    step6.setBackgroundResource(0);
    step7.setBackgroundResource(0);
  }

  @Override
  public void onClick(View view) {
    view.getId();
  }

  public int getCitationTypeId() {
    return citationTypeId;
  }

  /**
   * The id is only stored here; it takes effect on the next setStep or showCitationWizard call.
   */
  public void setCitationTypeId(int citationTypeId) {
    this.citationTypeId = citationTypeId;
  }
}
