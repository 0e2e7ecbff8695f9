package com.zenvilio.sharedres;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class FullScreenDialog extends Dialog {

    /**
     * Must be set before the first show, because onCreate reads it only once.
     */
    private int widthInPercent = 88;

    public FullScreenDialog(Context context) {
        super(context, R.style.FullScreenDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        Rect dialogBounds = new Rect();

        // Set the width of the dialog to widthInPercent of the visible display width
        window.getDecorView().getWindowVisibleDisplayFrame(dialogBounds);
        // Integer division truncates before Math.round, so round has nothing left to round. For
        // example, 1080 * 88 = 95040, and 95040 / 100 = 950 px.
        window.setLayout(Math.round(dialogBounds.width() * widthInPercent / 100), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setWidthInPercent(int widthInPercent) {
        if (widthInPercent < 0 || widthInPercent > 100) {
            throw new IllegalArgumentException("wrong widthInPercent value. was " + widthInPercent + ", should be in range <0,100>");
        }
        this.widthInPercent = widthInPercent;
    }

    /**
     * Sets on click listeners for view with passed ids to dismiss current dialog on click.
     * Listener for other views or further click listeners for those views has to be added by dialog consumer.
     * @param viewsIds ids of the views
     * @throws NullPointerException if any of view ids not found
     */
    public void dismissDialogOnClick(int... viewsIds) {
        // Call after setContentView, or every lookup fails and throws. An empty argument list does
        // nothing.
        for (int currentId : viewsIds) {
            View viewById = findViewById(currentId);
            if (viewById == null) {
                throw new NullPointerException("View with id " + currentId + " not found in dialog " + this);
            }
            viewById.setOnClickListener(new DismissDialogOnClickListener());
        }
    }

    /**
     * Inner class, so it dismisses the enclosing dialog and holds a strong reference to it.
     */
    public class DismissDialogOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    }
}
