/*
 * A row of lifeline buttons in one of two modes, chosen by the constructor. The three-part mode
 * has left, middle and right sprites that report Suspects, Extinguish and Revive when touched. The
 * two-part mode has first and second sprites that report Conjure and TuneUp. setPosition parks the
 * parts at a start point, moves the actor, and then either lays the parts out at once or slides
 * them in one after another through chained tween listeners. When complete is set, the end of the
 * three-part slide starts a bounce that runs left to right.
 */
package com.meldelix.hanging;

public class LifeLineSprite extends Actor implements Layoutable {

    /**
     * Only one set of sprites exists. The three-part constructor fills left, middle and right and
     * leaves first and second null, and the two-part constructor does the reverse. threePart
     * decides which set every method touches.
     */
    private final Sprite leftSprite;
    final Sprite middleSprite, rightSprite;
    final Sprite firstSprite;
    private final Sprite secondSprite;

    private boolean threePart;

    /**
     * May be null; each touch listener checks it before reporting.
     */
    final HangmanEventListener listener;

    private boolean animate;
    private boolean secondVisible;

    /**
     * Read by ResetListener when the three-part slide-in ends. If true at that moment, the fall
     * animation plays.
     */
    boolean complete;

    public LifeLineSprite(TextureRegion leftSpriteTexture, TextureRegion middleSpriteTexture,
                          TextureRegion rightSpriteTexture, HangmanEventListener listener, Renderer renderer) {

        this.leftSprite = new Sprite(0, 0, leftSpriteTexture, renderer);
        this.middleSprite = new Sprite(0, 0, middleSpriteTexture, renderer);
        this.rightSprite = new Sprite(0, 0, rightSpriteTexture, renderer);

        // Every part is 70 by 70, so the three-part row is 210 wide and the two-part row 140.
        leftSprite.setSize(70, 70);
        middleSprite.setSize(70, 70);
        rightSprite.setSize(70, 70);

        this.firstSprite = null;
        this.secondSprite = null;

        this.threePart = true;

        this.listener = listener;

        this.animate = false;
        this.secondVisible = false;

        this.complete = false;

        buildParts();
    }

    public LifeLineSprite(TextureRegion firstSpriteTexture, TextureRegion secondSpriteTexture,
                          HangmanEventListener listener, Renderer renderer) {

        this.leftSprite = null;
        this.middleSprite = null;
        this.rightSprite = null;

        this.firstSprite = new Sprite(0, 0, firstSpriteTexture, renderer);
        this.secondSprite = new Sprite(0, 0, secondSpriteTexture, renderer);

        firstSprite.setSize(70, 70);
        secondSprite.setSize(70, 70);

        this.threePart = false;

        this.listener = listener;

        this.animate = false;
        this.secondVisible = false;

        this.complete = false;

        buildParts();
    }

    /**
     * animate and secondVisible are still false here, so refreshVisibility leaves every part
     * hidden after construction.
     */
    private void buildParts() {
        if (threePart) {
            this.addChild(leftSprite);
            this.addChild(middleSprite);
            this.addChild(rightSprite);

            leftSprite.addTouchListener(new SuspectsListener(this));
            middleSprite.addTouchListener(new ExtinguishListener(this));
            rightSprite.addTouchListener(new ReviveListener(this));
        }
        else {
            this.addChild(firstSprite);
            this.addChild(secondSprite);

            firstSprite.addTouchListener(new ConjureListener(this));
            secondSprite.addTouchListener(new TuneUpListener(this));
        }

        refreshVisibility();
    }

    /**
     * These setters only store the flag. Call refreshVisibility afterwards for visibility to
     * change, and set animate before setPosition to get the slide-in.
     */
    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    public void setSecondVisible(boolean secondVisible) {
        this.secondVisible = secondVisible;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void refreshVisibility() {
        if (threePart) {
            leftSprite.setVisible(animate);
            middleSprite.setVisible(animate);
            rightSprite.setVisible(animate);
        }
        else {
            firstSprite.setVisible(animate);
            secondSprite.setVisible(secondVisible);
        }
    }

    /**
     * Registers only the parts of the chosen mode as touch areas of the given scene.
     */
    public void addSprites(Scene scene) {
        if (threePart) {
            scene.registerTouchArea(leftSprite);
            scene.registerTouchArea(middleSprite);
            scene.registerTouchArea(rightSprite);
        }
        else {
            scene.registerTouchArea(firstSprite);
            scene.registerTouchArea(secondSprite);
        }
    }

    public float getTotalWidth() {
        return threePart ? leftSprite.getWidth() + middleSprite.getWidth() + rightSprite.getWidth() :
                firstSprite.getWidth() + secondSprite.getWidth();
    }

    @Override
    public float getHeight() {
        // Returns the first part's height; every part is set to 70 high, so this is the row
        // height.
        return threePart ? leftSprite.getHeight() : firstSprite.getHeight();
    }

    @Override
    public void setPosition(float x, float y) {
        // Three-part mode parks all parts at x 210, just right of the row. Two-part mode parks
        // them at x -70, just left of it. animateIn measures its distances from these start
        // points.
        if (threePart) {
            leftSprite.moveTo(getTotalWidth(), leftSprite.getY());
            middleSprite.moveTo(getTotalWidth(), leftSprite.getY());
            rightSprite.moveTo(getTotalWidth(), leftSprite.getY());
        } else {
            firstSprite.moveTo(-firstSprite.getWidth(), firstSprite.getY());
            secondSprite.moveTo(-firstSprite.getWidth(), firstSprite.getY());
        }

        moveTo(x, y);

        if (animate){
            animateIn();
        }
        else {
            layoutSequential();
        }
    }

    /**
     * Places the parts edge to edge from x 0, for example at 0, 70 and 140, with no animation.
     */
    private void layoutSequential() {
        if (threePart) {
            leftSprite.moveTo(0, leftSprite.getY());

            float x = leftSprite.getWidth();
            middleSprite.moveTo(x, middleSprite.getY());

            x += middleSprite.getWidth();
            rightSprite.moveTo(x, rightSprite.getY());
        }
        else {
            firstSprite.moveTo(0, firstSprite.getY());

            float x = firstSprite.getWidth();
            secondSprite.moveTo(x, secondSprite.getY());
        }
    }

    private void animateIn() {
        if (threePart) {
            float x = leftSprite.getWidth();
            float midSprite = x + middleSprite.getWidth();

            // Durations scale with distance so every part moves at the same speed
            float speed = (leftSprite.getX() - 0) / 0.2f;
            float speed2 = (middleSprite.getX() - x) / speed;
            float speed3 = (rightSprite.getX() - midSprite) / speed;

            // The right part moves last, and its ResetListener starts the fall bounce if complete
            // is set by then.
            MoveTween rightTween = new MoveTween(speed3, rightSprite.getX(), midSprite, rightSprite.getY(), rightSprite.getY(), new ResetListener(this));

            MoveTween middleTween = new MoveTween(speed2, middleSprite.getX(), x, middleSprite.getY(), middleSprite.getY(), new ChainStepListener(this, rightTween));
            DelayTween dTween = new DelayTween(0.08f);
            Tween moveAndDelayC = new SequenceTween(middleTween, dTween);
            // After the middle move plus a 0.08 second pause, this listener starts the right
            // part's move.
            moveAndDelayC.addModifierListener(new ChainEndListener(this, rightTween));

            MoveTween leftTween = new MoveTween(0.2f, leftSprite.getX(), 0, leftSprite.getY(), leftSprite.getY());
            DelayTween delayTween = new DelayTween(0.08f);
            Tween moveAndDelayB = new SequenceTween(leftTween, delayTween);
            // After the left move plus a 0.08 second pause, this listener starts the middle
            // sequence on middleSprite.
            moveAndDelayB.addModifierListener(new ReturnStepListener(this, moveAndDelayC));

            SoundPlayer.getInstance3().playEffect(AnalyticsEvent.LIFELINE_SLIDE);

            // Only the left sequence is started here; the listeners start each later part in turn.
            leftSprite.addTween(moveAndDelayB);
        }
        else {
            float x = firstSprite.getWidth();

            // Durations scale with distance so both parts move at the same speed
            float speed = (x - secondSprite.getX()) / 0.2f;
            float speed2 = (0 - firstSprite.getX()) / speed;

            MoveTween firstTween = new MoveTween(speed2, firstSprite.getX(), 0, firstSprite.getY(), firstSprite.getY(), new ReleaseListener(this));
            MoveTween secondTween = new MoveTween(0.2f, secondSprite.getX(), x, secondSprite.getY(), secondSprite.getY());

            DelayTween delayTween = new DelayTween(0.08f);
            Tween moveAndDelayB = new SequenceTween(secondTween, delayTween);
            moveAndDelayB.addModifierListener(new DropOutListener(this, firstTween));

            SoundPlayer.getInstance3().playEffect(AnalyticsEvent.LIFELINE_SLIDE);

            secondSprite.addTween(moveAndDelayB);
        }
    }

    public void playFallAnimation() {
        if (animate) {
            if (threePart) {
                // The falls are built last to first so that each one can carry the next. The left
                // fall then starts the middle fall, which starts the right. Bounds are read now,
                // so each part bounces from where it stands when this runs. For a 70 high part
                // that is 70 / 3 ≈ 23.3 pixels up and back, 0.075 seconds each way.
                FallSequence moveC = new FallSequence(rightSprite, null, null);
                FallSequence moveB = new FallSequence(middleSprite, rightSprite, moveC);
                FallSequence moveA = new FallSequence(leftSprite, middleSprite, moveB);

                SoundPlayer.getInstance3().playEffect(AnalyticsEvent.LIFELINE_BOUNCE);

                leftSprite.addTween(moveA);
            }
            else {
                FallSequence moveB = new FallSequence(secondSprite, null, null);
                FallSequence moveA = new FallSequence(firstSprite, secondSprite, moveB);

                SoundPlayer.getInstance3().playEffect(AnalyticsEvent.LIFELINE_BOUNCE);

                firstSprite.addTween(moveA);
            }

        }
    }

}
