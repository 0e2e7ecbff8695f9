/*
 * Runs a search overlay over a medicine list. setupRootView finds the views, wires the listeners
 * and shows the overlay. After that, each text change feeds the adapter's filter, and the
 * adapter's data-set notifications switch the result list and the empty-state view on or off.
 * Tapping a result opens its details, and the close button or blur background dismisses the
 * overlay. Row deletes go through the toaster's error catcher. The presenter keeps view references
 * across these callbacks, so setupRootView must run before any of its listeners fire.
 */
package com.zenvilio.home.presenter;

import android.database.DataSetObserver;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvilio.core.ActivityNavigator;
import com.zenvilio.core.Toaster;
import com.zenvilio.home.R;
import com.zenvilio.home.adapter.MedicineArrayAdapter;
import com.zenvilio.home.utils.ListViewUtils;
import com.zenvilio.home.view.UITableViewDeleteAdapter;
import com.zenvilio.sharedres.SoftKeyboardUtils;
import com.zenvilio.utils.CatchAction;

import javax.inject.Inject;

public class SearchViewPresenter implements TextWatcher, UITableViewDeleteAdapter.DeleteItemCallback {
    private View blurView;
    private EditText searchText;
    private View footer;
    private View popover;
    private View emptyViewForListView;
    private ListView filteredListView;
    /**
     * Set only when present hid a visible popover, so dismissal restores the popover in that case
     * alone.
     */
    private boolean popoverVisibilityChanged = false;

    private MedicineArrayAdapter filteredMedicineAdapter;
    private final Toaster toaster;
    private final ActivityNavigator navigator;

    /**
     * A single instance, so the object registered in setupRootView is the same one unregistered on
     * dismissal.
     */
    private final MedicineListChanged medicineListChanged;

    /**
     * Recomputes visibility after each adapter change: the empty view shows only when a term is
     * typed and nothing matches, while the list shows whenever a term is typed. With the term
     * "xyz" and a count of 0, both are visible and the list is empty.
     */
    private class MedicineListChanged extends DataSetObserver {
        @Override
        public void onChanged() {
            updateEmptyListView();
            updateFilteredListView();
        }

        private void updateEmptyListView() {
            boolean searchTextIsPresent = searchTextIsPresent();
            boolean emptyMedicineList = filteredMedicineAdapter.getCount() == 0;

            if (emptyViewForListView != null) {
                if (emptyMedicineList && searchTextIsPresent) {
                    emptyViewForListView.setVisibility(View.VISIBLE);
                } else {
                    emptyViewForListView.setVisibility(View.GONE);
                }
            }
        }

        private void updateFilteredListView() {
            boolean searchTextIsPresent = searchTextIsPresent();

            if (filteredListView != null) {
                if (searchTextIsPresent) {
                    filteredListView.setVisibility(View.VISIBLE);
                } else {
                    filteredListView.setVisibility(View.GONE);
                }
            }
        }

        private boolean searchTextIsPresent() {
            // Returns false once dismissal has set searchText to null, which hides both views.
            return searchText != null && !TextUtils.isEmpty(searchText.getText());
        }
    }

    @Inject
    public SearchViewPresenter(MedicineArrayAdapter filteredMedicineAdapter, Toaster toaster, ActivityNavigator navigator) {
        this.filteredMedicineAdapter = filteredMedicineAdapter;
        this.toaster = toaster;
        this.navigator = navigator;
        this.medicineListChanged = new MedicineListChanged();
    }

    /**
     * visibility is the popover's current visibility; passing View.VISIBLE makes present hide it
     * and dismissal show it again.
     */
    public void setupRootView(View rootView, int visibility) {
        setupListView(rootView);

        this.blurView = rootView.findViewById(R.id.blur_linear_layout);
        this.popover = rootView.findViewById(R.id.popover);
        this.footer = rootView.findViewById(R.id.footer);
        this.searchText = (EditText) rootView.findViewById(R.id.search_edit_text);

        rootView.findViewById(R.id.search_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSearchBlurView();
            }
        });

        blurView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSearchBlurView();
            }
        });

        // Removing before adding keeps this presenter from being attached twice when the search is
        // opened again on the same field.
        searchText.removeTextChangedListener(this);
        searchText.addTextChangedListener(this);

        present(visibility);
        // Registration comes after present and is undone in dismissSearchBlurView, so each open
        // and close pair registers the observer once.
        filteredMedicineAdapter.registerDataSetObserver(medicineListChanged);
    }

    private void setupListView(View rootView) {
        filteredListView = (ListView) rootView.findViewById(R.id.filtered_list_view);

        // Rows are shown through the delete wrapper, whose delete buttons call back into
        // deleteItem on this presenter.
        ListViewUtils.setDeleteAdapter(filteredListView, filteredMedicineAdapter, this);

        filteredListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Opens details by the id of the tapped medicine, then closes the search.
                navigator.showDetailsActivityForMedicine(filteredMedicineAdapter.getMedicineAt(position).getId());
                dismissSearchBlurView();
            }
        });

        ListViewUtils.addFooter(filteredListView);
        emptyViewForListView = rootView.findViewById(R.id.search_list_empty);
    }

    /**
     * Order matters: the observer is unregistered before the filter is cleared, so the reset to
     * the full list cannot switch the list back on. searchText is nulled only after its watcher
     * and keyboard are released. After this, setupRootView must run again before the overlay
     * works.
     */
    private void dismissSearchBlurView() {
        filteredMedicineAdapter.unregisterDataSetObserver(medicineListChanged);
        filteredMedicineAdapter.getFilter().filter("");
        searchText.removeTextChangedListener(this);
        SoftKeyboardUtils.hideKeyboardForEditText(searchText);

        searchText = null;

        footer.setVisibility(View.VISIBLE);
        blurView.setVisibility(View.GONE);
        filteredListView.setVisibility(View.GONE);
        emptyViewForListView.setVisibility(View.GONE);
        if (popoverVisibilityChanged) {
            popover.setVisibility(View.VISIBLE);
            popoverVisibilityChanged = false;
        }
    }

    /**
     * The watcher is already attached, so setText("") also reaches onTextChanged and filters with
     * an empty term. A VISIBLE popover is hidden and flagged, while INVISIBLE or GONE leave it and
     * the flag untouched.
     */
    private void present(int popoverVisibility) {
        filteredMedicineAdapter.reloadItems();
        searchText.setText("");

        if (popoverVisibility == View.VISIBLE) {
            popover.setVisibility(View.GONE);
            popoverVisibilityChanged = true;
        }

        blurView.setVisibility(View.VISIBLE);
        footer.setVisibility(View.GONE);
        searchText.requestFocus();
        SoftKeyboardUtils.showKeyboardForEditText(searchText);
    }

    @Override
    public void deleteItem(final int position) {
        // Any exception thrown by deleteMedicineAtPosition is handed to toaster.catchError rather
        // than propagating out of the delete callback.
        toaster.catchError(new CatchAction() {
            @Override
            public void call() throws Exception {
                filteredMedicineAdapter.deleteMedicineAtPosition(position);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change refilters with the whole current text; the adapter's notifications then
        // update visibility through medicineListChanged.
        filteredMedicineAdapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * The adapter is kept across openings, so dispose it only when the presenter is finished.
     */
    public void onDestroy() {
        filteredMedicineAdapter.dispose();
    }
}
