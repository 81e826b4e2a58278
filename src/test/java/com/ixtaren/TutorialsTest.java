/*
 * Robolectric tests for the tutorial screens: the tutorials page reached from home, the exercise
 * list grouped into body-area tabs, and the tutorial screen for one exercise. An exercise is
 * identified by its index in the exercises string array, passed as the ID extra. The tests check
 * that taps produce the right index, that the tabs together cover every index exactly once, and
 * that each index shows its own name, muscles, description and pictures.
 */
package com.ixtaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTabHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TutorialsTest {

    /** Clicks a button of from and builds the activity that the click starts. */
    private static Activity follow(Activity from, int button, Class<? extends Activity> expected) {
        // Fails if the click starts a different screen; the new screen is built from the same
        // intent, so it gets the same extras.
        from.findViewById(button).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Taps each row of list and returns the "ID" extras of the tutorials started. */
    private static List<Integer> tapAll(Activity from, ListView list) {
        List<Integer> ids = new ArrayList<Integer>();
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            // Clicks with a null row view, and pops each started intent at once, so the ids stay
            // in row order.
            list.performItemClick(null, row, row);
            Intent started = shadowOf(from).getNextStartedActivity();
            assertEquals(tutorial.class.getName(), started.getComponent().getClassName());
            ids.add(started.getIntExtra("ID", -1));
        }
        return ids;
    }

    /** The tab labels, "?" marking a tab whose content is not the view contentIds[i]. */
    private static String tabTitles(TabHost tabs, int... contentIds) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < contentIds.length; i++) {
            // A tab must be made current before its spec can be read through the shadow, so this
            // leaves the last tab selected.
            tabs.setCurrentTab(i);
            ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(tabs).getCurrentTabSpec());
            // A label marked ? shows the wrong view, so swapped content ids change the asserted
            // string.
            titles.add(spec.getIndicatorLabel() + (spec.getContentViewId() == contentIds[i] ? "" : "?"));
        }
        return titles.toString();
    }

    /**
     * The list 0..n-1, which the sorted ids must equal, so that each index appears exactly once.
     */
    private static List<Integer> range(int n) {
        List<Integer> all = new ArrayList<Integer>();
        for (int i = 0; i < n; i++) all.add(i);
        return all;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ActivityController<tutorial> show(int id) {
        // Returns the controller rather than the activity, so the caller can destroy the screen
        // when done.
        return Robolectric.buildActivity(tutorial.class, new Intent().putExtra("ID", id)).setup();
    }

    @Test
    public void tutsPageShowsPostureAndOpensTheTutorialOfEachTappedEntry() {
        Activity home = Robolectric.buildActivity(IntroPage.class).setup().get();
        Activity page = follow(home, R.id.tutsintro, tutspage.class);
        String[] exercises = page.getResources().getStringArray(R.array.exercises);

        TabHost tabs = (TabHost) page.findViewById(R.id.tutstabhost);
        assertEquals("[Posture, Exercises]", tabTitles(tabs, R.id.tuttab1, R.id.tuttab3));
        TextView posture = (TextView) ((ScrollView) page.findViewById(R.id.tuttab1)).getChildAt(0);
        // The posture tab is a ScrollView whose first child holds the posture string.
        assertEquals(page.getString(R.string.posture), posture.getText().toString());

        ListView list = (ListView) page.findViewById(R.id.tuttab3);
        // Index 36 checks that the adapter follows the exercises array up to its 37th entry.
        assertEquals(exercises[36], list.getAdapter().getItem(36));
        list.performItemClick(null, 17, 17);
        // Position 17 opens ID 17, so on this page the row position is the exercise index.
        assertEquals(17, shadowOf(page).getNextStartedActivity().getIntExtra("ID", -1));
    }

    @Test
    public void exerciseListTapsOpenTheTutorialByIndexInExercisesAndCoverEachExerciseOnce() {
        // The exercise list is reached from the workouts screen's tutorials button, not from home.
        Activity list = follow(Robolectric.buildActivity(workouts.class).setup().get(), R.id.tutorials, exerciselist.class);
        TabHost tabs = (TabHost) list.findViewById(R.id.tabhost);
        assertEquals("[Lower Body, Upper Body, Full Body, Core]", tabTitles(tabs,
                R.id.lowerexerciselist, R.id.upperexerciselist, R.id.fullexerciselist, R.id.coreexerciselist));

        tabs.setCurrentTab(3);
        // Lets work posted by the tab switch finish before the Core list is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> ids = tapAll(list, (ListView) list.findViewById(R.id.coreexerciselist));
        // Jumping Oblique Twists, Crunches, ... Flutter Kicks: indices in exercises, not rows 0..6.
        assertEquals("[9, 29, 30, 31, 32, 33, 34]", ids.toString());

        // A name spelt unlike its exercises entry would give 37; one in two tabs, or in none, a
        // duplicate or a gap.
        for (int tab : new int[] {R.id.lowerexerciselist, R.id.upperexerciselist, R.id.fullexerciselist}) {
            ids.addAll(tapAll(list, (ListView) list.findViewById(tab)));
        }
        // Sorting removes tab order, so only the ids and any duplicates among them are compared.
        Collections.sort(ids);
        assertEquals(range(list.getResources().getStringArray(R.array.exercises).length), ids);
    }

    @Test
    public void tutorialShowsTheNameTextsAndPicturesOfItsId() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String[] exercises = res.getStringArray(R.array.exercises);
        Set<String> descriptions = new HashSet<String>();
        for (int id = 0; id < exercises.length; id++) {
            ActivityController<tutorial> shown = show(id);
            assertEquals(exercises[id], text(shown.get(), R.id.exercisename));
            // The exercise name is the failure message, and an empty muscles text fails for that
            // index.
            assertNotEquals(exercises[id], "", text(shown.get(), R.id.exercisemuscles));
            descriptions.add(text(shown.get(), R.id.exercisedescrip));
            // Robolectric's frame drawing stalls once about ten tutorials are left open.
            shown.pause().stop().destroy();
        }
        // Every branch sets a description of its own: none left out (""), none copied from another.
        descriptions.remove("");
        assertEquals(exercises.length, descriptions.size());

        Activity jacks = show(5).get();
        assertEquals("Jumping Jacks", text(jacks, R.id.exercisename));
        assertEquals(res.getString(R.string.jumpingjacksmuscles), text(jacks, R.id.exercisemuscles));
        assertEquals(res.getString(R.string.jumpingjacksdesc), text(jacks, R.id.exercisedescrip));
        int[] images = {R.id.eximage1, R.id.eximage2, R.id.eximage3};
        // Pictures 1 and 3 are the same drawable, so each image view is checked against its own
        // resource id.
        int[] pictures = {R.drawable.jumpingjack01, R.drawable.jumpingjack02, R.drawable.jumpingjack01};
        for (int i = 0; i < 3; i++) {
            ImageView image = (ImageView) jacks.findViewById(images[i]);
            // getCreatedFromResId gives the resource the drawable was loaded from.
            assertEquals(pictures[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }

        // Skipping has texts but no pictures, so all three image views must have no drawable.
        Activity skipping = show(25).get();
        assertEquals("Skipping", text(skipping, R.id.exercisename));
        assertEquals(res.getString(R.string.skippingmuscles), text(skipping, R.id.exercisemuscles));
        assertEquals(res.getString(R.string.skippingdesc), text(skipping, R.id.exercisedescrip));
        for (int image : images) {
            assertNull(((ImageView) skipping.findViewById(image)).getDrawable());
        }
    }
}
