/*
 * Checks NotesDBHelper on one slot. A second insert on the same chapter and sloka replaces the
 * text, and deleting removes just that note.
 */
package org.peltador.android.bhagavadgita;

import static org.junit.Assert.assertEquals;
import static org.peltador.android.bhagavadgita.Screens.app;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotesDBHelperTest {

    @Test
    public void aSecondNoteReplacesTheFirstAndDeleteRemovesOnlyItsSloka() {
        NotesDBHelper notes = new NotesDBHelper(app());
        notes.insertNote(1, 46, "first");
        notes.insertNote(1, 46, "second");
        notes.insertNote(0, 0, "other");
        assertEquals("second", notes.readNote(1, 46));
        // Two rows, not three, because the replacement did not add a row.
        assertEquals(2, notes.getNotesCount());
        assertEquals(Arrays.asList("Chapter 2 Verse 47", "Chapter 1 Verse 1"), notes.getSlokaList());

        notes.deleteNote(1, 46);
        // readNote gives an empty string, not null, for a sloka without a note.
        assertEquals("", notes.readNote(1, 46));
        assertEquals("other", notes.readNote(0, 0));
        assertEquals(1, notes.getNotesCount());
    }
}
