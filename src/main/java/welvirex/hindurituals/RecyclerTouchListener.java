/*
 * The GestureDetector classifies each touch sequence on the list as a tap or a long press.
 * onInterceptTouchEvent passes events over a row to the detector and reports taps itself. The
 * detector's own onLongPress callback reports long presses. Touches are only observed, never
 * consumed, so the RecyclerView keeps scrolling and its rows keep their own touch handling.
 */
package welvirex.hindurituals;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns touches on a RecyclerView's rows into the ClickListener's calls: a tap gives onClick and
 * a long press onLongClick, each with the row's view and its adapter position.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    /**
     * Holds tap-or-long-press state across the events of one gesture, so it must see the down
     * event as well as the up event.
     */
    private final GestureDetector gestureDetector;
    private final OtherApps.ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final OtherApps.ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes the detector's onTouchEvent return true for the up
                // event of a single tap, which is the signal onInterceptTouchEvent uses to fire
                // onClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Finds the row under the press from the event's coordinates, which are relative
                // to the RecyclerView.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    // getChildAdapterPosition gives RecyclerView.NO_POSITION when the row has no
                    // current adapter position.
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Events that land outside every row are not fed to the detector.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(child, rv.getChildAdapterPosition(child));
        }
        // Returning false leaves the event with the RecyclerView, so scrolling and the rows still
        // receive it.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
