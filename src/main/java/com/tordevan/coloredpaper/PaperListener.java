package com.tordevan.coloredpaper;

/**
 * Interface for classes that want to receive events from the rendering of paper
 */
public interface PaperListener {
	/** Called when the renderer resumes or reloads its settings. */
	public void reset();



	/** Called every frame with the capped frame delta. */
	public void update(float delta);

}
