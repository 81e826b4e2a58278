/*
 * Robolectric tests for the results screens: the list of stored results, deleting one by long
 * press, one result with its sharing, and the training graph. Each test first writes rows straight
 * into the tables through the data sources and then builds the activity. Helpers turn views into
 * compact strings, so one assertEquals checks order, format and count together.
 */
package com.ixtaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.android.Facebook;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Writes one result with fixed exercises, zero reps, day 5, month 11, year 2023 and 171.5
     * calories, and returns its row id so a test can open it or expect it.
     */
    private long store(String title, int decks, long secs, int cards, double bmi) {
        ResultsDataSource source = new ResultsDataSource(app);
        source.open();
        long id = source.createResult("yes", title, "a", "b", "c", "d", decks, secs, cards, 0,
                5, 11, 2023, 171.5, bmi).getID();
        source.close();
        return id;
    }

    /**
     * Runs any tasks queued on the main looper, so work posted by a click or a selection has
     * finished before views are read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds each adapter row afresh, with no recycled view, joins its three texts with spaces and
     * ends each row with a semicolon, e.g. Alpha 5/11/2023 1:02:05; for one row.
     */
    private static String rows(ListView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (int id : new int[] {R.id.name, R.id.desc, R.id.diff}) {
                text.append(((TextView) row.findViewById(id)).getText()).append(id == R.id.diff ? "; " : " ");
            }
        }
        return text.toString();
    }

    @Test
    public void resultsListShowsTitleDateAndTimeAndOpensTheResultAndTheGraph() {
        // The times cover each unit: 3725 s is 1 h 2 min 5 s, shown as 1:02:05, and 59 s is
        // 0:00:59, so minutes and seconds are zero-padded but hours are not.
        store("Alpha", 2, 3725, 108, 22.5);
        long beta = store("Beta", 0, 59, 6, 22.5);
        store("Gamma", 0, 754, 70, 22.5);
        store("Delta", 0, 605, 60, 22.5);
        results screen = Robolectric.buildActivity(results.class).setup().get();
        ListView list = screen.findViewById(R.id.resultslist);
        assertEquals("Alpha 5/11/2023 1:02:05; Beta 5/11/2023 0:00:59; Gamma 5/11/2023 0:12:34; "
                + "Delta 5/11/2023 0:10:05; ", rows(list));

        // Row 1 is Beta, so the started intent must carry Beta's stored id as its ID extra, not
        // the row position.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(result.class.getName(), open.getComponent().getClassName());
        assertEquals(beta, open.getLongExtra("ID", -1));

        screen.findViewById(R.id.graphtrainingbutton).performClick();
        assertEquals(graphtrainingeffect.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressDeletesTheResultOnlyOnYesAndRebuildsTheList() {
        store("Alpha", 0, 600, 10, 22.5);
        store("Beta", 0, 1200, 20, 22.5);
        store("Gamma", 0, 1800, 30, 22.5);
        results screen = Robolectric.buildActivity(results.class).setup().get();
        ListView list = screen.findViewById(R.id.resultslist);

        // No comes first, then Yes: after No, Beta is still at row 1 for the second long press,
        // and after Yes only Beta is gone.
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            // The listener must return true, which consumes the long press.
            assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 1));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Delete Result?", shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            idle();
        }
        assertEquals("Alpha 5/11/2023 0:10:00; Gamma 5/11/2023 0:30:00; ", rows(list));
    }

    /**
     * Clears the recorded posts so that each count below starts from zero, then opens the result
     * screen with the row id as its ID extra.
     */
    private result openResult(long id) {
        Facebook.posts.clear();
        return Robolectric.buildActivity(result.class, new Intent(app, result.class).putExtra("ID", id)).setup().get();
    }

    private static String text(result screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void resultShowsTheStoredRowAndPostsItsSummaryThroughTheSavedSession() {
        store("Alpha", 0, 600, 10, 22.5);
        long beta = store("Beta", 2, 3725, 108, 22.86);
        // An id one past the last inserted row has no row, so the screen must toast and finish
        // rather than show empty fields.
        assertTrue(openResult(beta + 1).isFinishing());
        assertEquals("Couldn't open the result, please try again later", ShadowToast.getTextOfLatestToast());
        result screen = openResult(beta);
        // 3725 s prints with a leading space as 1:02:05 and 2 decks as 2 Decks; calories 171.5 and
        // BMI 22.86 appear as stored.
        assertEquals("Beta|2 Decks| 1:02:05|108|171.5|22.86", String.join("|", text(screen, R.id.resultbreakdownlabel),
                text(screen, R.id.resultdeck), text(screen, R.id.resultlengthlabel1),
                text(screen, R.id.resultcardscompletedlabel1), text(screen, R.id.resultcalorieslabel1),
                text(screen, R.id.bmiresultlabel1)));

        SharedPreferences credentials = app.getSharedPreferences("facebook-credentials", Context.MODE_PRIVATE);
        // Two shares: the token saved by the first must still be there after the second, and both
        // must post.
        screen.findViewById(R.id.tellfriendsbuttonresult).performClick();
        String token = credentials.getString("access_token", null);
        screen.findViewById(R.id.tellfriendsbuttonresult).performClick();
        assertEquals(token, credentials.getString("access_token", null));
        assertEquals(2, Facebook.posts.size());
        Bundle post = Facebook.posts.get(1);
        // The message repeats the title, the deck label, the cards and the time, which keeps its
        // leading space.
        assertEquals("HAVE YOU GOT WHAT IT TAKES TO BECOME A DECKED! CARDIO CHAMPION?\nBeat my time and you'll "
                + "become my Decked! Cardio Master:\n- Workout Name: Beta\n- Difficulty Level: 2 Decks\n"
                + "- Cards Completed: 108\n- Total Time:  1:02:05\nTake the challenge today and get Decked!",
                post.getString("message"));
        assertEquals("http://workout-page.example/challenge", post.getString("link"));
        assertEquals("Workout posted to your facebook wall!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWithARefusedSessionSignsInAgainAndPosts() {
        SharedPreferences credentials = app.getSharedPreferences("facebook-credentials", Context.MODE_PRIVATE);
        // Plants an old token before opening; one share must replace it and still make exactly one
        // post.
        credentials.edit().putString("access_token", "stale").commit();
        result screen = openResult(store("Alpha", 0, 59, 6, 22.5));
        // Zero decks shows Time Trial instead of a deck count, and the shared message uses the
        // same label.
        assertEquals("Time Trial", text(screen, R.id.resultdeck));

        screen.findViewById(R.id.tellfriendsbuttonresult).performClick();
        assertEquals(1, Facebook.posts.size());
        String message = Facebook.posts.get(0).getString("message");
        assertTrue(message.contains("Time Trial\n- Cards Completed: 6\n"));
        assertNotEquals("stale", credentials.getString("access_token", "stale"));
        assertEquals("Workout posted to your facebook wall!", ShadowToast.getTextOfLatestToast());
    }

    /** Each point drawn at 400 x 286 as "shape colour x,value"; y 280 is 0 and y 40 is 120, the top value here. */
    private static String points(graphtrainingeffect screen) {
        LinearLayout chart = screen.findViewById(R.id.chart);
        assertEquals(1, chart.getChildCount());
        View view = (GraphicalView) chart.getChildAt(0);
        // The fixed 400 x 286 size keeps drawn coordinates stable; the shadow canvas records every
        // circle, rect and path drawn into the bitmap.
        view.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(286, MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 286);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 286, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        StringBuilder list = new StringBuilder();
        // Lists circles, then squares, then paths, each in draw order; a path is placed by the
        // centre of its bounds.
        for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
            ShadowCanvas.CirclePaintHistoryEvent circle = drawn.getDrawnCircle(i);
            point(list, "circle", circle.paint, circle.centerX, circle.centerY);
        }
        for (int i = 0; i < drawn.getRectPaintHistoryCount(); i++) {
            ShadowCanvas.RectPaintHistoryEvent rect = drawn.getDrawnRect(i);
            point(list, "square", rect.paint, rect.rect.centerX(), rect.rect.centerY());
        }
        for (int i = 0; i < drawn.getPathPaintHistoryCount(); i++) {
            RectF bounds = new RectF();
            drawn.getDrawnPath(i).computeBounds(bounds, true);
            point(list, "diamond", drawn.getDrawnPathPaint(i), bounds.centerX(), bounds.centerY());
        }
        return list.toString();
    }

    private static void point(StringBuilder list, String shape, Paint paint, float x, float y) {
        // x is printed as drawn, and y becomes (280 - y) / 2, e.g. y 220 gives (280 - 220) / 2 =
        // 30.0.
        list.append(String.format(Locale.ROOT, "%s %08x %.0f,%.1f; ", shape, paint.getColor(), x, (280 - y) / 2));
    }

    @Test
    public void graphDrawsTimeCardsAndBmiOfEachResultOfTheSelectedWorkout() {
        WorkoutsDataSource workouts = new WorkoutsDataSource(app);
        workouts.open();
        // Alpha has 1 deck and Beta 0; the results then stored go Alpha, Beta, Alpha, so the graph
        // must keep only the selected workout's runs.
        workouts.createWorkout("yes", "Alpha", "a", "b", "c", "d", 1, 0, "");
        workouts.createWorkout("yes", "Beta", "a", "b", "c", "d", 0, 10, "");
        workouts.close();
        store("Alpha", 1, 1800, 54, 22.5);
        store("Beta", 0, 600, 120, 25);
        store("Alpha", 1, 2700, 120, 23);

        // Alpha's two runs sit at x 6 and 394, the chart's two ends: 1800 s and 2700 s plot as
        // 30.0 and 45.0 minutes, cards as 54 and 120, and BMI as 22.5 and 23.
        String alpha = "circle ff00ff00 6,30.0; circle ff00ff00 394,45.0; square ffff0000 6,54.0; "
                + "square ffff0000 394,120.0; diamond ff0000ff 6,22.5; diamond ff0000ff 394,23.0; ";
        graphtrainingeffect screen = Robolectric.buildActivity(graphtrainingeffect.class).setup().get();
        idle();
        assertEquals(alpha, points(screen));

        ((Spinner) screen.findViewById(R.id.workoutsspinner)).setSelection(1);
        // Selecting Beta leaves one point per series at the centre x 200; 600 s plots as 10.0
        // minutes.
        idle();
        assertEquals("circle ff00ff00 200,10.0; square ffff0000 200,120.0; diamond ff0000ff 200,25.0; ",
                points(screen));

        // A later visit, with "firstgraph" now cleared, still draws the first workout.
        graphtrainingeffect again = Robolectric.buildActivity(graphtrainingeffect.class).setup().get();
        idle();
        assertEquals(alpha, points(again));
    }
}
