/*
 * Tests the notes list screen and DbHandler through the Robolectric application's database.
 * NotesAct shows a placeholder with no notes, and rows once notes exist; its add button starts
 * AddNotesAct. DbHandler is checked for reads, updates and deletes by id, including ids that do
 * not exist. Notes inserted through the db field are the ones NotesAct reads.
 */
package welvirex.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import welvirex.hindurituals.R;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own handler.
     */
    private final DbHandler db = new DbHandler(RuntimeEnvironment.getApplication());

    @Test
    public void notesListShowsSavedNotesAndOpensAdd() {
        NotesAct empty = Robolectric.buildActivity(NotesAct.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_notes).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.notes_list).getVisibility());

        db.insertNote("Buy flowers for puja");
        NotesAct notes = Robolectric.buildActivity(NotesAct.class).setup().get();
        // Runs pending main-looper work before the RecyclerView's first child is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, notes.findViewById(R.id.no_notes).getVisibility());
        RecyclerView list = notes.findViewById(R.id.notes_list);
        View row = list.getChildAt(0);
        assertEquals("Buy flowers for puja", ((TextView) row.findViewById(R.id.oa_title)).getText().toString());
        // Each row's second line shows the note's lastupdated value as stored.
        assertEquals(db.getAllNotes().get(0).get("lastupdated"), ((TextView) row.findViewById(R.id.oa_desc)).getText().toString());

        notes.findViewById(R.id.add_notes_btn).performClick();
        Intent add = shadowOf(notes).getNextStartedActivity();
        assertEquals(AddNotesAct.class.getName(), add.getComponent().getClassName());
        // Building AddNotesAct from the started intent checks that it opens without error.
        Robolectric.buildActivity(AddNotesAct.class, add).setup();
    }

    @Test
    public void dbHandlerReadsUpdatesAndDeletesById() {
        db.insertNote("first");
        db.insertNote("second");
        List<HashMap<String, String>> all = db.getAllNotes();
        assertEquals(2, all.size());
        // Index 1 holds "second" only while getAllNotes returns notes in insertion order, as the
        // next assertion confirms.
        int id = Integer.parseInt(all.get(1).get("id"));
        assertEquals("second", db.getNoteById(id).get(0).get("note"));
        assertTrue(db.getNoteById(999).isEmpty());
        // updateNote returns the number of rows changed, so an unknown id gives 0.
        assertEquals(0, db.updateNote("none", 999));

        // Setting both timestamps of every row to one fixed value lets the update be seen to
        // change lastupdated and keep origintime.
        db.getWritableDatabase().execSQL("UPDATE notes SET origintime = ?, lastupdated = ?",
                new Object[] {"01-01-2020~00:00", "01-01-2020~00:00"});
        assertEquals(1, db.updateNote("second, changed", id));
        HashMap<String, String> changed = db.getNoteById(id).get(0);
        assertEquals("second, changed", changed.get("note"));
        assertEquals("01-01-2020~00:00", changed.get("origintime"));
        assertNotEquals("01-01-2020~00:00", changed.get("lastupdated"));

        db.deleteNote(id);
        assertTrue(db.getNoteById(id).isEmpty());
        // Deleting "second" leaves only "first".
        assertEquals(1, db.getAllNotes().size());
    }
}
