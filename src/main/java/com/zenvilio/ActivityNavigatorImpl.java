package com.zenvilio;

import android.app.Activity;

import com.zenvilio.authentication.LoginOrRegisterActivity;
import com.zenvilio.core.ActivityNavigator;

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
        return false;
    }

    @Override
    public boolean showAddMedicineFromMenu() {
        return false;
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
        return showSettings();
    }

    @Override
    public boolean showSettings() {
        return false;
    }

    @Override
    public void showAddMedicine() {
    }

    @Override
    public void showDetailsActivityForMedicine(UUID medicineId) {
    }

    @Override
    public void animateCurrentActivityFinish() {
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean showNotifications() {
        return showSettings();
    }

    @Override
    public boolean showImpressum() {
        return false;
    }

    @Override
    public boolean showFaq() {
        return false;
    }

    @Override
    public boolean showTermsOfUse() {
        return false;
    }
}
