/*
 * Drives a one-step wizard header inside the given layout. The constructor looks up the title,
 * step container, icon and text, registers itself as the step's click listener and hides the bar.
 * setStep(1) shows the bar with the enrollment title and a highlighted, fully opaque step, while
 * setStep(0) hides it again and dims the step to 0.3 alpha.
 */
package prileto.com.traffic_citation.fragment.fingerprint;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import prileto.com.traffic_citation.R;

public class FingerprintWizardBar implements View.OnClickListener {

	private LinearLayout layout;
	private Resources resources;

	private TextView wizardStepTitle;

	// Steps
	LinearLayout step1;
	// ICONS
	ImageView imageStep1;
	// TEXTS
	TextView textStep1;

	private int step;

	public FingerprintWizardBar(final LinearLayout layout, final Resources resources) {
		this.layout = layout;
		this.resources = resources;
		wizardStepTitle = (TextView) this.layout.findViewById(R.id.wizardTitle);
		step1 = (LinearLayout) this.layout.findViewById(R.id.wizardStep1);
		step1.setOnClickListener(this);
		// ICONS
		imageStep1 = (ImageView) step1.findViewById(R.id.imageWizardStep1);
		// TEXTS
		textStep1 = (TextView) step1.findViewById(R.id.textWizard1);
		// Starts hidden, so nothing shows until a caller sets step 1.
		hideCitationWizard();

	}

	public void showCitationWizard() {
		layout.setVisibility(View.VISIBLE);
	}

	public void hideCitationWizard() {
		layout.setVisibility(View.GONE);
		step1.setAlpha(0.3f);
		imageStep1.setImageResource(R.drawable.fingerprint_icon);
	}

	public void reset() {
		step1.setAlpha(0.3f);
		imageStep1.setImageResource(R.drawable.fingerprint_icon);
	}

	public void setStep(final int step) {
		this.step = step;
		// The highlight is cleared first, so step 0 and any value other than 0 or 1 leave no
		// background, and those other values change nothing else.
		unselectAll();

		switch (step) {
		case 0:
			hideCitationWizard();
			break;
		case 1:
			showCitationWizard();
			wizardStepTitle.setText(R.string.load_fingerprint_fragment_title);
			step1.setAlpha(1.0f);
			step1.setBackgroundResource(R.color.black0_1);
			imageStep1.setImageResource(R.drawable.fingerprint_icon);
			break;
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.wizardStep1:
			break;
		}
	}

	public void unselectAll() {
		step1.setBackgroundResource(0);
	}

}
