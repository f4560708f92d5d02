/*
 * Drives each list screen the way a user reaches it: clicking a home row and starting the activity
 * the click asked for. Each test then checks the rows, titles and the sloka each tap opens.
 * Preferences and notes are seeded first, because the screens read them on start.
 */
package org.peltador.android.bhagavadgita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.peltador.android.bhagavadgita.Screens.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Chanting mode, the chapter index, favourites and notes, each opened from the home list. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /**
     * Joins each adapter item's string form with "; ", the trailing separator included, so an
     * empty list yields an empty string.
     */
    private static String rows(Activity activity, int listId) {
        ListAdapter adapter = ((ListView) activity.findViewById(listId)).getAdapter();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++)
            shown.append(adapter.getItem(i)).append("; ");
        return shown.toString();
    }

    @Test
    public void chantingModeShowsEverySlokaUnderItsTitle() {
        clickRow(home(), R.id.navigationList, 0);
        String chant = text(follow(ChantingModeActivity.class).findViewById(android.R.id.content), R.id.textSlokaChant);
        // Each sloka block begins with four newlines. Splitting with limit -1 keeps empty pieces,
        // so the separator count, pieces minus one, is 701, one per sloka.
        assertEquals(701, chant.split("\n\n\n\n", -1).length - 1);
        assertTrue(chant.startsWith("\n\n\n\n1.1\n1.1\n\n\n\n1.2\n1.2"));
        assertTrue(chant.contains("\n\n\n\n2.1\n2.1\n"));
        assertTrue(chant.endsWith("\n\n\n\n18.78\n18.78"));
    }

    @Test
    public void theChapterIndexOpensAChapterAtItsLastReadSloka() {
        // Chapter index 2 has saved sloka 4, so the tap on row 2, which sends no sloka, must land
        // on "3.5".
        prefs().edit().putInt("LAST_READ:CHAPTER:2", 4).apply();
        clickRow(home(), R.id.navigationList, 1);
        ChapterIndexActivity index = follow(ChapterIndexActivity.class);
        assertEquals("Chapters", index.getTitle().toString());
        assertEquals(18, ((ListView) index.findViewById(R.id.list)).getAdapter().getCount());
        assertTrue(shows(index.getWindow().getDecorView(), "Chapter 1: Arjuna Vishaada Yoga"));
        assertTrue(shows(index.getWindow().getDecorView(), "The Yoga of Arjuna's Grief"));

        clickRow(index, R.id.list, 2);
        Intent chapter = started(SlokaViewActivity.class);
        assertEquals(2, chapter.getIntExtra(MyConstants.CHAPTER_ID_IN_INTENT, -1));
        assertFalse(chapter.hasExtra(MyConstants.SLOKA_ID_IN_INTENT));
        assertEquals("3.5", text(page(start(SlokaViewActivity.class, chapter)), R.id.sloka_tv));

        // Up leads to the parent that the manifest names.
        assertEquals(HomepageActivity.class.getName(),
                NavUtils.getParentActivityIntent(index).getComponent().getClassName());
    }

    @Test
    public void favouritesListsTheMarkedSlokasInOrderAndOpensThem() {
        // The flags are stored out of order, chapter 4 before chapter 1, and the list must still
        // show chapter 1 first.
        prefs().edit().putBoolean(MyConstants.FAVORITE_IDENTIFIER(3, 4), true)
                .putBoolean(MyConstants.FAVORITE_IDENTIFIER(0, 1), true).apply();
        clickRow(home(), R.id.navigationList, 3);
        FavoritesActivity favourites = follow(FavoritesActivity.class);
        assertEquals("Chapter 1, sloka 2; Chapter 4, sloka 5; ", rows(favourites, R.id.favoritesList));
        clickRow(favourites, R.id.favoritesList, 1);
        assertEquals("4.5", text(page(follow(SlokaViewActivity.class)), R.id.sloka_tv));
    }

    @Test
    public void withNoFavouritesASnackbarSaysSo() {
        // Started directly with no intent and no favourites. idle runs queued main-looper work so
        // the snackbar is on screen when its text is searched.
        FavoritesActivity favourites = start(FavoritesActivity.class, null);
        idle();
        assertTrue(shows(favourites.getWindow().getDecorView(), "No favourites yet"));
    }

    @Test
    public void notesListsTheAnnotatedSlokasAndOpensThem() {
        NotesDBHelper notes = new NotesDBHelper(app());
        // Notes are added for chapter 2 first, and the expected rows keep that order rather than
        // chapter order.
        notes.insertNote(1, 46, "a");
        notes.insertNote(0, 0, "b");
        clickRow(home(), R.id.navigationList, 4);
        NotesListActivity list = follow(NotesListActivity.class);
        assertEquals("Your notes", list.getTitle().toString());
        assertEquals("Chapter 2 Verse 47; Chapter 1 Verse 1; ", rows(list, R.id.list));
        // Row 0, "Chapter 2 Verse 47", must open page 2.47 with its note "a".
        clickRow(list, R.id.list, 0);
        SlokaViewActivity view = follow(SlokaViewActivity.class);
        assertEquals("2.47", text(page(view), R.id.sloka_tv));
        assertEquals("a", text(page(view), R.id.note_tv));
    }
}
