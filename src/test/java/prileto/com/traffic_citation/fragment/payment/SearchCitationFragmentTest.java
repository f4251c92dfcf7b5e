/*
 * Robolectric tests of the citation search screen, run against the test backend. Each test logs
 * in, starts MainActivity and taps the payment button to reach SearchCitationFragment, then types
 * a filter and taps search. Results arrive asynchronously, so every check waits with waitUntil,
 * and rows are read only after scrollTo lays them out. The tests cover seeded citations of all
 * three holder types, citations another device pushes to the server after login, and filters that
 * match nothing or are too short to send.
 */
package prileto.com.traffic_citation.fragment.payment;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import prileto.com.traffic_citation.AppTestCase;
import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.bean.Violation;
import prileto.com.traffic_citation.holder.HouseOrBusinessCitationHolder;
import prileto.com.traffic_citation.holder.OffenderCitationHolder;
import prileto.com.traffic_citation.holder.VehicleCitationHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchCitationFragmentTest extends AppTestCase {

    /**
     * Reassigned when a test restarts the activity, so search, scrollTo and text always read the
     * current screen.
     */
    private MainActivity main;

    @Before
    public void logInAndOpenTheSearch() {
        logIn("jsample", "secret1");
        main = start(MainActivity.class);
        View payButton = main.findViewById(R.id.goto_citation_payment_button);
        assertEquals(View.VISIBLE, payButton.getVisibility());
        payButton.performClick();
        // Idling the main looper runs the pending fragment transaction; without it getLastFragment
        // would not yet return SearchCitationFragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getLastFragment() instanceof SearchCitationFragment);
    }

    @Test
    public void listsTheServersMatchingCitationsAndOpensTheTappedOneForPayment() {
        search("215");
        // The count text changes only when the server's answer arrives; "215" matches the three
        // seeded citations 2150, 2151 and 2152.
        waitUntil(() -> "3".equals(text(R.id.resultsFoundText)));
        // Keyed by the shown citation number, so the test does not depend on the order in which
        // the server returns rows.
        Map<String, Class<?>> rowByNumber = new HashMap<>();
        for (int i = 0; i < 3; i++) {
            // Each row is scrolled into view first, since findViewHolderForAdapterPosition returns
            // null for a position that is not laid out.
            RecyclerView.ViewHolder row = scrollTo(i);
            rowByNumber.put(((TextView) row.itemView.findViewById(R.id.citation_number)).getText().toString(), row.getClass());
        }
        assertEquals(OffenderCitationHolder.class, rowByNumber.get("2150"));
        assertEquals(VehicleCitationHolder.class, rowByNumber.get("2151"));
        assertEquals(HouseOrBusinessCitationHolder.class, rowByNumber.get("2152"));
        assertEquals(View.GONE, main.findViewById(R.id.not_found_warn).getVisibility());
        // the home row reused for a home citation without address info shows none of the earlier one
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder row = scrollTo(i);
            if (row instanceof HouseOrBusinessCitationHolder) {
                Citation bare = new Citation();
                bare.getViolationDetails().add(new Violation());
                ((HouseOrBusinessCitationHolder) row).setViewDataAndEventsEvents(bare, null);
                // Both address fields come out empty rather than keeping the earlier citation's
                // text; the adapter then binds the row to its own citation again, so the payment
                // checks below see real data.
                assertEquals("", ((TextView) row.itemView.findViewById(R.id.house_business_address)).getText().toString());
                assertEquals("", ((TextView) row.itemView.findViewById(R.id.house_business_number)).getText().toString());
                ((RecyclerView) main.findViewById(R.id.search_results_rv)).getAdapter().bindViewHolder(row, i);
            }
        }

        for (int i = 0; i < 3; i++) {
            View row = scrollTo(i).itemView;
            // Only the house-or-business row has this view, so only the pay button of citation
            // 2152 is clicked.
            if (row.findViewById(R.id.house_business_number) != null) {
                row.findViewById(R.id.pay_the_citation_button).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getLastFragment() instanceof PaymentFragment);
        // These are the values the payment screen shows for seeded citation 2152 after its row was
        // bound again.
        assertEquals("2152", text(R.id.citation_number));
        assertEquals("Pedro Perez", text(R.id.house_or_business_owner_name));
        assertEquals("$30.00", text(R.id.violation_amount));
    }

    @Test
    public void opensForPaymentTheCitationsOfAHomeThisDeviceHasNotSyncedYet() throws Exception {
        // After this device logged in, the other one writes a citation of each type naming home 9.
        String common = "\"business_id\":\"1\",\"store_id\":\"15\",\"store_locations_id\":1,"
                + "\"citation_date\":\"2024-06-01 10:00:00\",\"violations\":[{\"violation_id\":2}],"
                + "\"violator\":{\"document_id\":\"C000000000009\",\"first_name\":\"RAUL\",\"last_name\":\"DIAZ\"},"
                + "\"vehicle\":{\"tag_number\":\"JKL987\",\"vehicle_brand\":\"Kia\"},"
                + "\"home_or_business\":{\"home_or_business_id\":9,\"number\":\"88\",\"address\":\"Calle Mar\","
                + "\"owner_name\":\"Rosa Diaz\",\"home_or_business_type_id\":1}}";
        // A sync call from another device serial, sent straight to the test backend after this
        // device logged in, so the three citations exist only on the server.
        HttpURLConnection post = (HttpURLConnection) new URL(server.getBackendUrl() + "Synchronize/synchronizeDevice").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // Each citation is its number and type id followed by common, whose trailing braces
            // close home_or_business and the citation; type ids 1, 2 and 3 give one citation of
            // each type.
            out.write(("{\"PriletoParameters\":{\"Synchronize\":{\"device_serial\":\"356938035643817\",\"citations\":["
                    + "{\"citation_number\":\"2161\",\"citation_type_id\":\"1\"," + common
                    + ",{\"citation_number\":\"2162\",\"citation_type_id\":\"2\"," + common
                    + ",{\"citation_number\":\"2163\",\"citation_type_id\":\"3\"," + common + "]}}}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());

        for (String number : new String[]{"2161", "2162", "2163"}) {
            search(number);
            waitUntil(() -> "1".equals(text(R.id.resultsFoundText)));
            scrollTo(0).itemView.findViewById(R.id.pay_the_citation_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(main.getLastFragment() instanceof PaymentFragment);
            assertEquals(number, text(R.id.citation_number));
            // The payment screen replaced the search, so a new MainActivity is started and the
            // search reopened for the next number.
            main = start(MainActivity.class);
            main.findViewById(R.id.goto_citation_payment_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsTheNotFoundPanelAndSendsNoFilterShorterThanTwoCharacters() {
        search("999");
        // No seeded citation contains "999", so the not-found panel appears and the count shows 0.
        waitUntil(() -> main.findViewById(R.id.not_found_warn).getVisibility() == View.VISIBLE);
        assertEquals("0", text(R.id.resultsFoundText));

        // "2" would match every seeded citation if it were sent
        search("2");
        // The toast shows that the one-character filter was refused; the count and panel keep the
        // state of the previous search, so no new result replaced them.
        waitUntil(() -> main.getString(R.string.to_search_a_citation_more_data).equals(lastToast()));
        assertEquals("0", text(R.id.resultsFoundText));
        assertEquals(View.VISIBLE, main.findViewById(R.id.not_found_warn).getVisibility());
    }

    /**
     * Only types and taps; results come back asynchronously, so callers must wait for them.
     */
    private void search(String filter) {
        ((EditText) main.findViewById(R.id.citation_id)).setText(filter);
        main.findViewById(R.id.search_citation_btn).performClick();
    }

    /** The row at this position, scrolled into view as the officer does. */
    private RecyclerView.ViewHolder scrollTo(int position) {
        RecyclerView results = main.findViewById(R.id.search_results_rv);
        results.scrollToPosition(position);
        // Advances the main looper by 100 ms so the scroll and layout run before the holder is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return results.findViewHolderForAdapterPosition(position);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
