/*
 * Replaces the Spinner's own drop-down with a dialog built on each click. The adapter's items are
 * copied to strings and shown in a list under a one-line filter field, which narrows the list as
 * the user types. A parallel list of adapter positions maps each shown row back to its item, so
 * picking a row calls setSelection with the right index and closes the dialog. The optional title
 * and button text are read when the dialog is built, so they take effect only if set before the
 * click.
 */
package prileto.com.traffic_citation.fragment.citation_wizard;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner whose click opens a dialog with a filter field above the list of its items; tapping an
 * item selects it. The adapter is used as it is given (no hint item), so ids stay equal to
 * positions.
 */
public class CustomSearchableSpinner extends Spinner {

    private String title;
    private String positiveButton;

    public CustomSearchableSpinner(Context context) {
        super(context);
    }

    public CustomSearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
    }

    /**
     * Shows the search dialog instead of the drop-down. The filter keeps the items containing its
     * text, ignoring case.
     */
    @Override
    public boolean performClick() {
        // With no adapter there is nothing to show, so the click is reported as not handled.
        if (getAdapter() == null) {
            return false;
        }
        final List<String> items = new ArrayList<>();
        // Each item is turned into text with String.valueOf, so the items' toString output is what
        // gets searched and displayed; a null item becomes the text null.
        for (int i = 0; i < getAdapter().getCount(); i++) {
            items.add(String.valueOf(getAdapter().getItem(i)));
        }
        // Entry i of shownPositions is the adapter position of row i in the dialog; it and
        // shownItems are rebuilt together so their indexes stay aligned.
        final List<Integer> shownPositions = new ArrayList<>();
        final ArrayAdapter<String> shownItems = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);

        EditText filter = new EditText(getContext());
        filter.setSingleLine(true);
        ListView list = new ListView(getContext());
        list.setAdapter(shownItems);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(filter);
        content.addView(list);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setView(content);
        if (title != null) {
            builder.setTitle(title);
        }
        if (positiveButton != null) {
            // With a null listener, the button only closes the dialog and leaves the selection
            // unchanged.
            builder.setPositiveButton(positiveButton, null);
        }
        final AlertDialog dialog = builder.create();

        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showMatching(items, s.toString(), shownPositions, shownItems);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: for items A, B and C, the filter b leaves shownPositions as [1], so
                // tapping row 0 selects adapter position 1.
                setSelection(shownPositions.get(position));
                dialog.dismiss();
            }
        });
        // The first fill uses empty text, which lists every item because every string contains the
        // empty string.
        showMatching(items, "", shownPositions, shownItems);
        dialog.show();
        return true;
    }

    private static void showMatching(List<String> items, String text, List<Integer> shownPositions,
                                     ArrayAdapter<String> shownItems) {
        // Both sides are lower-cased with the default locale before the contains test.
        String wanted = text.toLowerCase();
        shownPositions.clear();
        shownItems.clear();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).toLowerCase().contains(wanted)) {
                shownPositions.add(i);
                shownItems.add(items.get(i));
            }
        }
    }
}
