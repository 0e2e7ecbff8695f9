/*
 * Backs a list of family members with check marks and a leading "select all" row. Names enter
 * through the overridden add, which drops empty or duplicate names, inserts the header once two
 * rows exist and re-sorts with the header first. Clicks on a row, its name or its button all go
 * through performOnClick: checking the header or the last unchecked member checks everything,
 * unchecking the header clears everything, and unchecking a member also clears the header. Callers
 * read the outcome through getNameList and getSelectedNameList.
 */
package com.zenvilio.editmedicine.view.dialog.familymembers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.zenvilio.core.FamilyMembers;
import com.zenvilio.editmedicine.R;
import com.zenvilio.sharedres.utils.TextViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FamilyMemberArrayAdapter extends ArrayAdapter<FamilyMemberArrayAdapter.FamilyMemberItem>
{
	private Context context;
	private int resource;
	/**
	 * The constructor hands this same list object to the ArrayAdapter superclass, so super.add
	 * grows it and index 0 is read as the header slot.
	 */
	private List<FamilyMemberItem> items = new ArrayList<FamilyMemberArrayAdapter.FamilyMemberItem>();
	private AlphabeticalComparator alphabetical = new AlphabeticalComparator();
	
	public FamilyMemberArrayAdapter(Context context, int resource, List<FamilyMemberItem> items, FamilyMembers allFamilyMembers, FamilyMembers selectedFamilyMembers)
	{
		super(context, resource, items);
		this.items = items;
		this.context = context;
		this.resource = resource;
		
		initModel(allFamilyMembers, selectedFamilyMembers);
	}
	
	/**
	 * Fills the list from allFamilyMembers only when it starts empty, then checks each row whose
	 * name appears in selectedFamilyMembers, then checks the header if all members are checked; a
	 * null allFamilyMembers leaves the list untouched. Example: members Anna and Bob, both
	 * selected, give header, Anna and Bob all checked.
	 */
	private List<FamilyMemberItem> initModel(FamilyMembers allFamilyMembers, FamilyMembers selectedFamilyMembers)
	{
		if (allFamilyMembers == null)
		{
			return this.items;
		}
		
		if (items.isEmpty())
		{
			for (String familyMember : allFamilyMembers.getFamilyMembers())
			{
				add(new FamilyMemberItem(familyMember, false));
			}
		}
		
		if (selectedFamilyMembers != null)
		{
			for (FamilyMemberItem item : items)
			{
				for (String familyMember : selectedFamilyMembers.getFamilyMembers())
				{
					if (item.name.equals(familyMember))
					{
						item.checked = true;
					}
				}
			}
		}
		
		// The size guard skips this for a single row, where there is no header and index 0 is a
		// member.
		if (items.size() > 1 && allItemsSelected())
		{
			items.get(0).checked = true;
		}
		
		return this.items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view;
		
		if (convertView == null)
		{
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(resource, parent, false);
		}
		else
		{
			view = convertView;
		}
		
		// Listeners are reattached on every bind because a recycled row view would otherwise still
		// act on the item it showed before.
		final FamilyMemberItem item = getItem(position);
		
		TextView familyMemberRowNameTextView = (TextView) view.findViewById(R.id.family_member_row_name);
		familyMemberRowNameTextView.setText(item.name);
		
		ImageButton checkItemButton = (ImageButton) view.findViewById(R.id.family_member_row_button);
		applyRowAppearance(item.checked, checkItemButton, familyMemberRowNameTextView);
		
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				performOnClick(item);
			}
		});
		familyMemberRowNameTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				performOnClick(item);
			}
		});
		checkItemButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				performOnClick(item);
			}
		});
		
		return view;
	}
	
	/**
	 * Example with header, A, B and C, where A and B are checked: clicking C checks it,
	 * allItemsSelected sees 3 of 3 and the header gets checked; clicking B afterwards unchecks B
	 * and the header.
	 */
	private void performOnClick(FamilyMemberItem item)
	{
		item.checked = !item.checked;
		if (item.checked)
		{
			selectAllWhenNeeded(item);
		}
		else
		{
			unselectWhenNeeded(item);
		}
		notifyDataSetChanged();
	}
	
	private void applyRowAppearance(boolean checked, ImageButton checkItemButton, TextView familyMemberRowNameTextView)
	{
		if (!checked)
		{
			checkItemButton.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_button));
			TextViewUtils.setNormalAppearance(context, familyMemberRowNameTextView);
		}
		else
		{
			checkItemButton.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_button_checked));
			TextViewUtils.setBoldAppearance(context, familyMemberRowNameTextView);
		}
	}
	
	@Override
	public void add(FamilyMemberItem object)
	{
		// Biztos ami biztos, duplikálást itt sem akarunk
		if (itemAlreadyPresentOrEmpty(object))
		{
			return;
		}
		
		super.add(object);
		// Az add() alatt már hozzáadódott az elem
		if (items.size() >= 2 && !headerItemAlreadyPresent())
		{
			addHeaderItem();
		}
		selectAllWhenNeeded(object);
		Collections.sort(items, alphabetical);
	}
	
	/**
	 * Name matching is exact and case-sensitive, so "anna" and "Anna" are both kept.
	 */
	private boolean itemAlreadyPresentOrEmpty(FamilyMemberItem newItem)
	{
		if (Strings.isNullOrEmpty(newItem.name))
		{
			return true;
		}
		
		for (FamilyMemberItem item : items)
		{
			if (item.name.equals(newItem.name))
			{
				return true;
			}
		}
		return false;
	}
	
	private void selectAllWhenNeeded(FamilyMemberItem item)
	{
		boolean selectAll = itemIsHeaderItem(item) || allItemsSelected();
		if (selectAll)
		{
			select(item, true);
		}
	}
	
	private void unselectWhenNeeded(FamilyMemberItem item)
	{
		if (itemIsHeaderItem(item))
		{
			select(item, false);
		}
		else
		{
			unselectItemAndHeaderItem(item);
		}
	}
	
	private void unselectItemAndHeaderItem(FamilyMemberItem item)
	{
		items.get(0).checked = false;
		item.checked = false;
	}
	
	/**
	 * Counts checked non-header rows against size minus one, which assumes a header is present;
	 * with a single row the threshold is zero and this returns true.
	 */
	private boolean allItemsSelected()
	{
		int checkedItems = 0;
		for (FamilyMemberItem item : items)
		{
			if (item.checked && !itemIsHeaderItem(item))
			{
				checkedItems++;
			}
		}
		return checkedItems >= items.size() - 1;
	}
	
	/**
	 * Inserting at index 0 keeps the header ahead of the members; it starts checked only when
	 * every existing member is already checked.
	 */
	private void addHeaderItem()
	{
		items.add(0, new FamilyMemberArrayAdapter.FamilyMemberItem(getContext().getResources().getString(R.string.select_all), false));
		if (allItemsSelected())
		{
			items.get(0).checked = true;
		}
	}
	
	/**
	 * The header is recognised only by its name matching the localized select_all string, not by
	 * its position.
	 */
	private boolean itemIsHeaderItem(FamilyMemberItem item)
	{
		return item != null && item.name.equals(getContext().getResources().getString(R.string.select_all));
	}
	
	private boolean headerItemAlreadyPresent()
	{
		return itemIsHeaderItem(items.get(0));
	}
	
	/**
	 * Skips the clicked item because performOnClick has already set its new state.
	 */
	private void select(FamilyMemberItem alreadyChangedItem, boolean checked)
	{
		for (FamilyMemberItem item : items)
		{
			if (item != alreadyChangedItem)
			{
				item.checked = checked;
			}
		}
	}
	
	public List<String> getNameList()
	{
		List<String> result = new ArrayList<String>();
		for (FamilyMemberItem item : items)
		{
			result.add(item.name);
		}
		return result;
	}
	
	public List<String> getSelectedNameList()
	{
		List<String> result = new ArrayList<String>();
		for (FamilyMemberItem item : items)
		{
			if (item.checked && !itemIsHeaderItem(item))
			{
				result.add(item.name);
			}
		}
		return result;
	}
	
	public static class FamilyMemberItem
	{
		public String name;
		public boolean checked;
		
		public FamilyMemberItem(String name, boolean checked)
		{
			this.name = name;
			this.checked = checked;
		}
	}
	
	class AlphabeticalComparator implements Comparator<FamilyMemberArrayAdapter.FamilyMemberItem>
	{
		@Override
		public int compare(FamilyMemberItem item1, FamilyMemberItem item2)
		{
			// The header sorts first; other names use String.compareTo, so uppercase sorts before
			// lowercase, e.g. "Zed" before "anna".
			return itemIsHeaderItem(item1) ? -1 : itemIsHeaderItem(item2) ? 1 : item1.name.compareTo(item2.name);
		}
	}
}
