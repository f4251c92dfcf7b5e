package prileto.com.traffic_citation.holder;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.bean.Violation;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.listener.OnCustomTextChangeListener;
import prileto.com.traffic_citation.listener.OnItemInHolderSelected;

/**
 * Row with one checkbox per violation and a text field used only when the violation's input type
 * is "text".
 */
public class ViolationHolder extends RecyclerView.ViewHolder {

    /**
     * Matched against the lower-cased input type, so "TEXT" and "Text" match too.
     */
    private static final String TEXT = "text";
    private static final String NONE = "none";

    private CheckBox violationCheckBox;

    private LinearLayout violationTypeTextContainer;
    private EditText violationTypeTextValue;
    /**
     * The watcher added by the last bind, taken off by the next one.
     */
    private TextWatcher violationTypeTextWatcher;


    public ViolationHolder(View itemView) {
        super(itemView);
        violationCheckBox = (CheckBox) itemView.findViewById(R.id.violation_name_checkbox);
        violationTypeTextContainer = (LinearLayout) itemView.findViewById(R.id.violationTextTypeContainer);
        violationTypeTextValue = (EditText) itemView.findViewById(R.id.violationTextTypeValue);
    }

    public void loadHolderView(final Violation violation, final OnItemInHolderSelected onItemInHolderSelected,final OnCustomTextChangeListener onCustomTextChangeListener) {
        // Set before setChecked below, so restoring the state fires this callback whenever the box
        // actually changes. On a recycled row that reports onSelected for the newly bound
        // violation.
        violationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                violation.setSelected(isChecked);
                if (isChecked)
                    processViolationDataType(violation);
                else
                    violationTypeTextContainer.setVisibility(View.GONE);
                onItemInHolderSelected.onSelected(violation, isChecked);
            }
        });
        // addTextChangedListener adds a watcher rather than replacing one, so the watcher of the
        // violation this recycled holder showed before is taken off first: the text reaches only
        // the violation bound now.
        violationTypeTextValue.removeTextChangedListener(violationTypeTextWatcher);
        violationTypeTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change, including the setText calls made while binding.
                onCustomTextChangeListener.onTextChanged(violation,s.toString());
            }
        };
        violationTypeTextValue.addTextChangedListener(violationTypeTextWatcher);
        violationCheckBox.setText(violation.getName());
        violationCheckBox.setChecked(violation.isSelected());
        violationTypeTextValue.setHint(violation.getViolationDataType().getInputName());
        // Runs after setChecked, so its visibility overrides any set by processViolationDataType.
        // A selected text violation shows its field.
        prepareViolationDataType(violation);
        // Restores saved input, which also triggers the text watcher.
        if (violation.getViolationDataType().getValues() != null) violationTypeTextValue.setText(violation.getViolationDataType().getValues());
    }

    /**
     * Used when the box is checked. Text shows the field. "none" or any other type hides it with
     * INVISIBLE, keeping its space.
     */
    private void processViolationDataType(Violation violation) {
        Log.i(T4SSGlobalValues.TRACE_ID, violation.getViolationDataType().getInputType().toLowerCase());
        // getInputType() must not be null. toLowerCase() uses the default locale.
        switch (violation.getViolationDataType().getInputType().toLowerCase()) {
            case NONE:
                violationTypeTextContainer.setVisibility(View.INVISIBLE);
                break;
            case TEXT:
                violationTypeTextContainer.setVisibility(View.VISIBLE);
                if (violation.getViolationDataType().getValues() != null) {
                    violationTypeTextValue.setText(violation.getViolationDataType().getValues());
                }
                break;

            default:
                violationTypeTextContainer.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Used on bind. "none" or any other type uses GONE, removing the space. Text shows the field
     * when the violation is selected, and reserves the space with INVISIBLE until checked.
     */
    private void prepareViolationDataType(Violation violation) {
        Log.i(T4SSGlobalValues.TRACE_ID, violation.getViolationDataType().getInputType().toLowerCase());
        switch (violation.getViolationDataType().getInputType().toLowerCase()) {
            case NONE:
                violationTypeTextContainer.setVisibility(View.GONE);
                break;
            case TEXT:
                violationTypeTextContainer.setVisibility(violation.isSelected() ? View.VISIBLE : View.INVISIBLE);
                if (violation.getViolationDataType().getValues() != null) {
                    violationTypeTextValue.setText(violation.getViolationDataType().getValues());
                }
                break;

            default:
                violationTypeTextContainer.setVisibility(View.GONE);
                break;
        }
    }
}
