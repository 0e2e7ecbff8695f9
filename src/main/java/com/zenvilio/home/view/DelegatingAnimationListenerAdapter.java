/*
 * Wraps an optional AnimatorListenerAdapter so callers can always attach a listener. Each of the
 * four animation callbacks goes to the delegate when one exists and is dropped otherwise.
 */
package com.zenvilio.home.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Forwards every callback to the delegate, which may be null.
 */
public class DelegatingAnimationListenerAdapter extends AnimatorListenerAdapter {
	/**
	 * Set once in the constructor; null means every callback is ignored.
	 */
	private final AnimatorListenerAdapter delegate;

	public DelegatingAnimationListenerAdapter(AnimatorListenerAdapter delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		if (delegate != null)
			delegate.onAnimationCancel(animation);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (delegate != null)
			delegate.onAnimationEnd(animation);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		if (delegate != null)
			delegate.onAnimationRepeat(animation);
	}

	@Override
	public void onAnimationStart(Animator animation) {
		if (delegate != null)
			delegate.onAnimationStart(animation);
	}
}
