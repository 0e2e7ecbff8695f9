/*
 * Holds the list of family-member names attached to a medicine and converts it to and from a JSON
 * array of strings with Gson. fromDatabaseString parses stored JSON and hands the result to
 * fromListOrEmpty, and toDatabaseString writes it back. add, remove and addAll change the list in
 * place; add and addAll skip names already present, while the constructor copies a given list as
 * it is. The constructor, getFamilyMembers, clone and copy each build a new ArrayList, so no
 * caller shares the internal list.
 */
package com.zenvilio.core;

import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Represents the list of family members of a medicine
 */
public class FamilyMembers implements Cloneable, Serializable {

	/**
	 * Carries the generic List<String> type that Gson needs to read the JSON array back into a
	 * list.
	 */
	public static final TypeToken<List<String>> FAMILY_MEMBERS_TYPE_TOKEN = new TypeToken<List<String>>() {
	};
	private List<String> familyMembers;

	public FamilyMembers() {
		this(new ArrayList<String>());
	}

	FamilyMembers(List<String> members) {
		Preconditions.checkNotNull(members, "members must not be null");
		// Copies the caller's list so later changes to it do not reach this object.
		familyMembers = Lists.newArrayList(members);
	}

	public static FamilyMembers fromDatabaseString(String familyMembersString) {
		List<String> rawFamilyMembers = new Gson().fromJson(familyMembersString, FAMILY_MEMBERS_TYPE_TOKEN.getType());
		return fromListOrEmpty(rawFamilyMembers);
	}

	public static FamilyMembers fromListOrEmpty(List<String> familyMembers) {
		// A null or empty list gives a fresh empty instance, so callers never receive null.
		return familyMembers != null && !familyMembers.isEmpty() ? new FamilyMembers(familyMembers) : new FamilyMembers();
	}

	public void add(String familyMember) {
		// TextUtils.isEmpty is true for both null and "", so either one throws
		// IllegalArgumentException.
		Preconditions.checkArgument(!TextUtils.isEmpty(familyMember), "family member must not be empty string");
		if (!hasFamilyMember(familyMember)) {
			familyMembers.add(familyMember);
		}
	}

	public void add(Collection<String> members) {
		for (String member : members) {
			add(member);
		}
	}

	public boolean hasAll(FamilyMembers otherFamilyMembers) {
		// Iterables.all is true for an empty sequence, so any instance has all members of an empty
		// one.
		return Iterables.all(otherFamilyMembers.familyMembers, new Predicate<String>() {
			@Override
			public boolean apply(String input) {
				return hasFamilyMember(input);
			}
		});
	}

	public boolean hasFamilyMemberLike(String input) {
		for (String member : familyMembers) {
			// Case-insensitive substring match: the input "ann" matches the member "Joanna"
			// because "JOANNA" contains "ANN".
			if(member.toUpperCase().contains(input.toUpperCase())) {
				return true;
			}
		}
		return false;
	}

	private boolean hasFamilyMember(String input) {
		return familyMembers.contains(input);
	}

	public void remove(String familyMember) {
		Preconditions.checkArgument(!TextUtils.isEmpty(familyMember), "family member must not be empty string");
		// List.remove(Object) removes only the first equal entry.
		if (familyMembers.contains(familyMember)) {
			familyMembers.remove(familyMember);
		}
	}

	public List<String> getFamilyMembers() {
		// Returns a copy, so edits to the result do not change this object.
		return Lists.newArrayList(familyMembers);
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		FamilyMembers copy = (FamilyMembers) super.clone();
		// super.clone() copies only the field reference; a new list keeps the clone and the
		// original independent.
		copy.familyMembers = Lists.newArrayList(familyMembers);
		return copy;
	}

	FamilyMembers copy() {
		return new FamilyMembers(Lists.newArrayList(familyMembers));
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		FamilyMembers that = (FamilyMembers) o;

		// List equality depends on order, so ["A","B"] does not equal ["B","A"].
		return familyMembers.equals(that.familyMembers);
	}

	@Override
	public int hashCode() {
		return familyMembers.hashCode();
	}

	public String toDatabaseString() {
		// Writes the names as a JSON array, for example ["A","B"], in list order.
		return new Gson().toJson(familyMembers);
	}

	/**
	 * Iterates over a copy of the other list, so passing this object itself does not change the
	 * list while it is being read.
	 */
	public void addAll(FamilyMembers familyMembersCopy) {
		for(String member: familyMembersCopy.getFamilyMembers()) {
			if (!hasFamilyMember(member)) {
				familyMembers.add(member);
			}
		}
	}
}
