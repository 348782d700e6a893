/*
 * Turns raw touches on a RecyclerView into item click and long-click callbacks.
 * onInterceptTouchEvent passes events under an item to a GestureDetector, and a completed tap
 * makes it report a click for the item under the finger. Long presses are detected by the
 * GestureDetector's own timing and reported from onLongPress. Because of short-circuiting, events
 * outside any item, or with a null callback, never reach the detector.
 */
package app.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerClickListener implements RecyclerView.OnItemTouchListener {

    private ItemClickCallback callback;
    private GestureDetector gestureDetector;

    public interface ItemClickCallback {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    public RecyclerClickListener(Context context, final RecyclerView recyclerView, final ItemClickCallback callback) {
        this.callback = callback;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent report the up event that ends
                // a tap, which is when the click fires.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The item is looked up again at the press location because this runs from the
                // detector, not from an intercepted event.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && callback != null) {
                    // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1), for
                    // example while the item is being removed, so callbacks may receive -1.
                    callback.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        View child = view.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // A single tap on an item is reported as a click
        if (child != null && callback != null && gestureDetector.onTouchEvent(motionEvent)) {
            callback.onItemClick(child, view.getChildAdapterPosition(child));
        }
        // Returning false never claims the gesture, so scrolling and the item views still receive
        // every touch.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }
}
