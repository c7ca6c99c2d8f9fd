/*
 * Builds the level-up popup for a mission result: createDialog inflates the layout, wires the
 * close and OK buttons to dismiss, fills the reward table and then binds level text and prize
 * images from the result. The table maps item keys to display text and a drawable; bindLevel looks
 * up the result's current and next item keys there, while coin rewards bypass it.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.datamodel.WFMissionResult;

import java.util.Hashtable;

public class LevelUpDialogFactory {

	/**
	 * Item key to reward text and icon, refilled on each createDialog; put replaces existing
	 * entries, so it stays at the same four keys.
	 */
	private Hashtable<String,LevelUpReward> rewards;
	private Context context;
	
	public LevelUpDialogFactory(Context context){
		rewards = new Hashtable<String,LevelUpReward>();
		this.context = context;
	}
	
	public LevelUpDialog createDialog(WFMissionResult mResult)
	{
		final LevelUpDialog dialog = new LevelUpDialog(context, R.style.FloatingDialog);

		LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.missions_levelup_dialog, null);

		ImageView cancel = (ImageView)v.findViewById(R.id.Dialog_levelupPopupCancel);
		cancel.setOnClickListener(new LevelUpCloseClickListener(this, dialog));
		
		ImageView okButton = (ImageView)v.findViewById(R.id.Dialog_levelupOkButton);
		okButton.setOnClickListener(new LevelUpOkClickListener(this, dialog));
		
		// The table must be filled before bindLevel, which reads it for item rewards.
		populateRewards();
		bindLevel(v,mResult);

		dialog.setContentView(v);
		return dialog;		
	}

	private void populateRewards(){

		rewards.put("BAL_MSNCASTLE" , new LevelUpReward(this,this.context.getString(R.string.hwf_txt_missions_reward_balloon_castle), R.drawable.img_reward_balloon_castle));
		rewards.put("BAL_MSNPRINCESSCROWN" , new LevelUpReward(this,this.context.getString(R.string.hwf_txt_missions_reward_balloon_crown), R.drawable.img_reward_balloon_crown));
		rewards.put("BAL_MSNUNICORN" , new LevelUpReward(this,this.context.getString(R.string.hwf_txt_missions_reward_balloon_unicorn), R.drawable.img_reward_balloon_unicorn));
		rewards.put("AVT_PRINCESS" , new LevelUpReward(this,this.context.getString(R.string.hwf_txt_missions_reward_avatar_princess), R.drawable.img_reward_princess));
	}
	
	private LevelUpReward getReward(String key){
		return rewards.get(key);
	}
	
	/**
	 * A null level leaves the whole layout at its defaults; a null level-up record sets the level
	 * name and description but leaves the prize description, image and preview untouched.
	 */
	private void bindLevel(View view, WFMissionResult mResult){
		MissionLevel lvl = mResult.getLevel();
		if(lvl != null){
			((TextView)view.findViewById(R.id.MissionsLevelupDialog_level)).setText(lvl.getName());
			((TextView)view.findViewById(R.id.MissionsLevelupDialog_levelName)).setText(lvl.getDescription());

			TextView levelPrizeDescription = ((TextView)view.findViewById(R.id.MissionsLevelupDialog_levelPrizeDescription));
			TextView levelPrizePreview = ((TextView)view.findViewById(R.id.MissionsLevelupDialog_levelPrizePreview));
			LevelUpReward2 levelUp = mResult.getLevelUp();
			if(levelUp != null){
				ImageView levelPrizeReward = ((ImageView)view.findViewById(R.id.MissionsDialog_levelPrizeReward));
				// Coins win over items: a record with 25 coins and an item shows "25 " plus the
				// coins string and the coin image, and the item is ignored.
				if(levelUp.getCoins() > 0){
					levelPrizeDescription.setText(levelUp.getCoins() + " " + this.context.getString(R.string.hwf_txt_missions_coins));
					levelPrizeReward.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.img_reward_coins));
				}else{
					// No item key, or a key missing from the table, leaves the prize image and
					// description as the layout had them.
					LevelUpReward reward = levelUp.getItem() != null ? getReward(levelUp.getItem()) : null;
					if(reward != null){
						levelPrizeReward.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), reward.getIconRes()));
						levelPrizeDescription.setText(reward.getText());
					}
				}
				
				// The cap check reads the level number from the mission provider, not from the
				// result; once that reaches the configured maximum, the highest-level text
				// replaces the next-reward preview.
				if(ServiceLocator2.getMissionProvider().getLevel().getLevel() >= WFAppConfig.getMaxMissionLevel()){
					levelPrizePreview.setText(this.context.getString(R.string.hwf_txt_missions_complete_highest_level_reached));
				}else{
					if(levelUp.getNextCoins() > 0){
						// The preview format gets the result level's name and the next reward's
						// text as its two arguments.
						levelPrizePreview.setText(this.context.getString(R.string.hwf_txt_missions_complete_upcoming_reward, lvl.getName(), levelUp.getNextCoins() + " " + this.context.getString(R.string.hwf_txt_missions_coins)));
					}else{
						// As with the current prize, next coins come first, then a known next
						// item; otherwise the preview keeps its layout text.
						if(levelUp.getNextItem() != null){
							LevelUpReward reward = getReward(levelUp.getNextItem());
							if(reward != null){
								levelPrizePreview.setText(this.context.getString(R.string.hwf_txt_missions_complete_upcoming_reward, lvl.getName() , reward.getText()));			
								
							}
						}
					}						
				}
				
			}			
		}
	}

}
