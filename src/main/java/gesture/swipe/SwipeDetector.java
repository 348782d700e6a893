package gesture.swipe;

import android.view.MotionEvent;

/**
 * Turns a press-move-release into a swipe along its longer axis once the finger has travelled more
 * than SWIPE_THRESHOLD pixels from where it went down. Shorter moves are no swipe.
 */
public class SwipeDetector {
    private static final int SWIPE_THRESHOLD = 100;
    private static final int NONE = 0, UP = 1, DOWN = 2, LEFT = 3, RIGHT = 4;

    private SwipeListener listener;
    private float downX, downY;

    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the onSwiped* result on release, false otherwise.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                switch (direction(event)) {
                    case UP:
                        listener.onSwipingUp(event);
                        break;
                    case DOWN:
                        listener.onSwipingDown(event);
                        break;
                    case LEFT:
                        listener.onSwipingLeft(event);
                        break;
                    case RIGHT:
                        listener.onSwipingRight(event);
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                switch (direction(event)) {
                    case UP:
                        return listener.onSwipedUp(event);
                    case DOWN:
                        return listener.onSwipedDown(event);
                    case LEFT:
                        return listener.onSwipedLeft(event);
                    case RIGHT:
                        return listener.onSwipedRight(event);
                }
                break;
        }
        return false;
    }

    // Screen y grows downwards, so a decreasing y is a move up.
    private int direction(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (Math.abs(dx) > Math.abs(dy)) {
            if (Math.abs(dx) > SWIPE_THRESHOLD)
                return dx > 0 ? RIGHT : LEFT;
        } else if (Math.abs(dy) > SWIPE_THRESHOLD) {
            return dy > 0 ? DOWN : UP;
        }
        return NONE;
    }
}
