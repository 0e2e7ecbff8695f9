package com.zenvilio.home.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeOnTouchListener;
import com.nhaarman.listviewanimations.util.AdapterViewUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Swipe listener that slides UITableViewDeleteContentView rows between their content and delete
 * views. A swipe is in progress exactly while mVelocityTracker is non-null.
 */
public class UITableViewTouchListener implements SwipeOnTouchListener {

    private static final Logger LOG = LoggerFactory.getLogger(UITableViewTouchListener.class.getSimpleName());

    /**
     * The system touch slop.
     */
    private final int mSlop;

    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;

    /**
     * The {@link android.widget.AbsListView} whose touch events are handled.
     */
    private final AbsListView mListView;

    /**
     * The Callback.
     */
    private final Callback mCallback;

    /**
     * Whether swiping is currently paused.
     */
    private boolean mPaused;

    /**
     * The width of the ListView.
     */
    private int mViewWidth = 1;

    /**
     * The down X value.
     */
    private float mDownX;

    /**
     * The down Y value.
     */
    private float mDownY;

    /**
     * The {@link android.view.VelocityTracker}.
     */
    private VelocityTracker mVelocityTracker;

    /**
     * The position of the View being swiped.
     */
    private int mDownPosition;

    /**
     * The View being swiped
     */
    private UITableViewDeleteContentView mDownView;

    /**
     * Whether the swipe is disallowed. This is the case, if the user first
     * scrolls the ListView. If so, the swipe will be disallowed until the
     * finger is lifted again.
     */
    private boolean mDisallowSwipe;
    /**
     * Whether the touched row showed its content at ACTION_DOWN. This decides which direction may
     * start a swipe and which end state counts as a change.
     */
    private boolean whenDownWasContentDisplayed;

    /**
     * Constructs a new swipe touch listener for the given list view.
     *
     * @param listView The list view whose items can be swiped.
     * @param callback The callback to notify about swipe events.
     */
    public UITableViewTouchListener(final AbsListView listView,
                                    final Callback callback) {
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        mSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mListView = listView;
        mCallback = callback;
    }

    /**
     * Enables or disables (pauses or resumes) watching for swipe gestures.
     *
     * @param enabled Whether or not to watch for gestures.
     */
    public void setEnabled(final boolean enabled) {
        mPaused = !enabled;
    }

    /**
     * Returns an AbsListView.OnScrollListener to be added to the ListView
     * using {@link AbsListView#setOnScrollListener(AbsListView.OnScrollListener)}.
     * If a scroll listener is already assigned, the caller should still pass
     * scroll changes through to this listener. This will ensure that this
     * UITableViewTouchListener is paused during list view scrolling.
     */
    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Only finger-driven scrolling pauses swiping. Fling and idle states re-enable it.
                setEnabled(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                if (mPaused) {
                    mCallback.onListScrolled();
                }

                // Any non-idle scroll state blocks swiping until the next ACTION_DOWN clears the
                // flag.
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mDisallowSwipe = true;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    private float previousX;
    private float previousY;

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Re-read until the list has a real width. The initial 1, or a 0 read before layout,
        // triggers another read.
        if (mViewWidth < 2) {
            mViewWidth = mListView.getWidth();
        }

        boolean handled;
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                handled = handleDownEvent(view, motionEvent);
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                handled = handleUpCancelEvent(view, motionEvent);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                handled = handleMoveEvent(view, motionEvent);
                break;
            }
            default: {
                handled = false;
            }
        }

        // The result also tells the list's parents whether to stop intercepting this gesture.
        mListView.requestDisallowInterceptTouchEvent(handled);
        return handled;
    }

    private boolean handleDownEvent(final View view, final MotionEvent motionEvent) {
        mDisallowSwipe = false;
        whenDownWasContentDisplayed = false;
        if (mPaused) return false;

        // Only a touch on a UITableViewDeleteContentView child records a start point. Otherwise
        // mDownView stays null and later moves return false.
        if (hitTestDeleteContentView(motionEvent)) {
            mDownX = motionEvent.getRawX();
            mDownY = motionEvent.getRawY();
            previousX = mDownX;
            previousY = mDownY;
            mDownPosition = AdapterViewUtil.getPositionForView(mListView, mDownView);
            whenDownWasContentDisplayed = mDownView.isContentDisplayed();
        }

        // The down event still goes to the view, and false is returned so the list keeps its
        // normal click and scroll handling.
        view.onTouchEvent(motionEvent);
        return false;
    }

    private boolean handleMoveEvent(final View view, final MotionEvent motionEvent) {
        if (mPaused || mDownView == null) {
            return false;
        }

        // Deltas are measured from the previous move, not from the down point, so moveContentByX
        // receives increments.
        final float deltaX = motionEvent.getRawX() - previousX;
        final float deltaY = motionEvent.getRawY() - previousY;
        previousX = motionEvent.getRawX();
        previousY = motionEvent.getRawY();

        boolean startSwiping = false;
        // A swipe needs mostly horizontal movement and no scroll since the finger went down.
        if (!mDisallowSwipe && Math.abs(deltaX) > Math.abs(deltaY)) {
            if (mVelocityTracker == null) {
                // A row showing content starts a swipe only on leftward movement (deltaX < 0). A
                // row showing delete starts on either direction.
                if ((whenDownWasContentDisplayed && deltaX < 0) || !whenDownWasContentDisplayed) {
                    startSwiping = true;
                }
            }

            // Sends ACTION_CANCEL to the list so its pressed-row highlight is dropped once
            // movement turns horizontal.
            cancelListViewHighlight(motionEvent);
            // Delete view is visible, disallow list view touching
            if (!mDownView.isContentDisplayed()) {
                mListView.requestDisallowInterceptTouchEvent(true);
            }

            if (startSwiping) {
                // Obtaining the tracker is what makes isSwiping() true for the rest of the
                // gesture.
                mVelocityTracker = VelocityTracker.obtain();
            }
        }

        if (isSwiping()) {
            mVelocityTracker.addMovement(motionEvent);
            mDownView.moveContentByX(deltaX);

            return true;
        }
        else
            mCallback.onViewNotSwiped();

        return isSwiping();
    }

    private boolean handleUpCancelEvent(final View view, final MotionEvent motionEvent) {
        mDisallowSwipe = false;
        // Up or cancel without a swipe returns at once and leaves mDownView as it is.
        if (mVelocityTracker != null) {
            mListView.requestDisallowInterceptTouchEvent(true);
        } else {
            return false;
        }

        float deltaX = motionEvent.getRawX() - mDownX;
        mVelocityTracker.addMovement(motionEvent);
        mVelocityTracker.computeCurrentVelocity(1000);
        boolean deleteIsShown = false;

        if (mDownView != null) {
            if (mDownView.isShowingMoreThanHalfOfDelete())
                deleteIsShown = true;

            // The end state depends only on whether more than half of the delete view shows. It
            // counts as a change only if it differs from the state at down; otherwise the row
            // animates back.
            boolean displayRemove = deleteIsShown && whenDownWasContentDisplayed;
            boolean displayContent = !deleteIsShown && !whenDownWasContentDisplayed;

            if (!displayContent && !displayRemove) {
                // Restore the state from when the touch started
                if (whenDownWasContentDisplayed)
                    mDownView.displayContentViewAnimated();
                else
                    mDownView.displayDeleteViewAnimated();
            }
            else {

                // Captured now because the fields below are reset before the animation ends and
                // the callback runs.
                final long itemId = mDownView.getItemId();
                final int pos = mDownPosition;
                AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mCallback.onViewSwiped(itemId, pos);
                    }
                };

                if (displayRemove)
                    mDownView.displayDeleteViewAnimated(animatorListener);
                else
                    mDownView.displayContentViewAnimated(animatorListener);
            }

        }

        // Releasing and nulling the tracker ends the swipe; isSwiping() becomes false.
        mVelocityTracker.recycle();
        mVelocityTracker = null;
        mDownX = 0;

        mDownView = null;
        mDownPosition = AbsListView.INVALID_POSITION;

        return false;
    }

    private boolean hitTestDeleteContentView(final MotionEvent motionEvent) {
        Rect rect = new Rect();
        int childCount = mListView.getChildCount();
        int[] listViewCoordinates = new int[2];
        mListView.getLocationOnScreen(listViewCoordinates);
        // Raw screen coordinates are shifted into list coordinates to match the children's hit
        // rects.
        int x = (int) motionEvent.getRawX() - listViewCoordinates[0];
        int y = (int) motionEvent.getRawY() - listViewCoordinates[1];
        mDownView = null;
        for (int i = 0; i < childCount; i++) {
            View child = mListView.getChildAt(i);
            if (child instanceof UITableViewDeleteContentView) {
                child.getHitRect(rect);
                if (rect.contains(x, y)) {
                    mDownView = (UITableViewDeleteContentView) child;
                    break;
                }
            }
        }
        return mDownView != null;
    }

    private void cancelListViewHighlight(final MotionEvent motionEvent) {
        MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
        // Keeps the original pointer index bits so the cancel refers to the same pointer.
        cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                (motionEvent.getActionIndex()
                        << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
        mListView.onTouchEvent(cancelEvent);
        cancelEvent.recycle();
    }

    /**
     * Returns whether a swipe is currently in progress.
     */
    @Override
    public boolean isSwiping() {
        return mVelocityTracker != null;
    }

    void setIsParentHorizontalScrollContainer(boolean isParentHorizontalScrollContainer) {
        //do nothing
    }

    /**
     * The callback interface used by
     * {@link UITableViewTouchListener} to inform its client
     * about swipe events.
     */
    public interface Callback {

        /**
         * Called when a swipe has finished animating the item.
         */
        void onViewSwiped(long itemId, int position);

        void onViewNotSwiped();

        /**
         * Called when the list view starts scrolling.
         */
        void onListScrolled();
    }

    public  void dismissRemove(UITableViewDeleteContentView removedView) {
        removedView.displayContentViewAnimated();
    }
}
