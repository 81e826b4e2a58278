/*
 * Runs the workout screens end to end under Robolectric: browsing, the Pro-only design gate, the
 * guard on default workouts, the summary form, a timed run with pause, skip and quit, and the
 * breakdown that stores and shares a result. Before each test, media players report a short length
 * and are counted, and IntroPage is built, after which the default workouts are present. Runs
 * start from intent extras and are advanced by moving the main looper's clock in whole seconds,
 * while the tests read labels, spoken text, toasts, dialogs and started intents. The seed helper
 * only looks a stored workout up by title.
 */
package com.ixtaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.android.Facebook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Browse, Pro gate, guard, summary, run and breakdown. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutFlowTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Number of MediaPlayer instances created since the test began, counted by the create listener
     * set before each test.
     */
    private int beeps;

    @Before
    public void hostPlaysMedia() {
        // Every media source reports a 100 ms length and no preparation delay, so players can be
        // prepared without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> beeps++);
        // The default workouts the tests look up by title are in the table once this has run.
        Robolectric.buildActivity(IntroPage.class).setup();
    }

    @Test
    public void browseListsTheSeedsAndOpensTheTappedSummary() {
        workouts screen = Robolectric.buildActivity(workouts.class).setup().get();
        ListView list = screen.findViewById(R.id.workoutslist);
        // Row 0 is the ten-minute time-trial warm-up and row 1 the two-deck workout, each read as
        // name|description|difficulty.
        assertEquals("Warm-up Tutorial|Full Body Warm-up|Time Trial: 10 Mins", row(list, 0));
        assertEquals("Workout Tutorial|Full Body Workout|2 Decks", row(list, 1));

        // Tapping row 1 opens the summary, passing that workout's row id as a long extra named ID.
        list.performItemClick(null, 1, 1);
        Intent summary = shadowOf(screen).getNextStartedActivity();
        assertEquals(workoutsummary.class.getName(), summary.getComponent().getClassName());
        assertEquals(seed("Workout Tutorial").getID(), summary.getLongExtra("ID", -1));
    }

    @Test
    public void designOnlyOffersTheProListing() {
        workouts screen = Robolectric.buildActivity(workouts.class).setup().get();
        // The design button only shows the Pro notice; its positive answer starts one ACTION_VIEW
        // intent to the market host and nothing else.
        screen.findViewById(R.id.designworkouts).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry, this feature is only available in Pro version!", shadowOf(dialog).getMessage());
        answer(DialogInterface.BUTTON_POSITIVE);

        Intent market = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market.android.com", market.getData().getHost());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void defaultWorkoutsCannotBeDeletedOrEdited() {
        workouts screen = Robolectric.buildActivity(workouts.class).setup().get();
        ListView list = screen.findViewById(R.id.workoutslist);
        String[] toasts = {"Only User-Created workouts can be deleted", "Only User-Created workouts can be modified"};
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
        for (int i = 0; i < 2; i++) {
            // Row 0 is a default workout: the long click is consumed, and both its delete
            // (positive) and modify (negative) answers only toast, start nothing and leave the
            // three rows and the stored title as they were.
            assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
            answer(buttons[i]);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Warm-up Tutorial", seed("Warm-up Tutorial").getTitle());
    }

    @Test
    public void summaryShowsTheWorkoutChecksRestTimeAndStarts() {
        long id = seed("Warm-up Tutorial").getID();
        // Each card label shows its stored exercise after three line breaks, and a zero-deck
        // workout selects Time Trial with its 10 minutes in the field.
        workoutsummary screen = Robolectric.buildActivity(workoutsummary.class, new Intent().putExtra("ID", id)).setup().get();
        assertEquals("Warm-up Tutorial", text(screen, R.id.workouttitlesummary));
        assertEquals("\n\n\nRun (On the Spot)", text(screen, R.id.spades));
        assertEquals("\n\n\nAir Ball Slams", text(screen, R.id.clubs));
        assertEquals("Time Trial", ((Spinner) screen.findViewById(R.id.decks1)).getSelectedItem().toString());
        assertEquals("10", text(screen, R.id.worktime));

        // The spade image starts another screen with the int extra ID 2.
        screen.findViewById(R.id.spade).performClick();
        assertEquals(2, shadowOf(screen).getNextStartedActivity().getIntExtra("ID", -1));

        // Start checks the Joker rest time first: empty and too large for an int give the same
        // toast and start no run.
        screen.findViewById(R.id.startworkout).performClick();
        assertEquals("Please enter a valid value Joker Rest Time", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((EditText) screen.findViewById(R.id.resttime)).setText("99999999999");
        screen.findViewById(R.id.startworkout).performClick();
        assertEquals("Please enter a valid value Joker Rest Time", ShadowToast.getTextOfLatestToast());

        ((Spinner) screen.findViewById(R.id.highestcardspin)).setSelection(12);
        ((Spinner) screen.findViewById(R.id.decks1)).setSelection(1);
        ((EditText) screen.findViewById(R.id.worktime)).setText("");
        ((EditText) screen.findViewById(R.id.resttime)).setText("15");
        // With deck position 1 and the minutes field cleared, the run still carries WorkTime 10,
        // the value the field showed, beside DeckID and NumDecks 1, the typed rest of 15 and the
        // row id.
        screen.findViewById(R.id.startworkout).performClick();
        Intent run = shadowOf(screen).getNextStartedActivity();
        assertEquals(workout.class.getName(), run.getComponent().getClassName());
        assertEquals(1, run.getIntExtra("DeckID", 0));
        assertEquals(1, run.getIntExtra("NumDecks", 0));
        assertEquals(10, run.getIntExtra("WorkTime", 0));
        assertEquals(15, run.getIntExtra("RestTime", 0));
        assertEquals(id, run.getLongExtra("ID", 0));
    }

    @Test
    public void oneDeckRunCountsDownDealsEveryCardAndEnds() {
        // Deck id 1, one deck, no time limit and 5 s rests; once the speech engine is reported
        // ready, the countdown reads 3, 2, 1, Go! one second apart and a card image is set.
        workout run = startRun(seed("Workout Tutorial").getID(), 1, 1, 0, 5);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        List<String> countdown = new ArrayList<String>();
        for (int i = 0; i < 4; i++) {
            countdown.add(text(run, R.id.countdowntext).trim());
            idle(1);
        }
        assertEquals("[3, 2, 1, Go!]", countdown.toString());
        assertNotNull(((ImageButton) run.findViewById(R.id.cardimage)).getDrawable());

        Intent end = runUntilEnd(run);
        List<String> cards = new ArrayList<String>();
        // Only prompts ending in seconds are kept, then sorted so dealing order does not matter:
        // the four exercises at 10 seconds each and two 5-second rests.
        for (String said : shadowOf(tts).getSpokenTextList()) {
            if (said.endsWith("seconds")) {
                cards.add(said);
            }
        }
        cards.sort(null);
        assertEquals("[Bicycles\n10 seconds, Front Squat Kicks\n10 seconds, Lateral Ski Jumps\n10 seconds, "
                + "Plank Jacks\n10 seconds, Rest for 5 seconds, Rest for 5 seconds]", cards.toString());
        assertEquals(18, beeps);
        // The six timed prompts match the 6 cards reported; their lengths add to 4 × 10 + 2 × 5 =
        // 50 s, and the check accepts up to three seconds more.
        assertEquals(6, end.getIntExtra("Cards", 0));
        assertEquals(1, end.getIntExtra("DeckID", -1));
        assertTrue(end.getBooleanExtra("finishedamrap", false));
        long time = end.getLongExtra("Time", 0);
        assertTrue("time " + time, time >= 50 && time <= 53);
        // The clock label shows the same seconds in " h:mm:ss" form; joining the digits straight
        // on works because the time here has two digits.
        assertEquals(" 0:00:" + time, text(run, R.id.timevalue));
    }

    @Test
    public void skipPauseAndQuitDuringARun() {
        // Deck id 2 this time; 5 s in, a tap on the card image skips it with a toast.
        workout run = startRun(seed("Workout Tutorial").getID(), 2, 1, 0, 5);
        idle(5);
        run.findViewById(R.id.cardimage).performClick();
        assertEquals("Card Skipped", ShadowToast.getTextOfLatestToast());

        // Pause relabels the button Resume, shows Paused and freezes the clock, checked by reading
        // it again 4 s later; a second tap resumes.
        run.findViewById(R.id.pausebutton).performClick();
        assertEquals("Resume", text(run, R.id.pausebutton));
        assertEquals("Paused\n", text(run, R.id.workouttext));
        String paused = text(run, R.id.timevalue);
        idle(4);
        assertEquals(paused, text(run, R.id.timevalue));
        run.findViewById(R.id.pausebutton).performClick();
        assertEquals("Pause", text(run, R.id.pausebutton));
        assertFalse(text(run, R.id.workouttext).startsWith("Paused"));

        // Opening the quit dialog pauses the run; answering no resumes it and the clock moves
        // again within 2 s.
        run.findViewById(R.id.stopbutton).performClick();
        assertEquals("Quit Workout?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("Paused\n", text(run, R.id.workouttext));
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Pause", text(run, R.id.pausebutton));
        idle(2);
        assertFalse(paused.equals(text(run, R.id.timevalue)));

        run.findViewById(R.id.stopbutton).performClick();
        // Quitting with yes opens the breakdown as an unfinished run reporting 0 cards, and closes
        // the run screen.
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent end = shadowOf(run).getNextStartedActivity();
        assertEquals(workoutbreakdown.class.getName(), end.getComponent().getClassName());
        assertFalse(end.getBooleanExtra("finishedamrap", true));
        assertEquals(0, end.getIntExtra("Cards", -1));
        assertTrue(run.isFinishing());
    }

    @Test
    public void skippingWhilePausedAndRotatingKeepOneCardTimerThatWaitsForResume() {
        // With speech off no engine init is needed; the card is tapped 1 s in and the activity is
        // then recreated as on rotation.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ttsonoff", false).commit();
        ActivityController<workout> controller = Robolectric.buildActivity(workout.class,
                runExtras(seed("Workout Tutorial").getID(), 1, 1, 0, 10)).setup();
        idle(1);
        controller.get().findViewById(R.id.cardimage).performClick();
        workout run = controller.recreate().get();
        // The recreated run is still paused 12 s later, so it waits for Resume instead of dealing,
        // and runs again once resumed.
        idle(12);
        assertEquals("Paused\n", text(run, R.id.workouttext));
        assertEquals("Resume", text(run, R.id.pausebutton));
        run.findViewById(R.id.pausebutton).performClick();
        idle(5);
        assertFalse(text(run, R.id.workouttext).startsWith("Paused"));

        // A card tapped while paused, resumed 3 s later and run 8 s more, leaves exactly 1 card
        // counted when the run is quit.
        run.findViewById(R.id.pausebutton).performClick();
        run.findViewById(R.id.cardimage).performClick();
        idle(3);
        run.findViewById(R.id.pausebutton).performClick();
        idle(8);
        run.findViewById(R.id.stopbutton).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, shadowOf(run).getNextStartedActivity().getIntExtra("Cards", -1));
    }

    @Test
    public void leavingARunBeforeItsFirstCardNeitherCrashesNorCarriesOverToTheNextRun() {
        // With the countdown off, a pause and resume before the speech engine is ready must not
        // leave the run paused once init reports success.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("countdown", false).commit();
        ActivityController<workout> controller = Robolectric.buildActivity(workout.class,
                runExtras(seed("Workout Tutorial").getID(), 1, 1, 0, 10)).setup();
        controller.pause().resume();
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle(2);
        assertFalse(text(controller.get(), R.id.workouttext).startsWith("Paused"));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("countdown", true).commit();
        // A second run is torn down through pause, state save, stop and destroy before any card;
        // the next run must start unpaused with a fresh countdown showing 2 after one second.
        Robolectric.buildActivity(workout.class, runExtras(seed("Workout Tutorial").getID(), 1, 1, 0, 10))
                .setup().pause().saveInstanceState(new Bundle()).stop().destroy();
        workout next = startRun(seed("Warm-up Tutorial").getID(), 1, 0, 1, 5);
        assertEquals("Pause", text(next, R.id.pausebutton));
        idle(1);
        assertEquals("2", text(next, R.id.countdowntext).trim());
    }

    @Test
    public void timeTrialEndsWhenItsMinutesAreUp() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ttsonoff", false).commit();
        // One minute and zero decks: the run ends itself at exactly 60 s with at least six cards
        // and is marked finished.
        workout run = startRun(seed("Warm-up Tutorial").getID(), 1, 0, 1, 5);
        Intent end = runUntilEnd(run);
        assertEquals(60, end.getLongExtra("Time", 0));
        assertEquals(0, end.getIntExtra("DeckID", -1));
        assertTrue(end.getIntExtra("Cards", 0) >= 6);
        assertTrue(end.getBooleanExtra("finishedamrap", false));
    }

    @Test
    public void breakdownShowsStoresAndShares() {
        // Weight 80 and height 180 give a BMI of 80 / 1.8² ≈ 24.69; the 3725 s extra is 1 h 2 min
        // 5 s, shown as " 1:02:05".
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Weight", "80").putString("Height", "180").commit();
        WorkoutsDB w = seed("Warm-up Tutorial");
        Intent extras = new Intent().putExtra("ID", w.getID()).putExtra("Time", 3725L).putExtra("Cards", 12)
                .putExtra("DeckID", 2).putExtra("finishedamrap", true);
        ActivityController<workoutbreakdown> controller = Robolectric.buildActivity(workoutbreakdown.class, extras).setup();
        workoutbreakdown screen = controller.get();
        assertEquals(1, beeps);
        assertEquals("Warm-up Tutorial", text(screen, R.id.workoutbreakdownlabel));
        assertEquals(" 1:02:05", text(screen, R.id.workoutlengthlabel1));
        assertEquals("2 Decks", text(screen, R.id.workoutdeck));
        assertEquals("12", text(screen, R.id.cardscompletedlabel1));
        assertEquals("608.42", text(screen, R.id.calorieslabel1));
        assertEquals("24.69", text(screen, R.id.bmilabel1));

        // One result is stored with the shown title, deck id, seconds, cards, calories and BMI
        // plus today's day, month and year; recreating the screen stores no second one.
        List<ResultsDB> stored = results();
        assertEquals(1, stored.size());
        ResultsDB r = stored.get(0);
        assertEquals("Warm-up Tutorial|2|3725|12|608.42|24.69", r.getTitle() + "|" + r.getDecks() + "|" + r.getSecs()
                + "|" + r.getCardscompleted() + "|" + r.getCalories() + "|" + r.getBMI());
        LocalDate today = LocalDate.now();
        assertEquals(today.getDayOfMonth() + "/" + today.getMonthValue() + "/" + today.getYear(),
                r.getDay() + "/" + r.getMonth() + "/" + r.getYear());
        screen = controller.recreate().get();
        assertEquals(1, results().size());

        // The first share starts with no saved token, so Facebook issues one; a token it never
        // issued is then saved and refused, yet both shares post and the saved token is replaced.
        Facebook.posts.clear();
        screen.findViewById(R.id.tellfriendsbutton).performClick();
        app.getSharedPreferences("facebook-credentials", 0).edit().putString("access_token", "not issued").commit();
        screen.findViewById(R.id.tellfriendsbutton).performClick();
        assertEquals(2, Facebook.posts.size());
        String message = Facebook.posts.get(1).getString("message");
        assertTrue(message, message.contains("- Workout Name: Warm-up Tutorial\n- Difficulty Level: 2 Decks\n"
                + "- Cards Completed: 12\n- Total Time: 1:02:05\n"));
        assertEquals("Workout posted to your facebook wall!", ShadowToast.getTextOfLatestToast());
        assertFalse("not issued".equals(app.getSharedPreferences("facebook-credentials", 0).getString("access_token", null)));

        // Done returns to IntroPage with FLAG_ACTIVITY_CLEAR_TOP set.
        screen.findViewById(R.id.donebutton).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(IntroPage.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aSixtyFirstResultDropsTheOldest() {
        ResultsDataSource source = new ResultsDataSource(app);
        source.open();
        // Sixty results fill the table and the first id is kept; one more breakdown must drop
        // exactly that oldest row and add the new one last.
        long oldest = source.createResult("no", "Old", "a", "b", "c", "d", 1, 60, 6, 0, 1, 0, 2026, 1.0, 20.0).getID();
        for (int i = 1; i < 60; i++) {
            source.createResult("no", "Old", "a", "b", "c", "d", 1, 60, 6, 0, 1, 0, 2026, 1.0, 20.0);
        }
        source.close();
        Intent extras = new Intent().putExtra("ID", seed("Workout Tutorial").getID()).putExtra("Time", 90L).putExtra("DeckID", 2);
        Robolectric.buildActivity(workoutbreakdown.class, extras).setup();

        List<ResultsDB> stored = results();
        assertEquals(60, stored.size());
        List<Long> ids = new ArrayList<Long>();
        for (ResultsDB r : stored) {
            ids.add(r.getID());
        }
        assertFalse(ids.contains(oldest));
        assertEquals("Workout Tutorial", stored.get(59).getTitle());
    }

    /**
     * Packs the five extras the run screen reads: the row id as a long, then deck id, deck count,
     * minutes and rest seconds as ints.
     */
    private static Intent runExtras(long id, int deckId, int decks, int minutes, int rest) {
        return new Intent().putExtra("ID", id).putExtra("DeckID", deckId).putExtra("NumDecks", decks)
                .putExtra("WorkTime", minutes).putExtra("RestTime", rest);
    }

    /**
     * The test reports the speech engine ready itself by calling its init listener with SUCCESS;
     * the null check covers a run that created no engine.
     */
    private workout startRun(long id, int deckId, int decks, int minutes, int rest) {
        workout run = Robolectric.buildActivity(workout.class, runExtras(id, deckId, decks, minutes, rest)).setup().get();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts != null) {
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
        return run;
    }

    /**
     * Advances one second at a time for up to 200 s and returns the first started activity, which
     * must be the breakdown; a run still going after that fails the test.
     */
    private static Intent runUntilEnd(Activity run) {
        for (int i = 0; i < 200; i++) {
            idle(1);
            Intent next = shadowOf(run).getNextStartedActivity();
            if (next != null) {
                assertEquals(workoutbreakdown.class.getName(), next.getComponent().getClassName());
                return next;
            }
        }
        throw new AssertionError("the workout did not end");
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds 10 ms to the given seconds so a timer due exactly on the last second also fires;
     * idle(1) moves the clock 1010 ms.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 10));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row view through the adapter, not the one on screen, and joins its name,
     * description and difficulty with |.
     */
    private static String row(ListView list, int position) {
        android.view.View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.name)).getText() + "|" + ((TextView) row.findViewById(R.id.desc)).getText()
                + "|" + ((TextView) row.findViewById(R.id.diff)).getText();
    }

    /**
     * Stores nothing: returns the last workout whose title matches exactly, or null when none
     * does.
     */
    private WorkoutsDB seed(String title) {
        WorkoutsDataSource source = new WorkoutsDataSource(app);
        source.open();
        WorkoutsDB found = null;
        for (WorkoutsDB w : source.getAllWorkouts()) {
            if (w.getTitle().equals(title)) {
                found = w;
            }
        }
        source.close();
        return found;
    }

    private List<ResultsDB> results() {
        ResultsDataSource source = new ResultsDataSource(app);
        source.open();
        List<ResultsDB> all = source.getAllResults();
        source.close();
        return all;
    }
}
