/*
 * Searches citations by a partial number, lists the matches and opens payment for the one tapped.
 * setViews creates a SearchCitationController bound to this fragment, attaches a
 * CitationFoundAdapter over an empty list to the RecyclerView, and shows the host's back button.
 * The search click checks the input and calls the controller. Results come back through
 * refreshList, which updates the counter, the not-found panel and the adapter. Tapping a row puts
 * that Citation in a Bundle and starts a new PaymentFragment with it.
 */
package prileto.com.traffic_citation.fragment.payment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;

import java.util.ArrayList;
import java.util.List;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.T4SSMainFragment;
import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.adapter.CitationFoundAdapter;
import prileto.com.traffic_citation.bean.AppBean;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.controller.SearchCitationController;
import prileto.com.traffic_citation.fragment.ContentMenuFragment;
import prileto.com.traffic_citation.listener.OnItemInHolderClick;
import prileto.com.traffic_citation.util.MyUtil;

public class SearchCitationFragment extends T4SSMainFragment {

    private EditText citationValueToSearch;
    private RippleView searchCitation;
    private SearchCitationController searchCitationController;
    /**
     * Starts empty and is given to the adapter when it is built. Later results reach the adapter
     * through its own refreshList.
     */
    private List<Citation> citationList = new ArrayList<Citation>();

    private CitationFoundAdapter citationFoundAdapter;
    private RecyclerView citationRecyclerView;

    /**
     * Row callback passed to the adapter. The clicked bean is cast to Citation, so rows must hold
     * Citation objects. It is stored under the key CITATION_IN_PAYMENT in the arguments for the
     * new PaymentFragment.
     */
    private OnItemInHolderClick onItemInHolderClick = new OnItemInHolderClick() {
        @Override
        public void onClick(AppBean currentBeanObject) {
            Citation citationObject = (Citation) currentBeanObject;

            Bundle bundle = new Bundle();
            bundle.putSerializable("CITATION_IN_PAYMENT", citationObject);

            ((T4SSMainActivity) getActivity()).runMyFragment(new PaymentFragment(), bundle);
        }

        // Long presses are ignored.
        @Override
        public void onLongClick(AppBean currentBeanObject) {
        }
    };
    private TextView resultCounterText;
    private LinearLayout noResultFoundPanel;

    @Override
    public String getMyTag() {
        return SearchCitationFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.search_a_citation;
    }

    @Override
    protected Integer getFragmentLayout() {
        return R.layout.search_citation;
    }

    /**
     * Back replaces the content with a new ContentMenuFragment and returns true to report the
     * press as handled.
     */
    @Override
    public Boolean onBackPressed() {
        ((T4SSMainActivity) getActivity()).runMyFragment(new ContentMenuFragment(), null);
        return true;
    }

    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    protected void setViews(View rootView) {
        // A new controller is created with a reference to this fragment each time setViews runs.
        // It delivers its results through refreshList.
        searchCitationController = new SearchCitationController(this);
        citationValueToSearch = (EditText) rootView.findViewById(R.id.citation_id);
        searchCitation = (RippleView) rootView.findViewById(R.id.search_citation_btn);

        citationRecyclerView = rootView.findViewById(R.id.search_results_rv);
        resultCounterText = rootView.findViewById(R.id.resultsFoundText);
        noResultFoundPanel = rootView.findViewById(R.id.not_found_warn);

        // The adapter must be built here, before any results arrive, because refreshList skips its
        // updates while the adapter is null. The host is cast to MainActivity to show the back
        // button.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        citationRecyclerView.setLayoutManager(linearLayoutManager);
        citationFoundAdapter = new CitationFoundAdapter(citationList, onItemInHolderClick, getActivity());
        citationRecyclerView.setAdapter(citationFoundAdapter);
        ((MainActivity) getActivity()).showBackButton();
    }

    @Override
    protected void setViewsEvents() {
        searchCitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String citationNumberToSearch = citationValueToSearch.getText().toString();
                // The same hint message is used for both rejection cases.
                Integer messageToShow = R.string.to_search_a_citation_more_data;

                // Empty input and single-character input both show the hint. Only two or more
                // characters reach the controller, so "72" is searched and "7" is not. The input
                // is not trimmed, so spaces count toward the length.
                if (citationNumberToSearch == null || "".equals(citationNumberToSearch)) {
                    MyUtil.showAShortToast(getActivity(), messageToShow);
                } else {
                    if(citationNumberToSearch.length() >= 2){
                        searchCitationController.searchForCitationNumberLike(citationNumberToSearch);
                    } else {
                        MyUtil.showAShortToast(getActivity(), messageToShow);
                    }
                }
            }
        });
    }


    /**
     * Receives search results and always hides the keyboard first. It then sets the counter to the
     * result count and shows the not-found panel only when there are none. For example, three
     * results show "3" and hide the panel. The list must not be null, since isEmpty is called on
     * it.
     */
    public void refreshList(List<Citation> resultsCitationList) {
        MyUtil.hideKeyboard(getActivity());
        // If the adapter does not exist yet, the results are dropped and only the keyboard is
        // hidden.
        if (citationFoundAdapter != null) {
            if(!resultsCitationList.isEmpty()){
                resultCounterText.setText(resultsCitationList.size()+"");
                noResultFoundPanel.setVisibility(View.GONE);
            } else {
                resultCounterText.setText("0");
                noResultFoundPanel.setVisibility(View.VISIBLE);
            }

            // The adapter gets the new list even when it is empty, so earlier rows are replaced
            // rather than kept.
            citationFoundAdapter.refreshList(resultsCitationList);
        }
    }

    @Override
    public void clearAllViewComponents() {

    }
}
