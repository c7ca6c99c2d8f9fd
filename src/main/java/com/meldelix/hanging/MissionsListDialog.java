/*
 * Shows the current mission level with up to three mission cells and runs the flying-star
 * animations. Cells call onStart, onPlay, onClose and onRetry. onStart flags the cell as
 * animating, adds the mission ID to a static completed set and chains star animations; the chain's
 * end listener clears the flag, drains _pendingResults and reports completion.
 * MissionResultCallback applies results at once, or queues them while any cell animates.
 * applyMissionResult prunes the completed set, rebuilds the views with initViews, then sets each
 * cell's progress, skip and star visibility. initViews shows a pending level-up only when no
 * completed cell is being scheduled.
 */
package com.meldelix.hanging;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.hanging.ui.game.MissionCellView;
import com.meldelix.hanging.ui.settings.store.HangingCustomizeActivity;
import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.datamodel.WFMissionResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/***
 * Dialog Used to display all the available missions
 */
public class MissionsListDialog extends Dialog implements MissionCellCallback {
	/**
	 * Checked for null in onClose and onStart; onRetry and showPendingLevelUp call it without a
	 * check, so it must be set before they run.
	 */
	private MissionsDialogListener listener;
	private Context _context;
	/**
	 * Set by MissionResultCallback.onError while results are still queued; processQueuedResults
	 * resets the cells and clears it.
	 */
	boolean _needsRefresh = false;
	private View contentView;
	private MissionCellView firstCell;
	private MissionCellView secondCell;
	private MissionCellView thirdCell;
	/**
	 * Iterated by resetCells, removeCompletedMissions and updateCellStates; initViews appends the
	 * three cells each time it is called.
	 */
	private List<MissionCellView> _cells = new ArrayList<MissionCellView>();
	/**
	 * Last applied result that carried a level-up; held until showPendingLevelUp displays it and
	 * clears it.
	 */
	private WFMissionResult pendingLevelUp;
	// Static set of completed mission IDs
	private static java.util.Set<Integer> _completedMissionIds = new java.util.HashSet<Integer>();
	// Queue of results that will be processed after any pending animations are
	// finished
	Queue<WFMissionResult> _pendingResults = new LinkedList<WFMissionResult>();
	// Reusable result callback
	private ResultCallback4<WFMissionResult> _resultCallback = new MissionResultCallback(
			MissionsListDialog.this);

	/**
	 * Field initializers, including _cells and _resultCallback, run before this body, so initViews
	 * can bind the cells to the shared result callback.
	 */
	public MissionsListDialog(Context context, MissionsDialogListener listener) {
		super(context, R.style.FloatingDialog);
		_context = context;
		LayoutInflater inflater = (LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; the view becomes the dialog content after initViews has filled
		// it.
		contentView = inflater.inflate(R.layout.missions_list_dialog, null);
		setListener(listener);
		ImageView buttonClose = (ImageView) contentView.findViewById(R.id.Dialog_MissionsListPopupCancel);
		buttonClose.setOnClickListener(new MissionsDismissListener(this));

		initViews();
		setContentView(contentView);
	}

	/***
	 * Get current listener
	 */
	public MissionsDialogListener getListener() {
		return listener;
	}

	/***
	 * Set listener
	 */
	public void setListener(MissionsDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		// The sound and the analytics view event run after the dialog is shown, on each call to
		// show.
		SoundPlayer.getInstance3().playEffect(AnalyticsEvent.ENTER_MISSIONS);
		ServiceLocator.getAnalytics().logSessionEvent("flows", "missions", "mission_page",
				"total_views", null, "1", null);
	}

	/**
	 * Rebuilds the content from the mission provider. It is called once by the constructor and
	 * again by applyMissionResult for each applied result.
	 */
	private void initViews() {
		TextView missionsDialog_title = (TextView) contentView
				.findViewById(R.id.MissionsDialog_title);
		TextView missionsDialog_name = (TextView) contentView
				.findViewById(R.id.MissionsDialog_name);
		TextView missionsDialog_progressLevel = (TextView) contentView
				.findViewById(R.id.MissionsDialog_progressLevel);
		ImageView missionsDialog_starBank = (ImageView) contentView
				.findViewById(R.id.MissionsDialog_starBank);
		ImageView missionsDialog_xpStar = (ImageView) contentView
				.findViewById(R.id.MissionsDialog_xpStar);

		firstCell = (MissionCellView) contentView
				.findViewById(R.id.mission_list_cell1);
		secondCell = (MissionCellView) contentView
				.findViewById(R.id.mission_list_cell2);
		thirdCell = (MissionCellView) contentView
				.findViewById(R.id.mission_list_cell3);
		_cells.add(firstCell);
		_cells.add(secondCell);
		_cells.add(thirdCell);

		// At or above the configured maximum level, the header and all three cells are hidden and
		// the coming-soon image and text are shown. Skip buttons are enabled because no completion
		// is scheduled.
		if (ServiceLocator2.getMissionProvider().getLevel().getLevel() >= WFAppConfig
				.getMaxMissionLevel()) {
			ImageView comingSoonImage = (ImageView) contentView
					.findViewById(R.id.MissionsDialog_comingSoonImage);
			TextView comingSoonText1 = (TextView) contentView
					.findViewById(R.id.MissionsDialog_comingSoonText1);

			comingSoonImage.setVisibility(View.VISIBLE);
			comingSoonText1.setVisibility(View.VISIBLE);

			missionsDialog_title.setVisibility(View.GONE);
			missionsDialog_name.setVisibility(View.GONE);
			missionsDialog_progressLevel.setVisibility(View.GONE);
			missionsDialog_starBank.setVisibility(View.GONE);
			missionsDialog_xpStar.setVisibility(View.GONE);
			
			firstCell.setVisibility(View.GONE);
			secondCell.setVisibility(View.GONE);
			thirdCell.setVisibility(View.GONE);
			showPendingLevelUp();
			setSkipButtonsEnabled(true);
		} else {

			MissionLevel missionLevel = ServiceLocator2.getMissionProvider()
					.getLevel();

			// The title is the level string resource, a space, then the level number. The progress
			// text is the star count, the slash resource, then the max stars.
			missionsDialog_title
					.setText(this._context
							.getString(R.string.hwf_txt_missions_level)
							+ " " + missionLevel.getLevel());
			missionsDialog_name.setText(missionLevel.getDescription());
			missionsDialog_progressLevel
					.setText(missionLevel.getStars()
							+ this._context
									.getString(R.string.hwf_txt_missions_slash)
							+ missionLevel.getMaxStars());

			List<Mission> missions = ServiceLocator2.getMissionProvider().getMissions();

			MissionCellView[] missionCells = { firstCell, secondCell,
					thirdCell };
			// Binding assumes the provider returns at most three missions, one per cell, in list
			// order.
			for (int i = 0; i < missions.size(); i++) {
				missionCells[i].bind(missions.get(i), _resultCallback, this);
			}

			// hide the cells, if there is no missions
			for (int i = 0; (missions.size() + i) < 3; i++) {
				missionCells[3 - i - 1].setVisibility(View.GONE);
			}

			// When a completed cell was found, its refresh is posted and the skip buttons are
			// disabled; otherwise any pending level-up shows now and the skip buttons are enabled.
			if (!animateReadyCell()) {
				showPendingLevelUp();
				setSkipButtonsEnabled(true);
			} else {
				setSkipButtonsEnabled(false);
			}
		}
	}

	/**
	 * Shows the level-up dialog only when the stored result really has a level-up, then clears it
	 * so that it is shown once.
	 */
	private void showPendingLevelUp() {
		if (pendingLevelUp != null && pendingLevelUp.getLevelUp() != null) {
			getListener().onLevelUpShown();
			new LevelUpDialogFactory(_context).createDialog(pendingLevelUp)
					.show();
			pendingLevelUp = null;
		}
	}

	private void setSkipButtonsEnabled(boolean enabled) {
		firstCell.setSkipDoneButtonEnabled(enabled);
		secondCell.setSkipDoneButtonEnabled(enabled);
		thirdCell.setSkipDoneButtonEnabled(enabled);
	}

	/**
	 * Stops at the first completed cell because || short-circuits. For example, if cells two and
	 * three are both completed, only cell two gets a CellRefreshRunnable.
	 */
	private boolean animateReadyCell() {
		return animateCellIfDone(firstCell) || animateCellIfDone(secondCell)
				|| animateCellIfDone(thirdCell);
	}

	/**
	 * Returns false for a null cell, a cell with no mission or an incomplete mission; otherwise it
	 * posts a CellRefreshRunnable on the cell's view queue after 500 ms.
	 */
	private boolean animateCellIfDone(MissionCellView missionCellView) {
		if (missionCellView != null && missionCellView.getMission() != null
				&& missionCellView.getMission().isCompleted()) {
			missionCellView.postDelayed(
					new CellRefreshRunnable(this, missionCellView), 500);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks to see if an animation is in progress
	 * 
	 * @return true if an animation is in progress
	 */
	final boolean isAnimating() {
		// True if any of the three cells has its animation flag set. MissionResultCallback queues
		// results and processQueuedResults stops draining while this holds.
		return firstCell.isAnimationInProgress()
				|| secondCell.isAnimationInProgress()
				|| thirdCell.isAnimationInProgress();
	}

	/**
	 * Reset all cells back to default state
	 */
	protected void resetCells() {
		// Default look: progress hidden, skip button and reward stars visible, for every cell in
		// _cells.
		for (MissionCellView cell : _cells) {
			setProgressVisible(cell, false);
			setSkipButtonVisible(cell, true);
			setRewardStarsVisible(cell, true);
		}
	}

	/**
	 * Remove any completed missions that are no longer being returned
	 * 
	 * @param missionResult
	 */
	private void removeCompletedMissions(WFMissionResult missionResult) {
		// Get completed mission IDs from the mission result
		java.util.Set<Integer> completedMissions = new java.util.HashSet<Integer>();
		// The IDs of missions returned in this result are treated as still completed.
		for (Mission m : missionResult.getMission()) {
			completedMissions.add(m.getId());
		}

		// Iterate currently displayed missions, and if not in completed mission
		// IDs, unmark as completed
		for (MissionCellView cell : _cells) {
			Mission cellMission = cell.getMission();
			// Drops IDs that the static set holds but this result no longer returns. Example: set
			// {5, 7}, cells showing 5 and 7, result [7]: ID 5 is removed. This runs before
			// initViews rebinds the cells, so it checks the missions shown until now.
			if (cellMission != null && _completedMissionIds.contains(cellMission.getId())
					&& !completedMissions.contains(cellMission.getId())) {
				_completedMissionIds.remove(cellMission.getId());
			}
		}
	}

	/**
	 * Update completed missions
	 * 
	 * @param missionResult
	 */
	protected void updateCellStates(WFMissionResult missionResult) {
		// Get completed mission IDs from the mission result
		java.util.Set<Integer> completedMissions = new java.util.HashSet<Integer>();
		// A cell shows progress, with its skip button and stars hidden, only when its ID is in
		// both the static set and this result. Example: set {5}, result [5, 8]: the cell for 5
		// shows progress and the cell for 8 stays at default.
		for (Mission m : missionResult.getMission()) {
			completedMissions.add(m.getId());
		}

		// Iterate currently displayed missions, if they were completed, disable
		// the action buttons & show a progress bar
		for (MissionCellView cell : _cells) {
			Mission cellMission = cell.getMission();
			// Cells with no bound mission keep their current state.
			if (cellMission == null)
				continue;
			if (_completedMissionIds.contains(cellMission.getId())
					&& completedMissions.contains(cellMission.getId())) {
				setProgressVisible(cell, true);
				setSkipButtonVisible(cell, false);
				setRewardStarsVisible(cell, false);
			} else {
				setProgressVisible(cell, false);
				setSkipButtonVisible(cell, true);
				setRewardStarsVisible(cell, true);
			}
		}
	}

	/**
	 * Apply the results to the view
	 * 
	 * @param missionResult
	 */
	protected void applyMissionResult(WFMissionResult missionResult) {
		// Order matters: prune the completed set against the old cells, rebuild the cells from the
		// provider, then apply visibility to the rebuilt cells.
		if (missionResult.getLevelUp() != null) {
			pendingLevelUp = missionResult;
		}
		removeCompletedMissions(missionResult);
		initViews();
		updateCellStates(missionResult);
	}

	private void animateStars(ImageView[] stars,
			AnimationListener listener) {
		// Found through the dialog's own view tree; its screen position is read once and reused
		// for every star in the chain.
		ImageView xpStar = (ImageView) MissionsListDialog.this
				.findViewById(R.id.MissionsDialog_xpStar);
		int[] xpStarLoc = new int[2];
		xpStar.getLocationOnScreen(xpStarLoc);
		animateStarAt(stars, 0, xpStar, xpStarLoc, listener);
	}

	/**
	 * Starts the star at the given index; its StarAnimationChain moves on to index + 1 when it
	 * ends. The index must be inside the stars array.
	 */
	static void animateStarAt(ImageView[] stars, int index, ImageView xpStar,
			int[] xpStarLoc, AnimationListener listener) {
		AnimationSet xpAnimSet = createStarAnimation(stars[index], xpStar,
				xpStarLoc);
		xpAnimSet.setAnimationListener(new StarAnimationChain(stars, index,
				xpStar, xpStarLoc, listener));
		stars[index].startAnimation(xpAnimSet);

	}

	/**
	 * The first parameter is the star that flies, and the second and third are the target star and
	 * its screen position. The offset aims at a quarter of the target's size. Example: target at
	 * (400,100), size 40x40, flying star at (100,500): dx = 400+10-100 = 310 and dy = 100+10-500 =
	 * -390.
	 */
	private static AnimationSet createStarAnimation(ImageView xpStar,
			ImageView buttonStar, int[] buttonStarLoc) {
		int[] xpStarLoc = new int[2];
		xpStar.getLocationOnScreen(xpStarLoc);

		TranslateAnimation slideAnim = new TranslateAnimation(0, buttonStarLoc[0]
				+ buttonStar.getWidth() / 4 - xpStarLoc[0], 0, buttonStarLoc[1]
				+ buttonStar.getHeight() / 4 - xpStarLoc[1]);
		// The star shrinks from double to normal size around its own centre while it fades from
		// opaque to transparent.
		ScaleAnimation scaleAnim = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f,
				xpStar.getWidth() / 2, xpStar.getHeight() / 2);
		AlphaAnimation fadeAnim = new AlphaAnimation(1.0f, 0.0f);
		AnimationSet as = new AnimationSet(false);
		as.addAnimation(slideAnim);
		as.addAnimation(scaleAnim);
		as.addAnimation(fadeAnim);
		// Without fill-after, the star does not stay at the target; StarAnimationChain hides it
		// when its animation ends.
		as.setFillAfter(false);
		// 900 ms per star, run one after another, so three stars take about 2.7 s in total.
		as.setDuration(900);
		as.setInterpolator(new AccelerateInterpolator());
		as.setZAdjustment(Animation.ZORDER_TOP);
		return as;
	}

	/**
	 * Unlike onStart, it does not check the network, set the animation flag or record completion;
	 * RewardAnimationListener reports the completion with false.
	 */
	@Override
	public void onPlay(Mission mission, MissionCellView cell,
			final ResultCallback4<WFMissionResult> callback) {
		// Animate the power stars flying in & report the award at the end of
		// the animation
		animateStars(cell.getRewardStars(), new RewardAnimationListener(this, mission, callback));
	}

	@Override
	public void onClose() {
		// Offline with a listener: only onOffline. Offline with no listener falls through to the
		// store checks. Online with the coin store enabled launches the customize activity;
		// otherwise the listener's onOpenStore runs, if a listener is set.
		if (!DeviceInfo.isNetworkAvailable(getContext()) && listener != null) {
			listener.onOffline();
		} else if(ServiceLocator2.getCoinStore().isEnabled()) {
			SoundPlayer.getInstance3().playEffect(AnalyticsEvent.storeOpened);
			Intent storeActivity = new Intent(getContext(),
					HangingCustomizeActivity.class);
			storeActivity.putExtra("com.meldelix.hanging.launchCoinTab", true);
			getContext().startActivity(storeActivity);
		} else if (listener != null) {
			listener.onOpenStore();
		}
	}

	@Override
	public void onStart(Mission mission, MissionCellView cell,
			final ResultCallback4<WFMissionResult> callback) {

		// Offline with a listener set, it only reports offline; with no listener it proceeds even
		// when offline. The animation flag is set first so results arriving mid-animation get
		// queued.
		if (!DeviceInfo.isNetworkAvailable(getContext()) && listener != null) {
			listener.onOffline();
		} else {
			// an animation is about to start
			cell.setAnimationInProgress(true);
			SoundPlayer.getInstance3().playEffect(AnalyticsEvent.MISSION_COMPLETE_POPUP);

			// Records the completion before the stars fly, so the cell already shows progress and
			// a hidden skip button during the animation.
			recordCompletion(mission);
			// The reward stars come from the cell whose bound mission ID matches this mission.
			animateStars(findRewardStars(mission),
					new MissionAnimationEndListener(this, cell, mission, callback));

		}
	}

	/**
	 * Applies queued results oldest first while no cell animates. A deferred refresh from onError
	 * then resets the cells, even if some results are still queued.
	 */
	protected void processQueuedResults() {
		while (!_pendingResults.isEmpty() && !isAnimating()) {
			applyMissionResult(_pendingResults.poll());
		}
		if (_needsRefresh) {
			resetCells();
			_needsRefresh = false;
		}
	}

	/**
	 * Record that a mission was completed
	 * 
	 * @param mission
	 */
	private void recordCompletion(Mission mission) {
		// A null mission is ignored. If findCell returns null, the visibility setters ignore it.
		if (mission != null) {
			_completedMissionIds.add(mission.getId());
			// hide the skip/done button & show progress
			setSkipButtonVisible(findCell(mission), false);
			setProgressVisible(findCell(mission), true);
		}
	}

	/**
	 * Find the cell for the given mission
	 * 
	 * @param mission
	 * @return the matching cell, or null
	 */
	private MissionCellView findCell(Mission mission) {
		// Compares the ID against each cell's bound mission in order; the first match wins. Each
		// cell must have a bound mission; the method returns null for a null mission or when
		// nothing matches.
		if (mission != null) {
			if (firstCell.getMission().getId() == mission.getId()) {
				return firstCell;
			}
			if (secondCell.getMission().getId() == mission.getId()) {
				return secondCell;
			}
			if (thirdCell.getMission().getId() == mission.getId()) {
				return thirdCell;
			}
		}
		return null;
	}

	/**
	 * Find the reward stars of the cell for the given mission
	 * 
	 * @param mission
	 * @return the reward stars of the matching cell, or null
	 */
	private ImageView[] findRewardStars(Mission mission) {
		// Same matching as findCell, but it returns that cell's reward star views.
		if (mission != null) {
			if (firstCell.getMission().getId() == mission.getId()) {
				return firstCell.getRewardStars();
			}
			if (secondCell.getMission().getId() == mission.getId()) {
				return secondCell.getRewardStars();
			}
			if (thirdCell.getMission().getId() == mission.getId()) {
				return thirdCell.getRewardStars();
			}
		}
		return null;
	}


	/**
	 * Set skip button visible state
	 * 
	 * @param cell
	 */
	private static void setSkipButtonVisible(MissionCellView cell, boolean visible) {
		// Uses INVISIBLE rather than GONE, so the cell keeps its layout; a null cell is ignored.
		if (cell != null) {
			if (visible)
				cell.getSkipButtonImage().setVisibility(View.VISIBLE);
			else
				cell.getSkipButtonImage().setVisibility(View.INVISIBLE);
		}
	}


	/**
	 * Set progress visible state
	 * 
	 * @param cell
	 */
	private static void setProgressVisible(MissionCellView cell, boolean visible) {
		if (cell != null) {
			if (visible)
				cell.getProgressBar().setVisibility(View.VISIBLE);
			else
				cell.getProgressBar().setVisibility(View.INVISIBLE);
		}
	}


	/**
	 * Set reward stars visible state
	 * 
	 * @param cell
	 */
	private static void setRewardStarsVisible(MissionCellView cell, boolean visible) {
		if (cell != null) {
			// Toggles each reward star view of the cell separately.
			for (ImageView reward : cell.getRewardStars()) {
				if (visible)
					reward.setVisibility(View.VISIBLE);
				else
					reward.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onRetry() {
		// Retry is handled by asking the host to dismiss; the listener must be set.
		listener.onDismissRequested();
	}

}
