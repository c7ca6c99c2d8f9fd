/*
 * Animates fling and smooth-scroll motion for a RecyclerView one animation frame at a time. fling
 * and the smoothScrollBy methods start the ScrollerCompat at (0, 0), set scroll state 2 and
 * schedule run. Each run scrolls the layout by the scroller's movement since the last frame and
 * feeds the edge glows and the layout's smooth scroller. It posts itself again until the scroller
 * finishes or the layout stops taking the full movement, then sets state 0. beginRun, endRun and
 * scheduleRun together collapse scheduling requests made during run into one post at its end.
 */
package com.meldelix.hanging;

import android.support.v4.os.TraceCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ScrollerCompat;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Interpolator;

public class ViewFlinger implements Runnable {

    final RecyclerView recyclerView;
    /**
     * Holds the scroller position at the previous frame; the start methods reset it to 0 because
     * the scroller always starts at the origin.
     */
    private int lastFlingX;
    private int lastFlingY;
    private ScrollerCompat scroller;
    /**
     * Holds the interpolator the current scroller was built with; it is compared by reference, so
     * the scroller is rebuilt only when a different one is asked for.
     */
    private Interpolator interpolator;
    /**
     * True only while run executes; during that time scheduleRun records a request in
     * reSchedulePostAnimation instead of posting.
     */
    private boolean eatRunOnAnimationRequest;
    private boolean reSchedulePostAnimation;

    public ViewFlinger(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.interpolator = RecyclerView.sQuinticInterpolator;
        this.eatRunOnAnimationRequest = false;
        this.reSchedulePostAnimation = false;
        // The scroller is built with the same interpolator stored above, so the default smooth
        // scroll reuses it.
        this.scroller = ScrollerCompat.create(recyclerView.getContext(), RecyclerView.sQuinticInterpolator);
    }

    @Override
    public void run() {
        this.beginRun();
        this.recyclerView.consumePendingUpdateOperations();
        ScrollerCompat scroller = this.scroller;
        // Read once so the same smooth scroller is handled in both the scrolling block and the
        // final block.
        SmoothScroller smoothScroller = this.recyclerView.mLayout.mSmoothScroller;
        // Returns false once the animation has ended, and then only the smooth-scroller handling
        // below runs.
        if(scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            // The scroller reports absolute positions, so the frame's movement is the difference:
            // a last position of 100 and a current one of 130 give dx 30.
            int dx = x - this.lastFlingX;
            int dy = y - this.lastFlingY;
            int hresult = 0;
            int vresult = 0;
            this.lastFlingX = x;
            this.lastFlingY = y;
            int overscrollX = 0;
            int overscrollY = 0;
            // With no adapter nothing scrolls, and both overscroll values stay 0.
            if(this.recyclerView.mAdapter != null) {
                // Must be balanced by onExitLayoutOrScroll and resumeRequestLayout below, which
                // run in reverse order.
                this.recyclerView.eatRequestLayout();
                this.recyclerView.onEnterLayoutOrScroll();
                TraceCompat.beginSection("RV Scroll");
                if(dx != 0) {
                    hresult = this.recyclerView.mLayout.scrollHorizontallyBy(dx, this.recyclerView.mRecycler, this.recyclerView.mState);
                    // The overscroll is the part the layout refused: dx 30 with 20 consumed gives
                    // overscrollX 10.
                    overscrollX = dx - hresult;
                }

                if(dy != 0) {
                    vresult = this.recyclerView.mLayout.scrollVerticallyBy(dy, this.recyclerView.mRecycler, this.recyclerView.mState);
                    overscrollY = dy - vresult;
                }

                TraceCompat.endSection();
                this.recyclerView.repositionShadowingViews();
                this.recyclerView.onExitLayoutOrScroll();
                this.recyclerView.resumeRequestLayout(false);
                // Only a started, running smooth scroller is fed. An empty adapter stops it, and a
                // target past the end is pulled back to the last item, so target 50 with 40 items
                // becomes 39. It is given the consumed distance, which equals hresult and vresult.
                if(smoothScroller != null && !smoothScroller.isPendingInitialRun() && smoothScroller.isRunning()) {
                    int adapterSize = this.recyclerView.mState.getItemCount();
                    if(adapterSize == 0) {
                        smoothScroller.stop();
                    } else if(smoothScroller.getTargetPosition() >= adapterSize) {
                        smoothScroller.setTargetPosition(adapterSize - 1);
                        smoothScroller.onAnimation(dx - overscrollX, dy - overscrollY);
                    } else {
                        smoothScroller.onAnimation(dx - overscrollX, dy - overscrollY);
                    }
                }
            }

            if(!this.recyclerView.mItemDecorations.isEmpty()) {
                this.recyclerView.invalidate();
            }

            if(ViewCompat.getOverScrollMode(this.recyclerView) != 2) {
                this.recyclerView.considerReleasingGlowsOnScroll(dx, dy);
            }

            if(overscrollX != 0 || overscrollY != 0) {
                int velocity = (int)scroller.getCurrVelocity();
                int velX = 0;
                // The glow velocity takes the overscroll's sign; it stays 0 when the axis has no
                // overscroll or the overscroll equals the absolute position.
                if(overscrollX != x) {
                    if(overscrollX < 0) {
                        velX = -velocity;
                    } else if(overscrollX > 0) {
                        velX = velocity;
                    }
                }

                int velY = 0;
                if(overscrollY != y) {
                    if(overscrollY < 0) {
                        velY = -velocity;
                    } else if(overscrollY > 0) {
                        velY = velocity;
                    }
                }

                if(ViewCompat.getOverScrollMode(this.recyclerView) != 2) {
                    this.recyclerView.absorbGlows(velX, velY);
                }

                // The scroller is aborted only when each axis has a glow velocity, an overscroll
                // equal to its position, or a final position of 0.
                if((velX != 0 || overscrollX == x || scroller.getFinalX() == 0) && (velY != 0 || overscrollY == y || scroller.getFinalY() == 0)) {
                    scroller.abortAnimation();
                }
            }

            // Listeners hear only about movement the layout actually took.
            if(hresult != 0 || vresult != 0) {
                this.recyclerView.dispatchOnScrolled(hresult, vresult);
            }

            // Forces a redraw even when no scroll bars woke up to cause one.
            if(!this.recyclerView.awakenScrollBars()) {
                this.recyclerView.invalidate();
            }

            // Continuing needs the frame to have moved nothing or one scrollable axis to have
            // taken all of its movement: dy 30 fully taken keeps going, while 12 of 30 ends the
            // scroll with state 0.
            boolean fullyConsumedVertical = dy != 0 && this.recyclerView.mLayout.canScrollVertically() && vresult == dy;
            boolean fullyConsumedHorizontal = dx != 0 && this.recyclerView.mLayout.canScrollHorizontally() && hresult == dx;
            boolean fullyConsumedAny = dx == 0 && dy == 0 || fullyConsumedHorizontal || fullyConsumedVertical;
            if(scroller.isFinished() || !fullyConsumedAny) {
                this.recyclerView.setScrollState(0);
            } else {
                this.scheduleRun();
            }
        }

        if(smoothScroller != null) {
            // A smooth scroller that has not started yet gets a zero-movement call so it can
            // begin.
            if(smoothScroller.isPendingInitialRun()) {
                smoothScroller.onAnimation(0, 0);
            }

            // The smooth scroller is stopped unless something asked for another frame during this
            // run.
            if(!this.reSchedulePostAnimation) {
                smoothScroller.stop();
            }
        }

        this.endRun();
    }

    private void beginRun() {
        this.reSchedulePostAnimation = false;
        this.eatRunOnAnimationRequest = true;
    }

    private void endRun() {
        this.eatRunOnAnimationRequest = false;
        if(this.reSchedulePostAnimation) {
            this.scheduleRun();
        }

    }

    void scheduleRun() {
        // Inside run the request is only noted, and endRun posts it; otherwise any queued post is
        // removed first, so the runnable is never queued twice.
        if(this.eatRunOnAnimationRequest) {
            this.reSchedulePostAnimation = true;
        } else {
            this.recyclerView.removeCallbacks(this);
            ViewCompat.postOnAnimation(this.recyclerView, this);
        }
    }

    public void fling(int velocityX, int velocityY) {
        this.recyclerView.setScrollState(2);
        this.lastFlingY = 0;
        this.lastFlingX = 0;
        // Bounds spanning the whole int range let the layout, not the scroller, decide where the
        // motion ends.
        this.scroller.fling(0, 0, velocityX, velocityY, -2147483648, 2147483647, -2147483648, 2147483647);
        this.scheduleRun();
    }

    public void smoothScrollBy(int dx, int dy) {
        this.smoothScrollByAutoDuration(dx, dy, 0, 0);
    }

    public void smoothScrollByAutoDuration(int dx, int dy, int vx, int vy) {
        int duration = computeScrollDuration(dx, dy, vx, vy);
        this.smoothScrollByDuration(dx, dy, duration);
    }

    private float distanceInfluence(float v) {
        // For v from 0 to 1, the sine argument runs from about -0.2356 to 0.2356, so the result
        // lies near -0.233 to 0.233 and is 0 at v 0.5.
        return (float) Math.sin((float) ((v - 0.5F) * 0.4712389167638204));
    }

    /**
     * Worked example with velocity: dy 500, vy 1000 and height 1000 give ratio 0.5, influence 0,
     * distance 500 and a duration of 4 * 500 = 2000. Without velocity, dy 500 on height 1000 gives
     * (0.5 + 1) * 300 = 450.
     */
    private int computeScrollDuration(int dx, int dy, int vx, int vy) {
        int absDx = Math.abs(dx);
        int absDy = Math.abs(dy);
        // The axis with the larger movement picks whether the width or the height is used as the
        // container size.
        boolean horizontal = absDx > absDy;
        int _velocity = (int) Math.sqrt(vx * vx + vy * vy);
        int _delta = (int) Math.sqrt(dx * dx + dy * dy);
        int containerSize = horizontal?this.recyclerView.getWidth():this.recyclerView.getHeight();
        int halfContainerSize = containerSize / 2;
        float distanceRatio = Math.min(1.0F, 1.0F * (float) _delta / (float) containerSize);
        float distance = (float) halfContainerSize + distanceInfluence(distanceRatio) * (float) halfContainerSize;
        int duration;
        if (_velocity > 0) {
            duration = 4 * Math.round(1000.0F * Math.abs(distance / (float)_velocity));
        } else {
            float absDelta = (float) (horizontal ? absDx : absDy);
            duration = (int) (((absDelta / (float) containerSize) + 1) * 300);
        }

        return Math.min(duration, 2000);
    }

    public void smoothScrollByDuration(int dx, int dy, int duration) {
        this.smoothScrollByInterpolator(dx, dy, duration, RecyclerView.sQuinticInterpolator);
    }

    public void smoothScrollByInterpolator(int dx, int dy, int duration, Interpolator interpolator) {
        // The old scroller is replaced, so its unfinished motion is dropped.
        if(this.interpolator != interpolator) {
            this.interpolator = interpolator;
            this.scroller = ScrollerCompat.create(this.recyclerView.getContext(), interpolator);
        }

        this.recyclerView.setScrollState(2);
        this.lastFlingY = 0;
        this.lastFlingX = 0;
        // Starting from (0, 0) matches the zeroed lastFling values, so the first frame's delta
        // equals the scroller's first position.
        this.scroller.startScroll(0, 0, dx, dy, duration);
        this.scheduleRun();
    }

    public void stop() {
        this.recyclerView.removeCallbacks(this);
        this.scroller.abortAnimation();
    }
}
