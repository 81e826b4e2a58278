/*
 * Robolectric tests for the user stats screen and the settings screen. They cover the figures
 * computed from default and changed preferences, the link from each figure to its definition tab,
 * the round trip between stats and settings, and the replacement of invalid entries. Preferences
 * are written to the default shared preferences before the activity is built.
 */
package com.ixtaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatsSettingsTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void defaultStatsAndEachFigureOpensItsDefinitionTab() {
        Activity stats = Robolectric.buildActivity(howitworks.class).setup().get();
        String[] shown = {text(stats, R.id.sexlabel1), text(stats, R.id.agelabel1), text(stats, R.id.heightlabel1),
                text(stats, R.id.weightlabel1), text(stats, R.id.bmilabel1), text(stats, R.id.bmistatus),
                text(stats, R.id.bmrlabel1), text(stats, R.id.bmrcallabel1), text(stats, R.id.energylabel1),
                text(stats, R.id.energycallabel1)};
        // With the defaults of 174 cm and 70 kg, BMI is 70 / 1.74² = 23.12 and energy is 7306 ×
        // 1.2 = 8767.2. Each calorie figure is the kJ figure over 4.2, e.g. 7306 / 4.2 = 1739.52.
        assertEquals("[M, 24, 174 cm, 70 kg, 23.12, Great! Healthy weight range., 7306.0, 1739.52, 8767.2, 2087.43]",
                Arrays.toString(shown));
        assertTrue(text(stats, R.id.bmihint).startsWith("Hint:"));

        int[] figures = {R.id.bmilayout, R.id.bmrlayout, R.id.energylayout};
        for (int tab = 0; tab < figures.length; tab++) {
            stats.findViewById(figures[tab]).performClick();
            Intent define = shadowOf(stats).getNextStartedActivity();
            assertEquals(infodefine.class.getName(), define.getComponent().getClassName());
            // The three figures map in order to tabs 0, 1 and 2; the tab number travels as the
            // tabnum extra, and the info screen must open on it.
            assertEquals(tab, define.getIntExtra("tabnum", -1));
            Activity info = Robolectric.buildActivity(infodefine.class, define).setup().get();
            assertEquals(tab, ((TabHost) info.findViewById(R.id.infotabhost)).getCurrentTab());
        }
    }

    @Test
    public void womanOnFactorOnePointFourUsesOnePointFive() {
        prefs().edit().putString("sexpref", "F").putString("af", "1.4").putString("Height", "160")
                .putBoolean("hints", false).commit();
        Activity stats = Robolectric.buildActivity(howitworks.class).setup().get();
        // BMI 70 / 1.6² = 27.34; BMR 0.062 × 70 + 2.036 = 6.376 MJ; energy 6376 × 1.5 = 9564 kJ.
        assertEquals("27.34 Overweight.", text(stats, R.id.bmilabel1) + " " + text(stats, R.id.bmistatus));
        // Calories are again the kJ value over 4.2: 6376 / 4.2 = 1518.1 and 9564 / 4.2 = 2277.14.
        assertEquals("6376.0 1518.1", text(stats, R.id.bmrlabel1) + " " + text(stats, R.id.bmrcallabel1));
        assertEquals("9564.0 2277.14", text(stats, R.id.energylabel1) + " " + text(stats, R.id.energycallabel1));
        assertEquals("", text(stats, R.id.bmihint));
    }

    @Test
    public void settingsFromStatsListTheSettingsAndBackReturnsToUserStats() {
        Activity stats = Robolectric.buildActivity(howitworks.class).setup().get();
        stats.findViewById(R.id.settingsbutton).performClick();
        Intent open = shadowOf(stats).getNextStartedActivity();
        assertEquals(prefsActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("flag", false));
        // The stats screen finishes when settings open, so Back must start a new stats screen.
        assertTrue(stats.isFinishing());

        prefsActivity settings = Robolectric.buildActivity(prefsActivity.class, open).setup().get();
        List<String> keys = new ArrayList<String>();
        PreferenceGroup screen = settings.getPreferenceScreen();
        // Only the children of each top-level category are listed, in layout order; a preference
        // placed at top level would fail the cast.
        for (int c = 0; c < screen.getPreferenceCount(); c++) {
            PreferenceGroup category = (PreferenceGroup) screen.getPreference(c);
            for (int p = 0; p < category.getPreferenceCount(); p++) {
                keys.add(category.getPreference(p).getKey());
            }
        }
        assertEquals("[sexpref, af, Height, Weight, Age, hints, sound, ttsonoff, countdown, additionalfacebook]",
                keys.toString());

        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(howitworks.class.getName(), back.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        Activity again = Robolectric.buildActivity(howitworks.class, back).setup().get();
        // The returned stats screen must open on tab 1, not the first tab.
        assertEquals(1, ((TabHost) again.findViewById(R.id.howtabhost)).getCurrentTab());
    }

    @Test
    public void invalidWeightHeightOrAgeIsReplacedWithItsDefault() {
        String weightToast = "Weight must be a value between 1 and 300, setting default value of 70kg";
        // Each case lists a key, the text entered, the value expected to be stored and the latest
        // toast expected. 400 and abc fall back to 70, 100 for age falls back to 24, and height
        // 180 is kept with the hint as toast.
        String[][] cases = {
                {"Weight", "400", "70", weightToast},
                {"Weight", "abc", "70", weightToast},
                {"Age", "100", "24", "Age must be a value between 1 and 100, setting default value of 24"},
                {"Height", "180", "180",
                        "Hint: Keep your User Settings up to date to receive the most accurate results calculations."}};
        for (String[] c : cases) {
            // A fresh screen for each case, destroyed afterwards, so each stored value and toast
            // come from one change only.
            ActivityController<prefsActivity> controller = Robolectric.buildActivity(prefsActivity.class).setup();
            ((EditTextPreference) controller.get().findPreference(c[0])).setText(c[1]);
            shadowOf(Looper.getMainLooper()).idle();
            // The key and the entered text form the failure message, which names the failing case.
            assertEquals(c[0] + " " + c[1], c[2], prefs().getString(c[0], null));
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            controller.pause().stop().destroy();
        }
    }
}
