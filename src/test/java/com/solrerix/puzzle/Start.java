/*
 * Provides the synthetic swipe and dispatch helpers that PuzzleTest uses to move tiles, and a test
 * that replays swipes named by system properties. Each swipe is a DOWN, five MOVE and one UP
 * MotionEvent, sent through the grid's dispatchTouchEvent, and the main looper is idled afterwards
 * so any toast and re-layout complete before the next step. Native graphics mode lets the decor
 * view be drawn into a real bitmap.
 */
package com.solrerix.puzzle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * Starts a level as the launcher would, replays swipes given as "cell direction, ...", prints each
 * toast and writes the screen to target/(activity).png:
 * mvn -q test -Dtest=Start -Dactivity=Hard -Dswipes="6 right,0 up"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception
    {
        // With neither property set, Hard runs with no swipes, so the run only saves the starting
        // screen.
        String name = System.getProperty("activity", "Hard");
        Activity activity = Robolectric.buildActivity(
                Class.forName("com.solrerix.puzzle." + name).asSubclass(Activity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        GridView grid = activity.findViewById(R.id.grid);

        for (String swipe : System.getProperty("swipes", "").split(","))
        {
            // An empty property splits into one blank entry, which is skipped here.
            if (swipe.isBlank())
            {
                continue;
            }
            // Extra whitespace between the cell and the direction is allowed, but an entry without
            // a direction throws ArrayIndexOutOfBoundsException.
            String[] cellAndDirection = swipe.trim().split("\\s+");
            int toasts = ShadowToast.shownToastCount();
            swipe(grid, Integer.parseInt(cellAndDirection[0]), cellAndDirection[1]);
            // A line is printed only when the toast count grew, so a swipe without a toast prints
            // nothing even if an older toast is still the latest.
            if (ShadowToast.shownToastCount() > toasts)
            {
                System.out.println(swipe.trim() + ": " + ShadowToast.getTextOfLatestToast());
            }
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png"))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A fling of 150 px from the centre of the cell, through the grid's own dispatchTouchEvent.
     */
    static void swipe(GridView grid, int cell, String direction)
    {
        // Children are indexed from the first visible position, so the cell number is shifted;
        // with every cell on screen the shift is 0.
        View tile = grid.getChildAt(cell - grid.getFirstVisiblePosition());
        swipe(grid, tile.getLeft() + tile.getWidth() / 2f, tile.getTop() + tile.getHeight() / 2f, direction);
    }

    static void swipe(GridView grid, float x, float y, String direction)
    {
        // Any other word leaves dx and dy at 0, apart from "diagonal", which is set below.
        float dx = direction.equals("left") ? -150 : direction.equals("right") ? 150 : 0;
        float dy = direction.equals("up") ? -150 : direction.equals("down") ? 150 : 0;
        if (direction.equals("diagonal"))
        {
            dx = 150;
            dy = 150;
        }

        long down = SystemClock.uptimeMillis();
        dispatch(grid, down, down, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 5; step++)
        {
            // The moves reach 1/6 to 5/6 of the distance at 0 to 40 ms, e.g. 25, 50, 75, 100 and
            // 125 px for 150 px, and UP then lands at the full 150 px at 50 ms.
            dispatch(grid, down, down + 10 * (step - 1), MotionEvent.ACTION_MOVE, x + dx * step / 6, y + dy * step / 6);
        }
        dispatch(grid, down, down + 50, MotionEvent.ACTION_UP, x + dx, y + dy);
        ShadowLooper.idleMainLooper();
    }

    static void dispatch(GridView grid, long down, long time, int action, float x, float y)
    {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
    }
}
