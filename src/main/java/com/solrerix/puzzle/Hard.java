/*
 * Runs the 5×5 hard puzzle: 25 numbered tiles are shuffled, drawn as image buttons in a grid, and
 * swapped with a neighbour on each swipe until they are back in order. onCreate fills tiles with
 * "0".."24", shuffles them, and waits for the first layout to size the cells before building the
 * buttons. The swipe view calls the static move, which applies the edge rules and calls swapTiles.
 * swapTiles swaps two entries, rebuilds every button and shows a toast once isSolved finds the
 * starting order. The grid, the cell sizes and the tiles are static so these static methods can
 * reach them.
 */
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

public class Hard extends AppCompatActivity {


    /**
     * Static so the static move path can rebuild the buttons; initGrid sets it.
     */
    private static HardGestureDetectGridView gridView;
    /**
     * Pixel size of one cell, written by the layout listener and passed to every adapter built
     * afterwards.
     */
    private static int cellWidth, cellHeight;
    private AdView adView;

    //Container for the tile of grid view....
    //First hold the sequence
    //Shuffle and use

    private static String[] tiles;


    //Build Tiles for hard level

    private static void buildTileViews(Context context)
    {
        // Builds one button per entry in current tile order, so grid position i shows the image
        // for tiles[i].
        List<Button> buttons = new ArrayList<>();

        for (String tile : tiles)
        {
            Button button = new Button(context);
            // Tile value k gets image part k+1, e.g. "0" gets part 001 and "24" gets part 025. A
            // value outside "0".."24" leaves the button without a background.
            switch (tile)
            {
                case "0":
                    button.setBackgroundResource(R.drawable.image_part_001);
                    break;
                case "1":
                    button.setBackgroundResource(R.drawable.image_part_002);
                    break;
                case "2":
                    button.setBackgroundResource(R.drawable.image_part_003);
                    break;
                case "3":
                    button.setBackgroundResource(R.drawable.image_part_004);
                    break;
                case "4":
                    button.setBackgroundResource(R.drawable.image_part_005);
                    break;
                case "5":
                    button.setBackgroundResource(R.drawable.image_part_006);
                    break;
                case "6":
                    button.setBackgroundResource(R.drawable.image_part_007);
                    break;
                case "7":
                    button.setBackgroundResource(R.drawable.image_part_008);
                    break;
                case "8":
                    button.setBackgroundResource(R.drawable.image_part_009);
                    break;
                case "9":
                    button.setBackgroundResource(R.drawable.image_part_010);
                    break;
                case "10":
                    button.setBackgroundResource(R.drawable.image_part_011);
                    break;
                case "11":
                    button.setBackgroundResource(R.drawable.image_part_012);
                    break;
                case "12":
                    button.setBackgroundResource(R.drawable.image_part_013);
                    break;
                case "13":
                    button.setBackgroundResource(R.drawable.image_part_014);
                    break;
                case "14":
                    button.setBackgroundResource(R.drawable.image_part_015);
                    break;
                case "15":
                    button.setBackgroundResource(R.drawable.image_part_016);
                    break;
                case "16":
                    button.setBackgroundResource(R.drawable.image_part_017);
                    break;
                case "17":
                    button.setBackgroundResource(R.drawable.image_part_018);
                    break;
                case "18":
                    button.setBackgroundResource(R.drawable.image_part_019);
                    break;
                case "19":
                    button.setBackgroundResource(R.drawable.image_part_020);
                    break;
                case "20":
                    button.setBackgroundResource(R.drawable.image_part_021);
                    break;
                case "21":
                    button.setBackgroundResource(R.drawable.image_part_022);
                    break;
                case "22":
                    button.setBackgroundResource(R.drawable.image_part_023);
                    break;
                case "23":
                    button.setBackgroundResource(R.drawable.image_part_024);
                    break;
                case "24":
                    button.setBackgroundResource(R.drawable.image_part_025);
                    break;
            }
            buttons.add(button);
        }
        // A new adapter replaces the old one, so the grid redraws all 25 cells from the fresh
        // buttons.
        gridView.setAdapter(new TileAdapter(buttons, cellWidth, cellHeight));

    }


    private int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform status bar height by resource name; the result stays 0 when no
        // such dimension exists.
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
        // Five columns with 25 tiles gives the 5×5 layout that move's position arithmetic relies
        // on: row = position / 5, column = position % 5.
        gridView.setNumColumns(5);

        tiles = new String[25];   //define the size of the grid

        //fill the grid
        for (int i = 0; i < tiles.length; i++)
        {
            // Index i holds "i", which is the order isSolved checks against.
            tiles[i] = String.valueOf(i);

        }
    }


    private static boolean isSolved()
    {
        // Returns true only if every slot i holds "i". The first mismatch breaks out with false,
        // e.g. "0","2","1",… stops at index 1.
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


    //Move TIles for hard level
    public static void move(Context context, String direction, int position)
    {
        //First need edge info for controlling the directions
        if (position == 0)  //Its top left corner
        {
            // move places position in one of nine regions and allows only directions that stay on
            // the grid: up is -5, down +5, left -1, right +1. A direction that would leave the
            // grid, such as up from 0, shows an Invalid move toast and changes nothing. Any tile
            // swaps with its neighbour; there is no empty cell.
            switch (direction)
            {

                case "right":
                    swapTiles(context, position, 1);
                    return;

                case "down":
                    swapTiles(context, position, 5);
                    return;


                default:
                    Toast.makeText(context, "Invalid move", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        else if (position > 0 && position < 4)  //Its top row
        {
            // Positions 1, 2 and 3 cannot move up.
            switch (direction)
            {
                case "left":
                    swapTiles(context, position, -1);
                    return;

                case "right":
                    swapTiles(context, position, 1);
                    return;

                case "down":
                    swapTiles(context, position, 5);
                    return;

                default:
                    Toast.makeText(context, "Invalid move", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        else if (position == 4) //Its top right corner
        {
            switch (direction)
            {
                case "left":
                    swapTiles(context, position, -1);
                    return;

                case "down":
                    swapTiles(context, position, 5);
                    return;

                default:
                    Toast.makeText(context, "Invalid move", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        else if (position > 4 && position < 20 && position % 5 ==0)  //Any of the left edge
        {
            // position % 5 == 0 with 4 < position < 20 matches 5, 10 and 15, the left edge between
            // the corners. Left would reach the previous row's last cell, so it is refused.
            switch (direction)
            {
                case "up":
                    swapTiles(context, position, -5);
                    return;

                case "right":
                    swapTiles(context, position, 1);
                    return;

                case "down":
                    swapTiles(context, position, 5);
                    return;

                default:
                    Toast.makeText(context, "Invalid move", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
        else if (position == 9 || position == 14 || position == 19)   //Any of the right edge
        {
            // 9, 14 and 19 end rows one to three. Right would wrap into the next row's first cell,
            // so it is refused.
            switch (direction)
            {
                case "up":
                    swapTiles(context, position, -5);
                    return;

                case "left":
                    swapTiles(context, position, -1);
                    return;

                case "down":
                    swapTiles(context, position, 5);
                    return;

                default:
                    Toast.makeText(context, "Invalid move", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        else if (position == 20)    //Its bottom left corner
        {
            // The bottom-left corner allows only right and up.
            switch (direction)
            {
                case "right":
                    swapTiles(context, position, 1);
                    return;

                case "up":
                    swapTiles(context, position, -5);
                    return;

                default:
                    Toast.makeText(context, "Invalid move", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        else if (position > 20 && position < 24) // Its bottom edge
        {
            // For 21, 22 and 23, down would run past index 24, so only left, right and up are
            // allowed.
            switch (direction)
            {
                case "right":
                    swapTiles(context, position, 1);
                    return;

                case "up":
                    swapTiles(context, position, -5);
                    return;

                case "left":
                    swapTiles(context, position, -1);
                    return;

                default:
                    Toast.makeText(context, "Invalid move", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        else if (position == 24) // Its bottom right corner
        {
            // The bottom-right corner allows only up and left.
            switch (direction)
            {
                case "up":
                    swapTiles(context, position, -5);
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
            // Reached by 6–8, 11–13 and 16–18, which have neighbours on all four sides. E.g.
            // position 12 with "up" swaps with 7.
            switch (direction)
            {
                case "up":
                    swapTiles(context, position, -5);
                    return;

                case "left":
                    swapTiles(context, position, -1);
                    return;

                case "right":
                    swapTiles(context, position, 1);
                    return;

                // any other direction moves down
                default:
                    swapTiles(context, position, 5);
                    return;
            }
        }
    }


    //Shuffle for hard level
    private void shuffleTiles()
    {
        // Shuffles as in Fisher–Yates: from the last index down to 1, slot i swaps with a random
        // slot in 0..i, which may be i itself, so a tile can stay put.
        Random random = new Random();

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
                // The listener is removed first so that only the first completed layout sets the
                // cell size and builds the tiles; later layout passes leave them alone.
                gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Get views after measurement
                int gridWidth = gridView.getMeasuredWidth();
                // E.g. a grid measured at 1000×1100 with a 100 px status bar gives a usable height
                // of 1000.
                int gridHeight = gridView.getMeasuredHeight() - getStatusBarHeight(getApplicationContext());

                // Integer division drops the remainder: a 1003 px wide grid gives 200 px cells.
                cellWidth = gridWidth / 5;
                cellHeight = gridHeight / 5;

                // Build the tiles
                buildTileViews(getApplicationContext());
            }
        });
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hard);
        getSupportActionBar().hide();

        // initGrid must run first, because it creates tiles, which shuffleTiles then reorders.
        initGrid();

        shuffleTiles();

        // Buttons are built only after layout, once the cells have a size; until then the grid has
        // no adapter.
        measureGridOnLayout();

        // Starts the Mobile Ads SDK with the app id, then loads a banner into the layout's adView.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    private static void swapTiles(Context context, int position, int offset)
    {
        // offset (±1 or ±5) leads from position to the neighbour. move passes only offsets that
        // keep position + offset within 0..24.
        String temp = tiles[position + offset];
        tiles[position + offset] = tiles[position];
        tiles[position] = temp;

        // Every swap rebuilds all 25 buttons rather than updating just the two cells.
        buildTileViews(context);

        //check if the initial sequence has been achieved
        if (isSolved())
        {
            // Only a toast is shown: the grid keeps accepting swipes after a win.
            Toast.makeText(context, "You Win ! Play Next Level", Toast.LENGTH_LONG).show();

        }
    }
}
