/*
 * Tests the card list screen, ListActivity, and the category images on VigyanAct. cards() builds
 * ListActivity for a "catagory" extra and advances the fake clock so the cards are in place.
 * openCard() taps a card and builds DescriptionActivity from the intent the tap recorded. The
 * VigyanAct test follows each image's intent through both helpers.
 */
package welvirex.hindurituals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /** Opens ListActivity on a category and lets its cards slide in. */
    static LinearLayout cards(Intent intent) {
        ListActivity list = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        // Running 5 seconds of delayed main-looper work adds cards that are posted late, before
        // they are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return list.findViewById(R.id.layout);
    }

    /** Taps a card and opens the detail screen with the intent that the tap started. */
    static DescriptionActivity openCard(LinearLayout cards, int index) {
        cards.getChildAt(index).performClick();
        // A card's context is its activity, cast here to read the intent that activity started.
        Intent detail = shadowOf((android.app.Activity) cards.getContext()).getNextStartedActivity();
        assertEquals(DescriptionActivity.class.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(DescriptionActivity.class, detail).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void ritualCardsOpenTheirDetails() {
        // "catagory" is spelled as the key the screen reads.
        LinearLayout cards = cards(new Intent().putExtra("catagory", "ITEM"));
        assertEquals(2, cards.getChildCount());
        assertEquals("Tulsi Puja", ((TextView) cards.getChildAt(1).findViewById(R.id.name)).getText().toString());

        // The first card's detail shows its name upper-cased, its location and description, and a
        // visible picture with a bitmap.
        DescriptionActivity detail = openCard(cards, 0);
        assertEquals("DEEP DAAN", text(detail, R.id.desc_name));
        assertEquals("Ganga Ghat, Varanasi", text(detail, R.id.location));
        assertEquals("Deep daan is the offering of a lit lamp.", text(detail, R.id.name));
        ImageView picture = detail.findViewById(R.id.desc_img);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());

        // The second card has no picture, so the detail hides the image view.
        assertEquals(View.GONE, openCard(cards, 1).findViewById(R.id.desc_img).getVisibility());
    }

    @Test
    public void typedArraysEndAtTheFirstMissingIndex() {
        // Indexed arrays are read in order until the first missing index: "ITEM" gives two, and a
        // category with none gives an empty list.
        assertEquals(2, ListActivity.getMultiTypedArray(RuntimeEnvironment.getApplication(), "ITEM").size());
        assertTrue(ListActivity.getMultiTypedArray(RuntimeEnvironment.getApplication(), "NONE").isEmpty());
    }

    @Test
    public void vigyanImagesOpenTheirCategories() {
        VigyanAct vigyan = Robolectric.buildActivity(VigyanAct.class).setup().get();
        // Each row holds an image's view id, the category its tap must send, and the name of that
        // category's first card.
        Object[][] images = {{R.id.ghralu, "V_GHARELU", "Ghar ka mandir"}, {R.id.mandir, "V_MANDIR", "Parikrama"},
                {R.id.nari, "V_NARI", "Sindoor"}, {R.id.samajik, "V_SAMAJIK", "Namaste"},
                {R.id.tyohar, "V_TYOHAR", "Diwali"}};
        for (Object[] image : images) {
            vigyan.findViewById((Integer) image[0]).performClick();
            Intent intent = shadowOf(vigyan).getNextStartedActivity();
            assertEquals(image[1], intent.getStringExtra("catagory"));
            LinearLayout cards = cards(intent);
            assertEquals(2, cards.getChildCount());
            // The detail title is the card name upper-cased, for example "Diwali" becomes
            // "DIWALI".
            assertEquals(((String) image[2]).toUpperCase(), text(openCard(cards, 0), R.id.desc_name));
        }
    }
}
