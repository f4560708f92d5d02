/*
 * Tests SlokaViewActivity, opened with chapter and sloka extras or from the home rows. The tests
 * cover the page texts, commentary cards and note, font size and typeface, and page turns by
 * buttons and volume keys with the position saved. They also cover the dialogs at chapter ends,
 * the fallback order for the starting position, copying, favourites, note editing, sharing and the
 * menu. Many steps run the main looper before reading pages, menus or dialogs so queued work has
 * finished.
 */
package org.peltador.android.bhagavadgita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.peltador.android.bhagavadgita.Screens.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SlokaViewActivityTest {

    /**
     * Runs queued looper work before reading the toolbar menu, so the item reflects any pending
     * menu update.
     */
    private static MenuItem menuItem(SlokaViewActivity view, int id) {
        idle();
        return ((Toolbar) view.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private static AlertDialog latestDialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a dialog button; the dialog hands the click on through the main looper. */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    /**
     * Share starts a chooser, and the shared text is read from the send intent it wraps.
     */
    private static String sharedText(SlokaViewActivity view) {
        view.onOptionsItemSelected(menuItem(view, R.id.action_share));
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void readingShowsTheSlokaItsCommentariesAndItsNote() {
        // Commentary 1 and second commentary 8 swap the two defaults, showing the word-by-word
        // card first and Swami Gambhirananda second. Font size 3 must give 24 sp.
        prefs().edit().putInt("COMMENTARY", 1).putInt("COMMENTARY_SECONDARY", 8).putInt("FONT_SIZE", 3).apply();
        new NotesDBHelper(app()).insertNote(0, 0, "first note");
        // With nothing saved, the last-read row opens chapter 1 at sloka 1.
        clickRow(home(), R.id.navigationList, 2);
        SlokaViewActivity view = follow(SlokaViewActivity.class);

        assertEquals("Chapter 1", view.getTitle().toString());
        // There is one pager page per sloka, and chapter 1 has 47.
        assertEquals(47, pager(view).getAdapter().getCount());
        View page = page(view);
        assertEquals("Sloka 1/47", text(page, R.id.sloka_number_tv));
        TextView sloka = (TextView) page.findViewById(R.id.sloka_tv);
        assertEquals("1.1", sloka.getText().toString());
        // getTextSize returns pixels, so 24 sp is checked as 24 times the display density, its
        // size at the default font scale.
        assertEquals(24 * view.getResources().getDisplayMetrics().density, sloka.getTextSize(), 0.01);
        // TypefaceCache hands back the same object for index 0, so the typeface can be compared by
        // equality.
        assertEquals(TypefaceCache.get(view.getAssets(), 0), sloka.getTypeface());
        assertEquals("Word-by-word", text(page, R.id.commentary_title_tv));
        assertEquals("Word-by-word meaning on 1.1", text(page, R.id.commentary_tv));
        assertEquals("Swami Gambhirananda", text(page, R.id.commentary_secondary_title_tv));
        assertEquals("Swami Gambhirananda on 1.1", text(page, R.id.commentary_secondary_tv));
        assertEquals("first note", text(page, R.id.note_tv));

        // The commentaries hold three entries: the padded pages hide both cards.
        pager(view).setCurrentItem(3);
        idle();
        page = page(view);
        assertEquals("1.4", text(page, R.id.sloka_tv));
        assertEquals(View.GONE, page.findViewById(R.id.card_view_commentary_tv).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.card_view_secondary_commentary_tv).getVisibility());
        // Page 3 has no note, so the placeholder text shows.
        assertEquals("No note", text(page, R.id.note_tv));
    }

    @Test
    public void noCommentaryChosenHidesTheCard() {
        // Commentary 0 selects none, so only the first card hides. The second commentary keeps its
        // default and stays visible.
        prefs().edit().putInt("COMMENTARY", 0).apply();
        View page = page(open(0, 0));
        assertEquals(View.GONE, page.findViewById(R.id.card_view_commentary_tv).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.card_view_secondary_commentary_tv).getVisibility());
    }

    @Test
    public void aCommentaryEntryWithNoTextKeepsTheLaterEntriesOnTheirSlokas() {
        // Commentary 4 is Sri Madhavacharya, whose entry for 1.2 is empty and shows "No content".
        prefs().edit().putInt("COMMENTARY", 4).apply();
        SlokaViewActivity view = open(0, 1);
        assertEquals("No content", text(page(view), R.id.commentary_tv));
        // Page 2 still gets the 1.3 entry, so the empty entry did not shift the later ones.
        pager(view).setCurrentItem(2);
        idle();
        assertEquals("Sri Madhavacharya on 1.3", text(page(view), R.id.commentary_tv));
        // The entry of chapter 2 is not read into chapter 1.
        pager(view).setCurrentItem(3);
        idle();
        assertEquals(View.GONE, page(view).findViewById(R.id.card_view_commentary_tv).getVisibility());
    }

    @Test
    public void buttonsAndVolumeKeysTurnPagesAndSaveThePosition() {
        // Starts at chapter 2, sloka 1. Each page turn saves the new sloka under that chapter's
        // key.
        SlokaViewActivity view = open(1, 0);
        view.findViewById(R.id.btn_next_sloka).performClick();
        assertEquals(1, pager(view).getCurrentItem());
        assertEquals(1, prefs().getInt("LAST_READ:CHAPTER:1", -1));
        // Volume down turns forward like the next button, and volume up turns back like the
        // previous one.
        view.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(2, pager(view).getCurrentItem());
        view.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        view.findViewById(R.id.btn_prev_sloka).performClick();
        assertEquals(0, pager(view).getCurrentItem());
        assertEquals(0, prefs().getInt("LAST_READ:CHAPTER:1", -1));
        // The key-up of a volume key is reported as handled as well.
        assertTrue(view.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void theChapterEndsOfferTheNeighbouringChapters() {
        SlokaViewActivity view = open(1, 0);
        // Previous on the first sloka of chapter 2 asks before leaving. Yes opens chapter 1 at its
        // last sloka, index 46 of 47.
        view.prevSloka(null);
        AlertDialog dialog = latestDialog();
        assertEquals(view.getString(R.string.action_goto_prev_chapter),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent previous = started(SlokaViewActivity.class);
        assertEquals(0, previous.getIntExtra(MyConstants.CHAPTER_ID_IN_INTENT, -1));
        assertEquals(46, previous.getIntExtra(MyConstants.SLOKA_ID_IN_INTENT, -1));

        // Index 71 is the end of chapter 2, so next asks again. Yes opens chapter 3 at sloka 0.
        view = open(1, 71);
        view.nextSloka(null);
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent next = started(SlokaViewActivity.class);
        assertEquals(2, next.getIntExtra(MyConstants.CHAPTER_ID_IN_INTENT, -1));
        assertEquals(0, next.getIntExtra(MyConstants.SLOKA_ID_IN_INTENT, -1));

        // The first and the last chapter have nothing beyond them.
        SlokaViewActivity first = open(0, 0), last = open(17, 77);
        // Dialogs from the earlier steps are cleared, so a null result proves neither end opened
        // one.
        ShadowDialog.reset();
        first.prevSloka(null);
        last.nextSloka(null);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        // The last page stays where it is.
        assertEquals(77, pager(last).getCurrentItem());
    }

    @Test
    public void theLastReadPositionFallsBackFromTheIntentToTheSavedOneToZero() {
        // With no extras and nothing saved, the view opens chapter 1, sloka 1.
        Intent bare = new Intent(app(), SlokaViewActivity.class);
        SlokaViewActivity view = start(SlokaViewActivity.class, bare);
        assertEquals(0, view.currentChapter);
        assertEquals(0, pager(view).getCurrentItem());

        // Saved are last chapter 4 at sloka 7, and sloka 9 for chapter 3. A bare intent opens
        // "5.8", chapter extra 3 opens its saved sloka "4.10", and chapter 2 has nothing saved and
        // opens "3.1".
        prefs().edit().putInt("LAST_READ:CHAPTER", 4).putInt("LAST_READ:CHAPTER:4", 7)
                .putInt("LAST_READ:CHAPTER:3", 9).apply();
        view = start(SlokaViewActivity.class, bare);
        assertEquals("5.8", text(page(view), R.id.sloka_tv));
        view = start(SlokaViewActivity.class, new Intent(bare).putExtra(MyConstants.CHAPTER_ID_IN_INTENT, 3));
        assertEquals("4.10", text(page(view), R.id.sloka_tv));
        view = start(SlokaViewActivity.class, new Intent(bare).putExtra(MyConstants.CHAPTER_ID_IN_INTENT, 2));
        assertEquals("3.1", text(page(view), R.id.sloka_tv));

        // Coming back to the screen resumes at the saved page, not at the one it was opened with.
        ActivityController<SlokaViewActivity> controller = Robolectric.buildActivity(SlokaViewActivity.class,
                new Intent(bare).putExtra(MyConstants.CHAPTER_ID_IN_INTENT, 5).putExtra(MyConstants.SLOKA_ID_IN_INTENT, 2)).setup();
        // Opened at 6.3, one page forward saves sloka 3. After stop and restart the page is "6.4",
        // not the intent's 6.3.
        controller.get().nextSloka(null);
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals("6.4", text(page(controller.get()), R.id.sloka_tv));
    }

    @Test
    public void aLongPressCopiesTheTextWithASnackbar() {
        SlokaViewActivity view = open(2, 4);
        // A long press copies the sloka text to the clipboard. The snackbar quotes it followed by
        // an ellipsis.
        page(view).findViewById(R.id.sloka_tv).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("3.5", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The looper runs so the snackbar is on screen before the text search.
        idle();
        assertTrue(shows(view.getWindow().getDecorView(), "Copied \"3.5…\""));
    }

    @Test
    public void theFavouriteToggleFlipsIconFlagAndCount() {
        // Each toggle flips the favourite flag, moves NUM_FAVORTIES by one and swaps the outline
        // and filled icons.
        SlokaViewActivity view = open(0, 5);
        MenuItem favourite = menuItem(view, R.id.action_favorite);
        assertEquals(R.drawable.ic_favorite_border_white_24dp, shadowOf(favourite.getIcon()).getCreatedFromResId());
        view.onOptionsItemSelected(favourite);
        assertTrue(prefs().getBoolean(MyConstants.FAVORITE_IDENTIFIER(0, 5), false));
        assertEquals(1, prefs().getInt("NUM_FAVORTIES", 0));
        assertEquals(R.drawable.ic_favorite_white_24dp, shadowOf(favourite.getIcon()).getCreatedFromResId());
        // A new screen on the same sloka shows the filled icon from the start.
        assertEquals(R.drawable.ic_favorite_white_24dp,
                shadowOf(menuItem(open(0, 5), R.id.action_favorite).getIcon()).getCreatedFromResId());

        view.onOptionsItemSelected(favourite);
        assertFalse(prefs().getBoolean(MyConstants.FAVORITE_IDENTIFIER(0, 5), true));
        assertEquals(0, prefs().getInt("NUM_FAVORTIES", -1));
        assertEquals(R.drawable.ic_favorite_border_white_24dp, shadowOf(favourite.getIcon()).getCreatedFromResId());
    }

    @Test
    public void editNoteSavesReplacesAndDeletesTheNoteOfThePage() {
        // The edit dialog writes through the database helper the activity holds, and the page text
        // is refreshed at once.
        SlokaViewActivity view = open(3, 2);
        view.onOptionsItemSelected(menuItem(view, R.id.action_edit));
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.edittext_note)).setText("kept");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("kept", view.dbHelper.readNote(3, 2));
        assertEquals("kept", text(page(view), R.id.note_tv));

        view.onOptionsItemSelected(menuItem(view, R.id.action_edit));
        dialog = latestDialog();
        assertEquals("kept", ((EditText) dialog.findViewById(R.id.edittext_note)).getText().toString());
        // The negative button deletes the note. readNote then gives an empty string and the page
        // shows "No note".
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", view.dbHelper.readNote(3, 2));
        assertEquals("No note", text(page(view), R.id.note_tv));
    }

    @Test
    public void shareSendsTheSlokaWithItsCommentariesAndItsNote() {
        new NotesDBHelper(app()).insertNote(0, 1, "mine");
        // The shared text has a 1-based header and the sloka, then the title and text of the
        // default commentary and of the second commentary, then "Your notes" and the note. Each
        // line ends in a newline.
        assertEquals("Chapter 1, sloka 2\n1.2\nSwami Adidevananda\nSwami Adidevananda on 1.2"
                + "\nWord-by-word\nWord-by-word meaning on 1.2\nYour notes\nmine\n", sharedText(open(0, 1)));
    }

    @Test
    public void shareCarriesTheNoteOfThePageOnScreenAfterTurningPages() {
        NotesDBHelper notes = new NotesDBHelper(app());
        // Each of slokas 0 to 4 gets its own note, so the shared text shows which page the share
        // read.
        for (int i = 0; i < 5; i++)
            notes.insertNote(0, i, "note" + i);
        SlokaViewActivity view = open(0, 0);
        view.nextSloka(null);
        idle();
        String shared = sharedText(view);
        assertTrue(shared, shared.endsWith("\nnote1\n"));
        assertFalse(shared.contains("note0") || shared.contains("note2"));

        // Two pages forward and one back land on page 2, whose note alone must be shared.
        view.nextSloka(null);
        view.nextSloka(null);
        idle();
        view.prevSloka(null);
        idle();
        shared = sharedText(view);
        assertTrue(shared, shared.endsWith("\nnote2\n"));
        assertFalse(shared.contains("note3"));
    }

    @Test
    public void theMenuOpensSettingsHelpAndGoTo() {
        // The light theme is set before opening, so the help dialog must use the light dialog
        // style.
        prefs().edit().putBoolean("THEME_DARK", false).apply();
        SlokaViewActivity view = open(0, 0);
        assertEquals(R.style.AppTheme, view.getThemeResId());
        view.onOptionsItemSelected(menuItem(view, R.id.action_settings));
        started(SettingsActivity.class);

        view.onOptionsItemSelected(menuItem(view, R.id.action_help));
        AlertDialog help = latestDialog();
        assertEquals(view.getText(R.string.help_text).toString(),
                ((TextView) help.findViewById(android.R.id.message)).getText().toString());
        assertEquals(R.style.DialogStyleLight, ((ContextThemeWrapper) help.getContext()).getThemeResId());

        // Go to shows the picker as a fragment under the tag the picker tests use.
        view.onOptionsItemSelected(menuItem(view, R.id.action_goto));
        idle();
        assertNotNull(view.getFragmentManager().findFragmentByTag("SlokaPickerFragment"));
    }
}
