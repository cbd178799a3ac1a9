/*
 * Only displays the notes_add layout; nothing is read, saved or handled here.
 */
package welvirex.calendar;

import welvirex.hindurituals.R;

import android.app.Activity;
import android.os.Bundle;

public class AddNotesAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notes_add);
    }
}
