package com.lamudi.phonefield;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the lamudi phone-field PhoneInputLayout, for builds without that library: a
 * country Spinner (a short list of ISO regions with their calling codes) beside a phone EditText.
 * getPhoneNumber() gives "+" + calling code + the digits typed (or the digits after a typed "+"),
 * or "" when no digit was typed.
 */
public class PhoneInputLayout extends LinearLayout {

    /** ISO region and calling code of each country offered. */
    private static final String[][] COUNTRIES = {
            {"PR", "1"}, {"US", "1"}, {"DO", "1"}, {"MX", "52"}, {"CO", "57"}, {"VE", "58"}, {"ES", "34"}
    };

    private Spinner spinner;
    private EditText editText;

    public PhoneInputLayout(Context context) {
        this(context, null);
    }

    public PhoneInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        List<String> names = new ArrayList<>();
        for (String[] country : COUNTRIES) {
            // Only the seven regions in COUNTRIES are offered, unlike the library, which lists
            // every country.
            names.add(new Locale("", country[0]).getDisplayCountry() + " +" + country[1]);
        }
        spinner = new Spinner(context);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public Spinner getSpinner() {
        return spinner;
    }

    public void setHint(int resId) {
        editText.setHint(resId);
    }

    public void setDefaultCountry(String iso) {
        for (int i = 0; i < COUNTRIES.length; i++) {
            if (COUNTRIES[i][0].equalsIgnoreCase(iso)) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    public String getPhoneNumber() {
        String typed = editText.getText().toString().trim();
        String digits = typed.replaceAll("\\D", "");
        if (digits.isEmpty()) {
            return "";
        }
        if (typed.startsWith("+")) {
            return "+" + digits;
        }
        // Nothing is validated or formatted; with PR selected, "787-555 1234" gives
        // "+17875551234", and "+34 600" gives "+34600" whatever country is selected.
        return "+" + COUNTRIES[spinner.getSelectedItemPosition()][1] + digits;
    }
}
