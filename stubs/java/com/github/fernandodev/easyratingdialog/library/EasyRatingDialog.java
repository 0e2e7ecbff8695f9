package com.github.fernandodev.easyratingdialog.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Small replacement for the EasyRatingDialog library, which no registry serves: counts the app's
 * starts and the days since the first one in SharedPreferences, and once enough of both have
 * passed shows a plain dialog asking to rate the app. Showing it starts the counting anew; an
 * answer (rate or no) ends it for good.
 */
public class EasyRatingDialog {
    static final String PREFS = "easy_rating_dialog";
    static final String LAUNCHES = "launches";
    static final String FIRST_LAUNCH = "first_launch";
    static final String ANSWERED = "answered";
    static final int LAUNCHES_UNTIL_PROMPT = 5;
    static final long DAYS_UNTIL_PROMPT = 7;

    private final SharedPreferences preferences;

    public EasyRatingDialog(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void onStart() {
        SharedPreferences.Editor editor = preferences.edit().putInt(LAUNCHES, preferences.getInt(LAUNCHES, 0) + 1);
        if (!preferences.contains(FIRST_LAUNCH))
            editor.putLong(FIRST_LAUNCH, System.currentTimeMillis());
        editor.apply();
    }

    public void showIfNeeded(final Activity activity) {
        long daysSinceFirstLaunch = (System.currentTimeMillis() - preferences.getLong(FIRST_LAUNCH, System.currentTimeMillis())) / (24L * 60 * 60 * 1000);
        if (preferences.getBoolean(ANSWERED, false) || preferences.getInt(LAUNCHES, 0) < LAUNCHES_UNTIL_PROMPT
                || daysSinceFirstLaunch < DAYS_UNTIL_PROMPT)
            return;
        preferences.edit().putInt(LAUNCHES, 0).putLong(FIRST_LAUNCH, System.currentTimeMillis()).apply();
        new AlertDialog.Builder(activity)
                .setMessage("Do you like the app? Please rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        answered();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        answered();
                    }
                })
                .show();
    }

    private void answered() {
        preferences.edit().putBoolean(ANSWERED, true).apply();
    }
}
