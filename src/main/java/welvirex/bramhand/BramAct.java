/*
 * Lists the entries of the bramhand_items string array and opens BramDesc for the tapped row,
 * passing the row text and its index. BramDesc uses that index to pick the matching text from its
 * own array, so the two arrays pair up by position. A banner ad is added below the list only when
 * Utils.showAdds allows it.
 */
package welvirex.bramhand;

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

public class BramAct extends Activity implements AdapterView.OnItemClickListener {
    ListView listView;
    String[] data;
    ArrayAdapter<String> adapter;
    private com.facebook.ads.AdView adView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.riwaz_act);
        listView = findViewById(R.id.riwaz_listView);
        data = getResources().getStringArray(R.array.bramhand_items);

        adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.riwaz_list, R.id.riwaz_item, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // When this check is false, loadBanner never runs and adView stays null.
        if (Utils.showAdds(getApplicationContext())) {
            loadBanner();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = parent.getItemAtPosition(position).toString();
        Intent intent = new Intent(getApplicationContext(), BramDesc.class);
        Bundle extras = new Bundle();
        extras.putString("name", name);
        // BramDesc reads both keys: "name" for its heading and "pos" as the index into
        // bramhand_desc.
        extras.putInt("pos", position);
        intent.putExtras(extras);
        startActivity(intent);
    }

    private void loadBanner() {
        adView = new com.facebook.ads.AdView(this, getString(R.string.bramhand_act_banner),
                com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.riwaz_act_addView);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Null when ads were turned off at creation, since loadBanner then never ran.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
