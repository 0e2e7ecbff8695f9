package com.zenvilio;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvilio.home.activity.MedicineListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program under Robolectric, its host here, and prints what it shows. Not part of the
 * test suite (its name matches no test pattern): run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        localserver.LocalServer.startOnce();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Started " + app.getClass().getName() + ": " + app.getString(R.string.app_name));
        LocalServices.makeBindable();
        MedicineListActivity home = Robolectric.buildActivity(MedicineListActivity.class).setup().get();
        System.out.println("Home screen shows:");
        printShownTexts(home.getWindow().getDecorView());
    }

    private static void printShownTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printShownTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
