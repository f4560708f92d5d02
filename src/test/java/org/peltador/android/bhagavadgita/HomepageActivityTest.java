/*
 * Robolectric tests that start the home screen from the manifest's launch intent and check what it
 * shows and where its controls lead. They cover the quote and its position, the seven navigation
 * rows and their counts, the read-more button, the feedback and store buttons, and the last-read
 * and random rows. Shared preferences and the notes database are seeded before the screen starts,
 * since the screen reads them when it is created.
 */
package org.peltador.android.bhagavadgita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.peltador.android.bhagavadgita.Screens.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomepageActivityTest {

    /**
     * Renders one row with no recycled view and no parent and joins its two lines as "title /
     * detail", the shape the row assertions compare against.
     */
    private static String row(ListAdapter adapter, int position) {
        android.view.View view = adapter.getView(position, null, null);
        return ((TextView) view.findViewById(android.R.id.text1)).getText() + " / "
                + ((TextView) view.findViewById(android.R.id.text2)).getText();
    }

    @Test
    public void homeShowsQuoteAndSevenRowsAndTheFabOpensSettings() {
        // Saved positions are 0-based, so chapter 2, sloka 5 must appear as "Chapter 3, sloka 6"
        // in row 2.
        prefs().edit().putInt("LAST_READ:CHAPTER", 2).putInt("LAST_READ:CHAPTER:2", 5).apply();
        new NotesDBHelper(app()).insertNote(0, 0, "a note");
        HomepageActivity home = home();

        assertEquals("Slokas", home.getTitle().toString());
        String quote = text(home.findViewById(android.R.id.content), R.id.textSupportingQuote);
        assertEquals(String.format("Chapter %d, sloka %d", home.quoteChapter + 1, home.quoteSloka + 1),
                text(home.findViewById(android.R.id.content), R.id.textSubtitleQuote));
        boolean found = false;
        // Each QUOTES entry has the form "chapter_sloka_text" with 1-based numbers. The test does
        // not fix which quote appears, so it only checks that the shown text and position match
        // one entry.
        for (String q : MyConstants.QUOTES)
            found |= q.equals((home.quoteChapter + 1) + "_" + (home.quoteSloka + 1) + "_" + quote);
        assertTrue(found);

        ListAdapter rows = ((ListView) home.findViewById(R.id.navigationList)).getAdapter();
        assertEquals(7, rows.getCount());
        assertEquals("Chanting mode / Every sloka in one scroll", row(rows, 0));
        assertEquals("Chapters / 18 chapters", row(rows, 1));
        assertEquals("Last read / Chapter 3, sloka 6", row(rows, 2));
        assertEquals("Favourites / 0 slokas", row(rows, 3));
        assertEquals("Your notes / 1 note", row(rows, 4));
        assertEquals("Go to / Pick a chapter and a sloka", row(rows, 5));
        assertEquals("Random sloka / Open a sloka at random", row(rows, 6));

        home.findViewById(R.id.fab).performClick();
        started(SettingsActivity.class);
    }

    @Test
    public void favouriteCountIsRecountedOnlyWhenTheVersionCodeChanges() {
        prefs().edit().putBoolean(MyConstants.FAVORITE_IDENTIFIER(0, 3), true)
                .putBoolean(MyConstants.FAVORITE_IDENTIFIER(17, 77), true).apply();
        // On this first start no version code is stored yet, so the count is rebuilt from the two
        // favourite flags and comes out as 2. The code is then saved as 1.
        assertEquals(2, home().numFavorites);
        assertEquals(1, prefs().getInt("APP_VERSION_CODE", 0));

        // Same version code: the stored running count is shown as it is.
        prefs().edit().putInt("NUM_FAVORTIES", 5).apply();
        assertEquals(5, home().numFavorites);
    }

    @Test
    public void readMoreOpensTheQuotedSloka() {
        HomepageActivity home = home();
        home.findViewById(R.id.btn_read_more).performClick();
        SlokaViewActivity view = follow(SlokaViewActivity.class);
        assertEquals(home.quoteChapter, view.currentChapter);
        assertEquals(home.quoteSloka, pager(view).getCurrentItem());
        // The sloka text here reads as its own 1-based position, so the quote at chapter c, sloka
        // s shows "(c+1).(s+1)".
        assertEquals((home.quoteChapter + 1) + "." + (home.quoteSloka + 1), text(page(view), R.id.sloka_tv));
    }

    @Test
    public void feedbackMailsTheCompanyAndMoreAppsSearchesTheStore() {
        HomepageActivity home = home();
        home.findViewById(R.id.send_feedback).performClick();
        // The feedback button wraps a SENDTO mail intent in a chooser, so the mail intent is read
        // from the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.fromParts("mailto", "feedback@example.org", null), mail.getData());
        assertEquals("Feedback on Slokas", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        home.findViewById(R.id.more_apps).performClick();
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://search?q=pub:Sample+Studio"), store.getData());
    }

    @Test
    public void lastReadAndRandomOpenTheSlokaView() {
        prefs().edit().putInt("LAST_READ:CHAPTER", 4).putInt("LAST_READ:CHAPTER:4", 7).apply();
        HomepageActivity home = home();
        // Row 2 reads the saved position when it is clicked: chapter 4, sloka 7 opens page "5.8".
        clickRow(home, R.id.navigationList, 2);
        SlokaViewActivity view = follow(SlokaViewActivity.class);
        assertEquals("5.8", text(page(view), R.id.sloka_tv));
        // Back on the same home screen after turning a page, the row opens the page now last read.
        view.nextSloka(null);
        clickRow(home, R.id.navigationList, 2);
        // After nextSloka the saved sloka of chapter 4 is 8, and the row's new intent carries it.
        assertEquals(8, started(SlokaViewActivity.class).getIntExtra(MyConstants.SLOKA_ID_IN_INTENT, -1));

        clickRow(home, R.id.navigationList, 6);
        Intent random = started(SlokaViewActivity.class);
        int chapter = random.getIntExtra(MyConstants.CHAPTER_ID_IN_INTENT, -1);
        int sloka = random.getIntExtra(MyConstants.SLOKA_ID_IN_INTENT, -1);
        // Row 6 picks a random position, so only its range is checked: a chapter below 18 and a
        // sloka below that chapter's count.
        assertTrue(chapter >= 0 && chapter < 18 && sloka >= 0 && sloka < MyConstants.SLOKAS_PER_CHAPTER[chapter]);
        view = start(SlokaViewActivity.class, random);
        assertEquals((chapter + 1) + "." + (sloka + 1), text(page(view), R.id.sloka_tv));
    }
}
