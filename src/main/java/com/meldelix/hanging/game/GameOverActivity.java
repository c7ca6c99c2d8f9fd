/*
 * Shows the end-of-game screen for one stored game and offers a rematch against the same opponent.
 * onCreate loads the game row by the PrimaryKey extra through fetchData. hydrateAndPopulate turns
 * it into the app model, overlaying the current user's points, coins, avatar and level.
 * populateViewElements fills the players panel and history drawer, then applyResults puts the
 * winner on top. The rematch button opens a question dialog whose OK button sends an add-game
 * request; the reply arrives on CreateGameHandler, and a created game is loaded by server id and
 * opened in HangingActivity.
 */
package com.meldelix.hanging.game;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelix.gwf.DatabaseHelper;
import com.meldelix.gwf.LogManager;
import com.meldelix.gwf.ServerConnection;
import com.meldelix.gwf.SoundManager;
import com.meldelix.hanging.StatsTracker;
import com.meldelix.hanging.R;
import com.meldelix.hanging.game.model.HwfAppModel;
import com.meldelix.hanging.game.model.HwfRound;
import com.meldelix.hanging.game.model.ModelTranslator;
import com.meldelix.hanging.game.views.HistoryDrawer;
import com.meldelix.hanging.game.views.PlayersPanel;
import com.meldelix.hanging.menu.settings.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameOverActivity extends BaseActivity {

	/**
	 * Suffixes appended to an avatar name to build mAvatarImages keys, e.g. "amy" + WIN_SUFFIX
	 * gives "amywins".
	 */
	private static final String WIN_SUFFIX = "wins";
	private static final String LOSE_SUFFIX = "loses";

	private TextView mTopNameTextView;
	private TextView mBottomNameTextView;
	private ImageView mTopAvatarImage;
	private ImageView mBottomAvatarImage;
	private ImageView mWinLoseBar;
	private ImageView mRematchImageView;
	private ListView mListView;
	private PlayersPanel mPlayersPanel;
	private HistoryDrawer mHistoryDrawer;
	private ImageView mChatBubble;
	private TextView mNumUnreadChats;

	private HwfAppModel mAppModel;
	private Map<String, Integer> mAvatarImages;
	/**
	 * Id sent with a rematch request, set in populateViewElements; it stays 0 when no game was
	 * populated, and the rematch OK button then sends nothing.
	 */
	private int mOpponentId;
	private WordGame mWordGame;
	/**
	 * Shown while the rematch request is in flight and dismissed first thing when
	 * CreateGameHandler gets the reply.
	 */
	private ProgressDialog mLoadingDialog;
	private SharedPreferences mPrefs;
	private ModelTranslator mAppModelTranslator;

	/**
	 * The 412 response code is checked before msg.what, so it always shows the
	 * too-many-active-games error dialog whatever the message kind; otherwise what 3 hands the
	 * bundle to addGameResponse and what 101 shows a network error toast.
	 */
	public final Handler CreateGameHandler = new Handler() {
		public void handleMessage(Message msg) {
			mLoadingDialog.dismiss();

			if (msg.getData().getInt("ResponseCode") == 412) {
				showCustomDialog(getText(R.string.TooManyActiveGames), true);
			} else {
				switch (msg.what) {
				case 3: // success reply
					addGameResponse(msg.getData());
					break;
				case 101: // network error reply
					showToast(getString(R.string.NETWORK_CONNECTION_ERROR));
					break;
				default:
					break;
				}
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_over);

		mPrefs = getSharedPreferences("hwf_prefs", MODE_PRIVATE);

		mTopNameTextView = (TextView) findViewById(R.id.GameOver_topName);
		mBottomNameTextView = (TextView) findViewById(R.id.GameOver_bottomName);
		mTopAvatarImage = (ImageView) findViewById(R.id.GameOver_topAvatar);
		mBottomAvatarImage = (ImageView) findViewById(R.id.GameOver_bottomAvatar);

		mWinLoseBar = (ImageView) findViewById(R.id.GameOver_winLoseBar);

		mRematchImageView = (ImageView) findViewById(R.id.GameOver_rematchButton);

		mPlayersPanel = (PlayersPanel) findViewById(R.id.GameActivity_playersPanel);
		mHistoryDrawer = (HistoryDrawer) findViewById(R.id.GameActivity_historyDrawer);
		mListView = (ListView) findViewById(R.id.HistoryDrawer_listView);
		mChatBubble = (ImageView) findViewById(R.id.imageChatBubble);
		mNumUnreadChats = (TextView) findViewById(R.id.textNumUnreadChats);

		mChatBubble.setVisibility(View.GONE);
		mNumUnreadChats.setVisibility(View.GONE);

		mRematchImageView = (ImageView) findViewById(R.id.GameOver_rematchButton);
		mRematchImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				showCustomDialog(getText(R.string.RematchQuestion), false);
			}
		});

		// Posted so it runs after the list has its items, scrolling the history list to the last
		// entry.
		mListView.post(new Runnable() {
			public void run() {
				mListView.setSelection(mListView.getCount() - 1);
			}
		});

		loadAvatarImages();

		// A missing or non-positive PrimaryKey loads no game, leaving the screen unpopulated and
		// mOpponentId at 0.
		int pk = getIntent().getIntExtra("PrimaryKey", -1);
		if (pk > 0) {
			fetchData(pk, true);

			// Order matters: fetchData sets mWordGame, hydrateAndPopulate builds mAppModel from
			// it, and populateViewElements does nothing while mAppModel is null.
			hydrateAndPopulate();
			populateViewElements();
		}
	}

	/**
	 * hydrate game data
	 */
	private void hydrateAndPopulate() {
		// Hydrates only when no moves are in memory yet, so a game whose moves are already loaded
		// is not loaded twice.
		if (mWordGame != null) {
			if (mWordGame.mMoves.size() == 0)
				mWordGame.hydrate();

			// Convert to App Data Model for Game Over Screen
			mAppModelTranslator = new ModelTranslator(mWordGame);
			mAppModel = mAppModelTranslator.getAppModel();
			// Player 1 is the current user: points, coins, avatar and level come from CurrentUser,
			// not the translated game. Both avatar names pass through getValidAvatarName so each
			// maps to a key in mAvatarImages.
			mAppModel.getPlayer1().setCurrentPoints(
					CurrentUser.mCurrentUser.getXp());
			mAppModel.getPlayer1().setNumberOfCoinsInBank(
					CurrentUser.mCurrentUser.getCoin());
			mAppModel.getPlayer1().setAvatarName(
					SupportedAvatars
							.getValidAvatarName(CurrentUser.mCurrentUser
									.getAvatar()));
			mAppModel.getPlayer1().setLevel(CurrentUser.mCurrentUser.getLevel());
			mAppModel
					.getPlayer2()
					.setAvatarName(
							SupportedAvatars.getValidAvatarName(mWordGame.mOpponent
									.getAvatar()));
		}
	}

	/**
	 * load game from database
	 * 
	 * @param key
	 * @param isPrimaryKey
	 */
	private void fetchData(int key, boolean isPrimaryKey) {
		// With no current user, ForceDbReset is committed to the prefs before the activity
		// finishes, and no game is loaded.
		if (CurrentUser.mCurrentUser == null) {
			mPrefs.edit().putBoolean("ForceDbReset", true).commit();
			exitActivity();

		} else {
			mWordGame = new WordGame();
			Cursor gameRow = null;

			// acquire and release use the same tag string and bracket the open and close of the
			// database.
			DatabaseHelper dbHelper = DatabaseHelper
					.acquire("HangingFragment - loadWordGame");
			DatabaseHelper.openDatabase();
			// The primary key comes from the intent in onCreate; the server id comes from a
			// rematch reply in addGameResponse.
			if (isPrimaryKey) {
				gameRow = DatabaseHelper.getGameWithPk(key);
			} else {
				gameRow = DatabaseHelper.getGameWithServerId(key);
			}

			if (gameRow != null) {
				// If no row matches, mWordGame is set to null.
				if (gameRow.moveToFirst()) {
					mWordGame.loadFromDatabaseRow(gameRow);
				} else {
					mWordGame = null;
				}
				gameRow.close();
			} else {
				mWordGame = null;
			}
			dbHelper.closeDatabase();
			DatabaseHelper.release("HangingFragment - loadWordGame");

			// A missing game is logged with the key and user id, the log is sent to the server,
			// and the activity finishes; a loaded game sets the unread chat badge from its stored
			// count.
			if (mWordGame == null) {
				if (isPrimaryKey) {
					LogManager.add("loadWordGame mWordGame is null, pk:" + key
							+ " userid: " + CurrentUser.mCurrentUser.mUserId);
				} else {
					LogManager
							.add("loadWordGame mWordGame is null, gameid:"
									+ key
									+ " userid: "
									+ CurrentUser.mCurrentUser.mUserId);
				}
				LogManager.transmitToServer("Word game is null loading word game");

				exitActivity();
			} else {
				setNumUnreadChats(mWordGame.mNumUnreadChats);
			}
		}
	}

	/**
	 * Populate view element with content.
	 */
	private void populateViewElements() {
		// make sure we have the hydrated game data
		if (mAppModel != null) {
			// Name and AvatarName (via Hydrated WordGame)
			mPlayersPanel.setPlayerName(0, mAppModel.getPlayer1().getName());
			mPlayersPanel.setPlayerName(1, mAppModel.getPlayer2().getName());

			// Balloon counts; display states 4 and 5 name a winner, 6 a declined invite
			if (mWordGame.mDisplayState == 4) {
				mPlayersPanel.setPlayerBalloons(0, mAppModel.getPlayer1()
						.getNumberOfBalloons());
				mPlayersPanel.setPlayerBalloons(1, 0);
			} else if (mWordGame.mDisplayState == 5) {
				mPlayersPanel.setPlayerBalloons(0, 0);
				mPlayersPanel.setPlayerBalloons(1, mAppModel.getPlayer2()
						.getNumberOfBalloons());
			} else if (mWordGame.mDisplayState == 6) {
				boolean weDeclined = mWordGame
						.isDeclinedInviteFrom(CurrentUser.mCurrentUser);
				if (weDeclined) {
					mPlayersPanel.setPlayerBalloons(0, 0);
					mPlayersPanel.setPlayerBalloons(1, mAppModel.getPlayer2()
							.getNumberOfBalloons());
				} else {
					mPlayersPanel.setPlayerBalloons(0, mAppModel.getPlayer1()
							.getNumberOfBalloons());
					mPlayersPanel.setPlayerBalloons(1, 0);
				}
			} else {
				// Any other state shows both players' real balloon counts, which applyResults then
				// compares to pick the winner.
				mPlayersPanel.setPlayerBalloons(0, mAppModel.getPlayer1()
						.getNumberOfBalloons());
				mPlayersPanel.setPlayerBalloons(1, mAppModel.getPlayer2()
						.getNumberOfBalloons());
			}

			// HistoryDrawer Display
			mHistoryDrawer.setPoints(Math.max(0, mAppModel.getPlayer1()
					.getCurrentPoints()));
			// Points above and bank coins here are clamped at 0, so a negative value displays as
			// 0.
			mHistoryDrawer.setBankAmount(Math.max(0, mAppModel.getPlayer1()
					.getNumberOfCoinsInBank()));

			// The drawer gets a copy of the finished rounds plus the current round only when it is
			// struck out, so an unfinished current round is left off the list.
			List<HwfRound> rounds = new ArrayList<HwfRound>();
			rounds.addAll(mAppModel.getAllRounds());
			if (mAppModel.getCurrentRound() != null
					&& mAppModel.getCurrentRound().isStruckOut()) {
				rounds.add(mAppModel.getCurrentRound());
			}
			mHistoryDrawer.addWordList(rounds);

			View chatButton = findViewById(R.id.gameover_chatButton);
			chatButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// only allow if we have game data
					if (mAppModel != null) {
						// ChatActivity gets the game's server id, whether it is a Facebook game,
						// and a user id: 4 in pass-and-play when it is not the user's turn,
						// otherwise the current user's server id.
						Intent openChat = new Intent(getApplicationContext(),
								ChatActivity.class);

						openChat.putExtra("game_id",
								mWordGame.mServerId);
						openChat.putExtra("facebook_name",
								mWordGame.isFacebookGame());
						if (mWordGame.isPassAndPlay()
								&& !mWordGame
										.isUsersTurn(CurrentUser.mCurrentUser)) {
							openChat.putExtra("user_id", 4);
						} else {
							openChat.putExtra("user_id",
									CurrentUser.mCurrentUser.mServerId);
						}

						SoundManager.playSound(SoundManager.SoundId.sfx_click2);
						// Request code 2 is the one onActivityResult matches to clear the unread
						// count.
						startActivityForResult(openChat, 2);
					}
				}
			});

			mPlayersPanel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mHistoryDrawer.toggleDrawer();
				}
			});

			// Set only here, after the game is populated, so the rematch dialog has an id to send.
			if (mAppModel.isPassAndPlay())
				mOpponentId = 4;
			else
				mOpponentId = mWordGame.mOpponent.mServerId;

			applyResults();
		}
	}

	/**
	 * Picks the winner from the display state the same way populateViewElements zeroes balloons,
	 * falling back to a balloon comparison; that comparison is strict, so a tie such as 2 against
	 * 2 counts as a loss.
	 */
	private void applyResults() {
		boolean youWon = false;
		if (mWordGame.mDisplayState == 4) {
			youWon = true;
		} else if (mWordGame.mDisplayState == 5) {
			youWon = false;
		} else if (mWordGame.mDisplayState == 6) {
			boolean weDeclined = mWordGame
					.isDeclinedInviteFrom(CurrentUser.mCurrentUser);
			if (weDeclined) {
				youWon = false;
			} else {
				youWon = true;
			}
		} else {
			// Determine if user is winner
			if (mAppModel.getPlayer1().getNumberOfBalloons() > mAppModel
					.getPlayer2().getNumberOfBalloons()) {
				youWon = true;
			} else {
				youWon = false;
			}
		}

		// Set display values based on winner; the winner is shown on top
		if (youWon) {
			// The winner goes in the top slots and the loser in the bottom; the avatar setters
			// throw if a name plus suffix is not in mAvatarImages.
			setWinnerName(mAppModel.getPlayer1().getName().toString());
			setWinnerAvatar(mAppModel.getPlayer1().getAvatarName());
			setLoserName(mAppModel.getPlayer2().getName().toString());
			setLoserAvatar(mAppModel.getPlayer2().getAvatarName());

			SoundManager.playSound(SoundManager.SoundId.sfx_gamewon1);
			setWinLoseStatus(true);

		} else {
			setWinnerName(mAppModel.getPlayer2().getName().toString());
			setWinnerAvatar(mAppModel.getPlayer2().getAvatarName());
			setLoserName(mAppModel.getPlayer1().getName().toString());
			setLoserAvatar(mAppModel.getPlayer1().getAvatarName());

			SoundManager.playSound(SoundManager.SoundId.sfx_gamelost1);
			setWinLoseStatus(false);
		}
	}

	/**
	 * Set the north/top player depending on whether user is winner.
	 * 
	 * @param name
	 */
	private void setWinnerName(String name) {
		mTopNameTextView.setText(name);
	}

	/**
	 * Set the south/bottom player depending on whether user is winner.
	 * 
	 * @param name
	 */
	private void setLoserName(String name) {
		mBottomNameTextView.setText(name);
	}

	/**
	 * Looks up the winning pose by name plus WIN_SUFFIX, e.g. "zoe" becomes "zoewins"; a name not
	 * registered in loadAvatarImages throws IllegalArgumentException instead of leaving the image
	 * blank.
	 */
	private void setWinnerAvatar(String avatar) {
		Integer drawable = mAvatarImages.get(avatar + WIN_SUFFIX);
		if (drawable == null) {
			throw new IllegalArgumentException("Invalid avatar: " + avatar);
		}
		mTopAvatarImage.setImageResource(drawable);
	}

	/**
	 * Same lookup as setWinnerAvatar but with LOSE_SUFFIX, e.g. "bob" becomes "bobloses", shown in
	 * the bottom slot.
	 */
	private void setLoserAvatar(String avatar) {
		Integer drawable = mAvatarImages.get(avatar + LOSE_SUFFIX);
		if (drawable == null) {
			throw new IllegalArgumentException("Invalid avatar: " + avatar);
		}
		mBottomAvatarImage.setImageResource(drawable);
	}

	/**
	 * Set image used to display whether User has won or lost the game.
	 * 
	 * @param youWon
	 */
	private void setWinLoseStatus(boolean youWon) {
		if (youWon) {
			mWinLoseBar.setImageResource(R.drawable.you_won_bottom);
		} else {
			mWinLoseBar.setImageResource(R.drawable.you_lost_bottom);
		}
	}

	/**
	 * Only request code 2, from the chat button, is handled: the badge is cleared and the zero
	 * count is saved to the database so it persists. Other request codes, such as 1 from the
	 * rematch game, are ignored.
	 */
	@Override
	public void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		switch (requestCode) {
		case 2: // returned from chat
			setNumUnreadChats(0);
			if (mWordGame != null) {
				mWordGame.mNumUnreadChats = 0;
				mWordGame.saveToDatabase();
			}
			break;
		}
	}

	/**
	 * Zero or a negative count hides both the bubble and the number; a positive count shows both,
	 * e.g. 3 shows "3". Each view is null-checked before use.
	 */
	private void setNumUnreadChats(int num) {
		if (num <= 0) {
			if (mChatBubble != null)
				mChatBubble.setVisibility(View.GONE);
			if (mNumUnreadChats != null)
				mNumUnreadChats.setVisibility(View.GONE);
		} else {
			if (mChatBubble != null)
				mChatBubble.setVisibility(View.VISIBLE);
			if (mNumUnreadChats != null) {
				mNumUnreadChats.setVisibility(View.VISIBLE);
				mNumUnreadChats.setText(String.valueOf(num));
			}
		}
	}

	/**
	 * Sets mWordGame and mAppModel to null, so when fetchData returns to onCreate,
	 * hydrateAndPopulate and populateViewElements both do nothing.
	 */
	private void exitActivity() {
		// release references and garbage collect
		mAvatarImages.clear();
		mAvatarImages = null;
		mAppModel = null;
		mWordGame = null;
		System.gc();

		finish();
	}

	/**
	 * Load avatar images
	 */
	private void loadAvatarImages() {
		// Keys are avatar name plus suffix. The eight names are the same as in SupportedAvatars,
		// so any name from getValidAvatarName has both a wins and a loses image.
		mAvatarImages = new HashMap<String, Integer>();

		mAvatarImages.put("amy" + WIN_SUFFIX, R.drawable.amywins_01);
		mAvatarImages.put("bob" + WIN_SUFFIX, R.drawable.bobwins_01);
		mAvatarImages.put("dax" + WIN_SUFFIX, R.drawable.daxwins_01);
		mAvatarImages.put("kim" + WIN_SUFFIX, R.drawable.kimwins_01);
		mAvatarImages.put("liz" + WIN_SUFFIX, R.drawable.lizwins_01);
		mAvatarImages.put("ned" + WIN_SUFFIX, R.drawable.nedwins_01);
		mAvatarImages.put("sid" + WIN_SUFFIX, R.drawable.sidwins_01);
		mAvatarImages.put("zoe" + WIN_SUFFIX, R.drawable.zoewins_01);

		mAvatarImages.put("amy" + LOSE_SUFFIX, R.drawable.amyloses_01);
		mAvatarImages.put("bob" + LOSE_SUFFIX, R.drawable.bobloses_01);
		mAvatarImages.put("dax" + LOSE_SUFFIX, R.drawable.daxloses_01);
		mAvatarImages.put("kim" + LOSE_SUFFIX, R.drawable.kimloses_01);
		mAvatarImages.put("liz" + LOSE_SUFFIX, R.drawable.lizloses_01);
		mAvatarImages.put("ned" + LOSE_SUFFIX, R.drawable.nedloses_01);
		mAvatarImages.put("sid" + LOSE_SUFFIX, R.drawable.sidloses_01);
		mAvatarImages.put("zoe" + LOSE_SUFFIX, R.drawable.zoeloses_01);
	}

	/**
	 * add game response
	 * 
	 * @param data
	 */
	public void addGameResponse(Bundle data) {
		// Only response code 201 goes on to log the rematch and load the game; other codes are
		// ignored.
		if (data.getInt("ResponseCode") == 201) {
			HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put("Source", "In game view");
			StatsTracker.getInstance().logEventWithParams("Rematch game created", parameters.toString());

			// The id arrives as a string; a non-numeric value makes parseInt throw
			// NumberFormatException.
			int gameid = Integer.parseInt(data.getString("gameid"));
			if (gameid > 0) {
				fetchData(gameid, false);

				StatsTracker.getInstance().logSessionEventFlagged("game_creation",
						"rematch", null, null, null, "1", null, false);

				// finish() does not stop this method, so the new game activity is still started
				// below when the game was loaded.
				finish();

				System.gc();

				// Starts the game only if fetchData found the row, passing its local primary key
				// under the same PrimaryKey extra this screen reads.
				if (mWordGame != null) {
					Intent game = new Intent(this, HangingActivity.class);
					game.putExtra("PrimaryKey", mWordGame.mPrimaryKey);
					startActivityForResult(game, 1);
				}
			}
		}
	}

	/**
	 * Default toast for showing messages to the user.
	 * 
	 * @param msg
	 */
	private void showToast(String msg) {
		final Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Builds a dialog from the custom layout with the title and text entry hidden. For the rematch
	 * question (errorDialog false) OK shows a progress dialog and sends an add-game request with a
	 * new WordGame for mOpponentId, answered on CreateGameHandler. For an error dialog the cancel
	 * button is hidden and OK only dismisses.
	 */
	private void showCustomDialog(final CharSequence message,
			final boolean errorDialog) {
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		final View layout = layoutInflater.inflate(R.layout.custom_dialog, null);

		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		final TextView textTitle = (TextView) layout
				.findViewById(R.id.textTitle);
		textTitle.setVisibility(View.GONE);
		final View entry = (View) layout.findViewById(R.id.editText);
		entry.setVisibility(View.GONE);
		final TextView textMessage = (TextView) layout
				.findViewById(R.id.textMessage);
		textMessage.setText(message);
		textMessage.setTextSize(16);
		final Button cancelButton = (Button) layout
				.findViewById(R.id.buttonCancelCustom);
		final Button okButton = (Button) layout
				.findViewById(R.id.buttonOkCustom);

		dialogBuilder.setView(layout);

		final AlertDialog dialog = dialogBuilder.create();
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dialog.dismiss();
				if (!errorDialog) {
					if (mOpponentId > 0) {
						mLoadingDialog = ProgressDialog.show(
								GameOverActivity.this, "",
								getString(R.string.txt_creating_game));

						new ServerConnection().addGame(new WordGame(),
								mOpponentId, CreateGameHandler);
					}
				}
			}
		});
		if (!errorDialog) {
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					dialog.dismiss();
				}
			});
		} else {
			cancelButton.setVisibility(View.GONE);
		}
		// Back or an outside touch cancels the dialog, which dismisses it without sending a
		// request.
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(final DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
