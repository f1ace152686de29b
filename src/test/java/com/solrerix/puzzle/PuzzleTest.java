/*
 * Robolectric tests drive the Easy and Hard levels. Each test starts a level, reads the board back
 * by reflection on the static tiles field, and moves tiles either with synthetic swipes from Start
 * or by calling move directly. Because tiles is static and read as the live array, tests also
 * write into it to set up a board one swap from solved before the winning swipe. The checks cover
 * the start being a permutation, cell sizes, legal and refused moves on every cell, and the win
 * toast.
 */
package com.solrerix.puzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {

    /**
     * setup() runs the activity through creation; idling the main looper then lets pending layout
     * work run, so the adapter and its tile buttons exist when the grid is returned.
     */
    private static GridView start(Class<? extends Activity> level)
    {
        Activity activity = Robolectric.buildActivity(level).setup().get();
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.grid);
    }

    /**
     * get(null) reads a static field and returns the array itself, so writes to it change the
     * board the activity uses, as solvedButSwapped relies on.
     */
    private static String[] tiles(Class<?> level) throws Exception
    {
        Field field = level.getDeclaredField("tiles");
        field.setAccessible(true);
        return (String[]) field.get(null);
    }

    /**
     * Sorting the parsed values and comparing them with 0..count-1 proves each index appears
     * exactly once without fixing the order, so the random shuffle cannot make this flaky; e.g. 9
     * Easy tiles must sort to 0..8.
     */
    private static void assertShuffleOf(String[] tiles, int count)
    {
        int[] values = Arrays.stream(tiles).mapToInt(Integer::parseInt).sorted().toArray();
        for (int i = 0; i < count; i++)
        {
            assertEquals(i, values[i]);
        }
        assertEquals(count, values.length);
    }

    /**
     * Writes the solved order in place and then exchanges two entries, so a single swap between
     * first and second solves the board; e.g. (0, 3) gives 3,1,2,0,4,5,6,7,8.
     */
    private static void solvedButSwapped(String[] tiles, int first, int second)
    {
        for (int i = 0; i < tiles.length; i++)
        {
            tiles[i] = String.valueOf(i);
        }
        tiles[first] = String.valueOf(second);
        tiles[second] = String.valueOf(first);
    }

    @Test
    public void hardStartsWithAShuffledFiveByFiveBoard() throws Exception
    {
        GridView grid = start(Hard.class);
        Context context = grid.getContext();
        // The expected cell heights subtract the status bar found by the same resource lookup that
        // Easy uses.
        int statusBar = context.getResources().getDimensionPixelSize(
                context.getResources().getIdentifier("status_bar_height", "dimen", "android"));

        assertFalse(((AppCompatActivity) context).getSupportActionBar().isShowing());
        assertShuffleOf(tiles(Hard.class), 25);
        assertEquals(25, grid.getAdapter().getCount());
        for (int i = 0; i < 25; i++)
        {
            View button = (View) grid.getAdapter().getItem(i);
            assertNotNull(button.getBackground());
            // Integer division as in the layout listener, e.g. a 1080 px wide grid gives 216 px
            // cells at 5 columns.
            assertEquals(grid.getMeasuredWidth() / 5, button.getLayoutParams().width);
            assertEquals((grid.getMeasuredHeight() - statusBar) / 5, button.getLayoutParams().height);
        }
        // The child count checks that all 25 cells were laid out, not only handed to the adapter.
        assertEquals(25, grid.getChildCount());
    }

    @Test
    public void hardSwipeSwapsTheTileWithItsNeighbourInThatDirection() throws Exception
    {
        GridView grid = start(Hard.class);
        // Cell 12 is the centre of a 5x5 board, so right, left, down and up reach 13, 11, 17 and
        // 7, that is ±1 and ±5.
        String[][] swipes = {{"right", "13"}, {"left", "11"}, {"down", "17"}, {"up", "7"}};

        for (String[] swipe : swipes)
        {
            // The expected board is rebuilt before each swipe because each swipe changes the board
            // the next one starts from.
            String[] expected = tiles(Hard.class).clone();
            int neighbour = Integer.parseInt(swipe[1]);
            expected[12] = expected[neighbour];
            // The live array is read again because expected[12] has just been overwritten in the
            // clone.
            expected[neighbour] = tiles(Hard.class)[12];

            Start.swipe(grid, 12, swipe[0]);
            assertArrayEquals(swipe[0], expected, tiles(Hard.class));
        }
    }

    @Test
    public void hardSwipeOffTheBoardIsInvalidAndDiagonalMovesNothing() throws Exception
    {
        GridView grid = start(Hard.class);
        String[] before = tiles(Hard.class).clone();

        Start.swipe(grid, 0, "up");
        assertEquals("Invalid move", ShadowToast.getTextOfLatestToast());
        // Robolectric resets toast state between tests, so a count of 1 is the toast from the up
        // swipe alone: the diagonal swipe must raise no toast, and the next assertion shows it
        // changed nothing.
        Start.swipe(grid, 6, "diagonal");
        assertEquals(1, ShadowToast.shownToastCount());
        assertArrayEquals(before, tiles(Hard.class));
    }

    @Test
    public void hardSwapThatCompletesTheBoardWins() throws Exception
    {
        GridView grid = start(Hard.class);
        solvedButSwapped(tiles(Hard.class), 23, 24);

        // Left from 24 swaps with 23, which undoes the exchange set up above.
        Start.swipe(grid, 24, "left");
        assertEquals("You Win ! Play Next Level", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void easyStartsSwapsRefusesOffBoardAndWins() throws Exception
    {
        GridView grid = start(Easy.class);
        String[] tiles = tiles(Easy.class);
        assertShuffleOf(tiles, 9);
        assertEquals(9, grid.getChildCount());

        String[] expected = tiles.clone();
        expected[4] = tiles[7];
        expected[7] = tiles[4];
        // 4 is the Easy centre, so down swaps it with 7.
        Start.swipe(grid, 4, "down");
        assertArrayEquals(expected, tiles);

        // Cell 8 is the bottom right corner, so right is refused and the board stays as it was
        // after the first swipe.
        Start.swipe(grid, 8, "right");
        assertEquals("Invalid move", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(expected, tiles);

        // This writes the live board directly; up from 3 swaps it with 0 and completes it.
        solvedButSwapped(tiles, 0, 3);
        Start.swipe(grid, 3, "up");
        assertEquals("You Win ! Play Next Level", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A swipe that begins below the last row, off every tile, moves nothing; after a swipe, a tap
     * that drifts a few pixels stays with its tile.
     */
    @Test
    public void offTileSwipeMovesNothingAndASwipeEnds() throws Exception
    {
        assertSwipeEdges(Hard.class);
        assertSwipeEdges(Easy.class);
    }

    private static void assertSwipeEdges(Class<? extends Activity> level) throws Exception
    {
        GridView grid = start(level);
        String[] before = tiles(level).clone();
        // Rows fill only the grid height minus the status bar, so the bottom pixel row of the grid
        // is inside the grid but under no cell.
        Start.swipe(grid, grid.getWidth() / 2f, grid.getHeight() - 1, "up");
        assertArrayEquals(level.getSimpleName(), before, tiles(level));

        // A completed swipe runs first, so the tap below starts only after an earlier gesture has
        // ended.
        Start.swipe(grid, 0, "right");
        View tile = grid.getChildAt(4);
        // The touch starts 10 px inside the tile's corner and then drifts 10 px right, still
        // within the same tile.
        float x = tile.getLeft() + 10, y = tile.getTop() + 10;
        long down = SystemClock.uptimeMillis();
        Start.dispatch(grid, down, down, MotionEvent.ACTION_DOWN, x, y);
        Start.dispatch(grid, down, down + 10, MotionEvent.ACTION_MOVE, x + 10, y);
        // Advancing the looper by the tap timeout lets the press delay elapse, so isPressed shows
        // the drifting touch is still held as a press on this tile.
        ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout(), TimeUnit.MILLISECONDS);
        assertTrue(level.getSimpleName(), tile.isPressed());
        // The UP event ends the gesture before the next level is started in this test.
        Start.dispatch(grid, down, down + 20, MotionEvent.ACTION_UP, x + 10, y);
    }

    /**
     * Every cell and direction of both boards: a move on the board swaps with that neighbour,
     * one off it toasts "Invalid move" and changes nothing.
     */
    @Test
    public void everyMoveStaysOnTheBoard() throws Exception
    {
        assertMoveRules(Hard.class, 5);
        assertMoveRules(Easy.class, 3);
    }

    private static void assertMoveRules(Class<? extends Activity> level, int size) throws Exception
    {
        // Only the context is needed, because the static move is called directly, which reaches
        // every cell and direction without touch events.
        Context context = start(level).getContext();
        String[] directions = {"up", "down", "left", "right"};
        // Each pair is a (row, column) change and matches the directions array by index.
        int[][] steps = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};

        for (int position = 0; position < size * size; position++)
        {
            for (int d = 0; d < 4; d++)
            {
                // On Easy, position 5 with right gives row 1, column 3, which is off the board, so
                // a toast is expected; position 5 with up gives row 0, column 2, so the neighbour
                // is 2.
                int row = position / size + steps[d][0], column = position % size + steps[d][1];
                String[] before = tiles(level).clone(), expected = before.clone();
                // Comparing with the count taken before the call tells a new "Invalid move" apart
                // from an earlier toast with the same text.
                int toasts = ShadowToast.shownToastCount();
                String name = level.getSimpleName() + " " + position + " " + directions[d];

                // move is public and static, so getMethod finds it and invoke takes null as its
                // target.
                level.getMethod("move", Context.class, String.class, int.class)
                        .invoke(null, context, directions[d], position);

                if (row < 0 || row >= size || column < 0 || column >= size)
                {
                    assertEquals(name, toasts + 1, ShadowToast.shownToastCount());
                    assertEquals(name, "Invalid move", ShadowToast.getTextOfLatestToast());
                }
                else
                {
                    int neighbour = row * size + column;
                    expected[neighbour] = before[position];
                    expected[position] = before[neighbour];
                }
                // This check runs for both branches, so an off-board move must also leave the
                // board exactly as it was.
                assertArrayEquals(name, expected, tiles(level));
            }
        }
    }
}
