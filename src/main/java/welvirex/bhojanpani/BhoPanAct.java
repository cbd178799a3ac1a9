/*
 * Lists the bhojan_items string array and opens BhoPanDesc for the tapped row, passing its text as
 * "name" and its index as "pos". A banner ad is added only while the ads flag in Utils is on, and
 * it is destroyed with the screen.
 */
package welvirex.bhojanpani;

import welvirex.Utils;
import welvirex.hindurituals.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class BhoPanAct extends Activity implements AdapterView.OnItemClickListener {
    ListView listView;
    String data[];
    ArrayAdapter<String> adapter;
    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.riwaz_act);
        listView = findViewById(R.id.riwaz_listView);
        data = getResources().getStringArray(R.array.bhojan_items);
        adapter = new ArrayAdapter<>(
                getApplicationContext(),
                R.layout.riwaz_list,
                R.id.riwaz_item,
                data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The flag is read once at creation, so changing it later does not affect a screen that is
        // already open.
        if (Utils.showAdds(getApplicationContext())) {
            loadBanner();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        String objectClicked = parent.getItemAtPosition(pos).toString();
        Intent intent = new Intent(getApplicationContext(), BhoPanDesc.class);
        Bundle b = new Bundle();
        b.putString("name", objectClicked);
        // BhoPanDesc uses pos to index its title and description arrays, so the list order must
        // match both arrays.
        b.putInt("pos", pos);
        intent.putExtras(b);
        startActivity(intent);
    }

    private void loadBanner() {
        adView = new AdView(this, getString(R.string.bramhand_act_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.riwaz_act_addView);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // adView stays null when ads are off, hence the check.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
