/*
 * Pairs two quantity categories with the values 1 and 2. Its static checks report whether a text
 * equals any of three localized string resources for day, week or month; the text must be
 * non-null.
 */
package com.zenvilio.sharedres.utils;

import android.content.Context;

import com.zenvilio.sharedres.R;

public enum Quantity {

    ONE_OR_LESS(1),
    MORE_THAN_ONE(2);

    private int value;

    private Quantity(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static boolean equalsTagOrTagen(Context context, String text) {
        return (text.equals(context.getString(R.string.day)) || text.equals(context.getString(R.string.days)) || text.equals(context.getString(R.string.days2)));
    }

    public static boolean equalsWocheOrWochen(Context context, String text) {
        return (text.equals(context.getString(R.string.week)) || text.equals(context.getString(R.string.weeks)) || text.equals(context.getString(R.string.weeks2)));
    }

    public static boolean equalsMonatOrMonaten(Context context, String text) {
        return (text.equals(context.getString(R.string.month)) || text.equals(context.getString(R.string.months)) || text.equals(context.getString(R.string.months2)));
    }
}
