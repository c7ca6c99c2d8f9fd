/*
 * Owns the game screen's actor tree: a word rack frame, a tile rack header, a keyboard, and boxes
 * and labels placed inside the frame. It moves these between parked and shown positions by game
 * state. setState parks actors at y = height and centers others, while AnimateRunnable and
 * ReplayAnimateRunnable slide the header or keyboard and the frame, setting and clearing the
 * shared transitioning flag. A setState call made while that flag is set in CREATE or SOLVE is
 * deferred until the reverse slide runs. Each completed state change is reported to the
 * StateListener on the main looper.
 */
package com.meldelix.hanging;

import android.os.Handler;
import android.os.Looper;

public class HangingView extends Actor {
    /**
     * Shared by every instance and passed to removeTweens in placeActor; it accepts every tween
     * and switches off its auto-removal.
     */
    private static final TweenFilter releaseFilter = new ReleaseFilter();
    /**
     * Null until the first setState call; the animation runnables read it to pick which block to
     * slide.
     */
    GameState2 state;
    /**
     * Set by AnimateRunnable when a slide-in starts and cleared by setState and
     * ReplayAnimateRunnable; isTransitioning honours it only in CREATE and SOLVE.
     */
    boolean transitioning = false;

    /**
     * Each listener forwards a press to the matching StateListener callback; the constructor
     * attaches them to keyPad, letterBox, guessBox, attemptsLabel and solutionBox respectively.
     */
    private final TouchListener resetListener = new ResetPressListener(this);
    private final TouchListener topPressListener = new TopPressListener(this);
    private final TouchListener bottomPressListener = new BottomPressListener(this);
    private final TouchListener leftPressListener = new LeftPressListener(this);
    private final TouchListener rightPressListener = new RightPressListener(this);
    private final CompletionCallback finishListener = new FinishListener(this);

    /**
     * The y value at which placeActor parks actors; the slide targets are computed as this value
     * minus block heights.
     */
    final float height;
    final WordRack frame;
    final TileRack4 headerBlock;
    final AlphabetKeyboard solveBlock;
    private final LetterBoard alphabetRow;
    final LifeLineSprite missedLetters;
    final LifeLineSprite wordBox;
    private final LayoutSprite attemptsLabel;
    /**
     * Zero shows attemptsIcon in attemptsLabel; any other value is shown as text through
     * attemptsText.
     */
    private int attempts;
    private final LayoutSprite solutionBox;
    private final LayoutSprite guessBox;
    private final LayoutSprite letterBox;
    final LayoutSprite keyPad;
    private final NumberBadge attemptsText;
    private final NumberBadge attemptsIcon;
    final StateListener stateListener;
    private final RunnableScheduler scheduler;

    /**
     * Keeps x and sets y to minus half the block's height; for example, a block 40 high goes to y
     * -20.
     */
    static void centerVertically(Layoutable block) {
        block.setPosition(block.getX(), -block.getHeight() / 2);
    }

    public HangingView(Scene window, float height, WordRack frame, TileRack4 tiles, AlphabetKeyboard keyboard,
                       LetterBoard alphabet, LifeLineSprite missedLetters, LifeLineSprite wordBox,
                       LayoutSprite letterBox, LayoutSprite guessBox, LayoutSprite solveResetButton,
                       LayoutSprite attemptsLabel, LayoutSprite solutionBox,
                       NumberBadge attemptsText, NumberBadge attemptsIcon,
                       StateListener stateListener, RunnableScheduler scheduler, float crossWordSpace,
                       int attempts) {
        super(0, 0);
        this.height = height;
        this.frame = frame;
        headerBlock = tiles;
        solveBlock = keyboard;
        this.alphabetRow = alphabet;
        this.alphabetRow.setPosition(0, -this.alphabetRow.getHeight() / 2);
        this.missedLetters = missedLetters;
        // Right-aligns the lifeline by its total width: a frame 720 wide and a total width of 200
        // give x 520.
        this.missedLetters.setPosition(this.frame.getWidth() - this.missedLetters.getTotalWidth(),
                -this.missedLetters.getHeight() / 2);
        this.wordBox = wordBox;
        this.wordBox.setPosition(0, -this.missedLetters.getHeight() / 2);
        this.attemptsLabel = attemptsLabel;
        // attemptsLabel sits 4 units in from the frame's right edge: a frame 720 wide and a label
        // 60 wide give x 656.
        this.attemptsLabel.setPosition(this.frame.getWidth()
                - (this.attemptsLabel.getWidth() + 4), -this.attemptsLabel.getHeight() / 2);
        this.attemptsLabel.addTouchListener(leftPressListener);
        this.attempts = attempts;
        this.solutionBox = solutionBox;
        // Placed left of attemptsLabel with the same 4-unit gap, so this must follow the label's
        // placement: a box 80 wide gives 656 - 84 = 572.
        this.solutionBox.setPosition(this.attemptsLabel.getX()
                - (this.solutionBox.getWidth() + 4), -this.solutionBox.getHeight() / 2);
        this.solutionBox.addTouchListener(rightPressListener);
        this.guessBox = guessBox;
        this.guessBox.setPosition(this.frame.getWidth() - (this.guessBox.getWidth() + 4), -this.guessBox.getHeight() / 2);
        this.guessBox.addTouchListener(bottomPressListener);
        this.letterBox = letterBox;
        // letterBox sits left of guessBox in the same way, so guessBox must be placed first.
        this.letterBox.setPosition(this.guessBox.getX()
                - (this.letterBox.getWidth() + 4), -this.letterBox.getHeight() / 2);
        this.letterBox.addTouchListener(topPressListener);
        this.keyPad = solveResetButton;
        this.keyPad.setPosition(this.frame.getWidth() - (this.keyPad.getWidth() + 4), -this.keyPad.getHeight() / 2);
        this.keyPad.addTouchListener(resetListener);
        this.attemptsText = attemptsText;
        this.attemptsIcon = attemptsIcon;
        // Both null checks fail construction before arrange, addBoundaries or addToStage run.
        if (stateListener == null)
            throw new IllegalArgumentException("Listener cannot be null.");
        this.stateListener = stateListener;
        if (scheduler == null)
            throw new IllegalArgumentException("Delegate cannot be null.");
        this.scheduler = scheduler;
        // These three calls need every field assigned above: arrange builds the actor tree,
        // addBoundaries wires the tile touch handlers, and addToStage registers touch areas with
        // the scene.
        this.arrange();
        addBoundaries(crossWordSpace);
        addToStage(window);
    }

    private void arrange() {
        // frame, headerBlock and solveBlock become children of this view, while the smaller boxes
        // become children of frame so they move with it; each is parked as it is added.
        addChild(frame);
        placeActor(frame);
        frame.setZIndex(1);
        addChild(headerBlock);
        placeActor(headerBlock);
        headerBlock.setZIndex(1);
        addChild(solveBlock);
        placeActor(solveBlock);
        // solveBlock draws below the frame and header (z 0 against 1); the boxes inside the frame
        // use z 4.
        solveBlock.setZIndex(0);
        frame.addChild(alphabetRow);
        placeActor(alphabetRow);
        alphabetRow.setZIndex(4);
        frame.addChild(missedLetters);
        placeActor(missedLetters);
        missedLetters.setZIndex(4);
        frame.addChild(wordBox);
        placeActor(wordBox);
        wordBox.setZIndex(4);
        frame.addChild(keyPad);
        placeActor(keyPad);
        keyPad.setZIndex(4);
        frame.addChild(letterBox);
        placeActor(letterBox);
        letterBox.setZIndex(4);
        frame.addChild(guessBox);
        placeActor(guessBox);
        guessBox.setZIndex(4);
        frame.addChild(solutionBox);
        placeActor(solutionBox);
        solutionBox.setZIndex(4);
        // attemptsLabel gets a single child: the icon when attempts is zero, otherwise the count
        // as text.
        if (attempts == 0) {
            attemptsLabel.addChild(attemptsIcon);
        } else {
            attemptsText.setText("" + attempts);
            attemptsLabel.addChild(attemptsText);
        }
        frame.addChild(attemptsLabel);
        placeActor(attemptsLabel);
        attemptsLabel.setZIndex(4);
        // Reorders this view's children by the z-indexes set above.
        sortChildren();
    }

    private void addBoundaries(float crossWordSpace) {
        // Gives the frame and the header mirrored handlers, each naming the other as its
        // counterpart. Both share headerBlock, crossWordSpace and finishListener, so completion
        // from either one reaches onFinish.
        TileTouchHandler wordRackListener = new TileTouchHandler(frame, headerBlock, headerBlock,
                crossWordSpace, finishListener);
        frame.setTouchHandler(wordRackListener);
        TileTouchHandler tileRack4Listener = new TileTouchHandler(headerBlock, frame, headerBlock,
                crossWordSpace, finishListener);
        headerBlock.setTouchHandler(tileRack4Listener);
    }

    void placeActor(Tweenable actor) {
        // Removes the actor's tweens through releaseFilter first; an IndexOutOfBoundsException
        // thrown by the removal is swallowed, so the actor is still parked.
        try {
            actor.removeTweens(releaseFilter);
        } catch (IndexOutOfBoundsException e) {
            // ignored
        }
        // Keeps x and moves y to height, the parked value; the slide targets in AnimateRunnable
        // are height minus block heights.
        actor.setPosition(actor.getX(), height);
    }

    public void setState(GameState2 newState) {
        // For the same state, nothing is rearranged and the listener is told the current state
        // again, with false as the second argument.
        if (state == newState) {
            if (stateListener == null)
                return;
            new Handler(Looper.getMainLooper()).post(new NotifyStateRunnable(this));
        } else if (isTransitioning()) {
            runAfterAnimating(new SetStateRunnable(this, newState));
        } else {
            // State is assigned before the switch so that the notify posted at the end reads the
            // new value; the flag is cleared even if it was set outside CREATE and SOLVE.
            state = newState;
            transitioning = false;
            switch (state) {
                // Every actor except the frame and keyPad is parked. The frame is put at height
                // minus its own height, with tiles and slots reset and touch enabled on it and the
                // header, and keyPad is centered.
                case CREATE:
                    placeActor(headerBlock);
                    placeActor(solveBlock);
                    placeActor(alphabetRow);
                    placeActor(missedLetters);
                    placeActor(wordBox);
                    placeActor(letterBox);
                    placeActor(guessBox);
                    placeActor(solutionBox);
                    placeActor(attemptsLabel);
                    frame.setPosition(0, height - frame.getHeight());
                    frame.resetTiles();
                    frame.enableInteraction();
                    headerBlock.enableInteraction();
                    frame.resetAllSlots();
                    frame.refresh();
                    headerBlock.refresh();
                    centerVertically(keyPad);
                    break;
                // The frame is reset with touch disabled, the keyboard is reset and refreshed
                // while parked, and alphabetRow and keyPad are centered.
                case SOLVE:
                    placeActor(headerBlock);
                    placeActor(solveBlock);
                    placeActor(missedLetters);
                    placeActor(wordBox);
                    placeActor(letterBox);
                    placeActor(guessBox);
                    placeActor(solutionBox);
                    placeActor(attemptsLabel);
                    frame.setPosition(0, height - frame.getHeight());
                    frame.disableInteraction();
                    frame.resetAllSlots();
                    frame.refresh();
                    frame.resetTiles();
                    solveBlock.resetKeys();
                    solveBlock.refreshKeys();
                    centerVertically(alphabetRow);
                    centerVertically(keyPad);
                    break;
                // keyPad is parked here, and alphabetRow, letterBox and guessBox are centered
                // instead.
                case REPLAY_OPTIONS:
                    placeActor(headerBlock);
                    placeActor(solveBlock);
                    placeActor(keyPad);
                    placeActor(missedLetters);
                    placeActor(wordBox);
                    placeActor(solutionBox);
                    placeActor(attemptsLabel);
                    solveBlock.resetKeys();
                    solveBlock.refreshKeys();
                    headerBlock.refresh();
                    frame.refresh();
                    frame.disableInteraction();
                    frame.setPosition(0, height - frame.getHeight());
                    centerVertically(alphabetRow);
                    centerVertically(letterBox);
                    centerVertically(guessBox);
                    break;
                // Only alphabetRow is centered; the frame keeps its current position and contents.
                case REPLAY_WATCH:
                    placeActor(headerBlock);
                    placeActor(solveBlock);
                    placeActor(keyPad);
                    placeActor(missedLetters);
                    placeActor(wordBox);
                    placeActor(letterBox);
                    placeActor(guessBox);
                    placeActor(solutionBox);
                    placeActor(attemptsLabel);
                    centerVertically(alphabetRow);
                    break;
                // Only the four right-aligned boxes are parked; every other actor stays where it
                // was.
                case REPLAY_SKIP:
                    placeActor(letterBox);
                    placeActor(guessBox);
                    placeActor(solutionBox);
                    placeActor(attemptsLabel);
                    break;
                // The frame is lifted by the chat bar height (height 800, frame 300 and bar 50
                // give y 450), and alphabetRow, solutionBox and attemptsLabel end up centered.
                case WAIT_FOR_SOLVE:
                    placeActor(headerBlock);
                    placeActor(solveBlock);
                    placeActor(keyPad);
                    placeActor(alphabetRow);
                    placeActor(missedLetters);
                    placeActor(wordBox);
                    placeActor(letterBox);
                    placeActor(guessBox);
                    frame.setPosition(0, height - frame.getHeight() - stateListener.getChatBarHeight());
                    frame.resetAllSlots();
                    centerVertically(alphabetRow);
                    centerVertically(solutionBox);
                    centerVertically(attemptsLabel);
                    break;
                // Reached by WAIT_FOR_CREATE: every actor except the frame is parked, and the
                // frame is reset at height minus its own height.
                default:
                    placeActor(headerBlock);
                    placeActor(solveBlock);
                    placeActor(keyPad);
                    placeActor(alphabetRow);
                    placeActor(missedLetters);
                    placeActor(wordBox);
                    placeActor(letterBox);
                    placeActor(guessBox);
                    placeActor(solutionBox);
                    placeActor(attemptsLabel);
                    frame.setPosition(0, height - frame.getHeight());
                    frame.resetTiles();
                    frame.refresh();
                    frame.resetAllSlots();
                    break;
            }
            if (stateListener == null)
                return;
            // Runs on the main looper after this call returns and reads owner.state at that time,
            // passing true as the second argument.
            new Handler(Looper.getMainLooper()).post(new NotifyStateDoneRunnable(this));
        }
    }

    public void runAfterIdle(Runnable runnable) {
        // Ignored while the flag is set. Otherwise the scheduler runs AnimateRunnable, which
        // slides in the header (CREATE) or keyboard (SOLVE) and runs the given runnable when that
        // tween ends; in any other state no tween starts and the runnable does not run.
        if (!transitioning) {
            scheduler.post(new AnimateRunnable(this, runnable));
        }
    }

    public void runAfterAnimating(Runnable runnable) {
        // Ignored unless the flag is set; in CREATE or SOLVE, ReplayAnimateRunnable then reverses
        // the slide and runs the given runnable once the header or keyboard tween ends.
        if (transitioning) {
            scheduler.post(new ReplayAnimateRunnable(this, runnable));
        }
    }

    public void animateOut() {
        // Only while the flag is set: moves the header to height minus its height and the frame
        // just above it. For example, height 800, header 90 and frame 300 give 710 and 410. Both
        // callbacks ignore the tween's end, and the flag stays set.
        if (transitioning) {
            float headerY = height - headerBlock.getHeight();
            float frameY = headerY - frame.getHeight();
            MoveTween headerTween = new MoveTween(0.2f, 0, 0, headerBlock.getY(), headerY,
                    new NoOpCallback(this));
            headerBlock.addTween(headerTween);
            MoveTween frameTween = new MoveTween(0.2f, 0, 0, frame.getY(), frameY,
                    new IdleCallback(this));
            // Clears the frame's pending tweens so that only this move drives it.
            frame.clearTweens();
            frame.addTween(frameTween);
        }
    }

    public GameState2 getState() {
        return state;
    }

    public WordRack getFrame() {
        return frame;
    }

    public TileRack4 getHeaderBlock() {
        return headerBlock;
    }

    public AlphabetKeyboard getSolveBlock() {
        return solveBlock;
    }

    public LetterBoard getAlphabetRow() {
        return alphabetRow;
    }

    public LifeLineSprite getMissedLetters() {
        return missedLetters;
    }

    public LifeLineSprite getWordBox() {
        return wordBox;
    }

    public boolean isTransitioning() {
        // True only while a slide is marked active in CREATE or SOLVE; setState uses this to
        // decide whether to defer.
        return transitioning && (state == GameState2.CREATE || state == GameState2.SOLVE);
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
        // Detaches the current icon or text first, so the label holds a single child after the
        // update.
        attemptsLabel.detachChildren();
        if (this.attempts == 0) {
            attemptsLabel.addChild(attemptsIcon);
        } else {
            attemptsText.setText("" + this.attempts);
            attemptsLabel.addChild(attemptsText);
        }
    }

    public void addToStage(Scene window) {
        // Registers the five boxes and alphabetRow as touch areas directly; the lifelines, racks
        // and keyboard register their own sprites.
        window.registerTouchArea(keyPad);
        window.registerTouchArea(letterBox);
        window.registerTouchArea(guessBox);
        window.registerTouchArea(attemptsLabel);
        window.registerTouchArea(solutionBox);
        missedLetters.addSprites(window);
        wordBox.addSprites(window);
        frame.registerTouchAreas(window);
        headerBlock.registerTouchAreas(window);
        solveBlock.registerTouchAreas(window);
        window.registerTouchArea(alphabetRow);
    }
}
