/*
 * Callback through which a fragment hands its MedicineMetadata to a listener, naming itself as
 * sender.
 */
package com.zenvilio.editmedicine.activity;

import android.support.v4.app.Fragment;

import com.zenvilio.core.MedicineMetadata;

public interface PznProviderListener {

	void onPznProvided(Fragment sender, MedicineMetadata metadata);

}
