/*
 * Backs a settings list of family member names whose rows offer edit and delete buttons, each
 * opening a dialog that reports back to this adapter. The adapter shares the caller's list with
 * ArrayAdapter and sorts it in place on construction and after each add. An edit replaces the old
 * name at its position. A delete removes every matching entry and records it in deletedItems, so
 * the owner can later read both the current and the removed names.
 */
package com.zenvilio.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Iterables;
import com.zenvilio.settings.view.DeleteMemberDialog;
import com.zenvilio.sharedres.AddFamilyMemberDialog;
import com.zenvilio.sharedres.OnAddFamilyMemberListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FamilyMemberSettingsArrayAdapter extends ArrayAdapter<String> implements DeleteMemberDialog.DeleteMemberDialogListener, OnAddFamilyMemberListener{
	private Context context;
	private int resource;
	private List<String> items;
	private List<String> deletedItems;
	private AlphabeticalComparator alphabetical = new AlphabeticalComparator();
	
	public FamilyMemberSettingsArrayAdapter(Context context,
			int resource, List<String> items) {
		super(context, resource, items);
		
		this.context = context;
		this.resource = resource;
		this.items = items;
		this.deletedItems = new ArrayList<String>();
		
		// Sorting the passed list also reorders the caller's list and the rows the ArrayAdapter
		// shows, because they are the same object.
		Collections.sort(items, alphabetical);
	}
	
	public List<String> getItems(){
		return items;
	}
	
	@Override
	public void add(String object){
		// Null, empty or exact duplicate names are ignored. The check is case-sensitive, so "anna"
		// is added next to "Anna".
		if(!itemAlreadyPresentOrEmpty(object)){
			super.add(object);
			// ArrayAdapter.add appends at the end, so the list is sorted again to keep
			// alphabetical order.
			Collections.sort(items, alphabetical);
		}
	}
	
	private boolean itemAlreadyPresentOrEmpty(final String object) {
		if(!Strings.isNullOrEmpty(object)){
			for(final String item : items){
				if(item.equals(object)){
					return true;
				}
			}
			return false;
		}
		
		return true;
	}
	
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View row = convertView;
		// Recycled rows are reused without inflating. The listeners below are set again on every
		// bind so they act on this position's name.
		if(row == null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			row = inflater.inflate(resource, parent, false);
		}
		
		final String item = getItem(position);
		
		TextView familyMemberName = (TextView) row.findViewById(R.id.edit_family_member_row_name);
		familyMemberName.setText(item);
		
		ImageButton editButton = (ImageButton) row.findViewById(R.id.edit_family_member_row_edit_button);
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddFamilyMemberDialog editDialog = new AddFamilyMemberDialog(context);
				editDialog.setOnAddFamilyMemberListener(FamilyMemberSettingsArrayAdapter.this);
				editDialog.setName(item);
				editDialog.show();
			}
		});
		
		ImageButton deleteButton = (ImageButton) row.findViewById(R.id.edit_family_member_row_delete_button);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeleteMemberDialog deleteMemberDialog = new DeleteMemberDialog(context, item);
				deleteMemberDialog.setDeleteMemberDialogListener(FamilyMemberSettingsArrayAdapter.this);
				deleteMemberDialog.show();
			}
		});
		
		return row;
	}
		
	public List<String> getDeletedItems(){
		return deletedItems;
	}
	
	@Override
	public void deleteButtonWasPressed(String name) {
		
		Iterables.removeIf(items, new Predicate<String>() {

			@Override
			public boolean apply(String input) {
				if(input.equals(name)){
					deletedItems.add(input);
					return true;
				} else {
					return false;
				}
				
				
			}
		});
		
		notifyDataSetChanged();
	}

	@Override
	public void nameWasPicked(String oldValue, String name) {
		String toRemoveItem = null;
		
		// For [Anna, Ben, Carl] with Ben renamed to Zoe, Zoe is inserted at index 1 and Ben is
		// then removed, giving [Anna, Zoe, Carl]. The list is not sorted again or checked for
		// duplicates.
		for(String s : items){
			if(s.equals(oldValue)){
				toRemoveItem = s;
				items.add(items.indexOf(s), name);
				// Leaving the loop right after the insert stops the foreach from continuing over a
				// list it has just changed, which would throw ConcurrentModificationException.
				break;
			}
		}
		
		if(toRemoveItem != null){
			items.remove(toRemoveItem);
		}
		
		
		notifyDataSetChanged();
	}
	
	class AlphabeticalComparator implements Comparator<String>{
		public int compare(String item1, String item2) {
			// Natural String order, so upper case sorts before lower case; a null name throws
			// NullPointerException.
			return ComparisonChain.start()
            .compare(item1, item2).result();
		}
	}


}
