/*
 * Per-game model object holding a round's tile tray and rack, a bonus and its index, a guess
 * round's guesses, the lifeline used, tile labels, scores and per-lifeline counts. Fields start at
 * -1 or empty sentinels, and hasRound and hasGuessRound test the sign of the round fields to tell
 * whether each section is set. toString prints only the sections that are set, and getServerId
 * returns -1.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFModelObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TileRack extends WFModelObject {
	private long gameId;
	/**
	 * -1 means no round is set; hasRound checks round >= 0.
	 */
	private int round = -1;
	private int[] tileTray = {-1};
	private int[] tileRack = {-1};
	private int bonusIndex = -1;
	private TileBonus bonus;
	private boolean completed = false;
	
	/**
	 * -1 means no guess round is set; hasGuessRound checks guessRound >= 0.
	 */
	private int guessRound = -1;
	private String[] guesses = new String[0];
	private LifeLine line;
	private String[] tileLabels = new String[0];
	private int[] scores = new int[0];

    /**
     * Null until the full constructor supplies a map or putLineCount creates one. getLineCount
     * treats null as zero for every lifeline.
     */
    private Map<LifeLine, Integer> lineCounts;
	
	/**
	 * Stores each argument by reference without checks, so the arrays and map passed in stay
	 * shared with the caller.
	 */
	public TileRack(int primaryKey, long gameId, int round, int[] tileTray, int[] tileRack, 
		int bonusIndex, TileBonus bonus, int guessRound, String[] guesses, 
		LifeLine usedLine, String[] tileLabels, int[] scores, Map<LifeLine, Integer> lifeLineCounts, boolean completed) {
		super(primaryKey);
		this.gameId = gameId;
		this.round = round;
		this.tileTray = tileTray;
		this.tileRack = tileRack;
		this.bonusIndex = bonusIndex;
		this.bonus = bonus;
		this.guessRound = guessRound;
		this.guesses = guesses;
		this.line = usedLine;
		this.tileLabels = tileLabels;
		this.scores = scores;
		this.lineCounts = lifeLineCounts;
		this.completed = completed;
	}
	
	/**
	 * Every other field keeps its sentinel: round and guessRound are -1, tray and rack are {-1},
	 * the arrays are empty, and bonus, line and counts are null.
	 */
	public TileRack(long gameId) {
		super();
		this.gameId = gameId;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public void setBonus(TileBonus bonus) {
		this.bonus = bonus;
	}

	public void setBonusIndex(int bonusIndex) {
		this.bonusIndex = bonusIndex;
	}

	public void setTileRack(int[] tileRack) {
		this.tileRack = tileRack;
	}

	public void setTileTray(int[] tileTray) {
		this.tileTray = tileTray;
	}

	public void setRound(int round) {
		this.round = round;
	}

	public void setGuesses(String[] guesses) {
		this.guesses = guesses;
	}

	public void setLine(LifeLine line) {
		this.line = line;
	}

	public void setTileLabels(String[] tileLabels) {
		this.tileLabels = tileLabels;
	}

	public void setScores(int[] scores) {
		this.scores = scores;
	}
	
	
	/**
	 * Creates the map on first use so a TileRack from the short constructor can record counts.
	 * Putting the same lifeline again overwrites its earlier count.
	 */
	public void putLineCount(LifeLine ll, int count) {
	    if(this.lineCounts == null) {
	        this.lineCounts = new HashMap<LifeLine, Integer>();
	    }
	    
	    this.lineCounts.put(ll, count);
	}

	public void setGuessRound(int round) {
		this.guessRound = round;
	}

	public long getGameId() {
		return gameId;
	}

	public int getRound() {
		return round;
	}

	public int getGuessRound() {
		return guessRound;
	}

	public int[] getTileTray() {
		return tileTray;
	}

	public int[] getTileRack() {
		return tileRack;
	}

	public int getBonusIndex() {
		return bonusIndex;
	}

	public TileBonus getBonus() {
		return bonus;
	}

	public String[] getGuesses() {
		return guesses;
	}

	public LifeLine getLine() {
		return line;
	}

	public String[] getTileLabels() {
		return tileLabels;
	}

	public int[] getScores() {
		return scores;
	}
	
	/**
	 * Returns null if no counts were ever set; otherwise it returns the live map, so changes to it
	 * affect this object.
	 */
	public Map<LifeLine, Integer> getLineCounts() {
	    return this.lineCounts;
	}


	/**
	 * A missing map or key yields 0. For example, after putLineCount(x, 2) this returns 2 for x
	 * and 0 for any other lifeline.
	 */
	public int getLineCount(LifeLine ll) {
        if(lineCounts != null) {
            Integer lineCount = this.lineCounts.get(ll);
            if(lineCount != null) return lineCount;
        }

	    return 0;
	}

	public boolean hasGuessRound() {
		return guessRound >= 0;
	}

	public boolean hasRound() {
		return round >= 0;
	}

    @Override
	public long getServerId() {
		return -1;
	}

	public boolean isCompleted() {
		return completed;
	}
	
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("TILE RACK").append("\n");
        sb.append("PK = ").append(getPrimaryKey()).append("\n");
        sb.append("Game Id = ").append(this.gameId).append("\n");
        
        // The tile section appears only when round >= 0.
        if(hasRound()) {
	        sb.append("Round = ").append(this.round).append("\n");
	        sb.append("Tile Rack = ").append(Arrays.toString(this.tileRack)).append("\n");
	        sb.append("Tile Tray = ").append(Arrays.toString(this.tileTray)).append("\n");
	        sb.append("Bonus = ").append(this.bonus).append("@").append(this.bonusIndex).append("\n");
	        sb.append("LineLine = ").append(this.line).append("\n");
        }

        // This section reuses the "Round" label for guessRound and prints the lifeline again, so
        // the lifeline can appear twice.
        if(hasGuessRound()) {
	        sb.append("Round = ").append(this.guessRound).append("\n");
	        sb.append("Guesses = ").append(Arrays.toString(this.guesses)).append("\n");
	        sb.append("LineLine = ").append(this.line).append("\n");
        }

        return sb.toString();
    }
}
