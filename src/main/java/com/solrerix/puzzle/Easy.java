package com.solrerix.puzzle;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Activity for the 3x3 level. Each of the 9 tiles holds its solved index as a string; the tiles
 * are shuffled, and each swipe swaps one tile with a neighbour.
 */
public class Easy extends AppCompatActivity {


    /**
     * These are static so the static move and swapTiles, called from the grid view, can reach the
     * board. Each onCreate replaces them.
     */
    private static EasyGestureDetectGridView gridView;
    /**
     * Both stay 0 until the first layout pass of the grid sets them in measureGridOnLayout.
     */
    private static int cellWidth, cellHeight;
    private AdView adView;

    //Container for the tile of grid view....
    //First hold the sequence
    //Shuffle and use

    private static String[] tiles;


    //Build Tiles for easy level

    private static void buildTileViews(Context context)
    {
        // Tile value "i" shows easy part i+1, e.g. "0" gives easy_part_001 and "8" gives
        // easy_part_009. Any other value leaves its button without a background. All 9 buttons
        // are rebuilt on every swap, using the cell size from measureGridOnLayout.
        List<Button> buttons = new ArrayList<>();

        // Needs tiles from initGrid. Buttons come out in slot order, so button k shows the tile in
        // slot k.
        for (String tile : tiles)
        {
            // A fresh button is made per tile on each rebuild, and none is kept between swaps.
            Button button = new Button(context);
            switch (tile)
            {
                case "0":
                    button.setBackgroundResource(R.drawable.easy_part_001);
                    break;
                case "1":
                    button.setBackgroundResource(R.drawable.easy_part_002);
                    break;
                case "2":
                    button.setBackgroundResource(R.drawable.easy_part_003);
                    break;
                case "3":
                    button.setBackgroundResource(R.drawable.easy_part_004);
                    break;
                case "4":
                    button.setBackgroundResource(R.drawable.easy_part_005);
                    break;
                case "5":
                    button.setBackgroundResource(R.drawable.easy_part_006);
                    break;
                case "6":
                    button.setBackgroundResource(R.drawable.easy_part_007);
                    break;
                case "7":
                    button.setBackgroundResource(R.drawable.easy_part_008);
                    break;
                case "8":
                    button.setBackgroundResource(R.drawable.easy_part_009);
                    break;
            }
            buttons.add(button);
        }
        // Each call replaces the adapter, so the grid always shows the current order of tiles.
        gridView.setAdapter(new TileAdapter(buttons, cellWidth, cellHeight));

    }


    /**
     * Returns 0 when the platform has no status_bar_height dimension.
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().
                getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    //For initializing the grid
    private void initGrid()
    {
        //setup the grid
        gridView = findViewById(R.id.grid);
        // The 3 columns match the 9 tiles and every edge test and ±3 row step in move.
        gridView.setNumColumns(3);

        // move and the 3-column grid both assume exactly 9 slots.
        tiles = new String[9];   //define the size of the grid

        //fill the grid
        for (int i = 0; i < tiles.length; i++)
        {
            // Slot i holds "i". This is the solved order that isSolved checks and shuffleTiles
            // then mixes.
            tiles[i] = String.valueOf(i);

        }
    }


    /**
     * Solved only when every slot holds its own index, e.g. tiles[7] is "7". The loop stops at the
     * first mismatch.
     */
    private static boolean isSolved()
    {
        // Starts false, so a board with no tiles would never count as solved.
        boolean solved = false;

        for (int i = 0; i < tiles.length; i++)
        {
            if (tiles[i].equals(String.valueOf(i)))
            {
                solved = true;
            }
            else
            {
                solved = false;
                break;
            }
        }


        return solved;
    }


    //Move TIles for easy level
    public static void move(Context context, String direction, int position)
    {
        //First need edge info for controlling the directions
        if (position == 0)  //Its top left corner
        {
            // Positions run 0..8 row by row, so ±1 is a horizontal neighbour and ±3 is the cell
            // above or below. Each branch allows only directions that stay on the board, e.g. at 2
            // only left (to 1) and down (to 5). Any other direction shows "Invalid move" and
            // leaves the tiles unchanged.
            switch (direction)
            {

                case "right":
                    swapTiles(context, position, 1);
                    return;

                case "down":
                    swapTiles(context, position, 3);
                    return;


                default:
                    Toast.makeText(context, "Invalid move", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        else if (position > 0 && position < 2)  //Its top row
        {
            // Only position 1 reaches this branch, the one cell between the top corners.
            switch (direction)
            {
                case "left":
                    swapTiles(context, position, -1);
                    return;

                case "right":
                    swapTiles(context, position, 1);
                    return;

                case "down":
                    swapTiles(context, position, 3);
                    return;

                default:
                    Toast.makeText(context, "Invalid move", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        else if (position == 2) //Its top right corner
        {
            switch (direction)
            {
                case "left":
                    swapTiles(context, position, -1);
                    return;

                case "down":
                    swapTiles(context, position, 3);
                    return;

                default:
                    Toast.makeText(context, "Invalid move", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        else if (position > 2 && position < 6 && position % 3 ==0)  //Any of the left edge
        {
            // Covers 3; 0 and 6 are matched earlier as corners.
            switch (direction)
            {
                case "up":
                    swapTiles(context, position, -3);
                    return;

                case "right":
                    swapTiles(context, position, 1);
                    return;

                case "down":
                    swapTiles(context, position, 3);
                    return;

                default:
                    Toast.makeText(context, "Invalid move", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
        else if (position == 5)   //Any of the right edge
        {
            // Covers 5, where +1 would wrap to the start of the next row.
            switch (direction)
            {
                case "up":
                    swapTiles(context, position, -3);
                    return;

                case "left":
                    swapTiles(context, position, -1);
                    return;

                case "down":
                    swapTiles(context, position, 3);
                    return;

                default:
                    Toast.makeText(context, "Invalid move", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        else if (position == 6)    //Its bottom left corner
        {
            switch (direction)
            {
                case "right":
                    swapTiles(context, position, 1);
                    return;

                case "up":
                    swapTiles(context, position, -3);
                    return;

                default:
                    Toast.makeText(context, "Invalid move", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        else if (position > 6 && position < 8) // Its bottom edge
        {
            // Only position 7 reaches this branch, the one cell between the bottom corners.
            switch (direction)
            {
                case "right":
                    swapTiles(context, position, 1);
                    return;

                case "up":
                    swapTiles(context, position, -3);
                    return;

                case "left":
                    swapTiles(context, position, -1);
                    return;

                default:
                    Toast.makeText(context, "Invalid move", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        else if (position == 8) // Its bottom right corner
        {
            switch (direction)
            {
                case "up":
                    swapTiles(context, position, -3);
                    return;

                case "left":
                    swapTiles(context, position, -1);
                    return;

                default:
                    Toast.makeText(context, "Invalid move", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        else    // Any tile in the middle
        {
            // The interior cell 4 lands here, so all four directions stay on the board.
            switch (direction)
            {
                case "up":
                    swapTiles(context, position, -3);
                    return;

                case "left":
                    swapTiles(context, position, -1);
                    return;

                case "right":
                    swapTiles(context, position, 1);
                    return;

                // any other direction moves down
                default:
                    swapTiles(context, position, 3);
                    return;
            }
        }
    }


    //Shuffle for easy level
    private void shuffleTiles()
    {
        // Unseeded, so each start of the activity gives a different order. The shuffle can also
        // come out already solved.
        Random random = new Random();

        // Fisher-Yates shuffle. The index is drawn from 0..i, so a tile may stay in place and
        // every order is equally likely. Swipes can exchange any neighbouring pair, so any
        // shuffled order can be brought back to solved.
        for (int i = tiles.length - 1; i > 0; i--) {
            int position = random.nextInt(i + 1);
            String temp = tiles[position];
            tiles[position] = tiles[i];
            tiles[i] = temp;
        }

    }


    private void measureGridOnLayout()
    {
        // Get the grid view dimensions for creating the grid tiles
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout()
            {
                // Removed first so the tiles are built only once; otherwise the listener fires on
                // every later layout pass.
                gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Get views after measurement
                int gridWidth = gridView.getMeasuredWidth();
                // The measured size is only known after layout, hence the layout listener.
                // Example: a 1080 x 1300 px grid with a 60 px status bar gives cells of 360 x 413
                // px.
                int gridHeight = gridView.getMeasuredHeight() - getStatusBarHeight(getApplicationContext());

                // Integer division drops the remainder, so up to 2 px of each side stay unused,
                // e.g. 1240 / 3 gives 413.
                cellWidth = gridWidth / 3;
                cellHeight = gridHeight / 3;

                // Build the tiles
                buildTileViews(getApplicationContext());
            }
        });
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initGrid, whose findViewById looks up R.id.grid in this layout.
        setContentView(R.layout.easy);
        // Needs a theme with an action bar, since getSupportActionBar returns null without one.
        // The tests check that it is hidden.
        getSupportActionBar().hide();

        // Order matters: the tiles must exist before shuffling, and building waits for layout so
        // the cell size is known.
        initGrid();

        shuffleTiles();

        measureGridOnLayout();

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    private static void swapTiles(Context context, int position, int offset)
    {
        // offset (±1 or ±3) leads from position to the neighbour. move passes only offsets that
        // keep position + offset within 0..8.
        String temp = tiles[position + offset];
        tiles[position + offset] = tiles[position];
        tiles[position] = temp;

        // All buttons are rebuilt before the win check, so the last swap is shown even when it
        // wins.
        buildTileViews(context);

        //check if the initial sequence has been achieved
        if (isSolved())
        {
            // The tests compare this exact text, as they do "Invalid move".
            Toast.makeText(context, "You Win ! Play Next Level", Toast.LENGTH_LONG).show();

        }
    }
}
