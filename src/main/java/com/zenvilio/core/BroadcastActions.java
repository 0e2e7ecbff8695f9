/*
 * String constants naming the broadcast actions for adding and removing a medicine.
 */
package com.zenvilio.core;

public class BroadcastActions {

	public static final String ADD_MEDICINE = "add_medicine";
	public static final String REMOVE_MEDICINE = "remove_medicine";
}
