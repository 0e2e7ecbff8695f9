/*
 * Drives the home screen, MedicineListActivity, under Robolectric: medicines go into the app's
 * MedicineRepository and the tests read back what the list, the search results, the menu and the
 * dialogs show. startHome builds a fresh activity before each test and keeps its controller for
 * pause and resume. Helpers collect the visible rows of a list and their names, simulate a left
 * swipe with synthetic touch events, and idle the main looper after each change so posted UI
 * updates run before any assertion. With addThree's medicines, name order is Aspirin, Ibuprofen,
 * Zinc and expiration order is Zinc, Aspirin, Ibuprofen.
 */
package com.zenvilio.home.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zenvilio.ActivityNavigatorImpl;
import com.zenvilio.AppTestCase;
import com.zenvilio.LocalServices;
import com.zenvilio.authentication.LoginOrRegisterActivity;
import com.zenvilio.core.DependencyGraph;
import com.zenvilio.core.FamilyMembers;
import com.zenvilio.core.Medicine;
import com.zenvilio.core.MedicineRepository;
import com.zenvilio.editmedicine.EditMedicineActivity;
import com.zenvilio.home.R;
import com.zenvilio.home.view.UITableViewDeleteContentView;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MedicineListActivityTest extends AppTestCase {
    private ActivityController<MedicineListActivity> controller;
    private MedicineListActivity activity;
    private MedicineRepository repository;

    @Before
    public void startHome() {
        LocalServices.makeBindable();
        // setup() runs create, start and resume, so the list is already showing when each test
        // begins.
        controller = Robolectric.buildActivity(MedicineListActivity.class).setup();
        activity = controller.get();
        repository = DependencyGraph.appGraph().get(MedicineRepository.class);
    }

    private Medicine add(String name, int daysLeft) throws Exception {
        // The date lies daysLeft days and one hour from now, so it stays just past that whole-day
        // mark while the test runs; a negative count gives an already expired medicine.
        Medicine medicine = new Medicine(activity.userSession.getOrLoadCurrentAccount(), name, DateTime.now().plusDays(daysLeft).plusHours(1).toDate());
        repository.addAndNotify(medicine);
        // Idling lets the change the repository announces reach the list before the caller checks
        // it.
        idle();
        return medicine;
    }

    private void addThree() throws Exception {
        add("Ibuprofen", 200);
        add("Aspirin", 45);
        add("Zinc", 5);
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 500 ms of simulated time, delayed ones
        // included, not just those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private List<UITableViewDeleteContentView> rows(int listId) {
        List<UITableViewDeleteContentView> rows = new ArrayList<>();
        ListView list = (ListView) activity.findViewById(listId);
        // Only the ListView's attached children are scanned, so just rows it has laid out are
        // seen; other child views and hidden rows are skipped.
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i) instanceof UITableViewDeleteContentView && list.getChildAt(i).isShown())
                rows.add((UITableViewDeleteContentView) list.getChildAt(i));
        return rows;
    }

    private List<String> names(int listId) {
        List<String> names = new ArrayList<>();
        for (UITableViewDeleteContentView row : rows(listId))
            names.add(text(row, R.id.medicine_name_text));
        return names;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void swipeLeft(UITableViewDeleteContentView row) {
        ListView list = (ListView) row.getParent();
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        // The gesture starts 10 px inside the row's right edge at half its height, moves left in
        // ten 30 px steps and lifts 300 px left of the start.
        float x = at[0] + row.getWidth() - 10, y = at[1] + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 10; step++)
            touch(list, MotionEvent.ACTION_MOVE, x - step * 30, y);
        touch(list, MotionEvent.ACTION_UP, x - 300, y);
        idle();
    }

    private static void touch(View list, int action, float rawX, float rawY) {
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, rawX, rawY, 0);
        // dispatchTouchEvent expects coordinates local to the view, so the screen position is
        // shifted back by the view's on-screen origin; recycle returns the event to the shared
        // pool.
        event.offsetLocation(-at[0], -at[1]);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    private SlidingMenu menu() {
        // The sliding menu is taken as the first child of the window's decor view.
        return (SlidingMenu) ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
    }

    /**
     * An empty account shows the add button; in name order the expired syrup is second and shows
     * the expired label and an image. After the syrup is removed, a pause and resume reload the
     * list to the three remaining medicines.
     */
    @Test
    public void listShowsRowsOfTheAccountsMedicinesAndReloadsOnChange() throws Exception {
        assertTrue(activity.findViewById(R.id.empty_listview_add_button).isShown());
        addThree();
        Medicine expired = add("Cough syrup", -3);

        assertFalse(activity.findViewById(R.id.empty_listview_add_button).isShown());
        assertEquals(Arrays.asList("Aspirin", "Cough syrup", "Ibuprofen", "Zinc"), names(android.R.id.list));
        UITableViewDeleteContentView syrup = rows(android.R.id.list).get(1);
        assertEquals(activity.getString(R.string.expired), text(syrup, R.id.medicine_expiration_text));
        assertTrue(((ImageView) syrup.findViewById(R.id.medicine_small_image)).getDrawable() != null);

        repository.remove(expired);
        controller.pause().resume();
        idle();
        assertEquals(3, names(android.R.id.list).size());
    }

    @Test
    public void expirationBoxIsGreyYellowOrRedByDaysLeft() throws Exception {
        // Adding 1000 gives every name four digits, so alphabetical order matches the order of
        // days left.
        for (int days : new int[]{91, 90, 30, 29, 0})
            add("Medicine " + (1000 + days), days);
        int grey = activity.getResources().getColor(com.zenvilio.core.R.color.greyExpirationLeftBox);
        int yellow = activity.getResources().getColor(com.zenvilio.core.R.color.yellowExpirationLeftBox);
        int red = activity.getResources().getColor(com.zenvilio.core.R.color.redExpirationBox);
        List<Integer> colours = new ArrayList<>();
        // Read from the expected list: 0 and 29 days give red, 30 and 90 yellow, 91 grey.
        for (UITableViewDeleteContentView row : rows(android.R.id.list))
            colours.add(((ColorDrawable) row.findViewById(R.id.expiration_left_box).getBackground()).getColor());
        // A-Z by name: days 0, 29, 30, 90, 91
        assertEquals(Arrays.asList(red, red, yellow, yellow, grey), colours);
    }

    /**
     * A single ACTION_DOWN on the switch flips the order: first to expiration, Zinc (5 days),
     * Aspirin (45), Ibuprofen (200), then back to names.
     */
    @Test
    public void sortSwitchTogglesBetweenNameAndExpirationOrder() throws Exception {
        addThree();
        View sortSwitch = activity.findViewById(R.id.footer_sort_switch);
        touch(sortSwitch, MotionEvent.ACTION_DOWN, 1, 1);
        idle();
        assertEquals(Arrays.asList("Zinc", "Aspirin", "Ibuprofen"), names(android.R.id.list));
        touch(sortSwitch, MotionEvent.ACTION_DOWN, 1, 1);
        idle();
        assertEquals(Arrays.asList("Aspirin", "Ibuprofen", "Zinc"), names(android.R.id.list));
    }

    private void assertSearchShows(String query, String... expected) {
        ((EditText) activity.findViewById(R.id.search_edit_text)).setText(query);
        // Polls up to 100 times, 50 ms of real time plus a looper idle each, about 5 s; the assert
        // after the loop reports the last result if it never matched. Passing no expected names
        // checks for an empty result.
        for (int i = 0; i < 100 && !Arrays.asList(expected).equals(names(R.id.filtered_list_view)); i++) {
            SystemClock.sleep(50); // the filter runs on its own thread
            idle();
        }
        assertEquals(Arrays.asList(expected), names(R.id.filtered_list_view));
    }

    /**
     * The third medicine in the repository gets a family member, notes and a symptom; each later
     * query matches one of these fields, and MEALS only matches "after meals" if case is ignored.
     * Opening search shows the blurred overlay and hides the footer, and tapping the overlay
     * reverses both.
     */
    @Test
    public void searchFiltersByNameFamilyNotesAndSymptomAndCloses() throws Exception {
        addThree();
        Medicine zinc = repository.findAllOwnedBy(activity.userSession.getAccountId()).get(2);
        zinc.setFamilyMembers(FamilyMembers.fromListOrEmpty(Arrays.asList("Grandma")));
        zinc.setNotes("after meals");
        zinc.setSymptom("headache");
        repository.updateAndNotify(zinc);
        activity.findViewById(R.id.footer_search_button).performClick();
        assertTrue(activity.findViewById(R.id.blur_linear_layout).isShown());
        assertFalse(activity.findViewById(R.id.footer).isShown());

        assertSearchShows("asp", "Aspirin");
        for (String query : new String[]{"grand", "MEALS", "head"})
            assertSearchShows(query, zinc.getName());
        assertSearchShows("nothing like it");
        assertTrue(activity.findViewById(R.id.search_list_empty).isShown());

        activity.findViewById(R.id.blur_linear_layout).performClick();
        assertFalse(activity.findViewById(R.id.blur_linear_layout).isShown());
        assertTrue(activity.findViewById(R.id.footer).isShown());

    }

    /**
     * "in" matches Aspirin and Zinc but not Ibuprofen; Insulin, added while the results show,
     * joins them in name order without the query being retyped.
     */
    @Test
    public void aMedicineAddedDuringASearchShowsAmongTheResultsItMatches() throws Exception {
        addThree();
        activity.findViewById(R.id.footer_search_button).performClick();
        assertSearchShows("in", "Aspirin", "Zinc");
        add("Insulin", 30);
        assertEquals(Arrays.asList("Aspirin", "Insulin", "Zinc"), names(R.id.filtered_list_view));
    }

    /**
     * Zinc is the second result; after it is swiped and deleted the repository holds two
     * medicines, and once search closes the home list shows only Aspirin and Ibuprofen.
     */
    @Test
    public void deletingASearchResultRemovesThatMedicineFromTheHomeListToo() throws Exception {
        addThree();
        activity.findViewById(R.id.footer_search_button).performClick();
        assertSearchShows("in", "Aspirin", "Zinc");

        UITableViewDeleteContentView zincRow = rows(R.id.filtered_list_view).get(1);
        swipeLeft(zincRow);
        zincRow.findViewById(R.id.row_delete_button).performClick();
        idle();

        assertEquals(Arrays.asList("Aspirin"), names(R.id.filtered_list_view));
        List<String> stored = new ArrayList<>();
        for (Medicine medicine : repository.findAllOwnedBy(activity.userSession.getAccountId()))
            stored.add(medicine.getName());
        assertEquals(2, stored.size());
        assertFalse(stored.contains("Zinc"));

        activity.findViewById(R.id.search_close_button).performClick();
        idle();
        assertEquals(Arrays.asList("Aspirin", "Ibuprofen"), names(android.R.id.list));
    }

    /**
     * Swiping a second row closes the first one's delete button, and a vertical drag from y 300 to
     * 100 in five 40 px steps closes the open one too. Deleting the second row, Ibuprofen in name
     * order, leaves Aspirin and Zinc.
     */
    @Test
    public void swipeRevealsDeleteOneRowAtATimeAndDeleteRemovesTheMedicine() throws Exception {
        addThree();
        List<UITableViewDeleteContentView> rows = rows(android.R.id.list);
        swipeLeft(rows.get(0));
        assertFalse(rows.get(0).isContentDisplayed());
        swipeLeft(rows.get(1));
        idle();
        assertTrue(rows.get(0).isContentDisplayed());
        assertFalse(rows.get(1).isContentDisplayed());

        ListView list = activity.getListView();
        touch(list, MotionEvent.ACTION_DOWN, 100, 300);
        for (int step = 1; step <= 5; step++)
            touch(list, MotionEvent.ACTION_MOVE, 100, 300 - step * 40);
        touch(list, MotionEvent.ACTION_UP, 100, 100);
        idle();
        assertTrue(rows.get(1).isContentDisplayed());

        swipeLeft(rows.get(1));
        rows.get(1).findViewById(R.id.row_delete_button).performClick();
        idle();
        assertEquals(Arrays.asList("Aspirin", "Zinc"), names(android.R.id.list));
        assertEquals(2, repository.findAllOwnedBy(activity.userSession.getAccountId()).size());
    }

    /**
     * Choosing the home item from the home screen's own menu only closes the menu and starts no
     * activity.
     */
    @Test
    public void menuOpensWithButtonOrMenuKeyAndClosesWithBackOrAnItem() {
        activity.findViewById(R.id.main_menu_button).performClick();
        assertTrue(menu().isMenuShowing());
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(menu().isMenuShowing());
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertTrue(menu().isMenuShowing());
        menu().findViewById(com.zenvilio.core.R.id.menuItemHome).performClick();
        assertFalse(menu().isMenuShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP makes an existing list activity come forward with the screens above
     * it finished, instead of stacking a new copy.
     */
    @Test
    public void homeFromAnotherScreensMenuClearsBackToTheList() {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new ActivityNavigatorImpl(other).showHomeFromMenu());
        Intent intent = shadowOf(other).getNextStartedActivity();
        assertEquals(MedicineListActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /**
     * With three medicines on the fake account the popover shows and a tap opens login; a fourth
     * medicine hides it.
     */
    @Test
    public void popoverShowsForTheFakeAccountBelowFourMedicinesAndOpensLogin() throws Exception {
        addThree();
        View popover = activity.findViewById(R.id.popover);
        assertTrue(popover.isShown());
        popover.performClick();
        assertEquals(LoginOrRegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        add("Vitamin C", 300);
        assertFalse(popover.isShown());
    }

    /**
     * Row 1 in name order is Ibuprofen, and the started intent carries the adapter's medicine 1
     * id; tapping the only result for "zin" carries the id of medicine 2, Zinc, and closes the
     * search overlay.
     */
    @Test
    public void tappingARowOrAResultShowsThatMedicinesDetails() throws Exception {
        addThree();
        ListView list = activity.getListView();
        UITableViewDeleteContentView ibuprofen = rows(android.R.id.list).get(1);
        list.performItemClick(ibuprofen, list.getPositionForView(ibuprofen), 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditMedicineActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(activity.medicineAdapter.getMedicineAt(1).getId(), details.getSerializableExtra(EditMedicineActivity.ID_PARAM));
        assertEquals("Ibuprofen", activity.medicineAdapter.getMedicineAt(1).getName());

        activity.findViewById(R.id.footer_search_button).performClick();
        assertSearchShows("zin", "Zinc");
        ListView results = (ListView) activity.findViewById(R.id.filtered_list_view);
        results.performItemClick(results.getChildAt(0), 0, 0);
        assertEquals(activity.medicineAdapter.getMedicineAt(2).getId(),
                shadowOf(activity).getNextStartedActivity().getSerializableExtra(EditMedicineActivity.ID_PARAM));
        assertFalse(activity.findViewById(R.id.blur_linear_layout).isShown());
    }

    /**
     * The preferences are set to 10 launches and a first launch 8 days ago, 691,200,000 ms, so the
     * dialog is due. After the negative answer, 10 launches and a first_launch of 0 are written
     * again, and the latest dialog must still be the first one, so no new dialog was created.
     */
    @Test
    public void ratingDialogShowsOnceDueAndNeverAgainOnceAnswered() {
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.getSharedPreferences("easy_rating_dialog", 0).edit().putInt("launches", 10)
                .putLong("first_launch", System.currentTimeMillis() - 8L * 24 * 3600 * 1000).apply();
        AlertDialog dialog = restartAndGetDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        activity.getSharedPreferences("easy_rating_dialog", 0).edit().putInt("launches", 10)
                .putLong("first_launch", 0).apply();
        assertEquals(dialog, restartAndGetDialog());
    }

    private AlertDialog restartAndGetDialog() {
        // Building a new activity runs the launch check again; ShadowAlertDialog returns the most
        // recently created dialog, which may be the earlier one.
        Robolectric.buildActivity(MedicineListActivity.class).setup();
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
