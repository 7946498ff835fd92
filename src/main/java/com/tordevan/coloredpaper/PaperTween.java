/*
 * Counts down from duration: the constructor starts remaining at the full duration, and complete()
 * hands off to whatever the subclass does in trigger().
 */
package com.tordevan.coloredpaper;

/**
 * A one-shot timer queued in PaperRibbon's tweens. PaperRibbon.update counts remaining down, then
 * completes the tween and rearms it with its full duration.
 */
abstract class PaperTween
{
	final float duration;
	float remaining;

	PaperTween(float duration) {
		this.duration = duration;
		this.remaining = duration;
	}

	/** Runs the subclass's trigger. */
	final void complete()
	{
		trigger();
	}

	abstract void trigger();
}
