/*
 * Tests SettingsActivity through its list: each row shows a setting's current label, a tap opens a
 * dialog whose style follows the theme, and the chosen item is written to preferences and shown at
 * once. Choosing the light theme finishes the screen and starts a new one. The reset menu item
 * writes every default back.
 */
package org.peltador.android.bhagavadgita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.peltador.android.bhagavadgita.Screens.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Renders every row fresh and joins them as "title: value; ", so one string shows the whole
     * screen.
     */
    private static String values(SettingsActivity settings) {
        ListAdapter rows = ((ListView) settings.findViewById(R.id.settingsList)).getAdapter();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            android.view.View row = rows.getView(i, null, null);
            shown.append(((TextView) row.findViewById(android.R.id.text1)).getText()).append(": ")
                    .append(((TextView) row.findViewById(android.R.id.text2)).getText()).append("; ");
        }
        return shown.toString();
    }

    /** Taps a settings row and answers its dialog with an item, checking the dialog's theme. */
    private static void choose(SettingsActivity settings, int row, int item, int dialogStyle) {
        clickRow(settings, R.id.settingsList, row);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's context theme must match the app theme in force when the row was tapped.
        assertEquals(dialogStyle, ((ContextThemeWrapper) dialog.getContext()).getThemeResId());
        shadowOf(dialog).clickOnItem(item);
        idle();
    }

    @Test
    public void theRowsShowTheValuesAndTheDialogsChangeThem() {
        home().findViewById(R.id.fab).performClick();
        SettingsActivity settings = follow(SettingsActivity.class);
        assertEquals(R.style.AppThemeDark, settings.getThemeResId());
        assertEquals("Language: Sanskrit; Commentary: Swami Adidevananda (English); "
                + "Second commentary: Word-by-word meaning (English); Font size: Small; Theme: Dark; ", values(settings));

        // The row and item pairs below set language item 1 (English), commentary item 8 (Swami
        // Gambhirananda), second commentary item 0 (None) and font size item 4 (Huge). The values
        // check below confirms these.
        choose(settings, 0, 1, R.style.DialogStyleDark);
        choose(settings, 1, 8, R.style.DialogStyleDark);
        choose(settings, 2, 0, R.style.DialogStyleDark);
        choose(settings, 3, 4, R.style.DialogStyleDark);
        assertEquals(1, prefs().getInt("LANGUAGE", -1));
        assertEquals(8, prefs().getInt("COMMENTARY", -1));
        assertEquals(0, prefs().getInt("COMMENTARY_SECONDARY", -1));
        assertEquals(4, prefs().getInt("FONT_SIZE", -1));
        assertEquals("Language: English; Commentary: Swami Gambhirananda (English); "
                + "Second commentary: None; Font size: Huge; Theme: Dark; ", values(settings));

        // The light theme restarts the screen, and every screen and dialog follows it.
        choose(settings, 4, 0, R.style.DialogStyleDark);
        // THEME_DARK is stored as false while the screen finishes, so the new screen reads the
        // light theme.
        assertFalse(prefs().getBoolean("THEME_DARK", true));
        assertTrue(settings.isFinishing());
        // follow starts the SettingsActivity that the finishing screen requested.
        settings = follow(SettingsActivity.class);
        assertEquals(R.style.AppTheme, settings.getThemeResId());
        assertTrue(values(settings).endsWith("Theme: Light; "));
        choose(settings, 1, 2, R.style.DialogStyleLight);
        choose(settings, 3, 0, R.style.DialogStyleLight);
        // Screens created after the change, such as home and chanting mode, start with AppTheme.
        assertEquals(R.style.AppTheme, home().getThemeResId());
        assertEquals(R.style.AppTheme, start(ChantingModeActivity.class, null).getThemeResId());
    }

    @Test
    public void resetRestoresEveryDefault() {
        // Every setting is moved off its default first, so each assertion below proves a reset.
        prefs().edit().putInt("LANGUAGE", 2).putInt("COMMENTARY", 3).putInt("COMMENTARY_SECONDARY", 4)
                .putInt("FONT_SIZE", 0).putBoolean("THEME_DARK", false).apply();
        SettingsActivity settings = start(SettingsActivity.class, null);
        settings.onOptionsItemSelected(new RoboMenuItem(R.id.action_reset));
        assertEquals(MyConstants.DEFAULT_LANGUAGE, prefs().getInt("LANGUAGE", -1));
        assertEquals(MyConstants.DEFAULT_COMMENTARY, prefs().getInt("COMMENTARY", -1));
        assertEquals(MyConstants.DEFAULT_COMMENTARY_SECONDARY, prefs().getInt("COMMENTARY_SECONDARY", -1));
        assertEquals(MyConstants.DEFAULT_FONT_SIZE, prefs().getInt("FONT_SIZE", -1));
        assertTrue(prefs().getBoolean("THEME_DARK", false));
        // Reset also sets the PREFERENCES_UPDATED flag to true.
        assertTrue(prefs().getBoolean(MyConstants.PREFERENCES_UPDATED, false));
        // The rows show the defaults without restarting the screen.
        assertEquals("Language: Sanskrit; Commentary: Swami Adidevananda (English); "
                + "Second commentary: Word-by-word meaning (English); Font size: Small; Theme: Dark; ", values(settings));
    }
}
