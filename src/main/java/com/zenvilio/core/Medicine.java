/*
 * ORMLite entity for a medicine owned by an Account, keyed by a random UUID, and an
 * EntityToSynchronise that reports change events. Family members exist in two forms: the JSON
 * column familyMembersString, which ORMLite reads and writes through its getter and setter, and
 * the parsed FamilyMembers object; each setter updates the other form. Beyond its fields, it
 * matches search text, maps days to expiry into a color, copies itself to another account and
 * supplies name and expiry comparators.
 */
package com.zenvilio.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.zenvilio.core.sync.EntityToSynchronise;
import com.zenvilio.core.sync.MedicineChangedEvent;
import com.zenvilio.events.BroadcastEvent;
import com.zenvilio.events.BroadcastEventBase;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDateTime;

@DatabaseTable
public class Medicine implements Serializable, EntityToSynchronise {

	public static final int STANDARD_TEXT_WIDTH = 255;
	public static final int LONG_TEXT_WIDTH = 1000;

	public static final String ACCOUNT_ID_COLUMN_NAME = "account_id";

	/**
	 * The UUID is the primary key and is the only field equals and hashCode use.
	 */
	@DatabaseField(canBeNull = false, id = true)
	UUID id;
	@DatabaseField(canBeNull = false, width = STANDARD_TEXT_WIDTH)
	String name;
	@DatabaseField(canBeNull = false)
	Date expirationDate;
	/**
	 * ORMLite fills this collection from MedicineImage rows that refer to this medicine.
	 */
	@ForeignCollectionField
	Collection<MedicineImage> images;
	@DatabaseField(canBeNull = false, foreign = true, columnName = ACCOUNT_ID_COLUMN_NAME)
	Account account;
	@DatabaseField(width = STANDARD_TEXT_WIDTH, canBeNull = true)
	String dosageForm;
	@DatabaseField(width = STANDARD_TEXT_WIDTH, canBeNull = true)
	String symptom;
	@DatabaseField(width = LONG_TEXT_WIDTH, canBeNull = true)
	String notes;
	@DatabaseField(width = 10)
	String pzn;
	@DatabaseField(canBeNull = false, defaultValue = "false")
	boolean prescriptionRequired;
	@DatabaseField(useGetSet = true, columnName = "packageSize")
	private String packageSize;
	/**
	 * useGetSet makes ORMLite go through setFamilyMembersString, which also rebuilds familyMembers
	 * when a row is loaded; transient keeps the raw string out of Java serialization.
	 */
	@DatabaseField(useGetSet = true, columnName = "familyMembers")
	private transient String familyMembersString;
	/**
	 * Not a column; derived from familyMembersString and serialized with the object.
	 */
	private FamilyMembers familyMembers;

	@DatabaseField
	Date remindAboutBuyingOn;

	@DatabaseField(canBeNull = false, defaultValue = "false")
	boolean populatedFromMedicineMetadata;

	/**
	 * No-arg constructor used by ORMLite; it sets a fresh id and expiry date but leaves account
	 * null until the row is loaded.
	 */
	Medicine() {
		id = UUID.randomUUID();
		expirationDate = new Date();
		images = new ArrayList<MedicineImage>();
	}

	public Medicine(Account account, String name, Date expirationDate) {
		this(UUID.randomUUID(), account, name, expirationDate);
	}


	/**
	 * Creates a medicine with the given id.
	 */
	public Medicine(UUID id, Account account, String name, Date expirationDate) {
		Preconditions.checkNotNull(id, "id must not be null");
		Preconditions.checkNotNull(account, "account must not be null");
		// Rejects an account whose id is 0.
		Preconditions.checkArgument(account.getId() != 0, "account id must not be zero");
		this.id = id;
		this.name = name;
		this.expirationDate = expirationDate;
		this.account = account;
		images = new ArrayList<MedicineImage>();
	}

	MedicineImage getMedicineImage() {
		// Iterators.getOnlyElement throws if more than one image is present; no images gives null.
		return images != null && !images.isEmpty() ? Iterators.getOnlyElement(images.iterator()) : null;
	}

	private void setMedicineImage(MedicineImage medicineImage) {
		images.clear();
		images.add(medicineImage);
	}

	public boolean idEquals(UUID secondId) {
		return Objects.equal(id, secondId);
	}

	public Reminder getReminderOrNull(Context context) {
		return remindAboutBuyingOn != null ? Reminder.create(context, remindAboutBuyingOn) : null;
	}

	public void setReminder(Reminder reminder) {
		if (reminder != null) {
			remindAboutBuyingOn = reminder.getReminderDate();
		} else {
			remindAboutBuyingOn = null;
		}
	}

	public Date getRemindAboutBuyingOn() {
		return remindAboutBuyingOn;
	}

	public void setRemindAboutBuyingOn(Date remindAboutBuyingOn) {
		this.remindAboutBuyingOn = remindAboutBuyingOn;
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDosageForm() {
		return dosageForm;
	}

	public void setDosageForm(String dosageForm) {
		this.dosageForm = dosageForm;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public void setExpirationDate(DateTime date) {
		setExpirationDate(date.toDate());
	}

	public boolean matchesSearchText(CharSequence searchText) {
		if (!TextUtils.isEmpty(searchText)) {
			String sequenceUpperCase = searchText.toString().toUpperCase();
			// familyMembers can still be null if neither setter has run; hasFamilyMemberLike
			// upper-cases the already upper-cased text again, which does not change it.
			return name.toUpperCase().contains(sequenceUpperCase)
					|| (familyMembers != null && familyMembers.hasFamilyMemberLike(sequenceUpperCase))
					|| (!Strings.isNullOrEmpty(notes) && notes.toUpperCase().contains(sequenceUpperCase))
					|| (!Strings.isNullOrEmpty(symptom) && symptom.toUpperCase().contains(sequenceUpperCase));
		} else {
			// Null or empty search text matches every medicine.
			return true;
		}
	}

	public String getPackageSize() {
		return packageSize;
	}

	public void setPackageSize(String size) {
		packageSize = size;
	}

	public String getFamilyMembersString() {
		return familyMembersString;
	}

	public void setFamilyMembersString(String familyMembersString) {
		// Skips parsing again when the same string is set a second time.
		if (!Objects.equal(this.familyMembersString, familyMembersString)) {
			this.familyMembersString = familyMembersString;
			// A null JSON string parses to null, which fromListOrEmpty turns into an empty
			// FamilyMembers.
			familyMembers = FamilyMembers.fromDatabaseString(familyMembersString);
		}
	}

	public UUID getId() {
		return id;
	}

	@SuppressWarnings("unused")
	void setId(UUID id) {
		this.id = id;
	}

	@Override
	public List<? extends BroadcastEvent<? extends Serializable>> createChangeEvents() {
		// Reports two events: one for the medicine list as a whole and one carrying this medicine.
		return Lists.newArrayList(new MedicinesChangedEvent(), new MedicineChangedEvent(this));
	}

	@Override
	public Object getEntityId() {
		return getId();
	}

	@Override
	public String getUniqueAttributeName() {
		// Names the id attribute, whose value getEntityId returns.
		return "id";
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getPzn() {
		return pzn;
	}

	public void setPzn(String pzn) {
		this.pzn = pzn;
	}

	public String getSymptom() {
		return symptom;
	}

	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}

	@Override
	public String toString() {
		return "Medicine{" +
				"name='" + name + '\'' +
				", expirationDate=" + expirationDate +
				", id=" + id +
				'}';
	}

	public int getAccountId() {
		return getAccount().getId();
	}

	public Account getAccount() {
		return account;
	}

	public boolean isPrescriptionRequired() {
		return getPrescriptionRequired();
	}

	public boolean getPrescriptionRequired() {
		return prescriptionRequired;
	}

	public void setPrescriptionRequired(boolean prescriptionRequired) {
		this.prescriptionRequired = prescriptionRequired;
	}

	public boolean isPopulatedFromMedicineMetadata() {
		return getPopulatedFromMedicineMetadata();
	}

	public boolean getPopulatedFromMedicineMetadata() {
		return populatedFromMedicineMetadata;
	}

	public void setPopulatedFromMedicineMetadata(boolean populatedFromMedicineMetadata) {
		this.populatedFromMedicineMetadata = populatedFromMedicineMetadata;
	}

	public List<String> getFamilyMembersAsList() {
		return getFamilyMembersCopy().getFamilyMembers();
	}

	public FamilyMembers getFamilyMembersCopy() {
		if (familyMembers == null) {
			// Creates an empty set lazily, which also sets familyMembersString to "[]".
			setFamilyMembers(new FamilyMembers());
		}
		// Returns a copy; changes to it take effect only when passed back through
		// setFamilyMembers.
		return familyMembers.copy();
	}

	public void setFamilyMembers(FamilyMembers members) {
		if (!Objects.equal(this.familyMembers, members)) {
			this.familyMembers = members;
			// Keeps the JSON column in step with the object so the next save writes the new
			// members.
			this.familyMembersString = familyMembers.toDatabaseString();
		}
	}

	@SuppressWarnings("SimplifiableIfStatement")
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Medicine medicine = (Medicine) o;

		//id is unique, no need to compare the other fields.
		return id.equals(medicine.id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	public int getExpirationColor(Context context) {
		LocalDateTime now = new LocalDateTime(new Date());
		LocalDateTime expiration = new LocalDateTime(expirationDate.getTime());
		// Counts whole days between now and the expiry, so 10 hours from now counts as 0 days and
		// 45 days from now counts as 45.
		Days days = Days.daysBetween(now, expiration);
		int daysValue = days.getDays();

		// More than 90 days gives grey, 30 to 90 gives yellow, 0 to 29 gives red; for example 45
		// days gives yellow.
		if (daysValue > 90) {
			return context.getResources().getColor(R.color.greyExpirationLeftBox);
		} else if (daysValue >= 30) {
			return context.getResources().getColor(R.color.yellowExpirationLeftBox);
		} else if (daysValue >= 0) {
			return context.getResources().getColor(R.color.redExpirationBox);
		} else {

			//expired medicines get no color
			return 0;
		}
	}

	public DateTime getExpirationDateTime() {
		return new DateTime(expirationDate);
	}

	public boolean hasImage(Context context) throws IOException {
		return getImageFile(context).exists();
	}

	public File getImageFile(Context context) throws IOException {
		// The file path comes from a new MedicineImage for this medicine, not from the images
		// collection.
		return new MedicineImage(this).getImageFile(context);
	}

	public boolean isExpired() {
		// Compares exact instants, so a medicine that expired 2 hours ago is expired here, while
		// getExpirationColor still counts 0 days and returns red.
		return getExpirationDateTime().isBeforeNow();
	}

	public Medicine copyFor(Context context, Account newAccount) {
		// The copy gets a new random id; images and populatedFromMedicineMetadata are not carried
		// over.
		Medicine copy = new Medicine(newAccount, getName(), getExpirationDate());
		copy.setNotes(getNotes());
		copy.setDosageForm(getDosageForm());
		copy.setPackageSize(getPackageSize());
		copy.setSymptom(getSymptom());
		copy.setPzn(getPzn());
		copy.setReminder(getReminderOrNull(context));
		copy.setPrescriptionRequired(getPrescriptionRequired());
		// Copying the JSON string makes the copy parse its own FamilyMembers instead of sharing
		// this one.
		copy.setFamilyMembersString(getFamilyMembersString());
		return copy;
	}

	public static class AlphabeticalComparator implements Comparator<Medicine> {
		@Override
		public int compare(Medicine medicine1, Medicine medicine2) {
			// Orders by name ignoring case, then by exact name to break ties: "Aspirin" comes
			// before "aspirin" because 'A' is 65 and 'a' is 97.
			return ComparisonChain.start()
					.compare(medicine1.name, medicine2.name, String.CASE_INSENSITIVE_ORDER)
					.compare(medicine1.name, medicine2.name)
					.result();
		}
	}

	public static class DateComparator implements Comparator<Medicine> {
		@Override
		public int compare(Medicine medicine1, Medicine medicine2) {
			// Ascending order, so the earliest expiry comes first.
			return medicine1.expirationDate.compareTo(medicine2.expirationDate);
		}
	}
}
