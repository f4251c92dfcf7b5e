/*
 * Runs the fingerprint enrollment screen inside FingerprintLoaderActivity. setViews takes the
 * wizard bar from the host, builds a FingerprintLoaderViewController whose listener dispatches
 * reader events by id, then initializes the reader. A successful initialization chains into
 * scan-and-write, READER_WORKING swaps in the loading GIF, and the success and error ids update
 * the message, icon and background. onResume reopens the reader and onPause stops then closes it,
 * both through the controller created in setViews, so that setup must run first. Back is handed to
 * the controller.
 */
package prileto.com.traffic_citation.fragment.fingerprint;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.droidsonroids.gif.GifImageView;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainFragment;
import prileto.com.traffic_citation.activity.FingerprintLoaderActivity;
import prileto.com.traffic_citation.bean.AppBean;
import prileto.com.traffic_citation.bean.FingerprintReaderData;
import prileto.com.traffic_citation.controller.FingerprintController;
import prileto.com.traffic_citation.controller.FingerprintLoaderViewController;
import prileto.com.traffic_citation.listener.OnControllerResponseListener;
import prileto.com.traffic_citation.util.MyUtil;
import prileto.com.traffic_citation.util.SuccessfulAccessPlayerSingleton;

public class LoadAFingerprintFragment extends T4SSMainFragment {

	/** Non-Visual Components **/
	private FingerprintLoaderViewController fingerprintLoaderViewController;

	/** Visual Components */
	private ImageView fingerprintImage;
	private LinearLayout fingerPrintScreen;
	private GifImageView fingerprintLoadingImage;
	private TextView fingerprintMessage;
	private FingerprintWizardBar fingerprintWizardBar;

	@Override
	public String getMyTag() {
		return LoadAFingerprintFragment.class.getName();
	}

	@Override
	protected Integer getFragmentLayout() {
		return R.layout.fingerprint_loader_fragment;
	}

	@Override
	protected void setViews(final View v) {
		((FingerprintLoaderActivity) getActivity()).showBackButton();
		fingerprintWizardBar = ((FingerprintLoaderActivity) getActivity()).getFingerprintWizardBar();
		fingerprintWizardBar.setStep(1);
		fingerprintMessage = (TextView) v.findViewById(R.id.fingerprint_message);
		fingerprintImage = (ImageView) v.findViewById(R.id.fingerprint_image);
		fingerPrintScreen = (LinearLayout) v.findViewById(R.id.fingerprint_screen_container);

		fingerprintLoadingImage = (GifImageView) v.findViewById(R.id.fingerprint_image_loading);
		fingerprintLoaderViewController = new FingerprintLoaderViewController(getActivity(),
				new OnControllerResponseListener() {
					@Override
					public void onActivityDone(final int activityId, final AppBean object) {
						// The cast runs for every event id, before the switch, so each event must
						// deliver a FingerprintReaderData or null.
						final FingerprintReaderData fingerprintReaderData = (FingerprintReaderData) object;
						switch (activityId) {
						// reader initialized
						case FingerprintController.READER_INITIALIZATION:
							// Scanning is started from the initialization event rather than
							// directly in setViews, so it runs only once the reader reports that
							// it is ready.
							fingerprintLoaderViewController.runTheScanAndWriteProcess();
							break;
						// reader initialization failed
						case FingerprintController.READER_INITIALIZATION_ERROR:
							// A failed initialization only shows a toast: no scan is started and
							// the screen keeps its current state.
							MyUtil.showAShortToast(
									getActivity(),
									"Problems Initializing the fingerprint reader, please restart the app.");
							break;
						// fingerprint stored
						case FingerprintController.READER_SCAN_AND_WRITE:
							handleScanningProcessSuccessfulEnd(fingerprintReaderData);
							break;
						// error while saving the fingerprint
						case FingerprintController.READER_SCAN_AND_WRITE_ERROR:
							handleScanningProcessError();
							break;
						// scanning started
						case FingerprintController.READER_WORKING:
							handleScanningProcess();
						}
					}
				});
		// Called last, after the controller and its listener exist, because the listener's results
		// reach back into this controller.
		this.fingerprintLoaderViewController.getReaderController().initializeFingerprintReader();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPause, which closes the reader whenever the fragment leaves the foreground.
		this.fingerprintLoaderViewController.getReaderController().reopenTheFingerprintReader();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Scanning is stopped first and then the reader is closed, and onResume reopens it.
		this.fingerprintLoaderViewController.getReaderController().stopReader();
		this.fingerprintLoaderViewController.getReaderController().closeTheFingerprintReader();
	}

	private void handleScanningProcess() {
		fingerprintImage.setVisibility(View.GONE);
		fingerprintLoadingImage.setVisibility(View.VISIBLE);
		// White marks a scan in progress, and both the success and error handlers switch back to
		// colorPrimaryLight.
		fingerPrintScreen.setBackgroundColor(getResources().getColor(R.color.white));
		fingerprintMessage.setText("Scanning...Do not remove your finger.");
	}

	private void handleScanningProcessSuccessfulEnd(final FingerprintReaderData fingerprintReaderData) {
		final SuccessfulAccessPlayerSingleton successfulAccessPlayerSingleton = SuccessfulAccessPlayerSingleton
				.getInstance(getActivity());
		successfulAccessPlayerSingleton.initRingTone();
		fingerPrintScreen.setBackgroundColor(getResources().getColor(R.color.colorPrimaryLight));
		// The scanned data is handed to the controller to store before the screen reports success.
		this.fingerprintLoaderViewController.storeFingerprintSequence(fingerprintReaderData);
		fingerprintLoadingImage.setVisibility(View.GONE);
		fingerprintImage.setVisibility(View.VISIBLE);
		fingerprintImage.setImageResource(R.drawable.fingerprint_checked);
		fingerprintMessage.setText("Your fingerprint was stored successfully!");
		MyUtil.showAShortToast(getActivity(), "Fingerprint created successfully");
	}

	private void handleScanningProcessError() {
		fingerprintMessage.setText("Error, please do not remove the finger during the process");
		fingerPrintScreen.setBackgroundColor(getResources().getColor(R.color.colorPrimaryLight));
		fingerprintLoadingImage.setVisibility(View.GONE);
		fingerprintImage.setVisibility(View.VISIBLE);
		// The error path shows fingerprint_1 instead of the checked icon, so the user can tell a
		// failed scan from a stored one.
		fingerprintImage.setImageResource(R.drawable.fingerprint_1);
		MyUtil.showAShortToast(getActivity(), "Problems saving the fingerprint, please try it again.");

	}

	@Override
	public void clearAllViewComponents() {
	}

	@Override
	protected boolean onKeyDown(final int keyCode, final KeyEvent event) {
		return false;
	}

	@Override
	protected void setViewsEvents() {
	}

	@Override
	public Boolean onBackPressed() {
		// Back navigation is left entirely to the controller, which is given null, and the method
		// always returns true.
		this.fingerprintLoaderViewController.handleBackButton(null);
		return true;
	}

	@Override
	public Integer getToolbarTitle() {
		return R.string.app_name;
	}
}
