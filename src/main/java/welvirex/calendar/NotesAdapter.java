/*
 * Binds each note map in the list to a row built from the other_apps_items layout, with the "note"
 * value as the title and "lastupdated" as the description. The adapter keeps the caller's list, so
 * the item count and row contents follow that list.
 */
package welvirex.calendar;

import welvirex.hindurituals.R;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.MyViewHolder> {
    private ArrayList<HashMap<String,String>> appsList;
    private Activity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView appTitle, appDesc;
        public ImageView appImg;

        /**
         * Looks up the row's views once, so binding only has to set text.
         */
        public MyViewHolder(View view) {
            super(view);
            appTitle = view.findViewById(R.id.oa_title);
            appDesc = view.findViewById(R.id.oa_desc);
            appImg = view.findViewById(R.id.oa_img);
        }
    }


    public NotesAdapter(ArrayList<HashMap<String,String>> appsList, Activity activity) {
        this.appsList = appsList;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.other_apps_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only the two text views are set; the row's image view keeps whatever the layout gives
        // it.
        HashMap<String,String> app = appsList.get(position);
        holder.appTitle.setText(app.get("note"));
        holder.appDesc.setText(app.get("lastupdated"));

    }

    @Override
    public int getItemCount() {
        return appsList.size();
    }
}
