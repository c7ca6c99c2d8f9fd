/*
 * Game-list adapter that adds opponent names, a highlight on stale dates, a nudge badge and a
 * per-row nudge button on top of the inherited cell binding. Nudge progress lives in nudgeStates,
 * keyed by list position. NudgeClickListener, NudgeCallback and NudgeResetRunnable also write to
 * it, and each bind reads it back so a recycled or redrawn row shows the right control. A row
 * moves from NoNudge to CanNudge when it is bound as nudgeable, to NudgeInProgress on click, and
 * to NudgeCheckmark when the send succeeds. Five seconds later it returns to NoNudge, and the next
 * bind offers the button again.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.general.SectionHeader;

import java.util.Calendar;
import java.util.Date;

public class NudgeGamesListAdapter extends GameListAdapter
{
    /**
     * Nudge state per position; a missing entry is read as NoNudge. The keys are row positions
     * rather than game ids, so a state follows the row slot, not the game.
     */
    SparseArray<NudgeState> nudgeStates;

    public NudgeGamesListAdapter(Context oContext)
    {
        super(oContext);
        // The map must exist before the first bind, because bindGameCell reads it without a null
        // check.
        initNudgeStates();
    }

    /**
     * Replacing the map drops every row's nudge state, so all rows fall back to NoNudge until they
     * are bound again.
     */
    public void initNudgeStates()
    {
        this.nudgeStates = new SparseArray<NudgeState>();
    }

    @Override
    protected String getPlayerName(WFUser p)
    {
        return p.getDisplayName();
    }

    @Override
    protected void bindGameCell(GameListCellType viewType, View cell, WFGame game, int position)
    {
        // The parent binds the common fields first. Everything below overrides that text and
        // visibility, so this call has to stay first.
        super.bindGameCell(viewType, cell, game, position);

        // Null cells, null games and out-of-sync games keep only the parent's binding.
        if (cell != null && game != null && game.getDisplayState() != WFGameDisplayState.OutOfSync)
        {
            TextView oWordsWith = (TextView) cell.findViewById(R.id.text_words_with);
            oWordsWith.setSingleLine(true);
            TextView oLastMove = (TextView) cell.findViewById(R.id.text_last_move);
            TextView txtDate = (TextView) cell.findViewById(R.id.text_date);
            txtDate.setTextColor(this.getContext().getResources().getColor(R.color.last_move_text_color));
            txtDate.setVisibility(View.VISIBLE);

            // This may be null when the session has no user for the opponent id; the name then
            // shows as empty.
            WFUser playWithPlayer = ServiceLocator2.getSessionManager().getUserById(game.getOpponentId());

            // A game still searching for an opponent has no name to show, so the name and date
            // slots carry fixed messages instead.
            if (viewType == GameListCellType.YourMoveSearchingGame)
            {
                oWordsWith.setText(this.getContext().getString(R.string.txt_searching_for_opponent));
                txtDate.setText(this.getContext().getString(R.string.txt_feel_free_to_close));
            }
            else
            {
                oWordsWith.setText(playWithPlayer != null ? getPlayerName(playWithPlayer) : "");
                if (!game.isGameOver())
                {
                    // highlight the date when the game was last updated a week or more ago
                    Date dtCreated = game.getUpdatedAt();
                    // A missing update date leaves this at 0, so the age is measured from the
                    // epoch and such a game counts as long stale.
                    long nTimeCreated = 0;
                    if (dtCreated != null)
                        nTimeCreated = dtCreated.getTime();

                    long nDiffInMillis = Calendar.getInstance().getTimeInMillis() - nTimeCreated;
                    // A difference of zero or less, such as an update time in the future, skips
                    // the highlight.
                    if (nDiffInMillis > 0)
                    {
                        // Example: an update 8 days ago gives 691,200,000 ms, then 691,200 s, then
                        // 691,200 / 60 / 60 / 24 = 8 days, which meets the seven-day threshold. An
                        // update 6 days 23 hours ago truncates to 6 days and is not highlighted.
                        int nDiffInSeconds = (int) (nDiffInMillis / 1000);
                        int nDiffInDays = nDiffInSeconds / 60 / 60 / 24;
                        if (nDiffInDays >= 7)
                        {
                            txtDate.setTextAppearance(this.getContext(),
                                    R.style.appearance_games_list_date_highlight);
                        }
                    }
                }
            }

            if (viewType == GameListCellType.YourMoveGame)
            {
                // Only your-move games show the nudge badge. A positive count replaces the chat
                // badge, and a zero count hides the nudge badge so a recycled cell does not keep
                // an old number.
                if (game.getNumUnviewedNudges() > 0)
                {
                    // display the nudge badge
                    NudgeGamesListAdapter.showNudgeBadge(game.getNumUnviewedNudges(), cell);
                    // hide the chat badge
                    this.bindChatBadge(0, cell);
                }
                else
                {
                    // clear nudge badge
                    NudgeGamesListAdapter.showNudgeBadge(0, cell);
                }

                oLastMove.setVisibility(View.VISIBLE);
                txtDate.setVisibility(View.VISIBLE);
            }
            else if (viewType == GameListCellType.TheirMoveGame)
            {
                oLastMove.setVisibility(View.VISIBLE);
                txtDate.setVisibility(View.VISIBLE);
            }
            else if (viewType == GameListCellType.YourMoveSearchingGame)
            {
                oLastMove.setVisibility(View.GONE);
                txtDate.setVisibility(View.VISIBLE);
            }
            else
            {
                oLastMove.setVisibility(View.VISIBLE);
                txtDate.setVisibility(View.GONE);
            }

            // These checks run after the per-type visibility, so an empty text hides its view even
            // where the cell type asked for it to be shown.
            if (TextUtils.isEmpty(oLastMove.getText()))
            {
                oLastMove.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(txtDate.getText()))
            {
                txtDate.setVisibility(View.GONE);
            }

            // configure the nudge button
            boolean canNudge = this.getDataSource().isGameSelectable(game);

            // When a layout has a nudge button, it must also have the container, checkmark and
            // spinner, because the switch below uses them without checks.
            final View nudgeButtonLayout = cell.findViewById(R.id.nudge_button_container);
            Button btnNudge = (Button) cell.findViewById(R.id.btn_nudge);
            ImageView ivCheckmark = (ImageView) cell.findViewById(R.id.nudge_checkmark);
            ProgressBar pbSpinner = (ProgressBar) cell.findViewById(R.id.nudge_progress);
            if (btnNudge != null)
            {
                // Only a row with no recorded state is promoted to CanNudge, so an in-progress or
                // checkmark state survives rebinding.
                if (canNudge && this.nudgeStates.get(position, NudgeState.NoNudge) == NudgeState.NoNudge)
                {
                    this.nudgeStates.put(position, NudgeState.CanNudge);
                }

                if (canNudge)
                {
                    // A new listener on each bind captures this row's position, views and game, so
                    // a click acts on the data shown now.
                    btnNudge.setOnClickListener(new NudgeClickListener(this, position, btnNudge, pbSpinner, game, ivCheckmark));
                }

                // Each state maps to exactly one visible control. NoNudge collapses the whole
                // container with GONE so it takes no space; the other states keep it laid out.
                switch (this.nudgeStates.get(position, NudgeState.NoNudge))
                {
                    case CanNudge:
                        nudgeButtonLayout.setVisibility(View.VISIBLE);
                        btnNudge.setVisibility(View.VISIBLE);  // only show if the user can be nudged
                        pbSpinner.setVisibility(View.INVISIBLE);
                        ivCheckmark.setVisibility(View.INVISIBLE);
                        break;
                    case NudgeInProgress:
                        nudgeButtonLayout.setVisibility(View.VISIBLE);
                        btnNudge.setVisibility(View.INVISIBLE);
                        pbSpinner.setVisibility(View.VISIBLE);
                        ivCheckmark.setVisibility(View.INVISIBLE);
                        break;
                    case NudgeCheckmark:
                        nudgeButtonLayout.setVisibility(View.VISIBLE);
                        btnNudge.setVisibility(View.INVISIBLE);
                        pbSpinner.setVisibility(View.INVISIBLE);
                        ivCheckmark.setVisibility(View.VISIBLE);
                        break;
                    case NoNudge:
                    default:
                        nudgeButtonLayout.setVisibility(View.GONE);
                        btnNudge.setVisibility(View.INVISIBLE);
                        pbSpinner.setVisibility(View.INVISIBLE);
                        ivCheckmark.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            // For a nudgeable searching game, the last-move slot gets the close-app hint in the
            // date styling.
            if (canNudge && viewType == GameListCellType.YourMoveSearchingGame)
            {
                oLastMove.setText(this.getContext().getString(R.string.txt_feel_free_to_close));
                oLastMove.setTextAppearance(this.getContext(), R.style.appearance_games_list_date_string);
            }
        }
    }

    /**
     * Does nothing for layouts without a badge. A count of zero or less hides the badge; otherwise
     * the count is shown as text, so 3 shows "3".
     */
    private static void showNudgeBadge(int numUnviewed, View cell)
    {
        TextView tvBadge = (TextView) cell.findViewById(R.id.nudge_badge);
        if (tvBadge != null)
        {
            if (numUnviewed <= 0)
            {
                tvBadge.setVisibility(View.GONE);
            }
            else
            {
                tvBadge.setVisibility(View.VISIBLE);
                tvBadge.setText(String.valueOf(numUnviewed));
            }
        }
    }

    @Override
    protected void bindSectionHeader(GameListCellType viewType, View cell)
    {
        super.bindSectionHeader(viewType, cell);
        // Every SectionHeader cell is restyled as a left tab after the parent binds it; other
        // header views keep the parent's styling.
        if (cell != null && cell instanceof SectionHeader)
            ((SectionHeader) cell).setType(SectionTabStyle.LeftTab);
    }
}
