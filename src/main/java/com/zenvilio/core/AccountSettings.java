/*
 * Persists per-account settings: two notification-disabled flags and a family-members list stored
 * as a string column. The unique foreign key to the owning account allows at most one settings row
 * per account. The family members live in two fields kept in step, so setting either the object or
 * its string form recomputes the other, and ORMLite goes through the string setter when loading.
 * For synchronisation the settings identify themselves by account id and produce a single change
 * event.
 */
package com.zenvilio.core;

import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zenvilio.core.sync.EntityToSynchronise;
import com.zenvilio.events.BroadcastEventBase;

import java.io.Serializable;

@DatabaseTable
public class AccountSettings implements EntityToSynchronise, Serializable {

	/**
	 * These column names are also used by the repository's update builder, so renaming one changes
	 * both the schema and those queries.
	 */
	public static final String ACCOUNT_ID_COLUMN = "accountId";
	public static final String EMAIL_NOTIFICATIONS_DISABLED_COLUMN = "emailNotificationsDisabled";
	public static final String PUSH_NOTIFICATIONS_DISABLED_COLUMN = "pushNotificationsDisabled";
	public static final String FAMILY_MEMBERS_COLUMN = "familyMembers";

	@DatabaseField(canBeNull = false, columnName = ACCOUNT_ID_COLUMN, unique = true, foreign = true)
	Account account;

	@DatabaseField(canBeNull = false, columnName = EMAIL_NOTIFICATIONS_DISABLED_COLUMN, defaultValue = "false")
	boolean emailNotificationsDisabled;

	@DatabaseField(canBeNull = false, columnName = PUSH_NOTIFICATIONS_DISABLED_COLUMN, defaultValue = "false")
	boolean pushNotificationsDisabled;

	/**
	 * Not persisted directly; it is derived from familyMembersString and stays null until either
	 * form is first set or read.
	 */
	private FamilyMembers familyMembers;

	/**
	 * useGetSet makes ORMLite call the getter and setter, so loading a row also rebuilds
	 * familyMembers.
	 */
	@DatabaseField(columnName = FAMILY_MEMBERS_COLUMN, useGetSet = true)
	private String familyMembersString;

	AccountSettings() {
	}

	public AccountSettings(Account account) {
		this.account = account;
	}

	@Override
	public Iterable<AccountSettingsChanged> createChangeEvents() {
		return Lists.newArrayList(new AccountSettingsChanged(this));
	}

	@Override
	public Object getEntityId() {
		return getAccountId();
	}

	/**
	 * Throws NullPointerException while account is null, as it is after the no-argument
	 * constructor until ORMLite fills it.
	 */
	int getAccountId() {
		return account.getId();
	}

	@Override
	public String getUniqueAttributeName() {
		return ACCOUNT_ID_COLUMN;
	}

	@Override
	public boolean equals(Object that) {
		if (this == that) return true;
		if (that == null || getClass() != that.getClass()) return false;

		AccountSettings other = (AccountSettings) that;

		// Equality delegates to Account, so two settings objects are equal when their accounts
		// have the same email.
		return account.equals(other.account);
	}

	@Override
	public int hashCode() {
		return account.hashCode();
	}


	public boolean getEmailNotificationsEnabled() {
		return !emailNotificationsDisabled;
	}

	public boolean getPushNotificationsEnabled() {
		return !pushNotificationsDisabled;
	}

	public boolean isPushNotificationsDisabled() {
		return pushNotificationsDisabled;
	}

	public void setPushNotificationsDisabled(boolean pushNotificationsDisabled) {
		this.pushNotificationsDisabled = pushNotificationsDisabled;
	}

	public boolean isEmailNotificationsDisabled() {
		return emailNotificationsDisabled;
	}

	public void setEmailNotificationsDisabled(boolean emailNotificationsDisabled) {
		this.emailNotificationsDisabled = emailNotificationsDisabled;
	}

	/**
	 * Overwrites both flags with the values from other, but adds other's family members to this
	 * object's own. The merge works on copies from getFamilyMembersCopy, and setFamilyMembers then
	 * stores the result and its string form.
	 */
	public void applyAnotherUserSettings(AccountSettings other) {
		emailNotificationsDisabled = other.emailNotificationsDisabled;
		pushNotificationsDisabled = other.pushNotificationsDisabled;
		FamilyMembers members = getFamilyMembersCopy();
		members.addAll(other.getFamilyMembersCopy());
		setFamilyMembers(members);
	}

	/**
	 * Lazily creates an empty FamilyMembers, which also fills the string column. Callers receive a
	 * copy and must pass it to setFamilyMembers to keep any change.
	 */
	public FamilyMembers getFamilyMembersCopy() {
		if (familyMembers == null) {
			setFamilyMembers(new FamilyMembers());
		}
		return familyMembers.copy();
	}

	public void setFamilyMembers(FamilyMembers familyMembers) {
		// Equal values are skipped, so nothing is reserialised. A null argument over a non-null
		// field reaches toDatabaseString on null and throws.
		if (!Objects.equal(this.familyMembers, familyMembers)) {
			this.familyMembers = familyMembers;
			this.familyMembersString = this.familyMembers.toDatabaseString();
		}
	}

	public String getFamilyMembersString() {
		return familyMembersString;
	}

	public void setFamilyMembersString(String familyMembersString) {
		if (!Objects.equal(this.familyMembersString, familyMembersString)) {
			this.familyMembersString = familyMembersString;
			this.familyMembers = FamilyMembers.fromDatabaseString(familyMembersString);
		}
	}

	private class AccountSettingsChanged extends BroadcastEventBase<AccountSettings> {

		public AccountSettingsChanged(AccountSettings accountSettings) {
			super(accountSettings);
		}
	}
}
