/*
 * Adds a left-side sliding navigation menu to an Activity and routes its item clicks through
 * ActivityNavigator. attachToActivityAfterSetContentView creates the menu once: it builds and
 * attaches the menu, then wires one click listener per menu item. toggle, handleOnKeyUp and both
 * hide methods then work on that single instance. Each listener asks the navigator to navigate,
 * and it closes the menu itself only when the navigator reports that no navigation starts.
 */
package com.zenvilio.core;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import javax.inject.Inject;

public class SlidingMenuHelper {
	/**
	 * Stays null until attachToActivityAfterSetContentView runs; its null checks block a second
	 * setup and guard toggle.
	 */
	private SlidingMenu menu;
	private final Activity activity;
	private final ActivityNavigator navigator;

	@Inject
	public SlidingMenuHelper(@ActivityContext Activity activity, ActivityNavigator navigator) {
		this.activity = activity;
		this.navigator = navigator;
	}

	/**
	 * The order matters. configureMenu must create the menu and inflate its layout before
	 * attachClickHandlers looks up the item views inside it. A second call throws
	 * IllegalStateException.
	 */
	public void attachToActivityAfterSetContentView() {
		assertMenuIsNull();
		configureMenu();
		attachClickHandlers();
	}

	private void attachClickHandlers() {
		menu.findViewById(R.id.menuItemHome).setOnClickListener(new NavigateAndCloseMenu() {
			@Override
			public boolean willNavigate() {
				return navigator.showHomeFromMenu();
			}
		});

		menu.findViewById(R.id.menuItemAddMedicine).setOnClickListener(new NavigateAndCloseMenu() {
			@Override
			public boolean willNavigate() {
				return navigator.showAddMedicineFromMenu();
			}
		});

		menu.findViewById(R.id.menuItemSettings).setOnClickListener(new NavigateAndCloseMenu() {
			@Override
			public boolean willNavigate() {
				return navigator.showSettings();
			}
		});

		menu.findViewById(R.id.menuItemFAQ).setOnClickListener(new NavigateAndCloseMenu() {
			@Override
			public boolean willNavigate() {
				return navigator.showFaq();
			}
		});

		menu.findViewById(R.id.menuItemTermsOfUse).setOnClickListener(new NavigateAndCloseMenu() {
			@Override
			public boolean willNavigate() {
				return navigator.showTermsOfUse();
			}
		});

		menu.findViewById(R.id.menuItemImpressum).setOnClickListener(new NavigateAndCloseMenu() {
			@Override
			public boolean willNavigate() {
				return navigator.showImpressum();
			}
		});
	}

	private void configureMenu() {
		menu = new SlidingMenu(activity);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);

		// SLIDING_WINDOW attaches the menu around the activity's whole window. setMenu then
		// inflates the layout whose item ids the click handlers look up.
		menu.attachToActivity(activity, SlidingMenu.SLIDING_WINDOW);
		menu.setMenu(R.layout.sliding_menu_layout);
	}

	private void assertMenuIsNull() {
		if (menu != null)
			throw new IllegalStateException("Menu was already initialized");
	}

	public void toggle() {
		assertMenuInitialized();
		menu.toggle();
	}

	private void assertMenuInitialized() {
		if (menu == null)
			throw new IllegalStateException("You must call attachToActivityAfterSetContent first");
	}

	/**
	 * Returns true when the key is consumed. MENU always toggles; BACK toggles only while the menu
	 * is showing. So a BACK press with the menu closed returns false and is left to the caller.
	 * Both branches need the menu to be set up first.
	 */
	public boolean handleOnKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			toggle();
			result = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && menu.isMenuShowing()) {
			toggle();
			result = true;
		}
		return result;
	}

	/**
	 * It is an inner (non-static) class, so each listener can reach the enclosing navigator and
	 * hideMenuAnimated.
	 */
	private abstract class NavigateAndCloseMenu implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (!willNavigate()) {
				hideMenuAnimated();
			}
		}

		/**
		 * Returns true if the click starts a navigation; otherwise the menu is closed.
		 */
		public abstract boolean willNavigate();
	}

	/**
	 * Like hideMenuNoAnimation, this requires attachToActivityAfterSetContentView to have created
	 * the menu first.
	 */
	public void hideMenuAnimated() {
		menu.showContent();
	}

	public void hideMenuNoAnimation() {
		menu.showContent(false);
	}
}
