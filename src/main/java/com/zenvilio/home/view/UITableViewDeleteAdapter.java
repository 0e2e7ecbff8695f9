package com.zenvilio.home.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.BaseAdapterDecorator;

/**
 * Wraps each row of the decorated adapter in a UITableViewDeleteContentView. Swiping a row left
 * reveals its delete button; tapping it hands the row's position to the DeleteItemCallback. At
 * most one row shows its delete button: opening another one or scrolling the list closes it.
 */
public class UITableViewDeleteAdapter extends BaseAdapterDecorator implements UITableViewTouchListener.Callback {

    public interface DeleteItemCallback {
        void deleteItem(int position);
    }

    private final int deleteLayoutId;
    private final int deleteButtonId;
    private final DeleteItemCallback deleteItemCallback;
    private UITableViewTouchListener touchListener;

    /**
     * The row showing its delete button, and its item id (-1 when none shows).
     */
    private UITableViewDeleteContentView currentRemovedView;
    private long currentRemovedId = -1;

    public UITableViewDeleteAdapter(BaseAdapter baseAdapter, int deleteLayoutId, int deleteButtonId, DeleteItemCallback deleteItemCallback) {
        super(baseAdapter);
        this.deleteLayoutId = deleteLayoutId;
        this.deleteButtonId = deleteButtonId;
        this.deleteItemCallback = deleteItemCallback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UITableViewDeleteContentView rowView = (UITableViewDeleteContentView) convertView;
        if (rowView == null) {
            rowView = new UITableViewDeleteContentView(parent.getContext(), deleteLayoutId, deleteButtonId);
        }
        rowView.updateContentView(super.getView(position, rowView.getContentView(), rowView));
        long itemId = getItemId(position);
        rowView.setItemId(itemId);
        // Set before the display state: setting a click listener makes the button clickable.
        rowView.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCurrentRemovedView();
                deleteItemCallback.deleteItem(position);
            }
        });
        if (itemId == currentRemovedId) {
            currentRemovedView = rowView;
            rowView.displayDeleteView();
        } else {
            if (currentRemovedView == rowView)
                currentRemovedView = null;
            rowView.displayContentView();
        }
        return rowView;
    }

    @Override
    public void setAbsListView(AbsListView listView) {
        super.setAbsListView(listView);
        touchListener = new UITableViewTouchListener(listView, this);
        listView.setOnTouchListener(touchListener);
        listView.setOnScrollListener(touchListener.makeScrollListener());
    }

    @Override
    public void onViewSwiped(long itemId, int position) {
        UITableViewDeleteContentView rowView = findRowView(itemId);
        if (rowView == null)
            return;
        if (rowView.isContentDisplayed()) {
            if (itemId == currentRemovedId)
                clearCurrentRemovedView();
        } else {
            if (itemId != currentRemovedId)
                dismissRemoveIfNecessary();
            currentRemovedView = rowView;
            currentRemovedId = itemId;
        }
    }

    @Override
    public void onViewNotSwiped() {
        // A touch that does not swipe leaves the open row as it is, so its delete button can be
        // tapped.
    }

    @Override
    public void onListScrolled() {
        dismissRemoveIfNecessary();
    }

    /**
     * Slides the open row, if any, back to its content.
     */
    public void dismissRemoveIfNecessary() {
        if (currentRemovedView != null && currentRemovedView.getItemId() == currentRemovedId)
            touchListener.dismissRemove(currentRemovedView);
        clearCurrentRemovedView();
    }

    private void clearCurrentRemovedView() {
        currentRemovedView = null;
        currentRemovedId = -1;
    }

    private UITableViewDeleteContentView findRowView(long itemId) {
        AbsListView listView = getAbsListView();
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (child instanceof UITableViewDeleteContentView && ((UITableViewDeleteContentView) child).getItemId() == itemId)
                return (UITableViewDeleteContentView) child;
        }
        return null;
    }
}
