package gesture.swipe;

import android.view.MotionEvent;

/**
 * Callbacks of SwipeDetector. The onSwiping* ones are called while the finger moves, the
 * onSwiped* ones when it is lifted.
 */
public interface SwipeListener {
    boolean onSwipedRight(MotionEvent event);

    boolean onSwipedLeft(MotionEvent event);

    boolean onSwipedUp(MotionEvent event);

    boolean onSwipedDown(MotionEvent event);

    void onSwipingUp(MotionEvent event);

    void onSwipingRight(MotionEvent event);

    void onSwipingDown(MotionEvent event);

    void onSwipingLeft(MotionEvent event);
}
