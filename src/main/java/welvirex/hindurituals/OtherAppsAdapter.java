/*
 * Binds OtherApps.OtherAppDetails entries to rows inflated from other_apps_items. Each holder
 * caches its title, description and image views, and onBindViewHolder fills them from the entry at
 * the given position. The list is kept by reference, so its size and order drive both getItemCount
 * and binding.
 */
package welvirex.hindurituals;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class OtherAppsAdapter extends RecyclerView.Adapter<OtherAppsAdapter.MyViewHolder> {

    private List<OtherApps.OtherAppDetails> appsList;
    private Activity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView appTitle, appDesc;
        public ImageView appImg;

        /**
         * Looks up the three child views once per inflated row, so rebinding a recycled row does
         * not search the view tree again.
         */
        public MyViewHolder(View view) {
            super(view);
            appTitle = view.findViewById(R.id.oa_title);
            appDesc = view.findViewById(R.id.oa_desc);
            appImg = view.findViewById(R.id.oa_img);
        }
    }


    public OtherAppsAdapter(List<OtherApps.OtherAppDetails> appsList,Activity activity) {
        this.appsList = appsList;
        this.activity=activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the row's XML layout params apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.other_apps_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        OtherApps.OtherAppDetails appDetails = appsList.get(position);
        holder.appTitle.setText(appDetails.getAppName());
        holder.appDesc.setText(appDetails.getAppDesc());
        Resources resources = activity.getResources();
        // The image is stored as a drawable name and turned into an id at bind time. For example,
        // img "temples" resolves to the id of a drawable named temples in this app's package.
        // getIdentifier returns 0 when no drawable has that name.
        holder.appImg.setImageResource(resources.getIdentifier(appDetails.getImg(),"drawable",activity.getPackageName()));
    }

    @Override
    public int getItemCount() {
        return appsList.size();
    }
}
