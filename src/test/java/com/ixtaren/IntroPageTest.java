/*
 * Checks that the manifest's launcher is IntroPage and that creating it twice still leaves exactly
 * the three default tutorial workouts. It also checks that each of its five buttons starts the
 * expected screen.
 */
package com.ixtaren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntroPageTest {

    @Test
    public void launcherSeedsTheDefaultWorkoutsOnceAndOpensEachScreen() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(IntroPage.class.getName(), launch.getComponent().getClassName());

        // The home screen is built twice on purpose, so a second seeding that added duplicate
        // defaults would break the exact title list below.
        Robolectric.buildActivity(IntroPage.class, launch).setup();
        Activity home = Robolectric.buildActivity(IntroPage.class, launch).setup().get();

        WorkoutsDataSource source = new WorkoutsDataSource(app);
        source.open();
        List<String> titles = new ArrayList<String>();
        for (WorkoutsDB workout : source.getAllWorkouts()) {
            // Joining the title and the creator flag lets one assertion check order, count, and
            // that every default carries the flag no.
            titles.add(workout.getTitle() + "/" + workout.getUserCreated());
        }
        source.close();
        assertEquals("[Warm-up Tutorial/no, Workout Tutorial/no, Warm-down Tutorial/no]", titles.toString());

        int[] buttons = {R.id.getstarted, R.id.results, R.id.tutsintro, R.id.howto, R.id.settings};
        Class<?>[] screens = {workouts.class, results.class, tutspage.class, howitworks.class, prefsActivity.class};
        // buttons and screens are parallel arrays; getNextStartedActivity pops each intent, so
        // every click is checked on its own.
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
