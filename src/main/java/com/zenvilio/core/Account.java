/*
 * Persists an account row keyed by an integer id with a required email, plus a foreign collection
 * of settings rows that callers treat as holding at most one entry. Equality and hashing use only
 * the email, so two accounts with different ids but the same email compare equal.
 */
package com.zenvilio.core;

import com.google.common.collect.Iterators;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DatabaseTable
public class Account implements Serializable {

	private static final Logger LOG = LoggerFactory.getLogger("Account");

	@DatabaseField(canBeNull = false, id = true)
	int id;

	@DatabaseField(canBeNull = false)
	String email;

	@ForeignCollectionField
	Collection<AccountSettings> settings;

	/**
	 * ORMLite builds loaded rows through a no-argument constructor and then overwrites these
	 * placeholder values.
	 */
	Account() {
		id = -1;
		email = "not initialized";
		settings = new ArrayList<>();
	}

	public Account(int accountId, String email) {
		this.id = accountId;
		this.email = email;
		this.settings = new ArrayList<>();
	}

	public String getEmail() {
		return email;
	}

	void setEmail(String email) {
		this.email = email;
	}

	public int getId() {
		return id;
	}

	void setId(int id) {
		this.id = id;
	}

	public boolean idEquals(int accountId) {
		return id == accountId;
	}

	/**
	 * Returns the existing settings, or creates one linked back to this account and adds it to the
	 * collection; whether that addition is stored depends on what backs the collection.
	 */
	public AccountSettings getOrCreateSettings() {
		AccountSettings createdSettings = getSettings();
		if (createdSettings == null) {
			createdSettings = new AccountSettings(this);
			settings.add(createdSettings);
		}
		return createdSettings;
	}

	public AccountSettings getSettings() {
		LOG.debug("settings collection = {}", settings);
		// Iterators.getOnlyElement throws if more than one settings entry is present; an empty or
		// null collection yields null.
		return settings != null && !settings.isEmpty() ? Iterators.getOnlyElement(settings.iterator()) : null;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Account user = (Account) o;

		return email.equals(user.email);

	}

	@Override
	public int hashCode() {
		return email.hashCode();
	}

	@Override
	public String toString() {
		return "Account{" +
				"email='" + email + '\'' +
				", id=" + id +
				'}';
	}

}
