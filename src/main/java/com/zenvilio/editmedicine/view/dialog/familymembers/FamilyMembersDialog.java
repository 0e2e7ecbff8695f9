/*
 * Lets the user pick family members from a full-screen list and add new ones. The constructor only
 * stores the member sets; onCreate builds the FamilyMemberArrayAdapter from them, so addItems
 * needs the dialog to have been shown first. New names come back from AddFamilyMemberDialog
 * through nameWasPicked and are tracked in addedItems. The overridden dismiss hands that list to
 * the listener whenever the dialog closes, whether the user discards or saves.
 */
package com.zenvilio.editmedicine.view.dialog.familymembers;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zenvilio.core.FamilyMembers;
import com.zenvilio.editmedicine.R;
import com.zenvilio.sharedres.AddFamilyMemberDialog;
import com.zenvilio.sharedres.FullScreenDialog;
import com.zenvilio.sharedres.OnAddFamilyMemberListener;
import com.zenvilio.sharedres.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FamilyMembersDialog extends FullScreenDialog implements OnAddFamilyMemberListener
{
	private FamilyMemberArrayAdapter adapter;
	/**
	 * Null until addItems or a picked name sets it; when addItems supplied the list, later picked
	 * names are appended to the caller's own list.
	 */
	private List<FamilyMemberArrayAdapter.FamilyMemberItem> addedItems;
	private ListView listView;
	private OnFamilyMembersListener onFamilyMembersListener;
	private FamilyMembers allMembers;
	private FamilyMembers selectedMembers;
	
	public FamilyMembersDialog(Context context, FamilyMembers allMembers, FamilyMembers selectedMembers)
	{
		super(context);
		this.allMembers = allMembers;
		this.selectedMembers = selectedMembers;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.family_members_dialog);
		
		Button discardChangesButton = (Button) findViewById(R.id.family_members_discard_changes_button);
		discardChangesButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FamilyMembersDialog.this.dismiss();
			}
		});
		
		Button saveChangesButton = (Button) findViewById(R.id.family_members_save_button);
		saveChangesButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// dismiss() fires onFamilyMembersDialogDismiss first, so the listener gets the
				// dismiss callback before saveButtonWasClicked.
				FamilyMembersDialog.this.dismiss();
				if (onFamilyMembersListener != null)
				{
					onFamilyMembersListener.saveButtonWasClicked(adapter.getNameList(), adapter.getSelectedNameList());
				}
			}
		});
		
		ImageButton addFamilyMemberButton = (ImageButton) findViewById(R.id.family_members_add_button);
		addFamilyMemberButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AddFamilyMemberDialog addFamilyMemberDialog = new AddFamilyMemberDialog(getContext());
				addFamilyMemberDialog.setOnAddFamilyMemberListener(FamilyMembersDialog.this);
				addFamilyMemberDialog.show();
			}
		});
		
		listView = (ListView) findViewById(R.id.family_members_list);
		// The spacer is a ListView header outside the adapter, so it is separate from the
		// adapter's select-all row.
		listView.addHeaderView(getHeaderView());
		// A fresh empty list makes the adapter fill itself from allMembers.
		adapter = new FamilyMemberArrayAdapter(getContext(), R.layout.family_member_row, new ArrayList<FamilyMemberArrayAdapter.FamilyMemberItem>(), allMembers, selectedMembers);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Each item goes through the adapter's add, which skips empty names and names already listed.
	 */
	public void addItems(List<FamilyMemberArrayAdapter.FamilyMemberItem> items)
	{
		addedItems = items;
		for (FamilyMemberArrayAdapter.FamilyMemberItem item : items)
		{
			adapter.add(item);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void dismiss()
	{
		super.dismiss();
		if (onFamilyMembersListener != null)
		{
			onFamilyMembersListener.onFamilyMembersDialogDismiss(this, addedItems);
		}
	}
	
	/**
	 * Builds a strip 7 dp tall in the family_members_background colour that sits above the first
	 * row.
	 */
	private View getHeaderView()
	{
		View view = new View(getContext());
		view.setBackgroundColor(getContext().getResources().getColor(R.color.family_members_background));
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) ViewUtils.convertDpToPixel(7));
		view.setLayoutParams(layoutParams);
		return view;
	}
	
	public void setOnFamilyMembersListener(OnFamilyMembersListener onFamilyMembersListener)
	{
		this.onFamilyMembersListener = onFamilyMembersListener;
	}
	
	@Override
	public void nameWasPicked(String oldValue, String pickedValue)
	{
		// A picked name starts checked, and the adapter then also checks the header if every
		// member is now checked.
		FamilyMemberArrayAdapter.FamilyMemberItem item = new FamilyMemberArrayAdapter.FamilyMemberItem(pickedValue, true);
		adapter.add(item);
		if (addedItems == null)
		{
			addedItems = new ArrayList<FamilyMemberArrayAdapter.FamilyMemberItem>();
		}
		addedItems.add(item);
		adapter.notifyDataSetChanged();
	}
}
