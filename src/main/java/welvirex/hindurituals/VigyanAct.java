/*
 * Presents five category images. Tapping one opens ListActivity with a "catagory" extra naming
 * that category, and a banner ad is shown when Utils.showAdds returns true. The activity is the
 * click listener for all five images, so onClick tells them apart by view id, and onDestroy
 * releases the banner if one was made.
 */
package welvirex.hindurituals;

import welvirex.Utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class VigyanAct extends Activity implements View.OnClickListener {
    private AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vigyan_view);
        ImageView ghralu=findViewById(R.id.ghralu);
        ImageView mandir=findViewById(R.id.mandir);
        ImageView nari=findViewById(R.id.nari);
        ImageView samajik=findViewById(R.id.samajik);
        ImageView tyohar=findViewById(R.id.tyohar);
        ghralu.setOnClickListener(this);
        mandir.setOnClickListener(this);
        nari.setOnClickListener(this);
        samajik.setOnClickListener(this);
        tyohar.setOnClickListener(this);

        if(Utils.showAdds(getApplicationContext()))
            loadBanner();
    }

    @Override
    public void onClick(View view) {
        // Maps the tapped view id to a category key; for example, the mandir image adds
        // catagory=V_MANDIR. The extra key is spelled "catagory", so any reader must use that
        // exact spelling. An id not listed reaches the empty default, and ListActivity then starts
        // with no category extra.
        int id = view.getId();
        Intent intent = new Intent(VigyanAct.this, ListActivity.class);
        switch (id){
            case R.id.ghralu :  intent.putExtra("catagory","V_GHARELU");     break;
            case R.id.mandir :  intent.putExtra("catagory","V_MANDIR");      break;
            case R.id.nari :  intent.putExtra("catagory","V_NARI");       break;
            case R.id.samajik :  intent.putExtra("catagory","V_SAMAJIK");      break;
            case R.id.tyohar :  intent.putExtra("catagory","V_TYOHAR");       break;
            default:
        }
        startActivity(intent);
    }
    /**
     * Called only after setContentView, so the container lookup finds the inflated vigyan_view
     * layout. The banner is attached to that container and then asked to load.
     */
    private void loadBanner() {
        adView = new AdView(this, "VIGYAN_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.vigyan_view_addView);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // adView is null when Utils.showAdds returned false and no banner was created.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
