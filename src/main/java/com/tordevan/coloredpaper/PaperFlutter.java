/*
 * Holds the curl animation state of one ribbon sheet, identified by index. It runs two independent
 * motions: a one-second segment that carries the curl from baseCurl toward size, and a short
 * transition that eases the angle toward plus or minus curlAmount or back to zero. Restarting
 * either motion takes its starting velocity from Hermite.derivative of the one still running, or
 * zero if none runs, so a restart part-way through continues from the old rate.
 */
package com.tordevan.coloredpaper;

import com.solrinia.graphics.spline.Hermite;

public final class PaperFlutter extends PaperMotion {

    float curlAmount;
    float baseCurl;
    float flatCurl;
    float segmentStartAngle;
    float segmentTargetAngle;
    float segmentDuration;
    float segmentStartVelocity;
    float segmentElapsed;
    boolean segmentActive = false;
    boolean pendingSegment = true;
    float transitionStartAngle;
    float transitionTargetAngle;
    float transitionStartVelocity;
    float transitionDuration;
    float transitionElapsed;
    boolean transitionActive = false;
    float currentCurl;
    float size;
    boolean curled = false;
    int index;
    float previousAngle;

    /**
     * Both curl values scale with size, e.g. size 100 gives flatCurl 65 and curlAmount 10, and the
     * sheet starts with its current and base curl at 65.
     */
    public PaperFlutter(float size, int index) {
        this.size = size;
        this.flatCurl = 0.65f * size;
        this.curlAmount = 0.1f * size;
        currentCurl = flatCurl;
        baseCurl = flatCurl;
        pendingSegment = true;
        this.index = index;
    }
    
    /**
     * Runs only while pendingSegment is true. PaperRibbon.startFlipAll sets it back to true, so
     * until the next flip-all later calls return at once.
     */
    public final void beginSegment()
    {
        if (!pendingSegment) return;

        // The new segment's starting velocity is read from the old one at its progress fraction
        // segmentElapsed / segmentDuration, or zero when none was active.
        float segmentVelocity = segmentActive ? Hermite.derivative(segmentElapsed / segmentDuration, segmentStartVelocity, 0, segmentStartAngle, segmentTargetAngle) : 0;

        segmentStartAngle = this.baseCurl;
        segmentTargetAngle = size;
        segmentDuration = 1f;
        segmentStartVelocity = segmentVelocity;
        segmentElapsed = 0;

        segmentActive = true;
        pendingSegment = false;
    }

    public final void setCurled(boolean curled) {
        if (this.curled == curled) return;

        if (curled)
        {
            if (this.curled) return;

            // Curling while a segment is still pending bends the opposite way; with size 100 the
            // target is -10, otherwise +10, reached over 0.25 s, while uncurling returns to 0 over
            // 0.3 s.
            float curlValue = pendingSegment ? -curlAmount : curlAmount;
            startTransition(curlValue, 0.25f);
            this.curled = true;
        }
        else
        {
            if (!this.curled) return;

            startTransition(0, 0.3f);
            this.curled = false;
        }
    }

    private void startTransition(float targetAngle, float seconds) {
        float startVelocity = transitionActive ? Hermite.derivative(transitionElapsed / transitionDuration, transitionStartVelocity, 0, transitionStartAngle, transitionTargetAngle) : 0;

        transitionStartAngle = previousAngle;
        transitionTargetAngle = targetAngle;
        transitionDuration = seconds;
        transitionStartVelocity = startVelocity;
        transitionElapsed = 0;

        transitionActive = true;
    }
    
}
