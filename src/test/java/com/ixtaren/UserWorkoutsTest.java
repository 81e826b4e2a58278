/*
 * Drives the add, edit and delete screens for user-made workouts under Robolectric and checks both
 * what they show and what lands in the workout and result tables. Small helpers type into fields,
 * pick spinner items, click views and dialog buttons, then run the main looper so posted work is
 * done before an assertion. Other helpers read the tables back as pipe-joined rows or result
 * titles, and seed stores fixed workouts plus results by title. Nothing here fills the workout
 * table before a test does, so the first test finds it empty.
 */
package com.ixtaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserWorkoutsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs every task queued on the main looper so far; posted work such as list fills, listener
     * calls and dialog handlers only happens once this runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Idles after the selection so the form's reaction to the new item, such as hiding the minutes
     * field, is visible before the next step.
     */
    private static void select(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Clicks one of the AlertDialog.BUTTON_ constants on the most recently shown dialog, then
     * idles so its save, delete or new screen has happened.
     */
    private static void dialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    /**
     * Each stored workout becomes userCreated|title|ex1|ex2|ex3|ex4|decks|time|description in
     * table order, the format the assertions compare against.
     */
    private List<String> workouts() {
        WorkoutsDataSource source = new WorkoutsDataSource(app);
        source.open();
        List<String> rows = new ArrayList<String>();
        for (WorkoutsDB w : source.getAllWorkouts()) {
            rows.add(w.getUserCreated() + "|" + w.getTitle() + "|" + w.getEx1() + "|" + w.getEx2() + "|"
                    + w.getEx3() + "|" + w.getEx4() + "|" + w.getDecks() + "|" + w.getTime() + "|" + w.getDescrp());
        }
        source.close();
        return rows;
    }

    private List<String> resultTitles() {
        ResultsDataSource source = new ResultsDataSource(app);
        source.open();
        List<String> titles = new ArrayList<String>();
        for (ResultsDB r : source.getAllResults()) {
            titles.add(r.getTitle());
        }
        source.close();
        return titles;
    }

    /**
     * Fixes list positions for the tests: 0 is the default Workout Tutorial ("no"), 1 is Hill
     * Sprints and 2 is Boxer (both "yes"). Each given title adds one result with otherwise
     * identical values, so repeating a title gives that workout several results.
     */
    private void seed(String... titles) {
        WorkoutsDataSource workouts = new WorkoutsDataSource(app);
        workouts.open();
        workouts.createWorkout("no", "Workout Tutorial", "Lateral Ski Jumps", "Front Squat Kicks", "Plank Jacks", "Bicycles", 2, 30, "Full Body Workout");
        workouts.createWorkout("yes", "Hill Sprints", "Run (Forward)", "Squats", "Jumping Jacks", "Skipping", 0, 20, "Legs");
        workouts.createWorkout("yes", "Boxer", "Boxing (Jabs)", "Boxing (Hooks)", "Squat Jabs", "Wood Chops", 1, 30, "Arms");
        workouts.close();
        ResultsDataSource results = new ResultsDataSource(app);
        results.open();
        for (String title : titles) {
            results.createResult("yes", title, "a", "b", "c", "d", 0, 600, 20, 100, 1, 2, 2024, 150.0, 22.0);
        }
        results.close();
    }

    /**
     * Produces "name (difficulty)" per adapter item, e.g. "Leg Day (Time Trial: 12 Mins)" for a
     * zero-deck, twelve-minute workout.
     */
    private static List<String> listed(Activity workoutsScreen) {
        ListView list = (ListView) workoutsScreen.findViewById(R.id.workoutslist);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            WorkoutList item = (WorkoutList) list.getAdapter().getItem(i);
            rows.add(item.getName() + " (" + item.getDiff() + ")");
        }
        return rows;
    }

    /**
     * The list must be filled before its long-click listener is called directly, with no row view
     * and the position reused as the id.
     */
    private static void longPress(Activity workoutsScreen, int position) {
        idle();
        ListView list = (ListView) workoutsScreen.findViewById(R.id.workoutslist);
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        idle();
    }

    @Test
    public void addChecksNameDescriptionAndMinutesThenSavesUserWorkoutsAndListsThem() {
        // Save is pressed with all fields empty, then with one more field filled each time, so the
        // toasts show the checks run in order: name, description, minutes.
        Activity add = Robolectric.buildActivity(addworkout.class).setup().get();
        idle();
        click(add, R.id.savebutton);
        assertEquals("Enter a workout name", ShadowToast.getTextOfLatestToast());
        type(add, R.id.workoutname, "Leg Day");
        click(add, R.id.savebutton);
        assertEquals("Enter a workout description", ShadowToast.getTextOfLatestToast());
        type(add, R.id.workoutdescrip, "Lower body");
        click(add, R.id.savebutton);
        assertEquals("Enter the number of decks and workout time", ShadowToast.getTextOfLatestToast());
        // Zero and a value too large for an int both fail the minutes check with the empty-field
        // toast, and nothing is written.
        for (String minutes : new String[] {"0", "99999999999"}) {
            type(add, R.id.workouttime, minutes);
            click(add, R.id.savebutton);
            assertEquals("Enter the number of decks and workout time", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, workouts().size());
        assertFalse(add.isFinishing());

        // With untouched spinners every exercise slot saves as Run (Forward) and the deck count as
        // 0, a time trial; a good save closes the screen.
        type(add, R.id.workouttime, "12");
        click(add, R.id.savebutton);
        assertEquals("[yes|Leg Day|Run (Forward)|Run (Forward)|Run (Forward)|Run (Forward)|0|12|Lower body]",
                workouts().toString());
        assertTrue(add.isFinishing());

        Activity deck = Robolectric.buildActivity(addworkout.class).setup().get();
        idle();
        // The padded name is stored trimmed, and spinner positions 1, 5, 8 and 10 save as Run
        // (Backwards), Jumping Jacks, Lateral Ski Jumps and Squats.
        type(deck, R.id.workoutname, " Cardio ");
        type(deck, R.id.workoutdescrip, "All over");
        select(deck, R.id.spadespinner, 1);
        select(deck, R.id.diamondsspinner, 5);
        select(deck, R.id.heartsspinner, 8);
        select(deck, R.id.clubsspinner, 10);
        // Deck position 2 stores two decks and hides the minutes field, yet the saved row still
        // holds 30 minutes although none were typed.
        select(deck, R.id.numberofdecks, 2);
        assertEquals(View.GONE, deck.findViewById(R.id.workouttime).getVisibility());
        click(deck, R.id.savebutton);
        assertEquals("yes|Cardio|Run (Backwards)|Jumping Jacks|Lateral Ski Jumps|Squats|2|30|All over",
                workouts().get(1));

        Intent next = shadowOf(deck).getNextStartedActivity();
        assertEquals(workouts.class.getName(), next.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(workouts.class, next).setup().get();
        assertEquals("[Leg Day (Time Trial: 12 Mins), Cardio (2 Decks)]", listed(list).toString());
    }

    @Test
    public void editFromLongPressShowsTheWorkoutAndDeletesOldResultsOnlyWhenAYesChangesMoreThanTheDescription() {
        // Hill Sprints gets two results and Boxer one, so removal of results by title shows up in
        // resultTitles.
        seed("Hill Sprints", "Boxer", "Hill Sprints");
        Activity list = Robolectric.buildActivity(workouts.class).setup().get();
        // Position 1 is Hill Sprints; the dialog's message is its title and the negative button
        // opens the edit form and closes the list.
        longPress(list, 1);
        assertEquals("Hill Sprints", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
        dialogButton(AlertDialog.BUTTON_NEGATIVE);
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(modifyworkout.class.getName(), edit.getComponent().getClassName());
        assertTrue(list.isFinishing());

        // The form loads the stored row: each spinner shows the saved exercise, a deck count of 0
        // shows as Time Trial and keeps the minutes field visible with 20.
        Activity form = Robolectric.buildActivity(modifyworkout.class, edit).setup().get();
        idle();
        String[] shown = new String[5];
        int[] spinners = {R.id.spadespinner1, R.id.diamondsspinner1, R.id.heartsspinner1, R.id.clubsspinner1, R.id.numberofdecks1};
        for (int i = 0; i < 5; i++) {
            shown[i] = ((Spinner) form.findViewById(spinners[i])).getSelectedItem().toString();
        }
        assertEquals("[Run (Forward), Squats, Jumping Jacks, Skipping, Time Trial]", Arrays.toString(shown));
        assertEquals("Hill Sprints", ((EditText) form.findViewById(R.id.workoutname1)).getText().toString());
        assertEquals("Legs", ((EditText) form.findViewById(R.id.workoutdescrip1)).getText().toString());
        assertEquals("20", ((EditText) form.findViewById(R.id.workouttime1)).getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.workouttime1).getVisibility());

        // With only the description changed, the confirmed save updates the row but keeps all
        // three results, then returns to the list.
        type(form, R.id.workoutdescrip1, "Legs and lungs");
        click(form, R.id.savebutton1);
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("yes|Hill Sprints|Run (Forward)|Squats|Jumping Jacks|Skipping|0|20|Legs and lungs", workouts().get(1));
        assertEquals("[Hill Sprints, Boxer, Hill Sprints]", resultTitles().toString());
        assertEquals(workouts.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        // A second form from the same intent reloads the row, now with the new description, and
        // refuses an overflowing minutes value before any dialog.
        Activity again = Robolectric.buildActivity(modifyworkout.class, edit).setup().get();
        idle();
        type(again, R.id.workouttime1, "99999999999");
        click(again, R.id.savebutton1);
        assertEquals("Enter the number of decks and workout time", ShadowToast.getTextOfLatestToast());
        type(again, R.id.workouttime1, "20");
        type(again, R.id.workoutname1, "Hill Repeats");
        click(again, R.id.savebutton1);
        // Answering no leaves the stored title, the results and the open form with the typed name
        // unchanged.
        dialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Hill Sprints", workouts().get(1).split("\\|")[1]);
        assertEquals(3, resultTitles().size());
        assertFalse(again.isFinishing());
        assertEquals("Hill Repeats", ((EditText) again.findViewById(R.id.workoutname1)).getText().toString());

        click(again, R.id.savebutton1);
        // Saying yes to the rename stores Hill Repeats and deletes both results titled Hill
        // Sprints, leaving only Boxer's.
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("yes|Hill Repeats|Run (Forward)|Squats|Jumping Jacks|Skipping|0|20|Legs and lungs", workouts().get(1));
        assertEquals("[Boxer]", resultTitles().toString());
    }

    @Test
    public void deleteFromLongPressRemovesTheWorkoutAndItsResultsAndRebuildsTheList() {
        seed("Hill Sprints", "Boxer", "Hill Sprints", "Boxer");
        Activity list = Robolectric.buildActivity(workouts.class).setup().get();
        // Position 2 is Boxer, and the positive button deletes it along with both of its results;
        // the same list screen is refilled with the remaining two rows.
        longPress(list, 2);
        dialogButton(AlertDialog.BUTTON_POSITIVE);

        assertEquals(2, workouts().size());
        assertFalse(workouts().toString().contains("Boxer"));
        assertEquals("[Hill Sprints, Hill Sprints]", resultTitles().toString());
        assertEquals("[Workout Tutorial (2 Decks), Hill Sprints (Time Trial: 20 Mins)]", listed(list).toString());
    }
}
