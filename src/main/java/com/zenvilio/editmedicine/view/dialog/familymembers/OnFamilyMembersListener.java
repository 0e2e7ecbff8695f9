/*
 * Callbacks from FamilyMembersDialog: one on every dismissal with the names added there, and one
 * on save with the full and selected name lists.
 */
package com.zenvilio.editmedicine.view.dialog.familymembers;

import java.util.List;

public interface OnFamilyMembersListener
{
	public void onFamilyMembersDialogDismiss(FamilyMembersDialog familyMembersDialog, List<FamilyMemberArrayAdapter.FamilyMemberItem> addedMembers);
	
	public void saveButtonWasClicked(List<String> selectableMembers, List<String> selectedMembers);
}
