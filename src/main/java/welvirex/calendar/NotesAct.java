/*
 * Lists the notes read from DbHandler in a RecyclerView through NotesAdapter, and the add button
 * opens AddNotesAct. The notes are read once, in onCreate; when there are none, the list is hidden
 * and the no-notes text is shown instead.
 */
package welvirex.calendar;

import welvirex.hindurituals.OtherApps;
import welvirex.hindurituals.R;
import welvirex.hindurituals.RecyclerTouchListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class NotesAct extends Activity {
    private RecyclerView recyclerView;
    private NotesAdapter adapter;

    private TextView noNotes;
    private DbHandler dbHandler;
    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.notes_act);

        recyclerView = findViewById(R.id.notes_list);

        noNotes = findViewById(R.id.no_notes);

        dbHandler=new DbHandler(this);
        // getAllNotes returns one map per note; an empty result shows the no-notes message in
        // place of the list.
        ArrayList<HashMap<String,String>> notesArray= dbHandler.getAllNotes();
        if (notesArray.size() == 0){
            recyclerView.setVisibility(View.GONE);
            noNotes.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            noNotes.setVisibility(View.GONE);
        }

        findViewById(R.id.add_notes_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AddNotesAct is started without waiting for a result.
                Intent intent = new Intent(NotesAct.this, AddNotesAct.class);
                startActivity(intent);
            }
        });

        // The adapter gets the same list that set the visibility above, so its item count matches
        // that check.
        adapter = new NotesAdapter(notesArray, this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new OtherApps.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

}
