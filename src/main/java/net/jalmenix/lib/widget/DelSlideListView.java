/*
 * Tracks each gesture from its down event: startGesture records the start point and the row under
 * it, and closes an open row when the touch lands elsewhere. onInterceptTouchEvent takes the
 * gesture from the row's children once startsSlide sees a horizontal drag. onTouchEvent then
 * scrolls that row's content between 0 and standard_touch_target_size and snaps it open or closed
 * on release. openRow, touchedRow, sliding and swallowing are shared between these steps and reset
 * on each new down.
 */
package net.jalmenix.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView whose rows slide left to uncover a delete area at their right end. A row slides only
 * when OnDeleteListioner.isCandelete(position) allows it; the uncovered width is the standard touch
 * target size. The row layout puts its delete view beyond its right edge, and the delete view's
 * own click handler does the deleting. At most one row is open; a touch elsewhere closes it.
 */
public class DelSlideListView extends ListView {

    private OnDeleteListioner deleteListioner;

    private ListViewonSingleTapUpListenner singleTapUpListenner;

    /**
     * Width in pixels of the uncovered delete area; while it is 0 or less no row ever slides.
     */
    private int standard_touch_target_size = 0;

    private final GestureDetector gestureDetector;

    private final int touchSlop;

    private float downX;
    private float downY;
    /**
     * Adapter position under the down point, passed to isCandelete.
     */
    private int downPosition = INVALID_POSITION;
    /**
     * Child view under the down point, or null where there is no row; it is the row that slides.
     */
    private View touchedRow;
    private boolean sliding = false;
    /** true while a gesture that began by closing the open row is under way; it reaches no row. */
    private boolean swallowing = false;

    private View openRow;

    /**
     * Event time of the last down handled, so the same down is not started twice.
     */
    private long lastDownTime = -1;

    public DelSlideListView(Context context) {
        this(context, null);
    }

    public DelSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (singleTapUpListenner != null) {
                    singleTapUpListenner.onSingleTapUp();
                }
                // Returning false leaves the gesture to the list; the listener is only told of the
                // tap.
                return false;
            }
        });
    }

    public void setDeleteListioner(OnDeleteListioner deleteListioner) {
        this.deleteListioner = deleteListioner;
    }

    public void setSingleTapUpListenner(ListViewonSingleTapUpListenner singleTapUpListenner) {
        this.singleTapUpListenner = singleTapUpListenner;
    }

    public void setStandard_touch_target_size(int standard_touch_target_size) {
        this.standard_touch_target_size = standard_touch_target_size;
    }

    /**
     * Closes the open row once its item has been deleted.
     */
    public void deleteItem() {
        if (openRow != null) {
            // ListView reuses row views for other items, so a row left scrolled would show its
            // delete area on whatever item it shows next.
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    /**
     * Closes every row, e.g. before a new list is shown.
     */
    public void reSetSrcoll() {
        for (int i = 0; i < getChildCount(); i++) {
            // Only rows currently attached to the list are reached here.
            getChildAt(i).scrollTo(0, 0);
        }
        openRow = null;
        touchedRow = null;
        sliding = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sees every event, also those a row's own clickable views take.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startGesture(ev);
            if (swallowing) {
                // Intercepting the down keeps it from every row view, so the tap that closed a row
                // does not also click something.
                return true;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !swallowing && startsSlide(ev)) {
            // Intercepting a move sends the row's child a cancel, and later events arrive in
            // onTouchEvent with sliding already true.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startGesture(ev);
        }
        if (swallowing) {
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                swallowing = false;
            }
            return true;
        }
        // This path runs when no child took the down, so the list's own onTouchEvent has been
        // tracking the gesture. When sliding began in onInterceptTouchEvent instead, the list
        // never saw the press and needs no cancel.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && !sliding && startsSlide(ev)) {
            // The list stops treating the gesture as a press or a scroll of its own.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (sliding) {
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                int offset = (int) (downX - ev.getX());
                // Example: with a size of 160, dragging 100 pixels left scrolls the row to 100,
                // and dragging 300 pixels stops at 160; dragging right stays at 0.
                touchedRow.scrollTo(Math.max(0, Math.min(offset, standard_touch_target_size)), 0);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // Example: with a size of 160, a row released at 90 snaps to 160 and becomes
                // openRow, while one at 80 returns to 0.
                sliding = false;
                // Opens fully past half the width, otherwise falls back closed.
                if (touchedRow.getScrollX() > standard_touch_target_size / 2) {
                    touchedRow.scrollTo(standard_touch_target_size, 0);
                    openRow = touchedRow;
                } else {
                    touchedRow.scrollTo(0, 0);
                }
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startGesture(MotionEvent ev) {
        // The same down event reaches both onInterceptTouchEvent and onTouchEvent.
        if (ev.getEventTime() == lastDownTime) {
            return;
        }
        lastDownTime = ev.getEventTime();
        downX = ev.getX();
        downY = ev.getY();
        sliding = false;
        swallowing = false;
        downPosition = pointToPosition((int) downX, (int) downY);
        // pointToPosition gives an adapter position; subtracting the first visible position turns
        // it into a child index.
        touchedRow = downPosition == INVALID_POSITION ? null : getChildAt(downPosition - getFirstVisiblePosition());
        // A touch on the open row itself leaves it open, so it can be slid back or its delete view
        // clicked.
        if (openRow != null && openRow != touchedRow) {
            openRow.scrollTo(0, 0);
            openRow = null;
            swallowing = true;
        }
    }

    private boolean startsSlide(MotionEvent ev) {
        // Once sliding, every later move counts, whatever its direction.
        if (sliding) {
            return true;
        }
        if (touchedRow == null || standard_touch_target_size <= 0) {
            return false;
        }
        float dx = downX - ev.getX();
        float dy = Math.abs(ev.getY() - downY);
        // The drag must pass the system touch slop and be more horizontal than vertical, otherwise
        // it stays a list scroll or a press. Example: with a slop of 16, dx 20 and dy 25 start no
        // slide.
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= dy) {
            return false;
        }
        if (touchedRow == openRow) {
            // An open row follows the finger from its open offset, so sliding it right closes it.
            sliding = true;
            openRow = null;
            // Example: with a size of 160, a finger at x 300 sets downX to 460, so moving right to
            // 350 gives an offset of 110.
            downX = ev.getX() + standard_touch_target_size;
            return true;
        }
        // dx > 0 means the finger moved left. A closed row opens only leftward and only at
        // positions the listener allows, so without a listener nothing opens.
        if (dx > 0 && deleteListioner != null && deleteListioner.isCandelete(downPosition)) {
            sliding = true;
            // Restarting from the current point makes the row follow from 0 instead of jumping by
            // the slop distance.
            downX = ev.getX();
            return true;
        }
        return false;
    }
}
