/*
 * Prepares the medicine ListView: one helper wraps a row adapter in a delete-capable wrapper and
 * installs it, and the other appends a blank spacer footer.
 */
package com.zenvilio.home.utils;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvilio.home.R;
import com.zenvilio.home.view.UITableViewDeleteAdapter;

public class ListViewUtils {
    /**
     * The list gets the delete wrapper, not wrappedAdapter, so listView.getAdapter() returns the
     * wrapper. Each row uses medicine_list_delete, with row_delete_button wired to itemCallback.
     */
    public static UITableViewDeleteAdapter setDeleteAdapter(ListView listView, BaseAdapter wrappedAdapter, UITableViewDeleteAdapter.DeleteItemCallback itemCallback) {
        UITableViewDeleteAdapter adapter = new UITableViewDeleteAdapter(wrappedAdapter, R.layout.medicine_list_delete,
                R.id.row_delete_button, itemCallback);
        // The wrapper is given its list before it is installed as that list's adapter.
        adapter.setAbsListView(listView);

        listView.setAdapter(adapter);

        return adapter;
    }

    public static void addFooter(ListView listView) {
        Context context = listView.getContext();
        LinearLayout layout = new LinearLayout(context);
        // Width fills the list; height comes from the footer_height dimension, cast down to whole
        // pixels.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) context.getResources().getDimension(R.dimen.footer_height));
        layout.setLayoutParams(params);
        // Null data and isSelectable false keep the spacer from acting as a selectable row.
        listView.addFooterView(layout, null, false);
    }
}
