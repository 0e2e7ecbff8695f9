/*
 * onCreate loads the current account's AccountSettings once through the injected repository. It
 * shows them in two switches and a family-members button, and after each change save writes the
 * whole settings object back. Load and save errors go through the Toaster. The account button
 * opens the account data for a real account and the login screen otherwise.
 */
package com.zenvilio.settings;

import android.os.Bundle;
import android.view.View;

import com.zenvilio.activity.InjectedFragmentActivity;
import com.zenvilio.core.AccountAndSettingsRepository;
import com.zenvilio.core.AccountSettings;
import com.zenvilio.core.ActivityNavigator;
import com.zenvilio.core.DependencyGraph;
import com.zenvilio.core.FamilyMembers;
import com.zenvilio.core.Toaster;
import com.zenvilio.core.UserSession;
import com.zenvilio.sharedres.HeaderWithCancelButton;
import com.zenvilio.sharedres.YesNoSwitchView;
import com.zenvilio.utils.CatchAction;

import java.util.concurrent.Callable;

import javax.inject.Inject;

/**
 * The current account's settings: push and e-mail notifications and the family members. Each
 * change is saved at once.
 */
public class UserSettingsActivity extends InjectedFragmentActivity {

	@Inject
	UserSession userSession;

	@Inject
	AccountAndSettingsRepository accountAndSettingsRepository;

	@Inject
	Toaster toaster;

	@Inject
	ActivityNavigator navigator;

	/**
	 * Loaded once in onCreate and then changed in place by every listener; save always writes this
	 * one object.
	 */
	private AccountSettings settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_settings);

		HeaderWithCancelButton header = (HeaderWithCancelButton) findViewById(R.id.user_settings_header);
		header.setCancelListener(new HeaderWithCancelButton.OnCancelListener() {
			@Override
			public void cancelRequested(HeaderWithCancelButton headerWithCancelButton) {
				finish();
			}
		});

		settings = toaster.catchErrorAndReturn(new Callable<AccountSettings>() {
			@Override
			public AccountSettings call() throws Exception {
				// The current account is stored first, so the settings are read from its row.
				userSession.getOrLoadCurrentAccount();
				return accountAndSettingsRepository.findById(userSession.getAccountId()).getOrCreateSettings();
			}
		}, null);

		YesNoSwitchView pushSwitch = (YesNoSwitchView) findViewById(R.id.user_settings_push_switch);
		// The stored state is set before the listener is attached, so showing it does not trigger
		// a save.
		pushSwitch.setActive(settings.getPushNotificationsEnabled());
		pushSwitch.setListener(new YesNoSwitchView.YesNoSwitchViewListener() {
			@Override
			public void switchActiveChanged(YesNoSwitchView switchView, Boolean active) {
				// The setter takes the disabled state, so the switch value is negated: active true
				// stores disabled false.
				settings.setPushNotificationsDisabled(!active);
				save();
			}
		});

		YesNoSwitchView emailSwitch = (YesNoSwitchView) findViewById(R.id.user_settings_email_switch);
		emailSwitch.setActive(settings.getEmailNotificationsEnabled());
		emailSwitch.setListener(new YesNoSwitchView.YesNoSwitchViewListener() {
			@Override
			public void switchActiveChanged(YesNoSwitchView switchView, Boolean active) {
				settings.setEmailNotificationsDisabled(!active);
				save();
			}
		});

		findViewById(R.id.user_settings_family_members_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog starts from the stored family members as a string, and savePressed
				// replaces them with result.
				FamilyMembersSettingsDialog dialog = new FamilyMembersSettingsDialog(UserSettingsActivity.this, settings.getFamilyMembersString());
				dialog.setFamilyMembersEditDialogListener(new FamilyMembersSettingsDialog.FamilyMembersEditDialogListener() {
					@Override
					public void savePressed(FamilyMembers result, FamilyMembers deletedFamilyMembers) {
						settings.setFamilyMembers(result);
						save();
					}
				});
				dialog.show();
			}
		});

		findViewById(R.id.user_settings_account_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userSession.isRealAccount()) {
					navigator.showAccountData();
				} else {
					navigator.showLogin();
				}
			}
		});
	}

	@Override
	public void injectMembers() {
		// Extends the activity graph with a UserSettingsModule built for this activity, then fills
		// the @Inject fields.
		DependencyGraph.activityGraph(this).plus(new UserSettingsModule(this)).inject(this);
	}

	private void save() {
		// Errors from updateSettings go to the Toaster instead of being thrown, and the in-memory
		// settings keep the change either way.
		toaster.catchError(new CatchAction() {
			@Override
			public void call() throws Exception {
				accountAndSettingsRepository.updateSettings(settings);
			}
		});
	}
}
