/*
 * Detects swipes on the tile grid and turns each one into a call to Easy.move with a direction and
 * the cell where the swipe began. onInterceptTouchEvent feeds every event to the shared
 * GestureDetector. Once a touch has travelled more than 100 px from where it went down, the grid
 * claims the rest of the gesture from its child views. onTouchEvent then keeps feeding the
 * detector, and its onFling picks the direction when the swipe ends.
 */
package com.solrerix.puzzle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.GridView;

public class EasyGestureDetectGridView extends GridView {

    private GestureDetector gestureDetector;

    /**
     * True from the first move past 100 px until the lift or cancel; while it is set, every event
     * is intercepted.
     */
    private boolean swiping = false;
    /**
     * Where the current touch went down; each later move is measured against this point.
     */
    private float downX, downY;


    public EasyGestureDetectGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupGestureDetector(context);
    }

    private void setupGestureDetector(final Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Reporting the down as handled lets onTouchEvent return true for it, so the grid
                // keeps receiving the rest of the gesture.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
            {
                //get the position in the grid
                int position = pointToPosition(Math.round(e1.getX()), Math.round(e1.getY()));

                // A swipe that begins off every tile, e.g. below the last row, moves nothing.
                if (position == INVALID_POSITION)
                {
                    return false;
                }

                // A fling counts as vertical when it travels more than 100 px up or down. It also
                // needs less than 100 px sideways and at least 100 px/s vertical speed. E.g. from
                // (50,300) to (60,120) the swipe goes 180 px up and 10 px across, so the move is
                // up.
                if (Math.abs(e1.getY() - e2.getY()) > 100) // Up & Down
                {
                    //Evoke a move event
                    if (Math.abs(e1.getX() - e2.getX()) > 100) // Diagonal: ignore
                    {

                    }
                    else if (Math.abs(velocityY) < 100)
                    {

                    }
                    else if (e1.getY() - e2.getY() > 100)
                    {
                        Easy.move(context, "up", position);
                    }
                    else if (e2.getY() - e1.getY() > 100)
                    {
                        Easy.move(context, "down", position);
                    }
                }
                else    // Side to side
                {
                    // This branch runs whenever vertical travel is 100 px or less. A slow or short
                    // horizontal fling falls through with no move.
                    if (Math.abs(velocityX) < 100)
                    {

                    }
                    else if (e1.getX() - e2.getX() > 100)
                    {
                        Easy.move(context, "left", position);
                    }
                    else if (e2.getX() - e1.getX() > 100)
                    {
                        Easy.move(context, "right", position);
                    }
                }


                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        int maskedAction = ev.getActionMasked();

        // The detector is fed before the decision below, so it sees the down and the early moves
        // even while a child owns the touch.
        gestureDetector.onTouchEvent(ev);

        if (maskedAction == MotionEvent.ACTION_CANCEL || maskedAction == MotionEvent.ACTION_UP)
        {
            swiping = false;
        }
        else if (maskedAction == MotionEvent.ACTION_DOWN)
        {
            downX = ev.getX();
            downY = ev.getY();
        }
        else if (!swiping)
        {
            if (Math.abs(ev.getX() - downX) > 100 || Math.abs(ev.getY() - downY) > 100)
            {
                swiping = true;
                return true;
            }

        }
        else
        {
            // Once swiping, the grid keeps every remaining event of the gesture for itself.
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // The lift of an intercepted swipe arrives only here, so the next gesture starts afresh.
        if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL || ev.getActionMasked() == MotionEvent.ACTION_UP)
        {
            swiping = false;
        }
        return gestureDetector.onTouchEvent(ev);
    }
}
