/*
 * Full-screen dialog for editing the family member list. The constructor parses the stored member
 * string, and onCreate connects the list to a FamilyMemberSettingsArrayAdapter and sets up add,
 * save and discard buttons. Add opens a name dialog whose result reaches the adapter through
 * nameWasPicked. Save asks for confirmation, then dismisses the dialog and passes the adapter's
 * current and deleted names to the registered listener. Discard asks whether to leave and
 * dismisses the dialog without reporting anything. The adapter is created in onCreate, so
 * nameWasPicked relies on onCreate having run.
 */
package com.zenvilio.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zenvilio.core.DependencyGraph;
import com.zenvilio.core.FamilyMembers;
import com.zenvilio.settings.view.SaveDialog;
import com.zenvilio.settings.view.StayOrBackDialog;
import com.zenvilio.sharedres.AddFamilyMemberDialog;
import com.zenvilio.sharedres.FullScreenDialog;
import com.zenvilio.sharedres.OnAddFamilyMemberListener;
import com.zenvilio.sharedres.utils.ViewUtils;
import com.zenvilio.utils.Action0;

import java.util.List;

public class FamilyMembersSettingsDialog extends FullScreenDialog implements OnAddFamilyMemberListener {
	private List<String> members;
	private ListView listView;
	private FamilyMemberSettingsArrayAdapter adapter ;
	private FamilyMembersEditDialogListener familyMembersEditDialogListener;

	public FamilyMembersSettingsDialog(Context context, String familyMembersString) {
		super(context);
		
		// The context must be an Activity, since both the activity graph lookup and
		// UserSettingsModule are built from it; any other Context throws ClassCastException.
		DependencyGraph.activityGraph((Activity) context)
				.plus(new UserSettingsModule((Activity) context)).inject(this);
		
		// This list is handed to the adapter, which sorts and edits it in place.
		this.members = FamilyMembers.fromDatabaseString(familyMembersString).getFamilyMembers();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family_members_dialog);
		
		Button discardChangesButton = (Button) findViewById(R.id.family_members_discard_changes_button);
		discardChangesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StayOrBackDialog stayOrBackDialog = new StayOrBackDialog(getContext());
				
				stayOrBackDialog.setStayOrBackDialogListener(new StayOrBackDialog.StayOrBackDialogListener() {
					
					@Override
					public void backButtonWasPressed() {
						// Closing here skips familyMembersEditDialogListener, so edits made in
						// this session are never reported.
						dismiss();
						
					}
				});
				
				stayOrBackDialog.show();
				
				
			}
		});
		
		Button saveButton = (Button) findViewById(R.id.family_members_save_button);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SaveDialog saveDialog = new SaveDialog(getContext()); 
				
				saveDialog.setAction(new Action0() {
					
					@Override
					public void call() {
						dismiss();
						
						// Without a registered listener, save only closes the dialog and the
						// changes are lost.
						if(familyMembersEditDialogListener != null){
							familyMembersEditDialogListener.savePressed(FamilyMembers.fromListOrEmpty(adapter.getItems()), FamilyMembers.fromListOrEmpty(adapter.getDeletedItems()));
						}
						
					}
				});
				
				saveDialog.show();
			}
		});
				
		ImageButton addButton = (ImageButton) findViewById(R.id.family_members_add_button);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddFamilyMemberDialog editDialog = new AddFamilyMemberDialog(getContext());
				editDialog.setOnAddFamilyMemberListener(FamilyMembersSettingsDialog.this);
				editDialog.show();
			}
		});
		
		listView = (ListView) findViewById(R.id.family_members_list);
		// On older Android versions, header views must be added before setAdapter. This one adds a
		// 7 dp coloured spacer above the first row.
		listView.addHeaderView(getHeaderView());
		
		adapter = new FamilyMemberSettingsArrayAdapter(getContext(), R.layout.edit_family_member_row, members);
		listView.setAdapter(adapter);
	}

	private View getHeaderView() {
		View view = new View(getContext());
		view.setBackgroundColor(getContext().getResources().getColor(R.color.family_members_background));

		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) ViewUtils.convertDpToPixel(7));
		view.setLayoutParams(params);
		return view;
	}
	
	public static interface FamilyMembersEditDialogListener{
		public void savePressed(FamilyMembers result, FamilyMembers deletedFamilyMembers);
	}
	
	public void setFamilyMembersEditDialogListener(
			FamilyMembersEditDialogListener familyMembersEditDialogListener) {
		this.familyMembersEditDialogListener = familyMembersEditDialogListener;
	}

	@Override
	public void nameWasPicked(String oldValue, String name) {
		// oldValue is ignored because this path only adds names. adapter.add already skips empty
		// or duplicate names and sorts the list again.
		adapter.add(name);
		adapter.notifyDataSetChanged();
	}

}
