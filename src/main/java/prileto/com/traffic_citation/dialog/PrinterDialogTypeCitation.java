/*
 * Shows a dialog listing every citation type from CitationTypeDAO and, when one is tapped, opens
 * the first citation wizard step for that type. onCreate inflates the layout, then setViews builds
 * the adapter and list before setEvents wires the close button. A tap reaches onItemInHolderClick
 * through the adapter. It wraps the chosen type in a new Citation, passes it as the
 * CITATION_IN_PROGRESS bundle argument to MainActivity.runMyFragment and dismisses the dialog. The
 * context given to the constructor is used for every call and must be a MainActivity for the cast
 * on selection to work.
 */
package prileto.com.traffic_citation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.util.List;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.adapter.CitationTypeAdapter;
import prileto.com.traffic_citation.bean.AppBean;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.bean.CitationType;
import prileto.com.traffic_citation.database.CitationTypeDAO;
import prileto.com.traffic_citation.fragment.citation_wizard.BarcodeScannerFragment;
import prileto.com.traffic_citation.fragment.citation_wizard.CitationVehicleDataFragment;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.listener.OnItemInHolderClick;
import prileto.com.traffic_citation.util.MyUtil;

public class PrinterDialogTypeCitation extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

  public static final String TAG = T4SSGlobalValues.TRACE_ID;
  private CitationTypeAdapter citationTypeAdapter;
  private Button mCloseButton;
  private RecyclerView recyclerView;
  public Context context;

  /**
   * Callback handed to the adapter. Only onClick acts, and long presses do nothing.
   */
  private OnItemInHolderClick onItemInHolderClick = new OnItemInHolderClick() {
    @Override
    public void onClick(AppBean appBean) {
      CitationType citationType = (CitationType) appBean;
      Log.d(TAG, "Citation Type Selected : "+ citationType.getCitationName());
      if (citationType != null) {
        try {
          Citation citationInProgress = new Citation();
          Bundle params = new Bundle();
          citationInProgress.setCitationType(citationType);
          // The started fragments read this key back with getArguments().getSerializable, so the
          // strings must match.
          params.putSerializable("CITATION_IN_PROGRESS", citationInProgress);

          // Offender citations start at the license scanner and vehicle citations at vehicle data.
          // Any other type id matches no case, so no fragment starts and the dialog stays open.
          switch (citationType.getCitationTypeId()) {
            case T4SSGlobalValues.CITATION_TYPE_OFFENDER:
              ((MainActivity)getThisContext()).runMyFragment(new BarcodeScannerFragment(),params);
              PrinterDialogTypeCitation.this.dismiss();
              break;
            case T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE:
              ((MainActivity)getThisContext()).runMyFragment(new CitationVehicleDataFragment(),params);
              PrinterDialogTypeCitation.this.dismiss();
              break;
          }

        } catch (Exception e) {
          // Reached by any exception from the MainActivity cast or from starting the fragment. The
          // dialog is not dismissed on this path.
          MyUtil.showAShortToast(getThisContext(), "Device not paired, problems with the bluetooth connection");
          Log.e(TAG, "Fallo registrando el dispositivo con el que se hace sincronia", e);
        }
      }
    }

    @Override
    public void onLongClick(AppBean appBean) {

    }
  };

  /**
   * Each constructor keeps the given context. It later builds the adapter, layout manager and DAO,
   * and is cast to MainActivity on selection.
   */
  public PrinterDialogTypeCitation(Context context) {
    super(context);
    this.context = context;
  }

  public PrinterDialogTypeCitation(Context context, int themeResId) {
    super(context, themeResId);
    this.context = context;
  }

  protected PrinterDialogTypeCitation(Context context, boolean cancelable, OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    this.context = context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.citation_type_dialog);

    setViews();
    setEvents();

  }

  private void setViews() {
    this.mCloseButton = findViewById(R.id.citation_type_dialog_close_button);
    // The type list is read synchronously from the DAO once, while the dialog's views are created.
    this.citationTypeAdapter = new CitationTypeAdapter(getThisContext(),getListCitationType(), this.onItemInHolderClick);
    this.recyclerView = findViewById(R.id.citation_type_list);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getThisContext());
    this.recyclerView.setLayoutManager(linearLayoutManager);
    this.recyclerView.setAdapter(citationTypeAdapter);
  }

  private void setEvents() {

    setOnCancelListener(this);
    setOnShowListener(this);

    mCloseButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        PrinterDialogTypeCitation.this.dismiss();
      }
    });
  }

  @Override
  public void onCancel(DialogInterface dialog) {
  }

  @Override
  public void onDismiss(DialogInterface dialog) {

  }

  @Override
  public void onShow(DialogInterface dialog) {

  }



  /**
   * Returns the constructor's context rather than Dialog.getContext(), which may be a themed
   * wrapper, so the MainActivity cast sees the activity itself.
   */
  public Context getThisContext() {
    return this.context;
  }

  private List<CitationType> getListCitationType() {
    CitationTypeDAO citationTypeDAO = CitationTypeDAO.getInstance(getThisContext());
    return citationTypeDAO.getAllCitationTypes();
  }

}
