/*
 * Lists the entries of one category as cards. The "catagory" extra names a family of typed-array
 * resources, and getMultiTypedArray collects R.array.<name>_0, <name>_1 and so on by reflection.
 * populateData turns each array into a card whose click opens DescriptionActivity with that
 * entry's title, description, image and location. Cards are posted to the main looper with
 * staggered delays so they slide in one by one. A banner is shown when Utils.showAdds is true and
 * is destroyed in onDestroy.
 */
package welvirex.hindurituals;

import welvirex.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListActivity extends Activity {
    private LinearLayout layout;
    /**
     * Holds this activity itself; the inflater and the card animations use it.
     */
    private Activity context;
    private AdView adView;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.list_activity);
        this.layout = this.findViewById(R.id.layout);
        this.context = this;
        // With no extra, the lookup name becomes "null_0", getField throws, an empty list comes
        // back and no cards appear.
        String catSelected = this.getIntent().getStringExtra("catagory");
        this.populateData(catSelected);
        if(Utils.showAdds(this.getApplicationContext())) {
            this.loadBanner();
        }

    }

    private void loadBanner() {
        this.adView = new AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID_LIST", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = this.findViewById(R.id.list_activity_banner);
        adContainer.addView(this.adView);
        this.adView.loadAd();
    }

    private void populateData(String catSelected) {
        try {
            // Clears earlier cards so a repeated call does not append a second copy.
            this.layout.removeAllViews();
            List<TypedArray> typedArrays = getMultiTypedArray(this, catSelected);
            Iterator<TypedArray> iterator = typedArrays.iterator();
            int delay = 120;
            while(iterator.hasNext()) {
                TypedArray array = iterator.next();
                array.getInt(0, 0);
                // Each array is read by position: 1 title, 2 location, 3 description, 4 image
                // name.
                String title = array.getString(1);
                final String location = array.getString(2);
                final String description = array.getString(3);
                final String imageName = array.getString(4);
                // Recycled once the strings are copied out; the click listener keeps only the
                // strings, not the array.
                array.recycle();
                LayoutInflater layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final CardView cardView = (CardView)layoutInflater.inflate(R.layout.list_item, null);
                // The card is inflated with no parent, so its params are set here, with 20 px above
                // and below.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                param.setMargins(0, 20, 0, 20);
                cardView.setLayoutParams(param);
                final TextView tv = cardView.findViewById(R.id.name);
                tv.setText(title);
                cardView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The title is read back from the card's TextView at click time.
                        String name = tv.getText().toString();
                        Intent intent = new Intent(ListActivity.this, DescriptionActivity.class);
                        intent.putExtra("title", name);
                        intent.putExtra("desc", description);
                        intent.putExtra("image", imageName);
                        intent.putExtra("location", location);
                        ListActivity.this.startActivity(intent);
                    }
                });
                Handler handler = new Handler(Looper.getMainLooper());
                // Cards are added one after another with a staggered slide-in animation
                Runnable runnable = new Runnable() {
                    public void run() {
                        ListActivity.this.layout.addView(cardView);
                        Animation fadeInAnimation = AnimationUtils.loadAnimation(ListActivity.this.context, R.anim.item_animation_from_right);
                        cardView.startAnimation(fadeInAnimation);
                    }
                };
                // The first card appears after 120 ms and each next one 300 ms later, so the third
                // lands at 720 ms.
                handler.postDelayed(runnable, delay);
                delay += 300;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the arrays in index order, empty when <name>_0 does not exist; the caller must
     * recycle each one, as populateData does.
     */
    public static List<TypedArray> getMultiTypedArray(Context context, String name) {
        List<TypedArray> list = new ArrayList<>();

        try {
            int index = 0;
            Field field;
            // Reads name_0, name_1, ... until getField throws for the first missing index
            do {
                // For "ITEM" this tries ITEM_0, ITEM_1 and so on and stops at the first gap, so
                // ITEM_0, ITEM_1 and ITEM_3 give two arrays.
                field = R.array.class.getField(name + "_" + index);
                // The resource id is a static field, so no instance is passed.
                int id = field.getInt(null);
                list.add(context.getResources().obtainTypedArray(id));
                ++index;
            } while(field != null);
        } catch (Exception e) {
            // Every call ends here through the missing-field exception, so a stack trace is
            // printed even when the arrays were read.
            e.printStackTrace();
        } catch (Throwable t) {
        }

        return list;
    }

    protected void onDestroy() {
        if(this.adView != null) {
            this.adView.destroy();
        }

        super.onDestroy();
    }
}
