/*
 * List cell for one mission. It shows the title, description, progress text, a done-or-skip button
 * image and one to three reward stars, and forwards actions to a MissionCellCallback controller.
 * bind must come before updateViews, skipIfDone, getRewardStars or the buyout callbacks, since
 * they read the mission and controller it stores. Only the two-argument constructor inflates the
 * layout and finds the child views; the one-argument form leaves the button, bar and stars null.
 * As BuyoutListener for the reward dialog it maps use, get-coins and insufficient-funds to the
 * controller's onStart, onClose and onRetry.
 */
package com.meldelix.hanging.ui.game;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldelix.hanging.BuyoutListener;
import com.meldelix.hanging.Mission;
import com.meldelix.hanging.MissionBuyoutDialog;
import com.meldelix.hanging.MissionBuyoutDialogFactory;
import com.meldelix.hanging.MissionCellCallback;
import com.meldelix.hanging.MissionCellClickListener;
import com.meldelix.hanging.MissionCellDismissListener;
import com.meldelix.hanging.R;
import com.meldelix.hanging.ResultCallback4;
import com.meldelix.wfframework.datamodel.WFMissionResult;

public class MissionCellView extends FrameLayout implements BuyoutListener {
    private Mission mission;
    /**
     * Kept separate from the mission's own progress; this class only stores and returns it.
     */
    private int progress = 0;
    private ResultCallback4<WFMissionResult> completeMissionCallback;
    private MissionCellCallback controller;
    private ImageView skipButton;
    private ImageView[] rewardStars;
    private ProgressBar progressBar;
    /**
     * Stored for callers through the accessors; nothing in this class reads it.
     */
    private boolean animationInProgress = false;

    public static ImageView getSkipButtonOf(MissionCellView view) {
        return view.skipButton;
    }

    public static Mission getMissionOf(MissionCellView view) {
        return view.mission;
    }

    public static void showRewardDialogOf(MissionCellView view) {
        view.showRewardDialog();
    }

    public MissionCellView(Context context) {
        super(context);
    }

    public MissionCellView(Context context, AttributeSet unused) {
        super(context, unused);
        // true attaches the inflated cell to this view, so the lookups below find its children.
        LayoutInflater.from(context).inflate(R.layout.mission_list_cell, this, true);

        this.skipButton = (ImageView) findViewById(R.id.Mission_SkipDoneButton);
        this.skipButton.setOnClickListener(new MissionCellClickListener(this));

        this.progressBar = (ProgressBar) findViewById(R.id.Mission_progressBar);

        // The slots follow the visual order of the three stars; getRewardStars depends on this
        // order.
        this.rewardStars = new ImageView[3];
        this.rewardStars[0] = (ImageView) findViewById(R.id.Mission_RewardStar1);
        this.rewardStars[1] = (ImageView) findViewById(R.id.Mission_RewardStar2);
        this.rewardStars[2] = (ImageView) findViewById(R.id.Mission_RewardStar3);
    }

    public Mission getMission() {
        return mission;
    }

    public void setSkipDoneButtonEnabled(boolean value) {
        this.skipButton.setEnabled(value);
    }

    /**
     * Does nothing unless the mission is completed. The button is disabled before the controller
     * is called and stays disabled until updateViews enables it again.
     */
    public void skipIfDone() {
        if (mission.isCompleted()) {
            skipButton.setEnabled(false);
            this.controller.onPlay(mission, this, completeMissionCallback);
        }
    }

    private void showRewardDialog() {
        // The dialog's buyout choices come back through onUse, onGetCoins and onInsufficientFunds
        // below.
        MissionBuyoutDialogFactory factory = new MissionBuyoutDialogFactory(getContext());
        MissionBuyoutDialog dlg = factory.createDialog(mission);
        factory.setListener(this);
        dlg.setOnDismissListener(new MissionCellDismissListener(this));
        dlg.show();
    }

    /**
     * Looks the child views up by id on each call. The progress text formats mission progress and
     * target, for example 3 and 5. Star 1 is always visible, star 2 only for a reward above 1, and
     * star 3 above 2, so a reward of 2 shows two stars. Finally re-enables the skip button.
     */
    public void updateViews() {
        ((TextView) this.findViewById(R.id.MissionListCell_Title)).setText(mission.getTitle());
        ((TextView) this.findViewById(R.id.MissionListCell_Desc)).setText(mission.getDescription());
        ((TextView) this.findViewById(R.id.MissionListCell_Progress)).setText(getContext().getString(R.string.hwf_txt_missions_progress, mission.getProgress(), mission.getTargetTotal()));
        ((ImageView) this.findViewById(R.id.Mission_SkipDoneButton)).setImageBitmap(BitmapFactory.decodeResource(getResources(), mission.isCompleted() ? R.drawable.hangman_button_done : R.drawable.hangman_button_payskip));
        this.findViewById(R.id.Mission_RewardStar1).setVisibility(View.VISIBLE);
        this.findViewById(R.id.Mission_RewardStar2).setVisibility(mission.getReward() > 1 ? View.VISIBLE : View.GONE);
        this.findViewById(R.id.Mission_RewardStar3).setVisibility(mission.getReward() > 2 ? View.VISIBLE : View.GONE);
        this.skipButton.setEnabled(true);
    }

    public int getProgress() {
        return progress;
    }

    public ResultCallback4<WFMissionResult> getCompleteMissionCallback() {
        return completeMissionCallback;
    }

    public ImageView[] getRewardStars() {
        // The array length equals the reward, so the reward must be 0 to 3; a reward of 2 returns
        // the first two stars and 0 returns an empty array.
        ImageView[] stars = new ImageView[mission.getReward()];
        for (int i = 0; i < mission.getReward(); i++) {
            stars[i] = rewardStars[i];
        }
        return stars;
    }

    public void setCompleteMissionCallback(ResultCallback4<WFMissionResult> completeMissionCallback) {
        this.completeMissionCallback = completeMissionCallback;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * The controller and mission are stored before updateViews, which reads the mission.
     */
    public void bind(Mission mission, ResultCallback4<WFMissionResult> completeMissionCallback, MissionCellCallback controller) {
        this.controller = controller;
        this.mission = mission;
        this.setCompleteMissionCallback(completeMissionCallback);
        updateViews();
    }

    @Override
    public void onUse(Mission mission) {
        controller.onStart(mission, this, completeMissionCallback);
    }

    @Override
    public void onGetCoins() {
        controller.onClose();
    }

    @Override
    public void onInsufficientFunds() {
        controller.onRetry();
    }

    public ImageView getSkipButtonImage() {
        return skipButton;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public boolean isAnimationInProgress() {
        return animationInProgress;
    }

    public void setAnimationInProgress(boolean animationInProgress) {
        this.animationInProgress = animationInProgress;
    }
}
