/*
 * Horizontal panel for two players, each with a name in an AutofitTextView and a row of five
 * balloon images filled to show a count. Views are looked up once after inflation into fixed
 * arrays indexed by player 0 or 1. The setters check the player number and balloon count, logging
 * an error and leaving the views unchanged on bad input. Size runnables are posted for the two
 * name backgrounds so they run after construction.
 */
package com.meldelix.hanging.game.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldelix.hanging.R;
import com.meldelix.hanging.PlayerTwoSizeRunnable;
import com.meldelix.hanging.PlayerOneSizeRunnable;

public class PlayersPanel extends LinearLayout {

    private AutofitTextView[] nameViews;
    /**
     * Indexed [player][slot], with player 0 or 1 and slot 0 to 4.
     */
    private ImageView[][] balloonViews;

    public PlayersPanel(Context context) {
        super(context);
        nameViews = new AutofitTextView[2];
        balloonViews = new ImageView[2][5];
        initViews();
    }

    public PlayersPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        nameViews = new AutofitTextView[2];
        balloonViews = new ImageView[2][5];
        initViews();
    }

    private void initViews() {

        setOrientation(LinearLayout.HORIZONTAL);

        LayoutInflater.from(getContext()).inflate(R.layout.players_panel, this);
        nameViews[0] = (AutofitTextView)findViewById(R.id.PlayersPanel_txtPlayer0);
        nameViews[1] = (AutofitTextView)findViewById(R.id.PlayersPanel_txtPlayer1);

        balloonViews[0][0] = (ImageView)findViewById(R.id.PlayersPanel_player0balloon0);
        balloonViews[1][0] = (ImageView)findViewById(R.id.PlayersPanel_player1balloon0);
        balloonViews[0][1] = (ImageView)findViewById(R.id.PlayersPanel_player0balloon1);
        balloonViews[1][1] = (ImageView)findViewById(R.id.PlayersPanel_player1balloon1);
        balloonViews[0][2] = (ImageView)findViewById(R.id.PlayersPanel_player0balloon2);
        balloonViews[1][2] = (ImageView)findViewById(R.id.PlayersPanel_player1balloon2);
        balloonViews[0][3] = (ImageView)findViewById(R.id.PlayersPanel_player0balloon3);
        balloonViews[1][3] = (ImageView)findViewById(R.id.PlayersPanel_player1balloon3);
        balloonViews[0][4] = (ImageView)findViewById(R.id.PlayersPanel_player0balloon4);
        balloonViews[1][4] = (ImageView)findViewById(R.id.PlayersPanel_player1balloon4);

        View player1bg = findViewById(R.id.PlayersPanel_txtPlayer1Background);
        // Posted because the backgrounds have no measured size during construction; each runnable
        // gets the panel and its own background.
        player1bg.post( new PlayerTwoSizeRunnable(this, player1bg));

        View player0bg = findViewById(R.id.PlayersPanel_txtPlayer0Background);
        player0bg.post( new PlayerOneSizeRunnable(this, player0bg));
    }

    public void setPlayerName(int player, CharSequence name) {

        // Only players 0 and 1 exist; any other index is logged instead of reaching the array.
        if (player == 0 || player == 1) {
            nameViews[player].setText(name);
        }
        else {
            Log.e("PlayersPanel", "setPlayerName(int, CharSequence) called with an invalid player number");
        }
    }

    public void setPlayerBalloons(int player, int balloons) {

        if (player == 0 || player == 1) {
            // Counts 0 to 5 are accepted. Slots below the count get the filled image and the rest
            // the empty one, so 3 fills slots 0 to 2 and empties 3 and 4, and 0 empties all five.
            if (balloons < 0 || balloons > 5) {
                Log.e("PlayersPanel", "setPlayerBalloons(int, int) called with an invalid number of balloons");
            }
            else {
                for (int i = 0; i < balloons; i++) {
                    balloonViews[player][i].setImageResource(R.drawable.balloon_fill);
                }
                for (int i = balloons; i < 5; i++) {
                    balloonViews[player][i].setImageResource(R.drawable.balloon_empty);
                }
            }
        }
        else {
            Log.e("PlayersPanel", "setPlayerName(int, CharSequence) called with an invalid player number");
        }
    }

    /**
     * Returns the panel's own array, so writes to it change which name views the panel holds.
     */
    public static AutofitTextView[] getNameViews(PlayersPanel panel) {
        return panel.nameViews;
    }
}
