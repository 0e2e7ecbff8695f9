package com.zenvilio.sharedres;

/**
 * Listener for {@link AddFamilyMemberDialog}
 */
public interface OnAddFamilyMemberListener {

	/**
	 * NOTE: this method works also when you pick the same name!
	 * 
	 * @param oldName name the dialog was opened with, may be null
	 * @param currentName name entered in the dialog
	 */
	void nameWasPicked(String oldName, String currentName);
}
