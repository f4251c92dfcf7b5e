/*
 * Final signature step of the citation wizard. setViews builds a black, round-stroked Paint and
 * hands it to a DrawingView placed inside the signature container, and setViewsEvents wires up the
 * clear and next buttons. Next takes the container's drawing cache as a Bitmap, stores it as the
 * infractor signature on citationInProgress and moves on to CitationSummaryFragment. Back returns
 * to CitationExtraDetailsFragment. Both directions pass the citation in a new Bundle under the key
 * CITATION_IN_PROGRESS.
 */
package prileto.com.traffic_citation.fragment.citation_wizard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.util.MyUtil;
import prileto.com.traffic_citation.view.DrawingView;

public class SignatureFragment extends CitationWizard {

	private Button nextButton;
	private Button clearSignature;
	private RelativeLayout signatureContainerView;
	private DrawingView drawingView;
	private Paint mPaint;

	@Override
	public String getMyTag() {
		return SignatureFragment.class.getSimpleName();
	}

	@Override
	public Integer getToolbarTitle() {
		return R.string.signature;
	}

	@Override
	protected Integer getFragmentLayout() {
		return R.layout.signature_fragment;
	}

	@Override
	public void clearAllViewComponents() {
	}

	@Override
	public Boolean onBackPressed() {
		/** Save the citation object on the bundle **/
		final Bundle b = new Bundle();
		// Uses the same key as the forward path in the next-button handler, so both neighbouring
		// steps get the citation the same way.
		b.putSerializable("CITATION_IN_PROGRESS", citationInProgress);

		((T4SSMainActivity) getActivity()).runMyFragment(new CitationExtraDetailsFragment(), b);
		return true;
	}

	@Override
	protected int stepNumber() {
		return 6;
	}

	@Override
	protected boolean onKeyDown(final int keyCode, final KeyEvent event) {
		return false;
	}

	@Override
	protected void setViews(final View v) {
		super.setViews(v);
		nextButton = (Button) v.findViewById(R.id.signature_fragment_next_button);
		clearSignature = (Button) v.findViewById(R.id.clear);
		signatureContainerView = (RelativeLayout) v.findViewById(R.id.signature_container);
		signatureContainerView.setDrawingCacheEnabled(true);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(getActivity().getResources().getColor(R.color.black));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		// A width of 9 with round joins and caps draws each pen stroke as a thick, continuous line
		// with no squared ends.
		mPaint.setStrokeWidth(9);

		// The DrawingView draws with this Paint, and because it is a child of the container, its
		// strokes appear in the container's drawing cache that the next button copies.
		drawingView = new DrawingView(getActivity(), mPaint);
		try {
			signatureContainerView.addView(drawingView);
		} catch (final Exception error) {
			error.printStackTrace();
		}
	}

	@Override
	protected void setViewsEvents() {
		super.setViewsEvents();

		clearSignature.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				drawingView.clearDrawing();
			}

		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Enabled again on each tap, since an earlier tap that stayed on this screen disabled it.
				// The snapshot must be taken before disabling the cache, because that discards it.
				signatureContainerView.setDrawingCacheEnabled(true);
				Bitmap b = Bitmap.createBitmap(signatureContainerView.getDrawingCache());
				signatureContainerView.setDrawingCacheEnabled(false);

				// With no citation in progress the signature is not saved: a toast is shown and
				// MainActivity is started for result with request code 1.
				if (citationInProgress == null) {
					final String msg = getActivity().getResources().getString(R.string.fingerptint_test_msg);
					MyUtil.showAShortToast(getActivity(), msg);
					Intent i = new Intent(getActivity(), MainActivity.class);
					getActivity().startActivityForResult(i, 1);

				} else {
					// The signature is set before the citation goes into the Bundle, so the
					// summary step receives the citation with the signature already attached.
					citationInProgress.setInfractorSignature(b);
					/** Save the citation object on the bundle **/
					final Bundle bund = new Bundle();
					bund.putSerializable("CITATION_IN_PROGRESS", citationInProgress);

					((MainActivity) getActivity()).runMyFragment(new CitationSummaryFragment(), bund);
				}
			}
		});
	}

	@Override
	protected void loadCitationDataOnScreen() {
	}
}
