package welvirex.ritiriwaz;

import welvirex.hindurituals.R;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows one wedding rite: its title from the "name" extra and the riwaz_desc entry at the "pos"
 * extra, which RiwazAct sets from the tapped row.
 */
public class RiwazDesc extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.riwaz_desc);
        LinearLayout linearLayout = findViewById(R.id.lin);
        Bundle extras = getIntent().getExtras();

        TextView head = findViewById(R.id.head);
        head.setText(extras.getString("name"));
        head.setTextSize(20);
        head.setGravity(Gravity.CENTER);
        head.setTypeface(null, Typeface.BOLD);
        head.setTextColor(Color.parseColor("#ff3232"));

        TextView textView = new TextView(this);
        textView.setText(getResources().getStringArray(R.array.riwaz_desc)[extras.getInt("pos")]);
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setPadding(10, 10, 10, 10);
        textView.setTextSize(18);
        linearLayout.addView(textView);
    }
}
