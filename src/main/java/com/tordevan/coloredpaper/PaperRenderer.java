/*
 * Owns the batch that draws the background pages, and the state of a page turn. The constructor
 * builds a DecalBatch on a camera strategy, reloads the paper image into its own texture and makes
 * two page sprites and a shadow sprite. The turn fields and the layers are driven from
 * PaperRibbon.update. dispose frees only what the constructor created.
 */
package com.tordevan.coloredpaper;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.graphics.g3d.decals.DecalMaterial;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;

/**
 * The background page under the sheets. When the palette changes, PaperRibbon.update turns
 * nextLayer in about pivot, with shadowLayer along its leading edge, then swaps it with
 * currentLayer.
 */
public final class PaperRenderer implements Disposable {
	/**
	 * From the camera's position to the pivot. The turning page's centre lies 1400 from the pivot,
	 * so at angle 0 it sits exactly over currentLayer.
	 */
	static final Vector3 pivotOffset = new Vector3(-1400, 0, 0);

	final CameraGroupStrategy strategy;
	final DecalBatch drawer;
	/** The pages' image: an Alpha texture samples as black in the decal shader. */
	final Texture pageTexture;
	/**
	 * Not final, because the two pages are swapped after a turn.
	 */
	PaperSprite currentLayer, nextLayer;
	final PaperSprite shadowLayer;

	boolean turning = false;
	float turnDuration, turnFrom, turnTo, turnCurve, turnDelta, turnElapsed, turnAngle;
	final Color currentColor = new Color(1, 1, 1, 1);
	final Color nextColor = new Color();
	final Vector3 pivot = new Vector3();
	final Vector3 tmpVec = new Vector3();

	public PaperRenderer(Texture paperTexture, Texture shadowTexture, Camera camera) {
		strategy = new CameraGroupStrategy(camera);
		drawer = new DecalBatch(strategy);
		// The paper image loaded again in its own colour format, so a page shows its colour.
		pageTexture = new Texture(((FileTextureData) paperTexture.getTextureData()).getFileHandle());
		TextureRegion page = new TextureRegion(pageTexture);
		// Pages are 1025 high: PaperRibbon puts the shadow 512.5 below the turning page's centre.
		currentLayer = PaperSprite.create(1025, page, DecalMaterial.NO_BLEND, DecalMaterial.NO_BLEND);
		nextLayer = PaperSprite.create(1025, page, DecalMaterial.NO_BLEND, DecalMaterial.NO_BLEND);
		// The black of the Alpha shadow texture darkens what lies under it by its alpha.
		shadowLayer = PaperSprite.create(100, new TextureRegion(shadowTexture), GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	@Override
	public void dispose() {
		// The batch is disposed before the strategy it uses. The paper and shadow textures passed
		// in are not disposed here and remain the caller's to free.
		drawer.dispose();
		strategy.dispose();
		pageTexture.dispose();
	}
}
