/*
 * Shows the current account's medicines in a list with a sync progress header, a sort switch,
 * search, add and menu buttons, and a sign-up popover. onCreate first injects dependencies through
 * the activity graph extended with HomeModule, then sets the layout and wires the footer, the sync
 * header, the list and the popover in that order. Sync start and completion events show or hide
 * the header and refresh the adapter, and an adapter observer re-evaluates the popover whenever
 * the data changes. onResume reloads items and resumes syncing, onPause stops it, and onDestroy
 * disposes the subscriptions and the observer that onCreate created.
 */
package com.zenvilio.home.activity;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.github.fernandodev.easyratingdialog.library.EasyRatingDialog;
import com.zenvilio.activity.ActivityLifecycleListener;
import com.zenvilio.authentication.LoginOrRegisterActivity;
import com.zenvilio.core.ActivityNavigator;
import com.zenvilio.core.CurrentAccountMedicineRepository;
import com.zenvilio.core.DependencyGraph;
import com.zenvilio.core.SlidingMenuHelper;
import com.zenvilio.core.Toaster;
import com.zenvilio.core.UserSession;
import com.zenvilio.core.metadata.MetadataSyncClient;
import com.zenvilio.core.metadata.SyncProgressBarPresenter;
import com.zenvilio.core.sync.SyncClient;
import com.zenvilio.home.R;
import com.zenvilio.home.adapter.MedicineArrayAdapter;
import com.zenvilio.home.dagger.HomeModule;
import com.zenvilio.home.presenter.SearchViewPresenter;
import com.zenvilio.home.utils.ListViewUtils;
import com.zenvilio.home.view.SortSwitchView;
import com.zenvilio.home.view.UITableViewDeleteAdapter;
import com.zenvilio.sharedres.HockeyApp;
import com.zenvilio.sharedres.utils.ViewUtils;
import com.zenvilio.utils.Action0;
import com.zenvilio.utils.CatchAction;
import com.zenvilio.utils.Disposable;

import java.util.UUID;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MedicineListActivity extends ListActivity implements UITableViewDeleteAdapter.DeleteItemCallback  {

    private static final Logger LOG = LoggerFactory.getLogger("MedicineListActivity");
    private View footer;
    private EasyRatingDialog easyRatingDialog;
    private View popover;
    private DataSetObserver medicinesAdapterObserver;
    /**
     * Kept so onDestroy can dispose both sync-event subscriptions created in
     * setupSyncProgressView.
     */
    private Disposable subscribedToSyncCompleted, subscribedToSyncStarted;
    /**
     * One listener is shared by the footer add button and the empty-list add button.
     */
    private View.OnClickListener showAddMedicineClickListener;

    @Inject CurrentAccountMedicineRepository medicineRepository;
    @Inject SearchViewPresenter searchViewPresenter;
    @Inject SyncProgressBarPresenter syncProgressBarPresenter;
    @Inject ActivityNavigator navigator;
    @Inject UserSession userSession;
    @Inject MetadataSyncClient metadataSyncClient;
    @Inject SyncClient syncClient;
    @Inject SlidingMenuHelper menuHelper;
    @Inject ActivityLifecycleListener lifecycleListener;
    @Inject Toaster toaster;
    @Inject MedicineArrayAdapter medicineAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before any setup call, since every setup method reads injected
        // fields such as menuHelper and medicineAdapter.
        DependencyGraph.activityGraph(this)
                .plus(new HomeModule())
                .inject(this);
        // Created before setupFixedBottomBar and setupListView, which attach it; creating it later
        // would pass null to both buttons.
        showAddMedicineClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddMedicineIntent();
            }
        };
        setContentView(R.layout.medicine_list);
        menuHelper.attachToActivityAfterSetContentView();
        // setupFixedBottomBar must run before setupPopover, because the popover's layout listener
        // reads the footer field it assigns.
        setupFixedBottomBar();
        setupSyncProgressView();
        setupListView();
        setupPopover();
        HockeyApp.checkForUpdates(this);
        easyRatingDialog = new EasyRatingDialog(this);
    }

    private void startAddMedicineIntent() {
        navigator.showAddMedicine();
    }

    private void setupFixedBottomBar() {
        footer = findViewById(R.id.footer);

        ImageButton searchButton = (ImageButton) findViewById(R.id.footer_search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popover's current visibility is passed along with the list frame so the
                // presenter can use it when building the search view.
                searchViewPresenter.setupRootView(findViewById(R.id.medicine_list_frame), findViewById(R.id.popover).getVisibility());
            }
        });

        ImageButton addMedicineButton = (ImageButton) findViewById(R.id.add_medicine_button);
        addMedicineButton.setOnClickListener(showAddMedicineClickListener);

        SortSwitchView switchView = (SortSwitchView) findViewById(R.id.footer_sort_switch);
        switchView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                SortSwitchView switchView = (SortSwitchView) v;
                // Only ACTION_DOWN toggles the order, so a tap changes it once rather than on
                // every move or up event; returning false lets the switch still handle the touch
                // itself.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    updateSortOrder(switchView);
                }
                // Turn over the event to the parent view
                return false;
            }
        });

        findViewById(R.id.main_menu_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuHelper.toggle();
            }
        });

        findViewById(R.id.popover).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // A tap on the sign-up popover opens the login or register screen.
                startActivity(new Intent(MedicineListActivity.this, LoginOrRegisterActivity.class));
            }
        });
    }

    private void setupSyncProgressView() {
        // The progress view is hidden at first and added as a non-selectable list header, which
        // shifts every adapter position by one.
        View progressView = syncProgressBarPresenter.inflateView();
        syncProgressBarPresenter.hideView();
        getListView().addHeaderView(progressView, null, false);

        // The presenter is handed to the metadata client to be run once it connects.
        metadataSyncClient.onConnectDo(syncProgressBarPresenter);

        // Both callbacks run on the main thread and call notifyDataSetChanged so the list redraws
        // after the header is shown or hidden.
        subscribedToSyncCompleted = syncProgressBarPresenter.getCompletedSyncRoundEvent().subscribeOnMain(new Action0() {
            @Override
            public void call() {
                syncProgressBarPresenter.hideViewAnimated();
                medicineAdapter.notifyDataSetChanged();
            }
        });

        subscribedToSyncStarted = syncProgressBarPresenter.getStartedSyncRoundEvent().subscribeOnMain(new Action0() {
            @Override
            public void call() {
                syncProgressBarPresenter.showViewAnimated();
                medicineAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setupListView() {
        ListView listView = getListView();
        final UITableViewDeleteAdapter deleteAdapter = ListViewUtils.setDeleteAdapter(getListView(), medicineAdapter, this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The click position counts the sync header, so it is shifted down by one before
                // looking up the medicine.
                UUID medicineId = medicineAdapter.getMedicineAt(positionWithHeader(position)).getId();
                LOG.debug("showDetailsActivityForMedicine {}", medicineId);
                // Any open delete control is dismissed before navigating to the details screen.
                deleteAdapter.dismissRemoveIfNecessary();
                navigator.showDetailsActivityForMedicine(medicineId);
            }
        });
        ImageButton addButton = (ImageButton) findViewById(R.id.empty_listview_add_button);
        addButton.setOnClickListener(showAddMedicineClickListener);
        ListViewUtils.addFooter(listView);
    }

    private void setupPopover() {
        popover = findViewById(R.id.popover);
        setPopoverPositionAboveMenuIcon();
        showOrHidePopover();
        // Held in a field so onDestroy can unregister it; it re-checks the popover on every
        // adapter change, including reloads and deletions.
        medicinesAdapterObserver = new DataSetObserver() {
            public void onChanged() {
                showOrHidePopover();
            }
        };
        medicineAdapter.registerDataSetObserver(medicinesAdapterObserver);
    }

    private void setPopoverPositionAboveMenuIcon() {
        // Window positions are only valid after layout, so the adjustment runs in a global layout
        // listener that removes itself on its first call, so it runs only once; Jelly Bean and
        // later use the renamed removal method.
        popover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                View mainMenuButton = footer.findViewById(R.id.main_menu_button);
                int mainMenuButtonLeft = ViewUtils.getXLocationInWindow(mainMenuButton);
                LOG.debug("mainMenuButton x_position={}", mainMenuButtonLeft);
                View popoverText = popover.findViewById(R.id.popover_text_row1);
                int popoverTextLeft = ViewUtils.getXLocationInWindow(popoverText);
                LOG.debug("popoverText x_position={}", popoverTextLeft);
                // If the text starts right of twice the menu button's x, the margin is shifted
                // left by the excess; for example, a button at 40 and text at 130 give 130 > 80,
                // so leftMargin drops by 50 and the text starts near 80.
                if(popoverTextLeft > mainMenuButtonLeft * 2){
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popover.getLayoutParams();
                    layoutParams.leftMargin -= popoverTextLeft - mainMenuButtonLeft * 2;
                    popover.setLayoutParams(layoutParams);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    popover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    popover.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    private void updateSortOrder(SortSwitchView switchView) {
        // The switch's current state selects the other order: alphabetical switches to expiration
        // date, and any other state switches to alphabetical.
        if(switchView.isAlphabetical()) {
            medicineAdapter.changeSortOrderToExpirationDateAndNotify();
            LOG.debug("sorting by date");
        }else{
            medicineAdapter.changeSortOrderToAlphabeticalAndNotify();
            LOG.debug("sorting by name");
        }
    }

    private int positionWithHeader(int position){
        // The one header is the sync progress view added in setupSyncProgressView, so list
        // position 1 maps to adapter index 0.
        return position - 1;
    }

    private void showOrHidePopover() {
        // The popover shows only for a fake account with fewer than four medicines: three items
        // show it, while four items or a real account hide it.
        if(userSession.isFakeAccount() && medicineAdapter.getCount() < 4) {
            popover.setVisibility(View.VISIBLE);
        }else{
            popover.setVisibility(View.GONE);
        }
    }

    @Override protected void onStart() {
        super.onStart();
        easyRatingDialog.onStart();
    }

    @Override
    protected void onResume() {
        // A failure while reloading items goes to the toaster instead of propagating out of
        // onResume.
        toaster.catchError(new CatchAction() {
            @Override public void call() throws Exception {
                medicineAdapter.reloadItems();
            }
        });
        syncClient.onResume();
        HockeyApp.checkForCrashes(this);
        super.onResume();
        easyRatingDialog.showIfNeeded(this);
        lifecycleListener.onResumed(this);
    }

    @Override protected void onPause() {
        super.onPause();
        lifecycleListener.onPaused(this);
        // The sliding menu is hidden without animation so it is closed when the activity comes
        // back.
        menuHelper.hideMenuNoAnimation();
        syncClient.onPause();
    }

    @Override protected void onDestroy() {
        // The subscriptions are disposed first so sync events do not call back into a destroyed
        // activity's views.
        subscribedToSyncCompleted.dispose();
        subscribedToSyncStarted.dispose();
        metadataSyncClient.unbindFromService();
        // The null check covers the case where setupPopover never reached creating the observer.
        if(medicinesAdapterObserver != null) {
            medicineAdapter.unregisterDataSetObserver(medicinesAdapterObserver);
        }
        medicineAdapter.dispose();
        searchViewPresenter.onDestroy();
        super.onDestroy();
    }

    @Override protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to views inflated
        // by this activity.
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    @Override
    public void deleteItem(final int position) {
        toaster.catchError(new CatchAction() {
            @Override public void call() throws Exception {
                // The medicine is removed through the repository, and any failure goes to the
                // toaster instead of propagating.
                medicineRepository.removeMedicineAndNotify(medicineAdapter.getMedicineAt(position));
                LOG.debug("deleteItem position = {}", position);
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu helper gets the key first, and the default handling runs only if it returns
        // false.
        return menuHelper.handleOnKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

}
