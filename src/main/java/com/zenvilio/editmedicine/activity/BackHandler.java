package com.zenvilio.editmedicine.activity;

/**
 * A fragment on top of the add wizard that wants the back key first. True means back was handled.
 */
public interface BackHandler {
	Boolean handleBack();
}
