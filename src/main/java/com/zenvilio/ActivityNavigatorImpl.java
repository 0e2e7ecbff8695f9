/*
 * Starts the app's screens from the one activity given at construction. Each method builds an
 * Intent against that activity and calls its startActivity. The boolean methods report whether a
 * navigation was started, and all but one always return true. Sync and notifications both lead to
 * the settings screen.
 */
package com.zenvilio;

import android.app.Activity;
import android.content.Intent;

import com.zenvilio.authentication.LoginOrRegisterActivity;
import com.zenvilio.core.ActivityNavigator;
import com.zenvilio.editmedicine.EditMedicineActivity;
import com.zenvilio.editmedicine.activity.AddMedicineActivity;
import com.zenvilio.faq.FaqActivity;
import com.zenvilio.home.activity.MedicineListActivity;
import com.zenvilio.settings.UserSettingsActivity;
import com.zenvilio.webviews.activity.ImpressumActivity;
import com.zenvilio.webviews.activity.TermsOfUseActivity;

import java.util.UUID;

/**
 * Navigation from one activity: each method starts its screen from this activity. The menu
 * methods return true when they started a navigation.
 */
public class ActivityNavigatorImpl implements ActivityNavigator {
    private final Activity activity;

    public ActivityNavigatorImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean showHomeFromMenu() {
        // Already on the medicine list: nothing is started, and false is returned.
        if (activity instanceof MedicineListActivity)
            return false;
        // FLAG_ACTIVITY_CLEAR_TOP makes an existing medicine list in the task come to the top, and
        // the activities above it are closed. Without the flag, a second list would be stacked.
        activity.startActivity(new Intent(activity, MedicineListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        return true;
    }

    @Override
    public boolean showAddMedicineFromMenu() {
        // Delegates to the void method and reports the navigation as started.
        showAddMedicine();
        return true;
    }

    @Override
    public boolean showLogin() {
        activity.startActivity(LoginOrRegisterActivity.createIntent(activity, LoginOrRegisterActivity.MODE_LOGIN));
        return true;
    }

    @Override
    public boolean showRegister() {
        activity.startActivity(LoginOrRegisterActivity.createIntent(activity, LoginOrRegisterActivity.MODE_REGISTER));
        return true;
    }

    @Override
    public boolean showAccountData() {
        activity.startActivity(LoginOrRegisterActivity.createIntent(activity, LoginOrRegisterActivity.MODE_ACCOUNT_DATA));
        return true;
    }

    @Override
    public boolean showSync() {
        // Sync has no screen of its own; it goes to the settings screen with the same result.
        return showSettings();
    }

    @Override
    public boolean showSettings() {
        activity.startActivity(new Intent(activity, UserSettingsActivity.class));
        return true;
    }

    @Override
    public void showAddMedicine() {
        activity.startActivity(new Intent(activity, AddMedicineActivity.class));
    }

    @Override
    public void showDetailsActivityForMedicine(UUID medicineId) {
        // The screen intent is built by EditMedicineActivity from the given medicine id.
        activity.startActivity(EditMedicineActivity.showMedicineIntent(activity, medicineId));
    }

    @Override
    public void animateCurrentActivityFinish() {
        // overridePendingTransition is called right after finish, so the closing transition uses
        // the platform fade animations.
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean showNotifications() {
        // Like sync, notifications open the settings screen.
        return showSettings();
    }

    @Override
    public boolean showImpressum() {
        activity.startActivity(new Intent(activity, ImpressumActivity.class));
        return true;
    }

    @Override
    public boolean showFaq() {
        activity.startActivity(new Intent(activity, FaqActivity.class));
        return true;
    }

    @Override
    public boolean showTermsOfUse() {
        activity.startActivity(new Intent(activity, TermsOfUseActivity.class));
        return true;
    }
}
