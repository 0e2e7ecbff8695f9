/*
 * Gives the add medicine steps the percentage shown in their progress bars.
 */
package com.zenvilio.editmedicine.activity;

public interface ProgressSupplier {

	int getProgressPercentage();
	
}
