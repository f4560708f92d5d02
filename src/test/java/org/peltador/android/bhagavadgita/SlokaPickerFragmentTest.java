/*
 * Tests the chapter-and-sloka picker dialog, found by its fragment tag, from the three places that
 * open it: the home "Go to" row, the sloka view's menu item and a long press on the sloka number.
 * Go must start SlokaViewActivity with the 0-based picks, and the dialog style must follow the
 * theme setting. A sloka past the chapter's end must start nothing.
 */
package org.peltador.android.bhagavadgita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.peltador.android.bhagavadgita.Screens.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlokaPickerFragmentTest {

    private static AlertDialog picker(Activity host) {
        // The dialog fragment is shown through queued main-looper work, so the looper runs before
        // the tag lookup.
        idle();
        return (AlertDialog) ((DialogFragment) host.getFragmentManager()
                .findFragmentByTag("SlokaPickerFragment")).getDialog();
    }

    /** Picks a chapter and a sloka (0-based) in the picker on screen and presses Go. */
    private static void pickAndGo(Activity host, int chapter, int sloka) {
        AlertDialog dialog = picker(host);
        ((Spinner) dialog.findViewById(R.id.chapter_spinner)).setSelection(chapter);
        // The chapter is set and the looper run before the sloka, so the sloka spinner can follow
        // the new chapter first.
        idle();
        ((Spinner) dialog.findViewById(R.id.sloka_spinner)).setSelection(sloka);
        idle();
        // Go is the positive button. The looper runs so the started intent is recorded.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void goOpensThePickedSlokaFromEachPlaceThatShowsThePicker() {
        HomepageActivity home = home();
        clickRow(home, R.id.navigationList, 5);
        // Chapter 17, sloka 77 is the last sloka of chapter 18, shown as "Sloka 78/78".
        pickAndGo(home, 17, 77);
        Intent picked = started(SlokaViewActivity.class);
        assertEquals(17, picked.getIntExtra(MyConstants.CHAPTER_ID_IN_INTENT, -1));
        assertEquals(77, picked.getIntExtra(MyConstants.SLOKA_ID_IN_INTENT, -1));
        SlokaViewActivity view = start(SlokaViewActivity.class, picked);
        assertEquals("Chapter 18", view.getTitle().toString());
        assertEquals("Sloka 78/78", text(page(view), R.id.sloka_number_tv));

        view.onOptionsItemSelected(((Toolbar) view.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_goto));
        pickAndGo(view, 3, 2);
        assertEquals("4.3", text(page(follow(SlokaViewActivity.class)), R.id.sloka_tv));

        // A long press on the sloka number opens the same picker.
        page(view).findViewById(R.id.sloka_number_tv).performLongClick();
        pickAndGo(view, 0, 46);
        assertEquals("1.47", text(page(follow(SlokaViewActivity.class)), R.id.sloka_tv));
    }

    @Test
    public void theDialogFollowsTheThemeSetting() {
        HomepageActivity home = home();
        clickRow(home, R.id.navigationList, 5);
        assertEquals(R.style.DialogStyleDark, ((ContextThemeWrapper) picker(home).getContext()).getThemeResId());

        // A fresh home screen is started after the preference change.
        prefs().edit().putBoolean("THEME_DARK", false).apply();
        home = home();
        clickRow(home, R.id.navigationList, 5);
        assertEquals(R.style.DialogStyleLight, ((ContextThemeWrapper) picker(home).getContext()).getThemeResId());
    }

    @Test
    public void goDoesNothingWhenTheSlokaIsBeyondTheChapter() {
        HomepageActivity home = home();
        clickRow(home, R.id.navigationList, 5);
        AlertDialog dialog = picker(home);
        // Chapter 1 has 47 slokas; a longer sloka list stands in for one that has not followed
        // the chapter yet, and its sloka 72 is past the chapter's end.
        String[] slokas = new String[72];
        java.util.Arrays.fill(slokas, "Sloka");
        Spinner slokaSpinner = (Spinner) dialog.findViewById(R.id.sloka_spinner);
        slokaSpinner.setAdapter(new android.widget.ArrayAdapter<>(home, R.layout.spinner_item, slokas));
        // Position 71 is sloka 72 while chapter 1 is selected, so Go must start no activity.
        slokaSpinner.setSelection(71);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
