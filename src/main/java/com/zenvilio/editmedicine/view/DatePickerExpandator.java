/*
 * Shows and hides the expiration-date picker with one of two strategies chosen at construction. On
 * Honeycomb and later, the picker's height animates from 0 to its measured height while the
 * more-info ScrollView scrolls along. Older platforms only toggle visibility and shift the root
 * view up through a negative top margin. Both strategies wait for the first global layout after
 * the view becomes visible to measure it, then remove their listener. expand() must run before an
 * animated collapse, since expand() is where the ScrollView used by the animation is looked up.
 */
package com.zenvilio.editmedicine.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.zenvilio.editmedicine.R;
import com.zenvilio.sharedres.utils.ViewUtils;

import javax.inject.Inject;

public class DatePickerExpandator {

    /**
     * Set true by expand and false by collapse, as soon as each starts rather than when an
     * animation finishes.
     */
    private boolean expanded;
    /**
     * The picker's window Y minus its measured height, recomputed on each expansion; the instant
     * strategy uses it as the root view's negative top margin.
     */
    private int defaultYPositionInWindow;
    private Expandable expandable;

    /**
     * Looked up on each expand; the animation's update listener scrolls it, so it stays null until
     * expand has run once.
     */
    ScrollView scrollView;

    @Inject
    public DatePickerExpandator() {
        // ValueAnimator exists only from Honeycomb, so older platforms get the non-animated
        // strategy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            expandable = new DatePickerExpandAnimation();
        } else {
            expandable = new DatePickerExpandInstant();
        }
        expanded = false;
    }

    public void expand(View rootView, View viewToExpand) {
        scrollView = (ScrollView) rootView.findViewById(R.id.more_info_scrollview);
        // Swaps the required-field label for the plain expiration-date label; collapse leaves them
        // swapped.
        rootView.findViewById(R.id.expiration_date_text_required).setVisibility(View.GONE);
        rootView.findViewById(R.id.expiration_date_text).setVisibility(View.VISIBLE);
        expandable.expand(rootView, viewToExpand);
        expanded = true;
    }

    public void collapse(View rootView, View viewToCollapse) {
        rootView.findViewById(R.id.expiration_date_row).setBackgroundColor(rootView.getContext().getResources().getColor(R.color.gray));
        expandable.collapse(rootView, viewToCollapse);
        expanded = false;
    }

    public boolean isExpanded() {
        return expanded;
    }

    private void setViewTopMargin(View rootView, int value) {
        FrameLayout.LayoutParams rootViewLayoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        // The value is negated, so a positive offset moves the root view up; for example 300 gives
        // a top margin of -300, and 0 restores it.
        rootViewLayoutParams.topMargin = -value;
        ViewUtils.setGravityToTopForGingerbread(rootViewLayoutParams);
        rootView.setLayoutParams(rootViewLayoutParams);
    }

    private void setViewHeight(View viewToExpand, int value) {
        ViewGroup.LayoutParams layoutParams = viewToExpand.getLayoutParams();
        layoutParams.height = value;
        viewToExpand.setLayoutParams(layoutParams);
    }

    private int getMeasuredHeight(View viewToExpand) {
        // Both specs are UNSPECIFIED, so the view reports the height it wants without limits, and
        // that height becomes the target of the expansion.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        viewToExpand.measure(widthSpec, heightSpec);
        return viewToExpand.getMeasuredHeight();
    }

    private int getDefaultYPositionInWindow(View viewToExpand, int measuredHeight) {
        // For example, a picker at window Y 900 with a measured height of 400 gives 500.
        return ViewUtils.getYLocationInWindow(viewToExpand) - measuredHeight;
    }

    private void unregisterGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // removeOnGlobalLayoutListener exists only from Jelly Bean, so the older method name is
        // used below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }

    private interface Expandable {
        void expand(View rootView, View viewToExpand);

        void collapse(View rootView, View viewToCollapse);
    }

    private class DatePickerExpandInstant implements Expandable {
        @Override
        public void expand(final View rootView, final View viewToExpand) {
            ViewTreeObserver viewTreeObserver = viewToExpand.getViewTreeObserver();
            // A dead observer cannot take listeners; in that case the view is only made visible
            // and nothing is measured.
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs on the first layout after the view is made visible below, when its
                        // window position is known; the listener removes itself so later layouts
                        // don't shift the root again.
                        int measuredHeight = getMeasuredHeight(viewToExpand);
                        defaultYPositionInWindow = getDefaultYPositionInWindow(viewToExpand, measuredHeight);
                        setViewTopMargin(rootView, defaultYPositionInWindow);
                        unregisterGlobalLayoutListener(viewToExpand, this);
                    }
                });
            }
            // Making the view visible brings on the layout pass that the listener above waits for.
            viewToExpand.setVisibility(View.VISIBLE);
        }

        @Override
        public void collapse(View rootView, View viewToCollapse) {
            setViewTopMargin(rootView, 0);
            viewToCollapse.setVisibility(View.GONE);
        }
    }

    private class DatePickerExpandAnimation implements Expandable {
        @Override
        public void expand(final View rootView, final View viewToExpand) {
            ViewTreeObserver viewTreeObserver = viewToExpand.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                    public void onGlobalLayout() {
                        int measuredHeight = getMeasuredHeight(viewToExpand);
                        defaultYPositionInWindow = getDefaultYPositionInWindow(viewToExpand, measuredHeight);
                        // Grows the height from 0 to the measured height, scrolling the ScrollView
                        // by the same amount on each frame.
                        ValueAnimator valueAnimator = expandViewAnimator(viewToExpand, 0, measuredHeight, scrollView);
                        valueAnimator.start();
                        unregisterGlobalLayoutListener(viewToExpand, this);
                    }
                });
            }
            viewToExpand.setVisibility(View.VISIBLE);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void collapse(View rootView, final View viewToCollapse) {
            // Starts from the current on-screen height, so the shrink begins at whatever height
            // the view has reached.
            int height = viewToCollapse.getHeight();
            ValueAnimator valueAnimator = expandViewAnimator(viewToCollapse, height, 0, scrollView);
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view is hidden only once the animation ends, so the shrink stays visible
                    // while it runs.
                    viewToCollapse.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            valueAnimator.start();
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        private ValueAnimator expandViewAnimator(final View viewToExpand, int start, int end, final ScrollView scrollView) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (Integer) valueAnimator.getAnimatedValue();
                    setViewHeight(viewToExpand, value);
                    // Scrolls to a Y equal to the current height, so the scroll offset follows the
                    // height frame by frame; for example, a height of 250 scrolls to 250.
                    scrollView.scrollTo(scrollView.getScrollX(), value);
                }
            });
            return valueAnimator;
        }
    }
}
