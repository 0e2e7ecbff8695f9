/*
 * Stacks a content view over an inflated delete layout and slides the content left with
 * translationX to uncover the delete layout behind it. Callers drag the row with moveContentByX
 * and then settle it with the animated or instant display methods. Settling fully aside makes the
 * delete action clickable, and settling back at zero makes it unclickable again. updateContentView
 * must run before any method that reads the content view.
 */
package com.zenvilio.home.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressLint("ViewConstructor")
public class UITableViewDeleteContentView extends FrameLayout {
	private static final Logger LOG = LoggerFactory.getLogger(UITableViewDeleteContentView.class.getSimpleName());

	private final int removeActionId;
	private final int animationDuration;

	private View mContentView;
	private View deleteView;
	private View deleteActionView;

	private long mItemId;

	public UITableViewDeleteContentView(Context context, int resId, int removeActionId) {
		super(context);
		this.removeActionId = removeActionId;
		// The delete layout is inflated before any content view is added, so it is child 0 and the
		// content added later draws on top of it.
		initDelete(resId);
		animationDuration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);

		//disable ListView Children Focus
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
	}

	private void initDelete(int resId) {
		inflate(getContext(), resId, this);
		deleteView = getChildAt(0);

		deleteActionView = deleteView.findViewById(removeActionId);
		deleteActionView.setClickable(false);
	}

	public void updateContentView(View contentView) {
		// Only the first view passed is attached; later calls change the reference but add no
		// child.
		if (mContentView == null) {
			addView(contentView);
		}
		mContentView = contentView;
	}

	public View getContentView() {
		return mContentView;
	}

	public long getItemId() {
		return mItemId;
	}

	public void setItemId(long itemId) {
		this.mItemId = itemId;
	}

	public boolean isContentDisplayed() {
		return ViewHelper.getTranslationX(mContentView) == 0;
	}

	public ViewPropertyAnimator displayDeleteViewAnimated() {
		return displayDeleteViewAnimated(null);
	}

	public ViewPropertyAnimator displayDeleteViewAnimated(final AnimatorListenerAdapter listener) {
		// The target is minus the delete view's width, e.g. a 120px delete view leaves the content
		// at -120. On end the final position is set again and the delete action enabled before the
		// caller's listener runs.
		return ViewPropertyAnimator.animate(mContentView).translationX(-deleteViewWidth()).setDuration(animationDuration).setListener(
				new DelegatingAnimationListenerAdapter(listener) {
					@Override
					public void onAnimationEnd(Animator animation) {
						displayDeleteView();
						super.onAnimationEnd(animation);
					}
				});
	}

	private int deleteViewWidth() {
		return deleteView.getWidth();
	}

	public void displayDeleteView() {
		ViewHelper.setTranslationX(mContentView, -deleteViewWidth());
		deleteActionView.setClickable(true);
	}

	public ViewPropertyAnimator displayContentViewAnimated() {
		return displayContentViewAnimated(null);
	}

	public ViewPropertyAnimator displayContentViewAnimated(AnimatorListenerAdapter listener) {
		return ViewPropertyAnimator.animate(mContentView).translationX(0).setDuration(animationDuration).setListener(
				new DelegatingAnimationListenerAdapter(listener) {

					@Override
					public void onAnimationEnd(Animator animation) {
						displayContentView();
						super.onAnimationEnd(animation);
					}

				});
	}

	public void displayContentView() {
		ViewHelper.setTranslationX(mContentView, 0);
		deleteActionView.setClickable(false);
	}

	public float getDeleteViewWidth() {
		return deleteView.getMeasuredWidth();
	}

	/**
	 * The clamp uses the content width, not the delete width: with width 400 and current -100, a
	 * delta of -350 stops at -400 and a delta of +150 stops at 0.
	 */
	public void moveContentByX(float deltaX) {
		float currentX = getContentTranslationX();
		float newX = currentX + deltaX;
		newX = Math.max(-mContentView.getWidth(), newX);
		newX = Math.min(0, newX);
		ViewHelper.setTranslationX(mContentView, newX);
	}

	public float getContentTranslationX() {
		return ViewHelper.getTranslationX(mContentView);
	}

	public boolean isShowingMoreThanHalfOfDelete() {
		// Integer halving: a 121px delete view gives 60, so a translation of -60 already counts.
		return Math.abs(getContentTranslationX()) >= deleteViewWidth() / 2;
	}

	public void setDeleteClickListener(final View.OnClickListener onClickListener) {
		deleteActionView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickListener.onClick(v);
			}
		});
	}

}
