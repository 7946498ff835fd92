/*
 * Renders the paper scene as a wallpaper listener: onResume builds the sprite batch, textures,
 * camera and PaperRibbon, onResize fits the camera to the surface, and update runs once per frame.
 * Each frame caps the delta, forwards it to the listener, optionally turns the camera from the
 * orientation sensor, projects any touch onto the z = 0 ground plane and advances the sheets. It
 * then draws three passes: layer drawer, multiplied shadow mesh and lit paper mesh. The camera is
 * created in onResume and first positioned in onResize, so update relies on both having run.
 */
package com.tordevan.coloredpaper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.solrinia.graphics.StereoCamera;
import com.solrinia.graphics.WallpaperListener;
import com.solrinia.graphics.transform.Transformer;

/**
 * PaperRenderer2 draws paper sheets in response to touches and can optionally use
 * orientation sensor input to turn the camera.
 */
public final class PaperRenderer2 implements WallpaperListener{

	// *******************************
	// Paper drawing objects and data
	PaperRibbon sheets;
	/**
	 * May be null; every call to it is guarded.
	 */
	PaperListener listener;

	SpriteBatch batch;
	/** The texture of the paper used for the sheets */
	Texture paperTexture;
	/** The texture of the shadow of the paper used for the sheets */
	Texture shadowTexture;
	
	/** A hit point in world coordinates calculated from touch input. */
	final Vector3 touchPoint = new Vector3();
	/** A ray from the camera position through the touch point. */
	final Ray touchRay = new Ray (new Vector3(), new Vector3());
	/** A plane representing the ground plane onto which touches are projected. */
	static final Plane groundPlane = new Plane(Vector3.Z, 0);

	/** The camera used for rendering. */
	StereoCamera camera;
	
	// ********************************
	// Orientation and orientation-related data
	boolean landscape = false;
	boolean accelerometerAvailable;
	/**
	 * In degrees; refreshed only while the orientation sensor exists and is enabled, otherwise the
	 * last values stay.
	 */
	float pitch;
	float roll;
	
	/** The position of the camera projected onto the ground plane. */
	final Vector3 cameraPosition = new Vector3();
	/**
	 * Static, so shared by all renderers; overwritten on each sensor frame with the rotation taken
	 * from the inverted sensor matrix.
	 */
	static final Quaternion rotation = new Quaternion();
    /**
     * The Wide one when width > height, the Tall one otherwise. Their distances from the origin
     * are about 1821 and 1667.
     */
    static final Vector3 cameraPositionWide = new Vector3(-1312f, 1213f, 350f);
    static final Vector3 cameraPositionTall = new Vector3(-1184f, 1008f, 600f);
    /**
     * Filled by the sensor, inverted in place, then replaced by a pure rotation before it turns
     * the camera.
     */
    Matrix4 orientationMatrix = new Matrix4();
	Transformer orientationSensor;
	/**
	 * Filled in radians by the sensor; index 1 becomes pitch and index 2 roll, and index 0 is not
	 * read.
	 */
	float[] orientationAngles = new float[3];
	
    /**
     * Without a sensor, orientationSensor stays null, the sensor branch in update is skipped and
     * the camera keeps the fixed position set in onResize.
     */
    public PaperRenderer2(PaperListener listener)
    {
        this.listener = listener;
    }

	public PaperRenderer2(PaperListener listener, Transformer orientationSensor)
	{
		this (listener);
		this.orientationSensor = orientationSensor;
	}


	@Override
	public void onResume() {
		// Batch, textures, camera and sheets are created anew on every resume, since onPause
		// disposes all but the camera. The camera gets its viewport and position only in onResize.
		accelerometerAvailable = Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer);
		
		if (listener != null)
			listener.reset();

		batch = new SpriteBatch();
		
		// Both textures are alpha-only with mipmaps; the paper repeats, so texture coordinates
		// outside 0 to 1 tile it, while the shadow clamps, so its edges do not wrap around.
		paperTexture = new Texture(Gdx.files.internal("paper.png"), Pixmap.Format.Alpha, true);
		paperTexture.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		paperTexture.setFilter(TextureFilter.MipMapLinearNearest, TextureFilter.Linear);
		shadowTexture = new Texture(Gdx.files.internal("backingSheetShadow.png"), Pixmap.Format.Alpha, true);
		shadowTexture.setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
		shadowTexture.setFilter(TextureFilter.MipMapLinearNearest, TextureFilter.Linear);


		camera = new StereoCamera();
		// With the camera about 1667 to 1821 units from the origin, a near of 100 and a far of
		// 3000 keep the scene around the origin inside the depth range.
		camera.near = 100;
		camera.far = 3000f;

		// The ribbon receives both textures and the camera; update later reads its renderer,
		// shadowHelper, shader, mesh, tmpMatrix and tmpVecD.
		sheets = new PaperRibbon(paperTexture, shadowTexture, camera);

		// With culling off, triangles are drawn whichever way they face, so a sheet stays visible
		// from both sides.
		Gdx.gl20.glDisable(GL20.GL_CULL_FACE);

		readOrientation();
	}

	/**
	 * The camera is not released here and is replaced by a new one on the next resume.
	 */
	@Override
	public void onPause() {
		// The sheets, textures and batch are released here and created anew on the next resume.
		sheets.dispose();
		batch.dispose();
		paperTexture.dispose();
		shadowTexture.dispose();
	}

	@Override
	public void dispose () {
		readOrientation();
	}

	/**
	 * Reads only when a sensor is present and enabled, converting radians to degrees; e.g. 0.5 rad
	 * becomes about 28.6 degrees.
	 */
	private void readOrientation () {
		if (orientationSensor != null && orientationSensor.isEnabled()){
			orientationSensor.transformValues(orientationAngles);
			// radians to degrees
			pitch = orientationAngles[1] * MathUtils.radiansToDegrees;
			roll = orientationAngles[2] * MathUtils.radiansToDegrees;
		}
	}

	@Override
	public void onResize(int width, int height) {
		camera.viewportWidth = width;
		camera.viewportHeight = height;
		camera.fieldOfView = 67f;
		// 1080 by 1920 gives portrait and cameraPositionTall; 1920 by 1080 gives landscape and
		// cameraPositionWide.
		landscape = width > height;
		camera.position.set(landscape ? cameraPositionWide:cameraPositionTall);
		// The mirror flag from PaletteManager is passed each time the camera matrices are rebuilt.
		camera.updateMatrices(PaletteManager.mirrorMode);

		// The camera position dropped onto the ground plane, e.g. (-1312, 1213, 0) in landscape.
		cameraPosition.set(camera.position.x, camera.position.y, 0f);

		readOrientation();
	}

	@Override
	public void update(float delta)
	{
		// Cap delta to 0.1 seconds
		delta = Math.min(delta, 0.1f);

		// The listener and the sheets both get the capped delta, so a 0.25 s stall advances them
		// by only 0.1 s.
		if (listener != null)
			listener.update(delta);

		if (orientationSensor != null && orientationSensor.isEnabled()) {
		    // The camera is rebuilt from a fixed base every frame (up along Y, looking down -Z, at
		    // the preset position), so sensor rotations replace each other rather than accumulate.
		    camera.up.set(Vector3.Y);
		    camera.direction.set(0f, 0f, -1f);
			camera.position.set(landscape ? cameraPositionWide:cameraPositionTall);
			orientationSensor.transformMatrix(orientationMatrix);

			// Invert the orientation matrix in place
			Matrix4 m = orientationMatrix;
			// Determinant by cofactor expansion over the column-major val array; a zero
			// determinant throws and ends the frame.
			float det = m.val[3] * m.val[6] * m.val[9] * m.val[12] - m.val[2] * m.val[7] * m.val[9] * m.val[12]
					- m.val[3] * m.val[5] * m.val[10] * m.val[12] + m.val[1] * m.val[7] * m.val[10] * m.val[12]
					+ m.val[2] * m.val[5] * m.val[11] * m.val[12] - m.val[1] * m.val[6] * m.val[11] * m.val[12]
					- m.val[3] * m.val[6] * m.val[8] * m.val[13] + m.val[2] * m.val[7] * m.val[8] * m.val[13]
					+ m.val[3] * m.val[4] * m.val[10] * m.val[13] - m.val[0] * m.val[7] * m.val[10] * m.val[13]
					- m.val[2] * m.val[4] * m.val[11] * m.val[13] + m.val[0] * m.val[6] * m.val[11] * m.val[13]
					+ m.val[3] * m.val[5] * m.val[8] * m.val[14] - m.val[1] * m.val[7] * m.val[8] * m.val[14]
					- m.val[3] * m.val[4] * m.val[9] * m.val[14] + m.val[0] * m.val[7] * m.val[9] * m.val[14]
					+ m.val[1] * m.val[4] * m.val[11] * m.val[14] - m.val[0] * m.val[5] * m.val[11] * m.val[14]
					- m.val[2] * m.val[5] * m.val[8] * m.val[15] + m.val[1] * m.val[6] * m.val[8] * m.val[15]
					+ m.val[2] * m.val[4] * m.val[9] * m.val[15] - m.val[0] * m.val[6] * m.val[9] * m.val[15]
					- m.val[1] * m.val[4] * m.val[10] * m.val[15] + m.val[0] * m.val[5] * m.val[10] * m.val[15];
			if (det == 0f)
				throw new RuntimeException("non-invertible matrix");
			float invDet = 1f / det;
			float[] tmp = new float[16];
			// Each tmp entry is a cofactor taken in transposed position, i.e. the adjugate;
			// scaling it by invDet gives the inverse.
			tmp[0] = m.val[9] * m.val[14] * m.val[7] - m.val[13] * m.val[10] * m.val[7]
					+ m.val[13] * m.val[6] * m.val[11] - m.val[5] * m.val[14] * m.val[11]
					- m.val[9] * m.val[6] * m.val[15] + m.val[5] * m.val[10] * m.val[15];
			tmp[4] = m.val[12] * m.val[10] * m.val[7] - m.val[8] * m.val[14] * m.val[7]
					- m.val[12] * m.val[6] * m.val[11] + m.val[4] * m.val[14] * m.val[11]
					+ m.val[8] * m.val[6] * m.val[15] - m.val[4] * m.val[10] * m.val[15];
			tmp[8] = m.val[8] * m.val[13] * m.val[7] - m.val[12] * m.val[9] * m.val[7]
					+ m.val[12] * m.val[5] * m.val[11] - m.val[4] * m.val[13] * m.val[11]
					- m.val[8] * m.val[5] * m.val[15] + m.val[4] * m.val[9] * m.val[15];
			tmp[12] = m.val[12] * m.val[9] * m.val[6] - m.val[8] * m.val[13] * m.val[6]
					- m.val[12] * m.val[5] * m.val[10] + m.val[4] * m.val[13] * m.val[10]
					+ m.val[8] * m.val[5] * m.val[14] - m.val[4] * m.val[9] * m.val[14];
			tmp[1] = m.val[13] * m.val[10] * m.val[3] - m.val[9] * m.val[14] * m.val[3]
					- m.val[13] * m.val[2] * m.val[11] + m.val[1] * m.val[14] * m.val[11]
					+ m.val[9] * m.val[2] * m.val[15] - m.val[1] * m.val[10] * m.val[15];
			tmp[5] = m.val[8] * m.val[14] * m.val[3] - m.val[12] * m.val[10] * m.val[3]
					+ m.val[12] * m.val[2] * m.val[11] - m.val[0] * m.val[14] * m.val[11]
					- m.val[8] * m.val[2] * m.val[15] + m.val[0] * m.val[10] * m.val[15];
			tmp[9] = m.val[12] * m.val[9] * m.val[3] - m.val[8] * m.val[13] * m.val[3]
					- m.val[12] * m.val[1] * m.val[11] + m.val[0] * m.val[13] * m.val[11]
					+ m.val[8] * m.val[1] * m.val[15] - m.val[0] * m.val[9] * m.val[15];
			tmp[13] = m.val[8] * m.val[13] * m.val[2] - m.val[12] * m.val[9] * m.val[2]
					+ m.val[12] * m.val[1] * m.val[10] - m.val[0] * m.val[13] * m.val[10]
					- m.val[8] * m.val[1] * m.val[14] + m.val[0] * m.val[9] * m.val[14];
			tmp[2] = m.val[5] * m.val[14] * m.val[3] - m.val[13] * m.val[6] * m.val[3]
					+ m.val[13] * m.val[2] * m.val[7] - m.val[1] * m.val[14] * m.val[7]
					- m.val[5] * m.val[2] * m.val[15] + m.val[1] * m.val[6] * m.val[15];
			tmp[6] = m.val[12] * m.val[6] * m.val[3] - m.val[4] * m.val[14] * m.val[3]
					- m.val[12] * m.val[2] * m.val[7] + m.val[0] * m.val[14] * m.val[7]
					+ m.val[4] * m.val[2] * m.val[15] - m.val[0] * m.val[6] * m.val[15];
			tmp[10] = m.val[4] * m.val[13] * m.val[3] - m.val[12] * m.val[5] * m.val[3]
					+ m.val[12] * m.val[1] * m.val[7] - m.val[0] * m.val[13] * m.val[7]
					- m.val[4] * m.val[1] * m.val[15] + m.val[0] * m.val[5] * m.val[15];
			tmp[14] = m.val[12] * m.val[5] * m.val[2] - m.val[4] * m.val[13] * m.val[2]
					- m.val[12] * m.val[1] * m.val[6] + m.val[0] * m.val[13] * m.val[6]
					+ m.val[4] * m.val[1] * m.val[14] - m.val[0] * m.val[5] * m.val[14];
			tmp[3] = m.val[9] * m.val[6] * m.val[3] - m.val[5] * m.val[10] * m.val[3] - m.val[9] * m.val[2] * m.val[7]
					+ m.val[1] * m.val[10] * m.val[7] + m.val[5] * m.val[2] * m.val[11]
					- m.val[1] * m.val[6] * m.val[11];
			tmp[7] = m.val[4] * m.val[10] * m.val[3] - m.val[8] * m.val[6] * m.val[3] + m.val[8] * m.val[2] * m.val[7]
					- m.val[0] * m.val[10] * m.val[7] - m.val[4] * m.val[2] * m.val[11]
					+ m.val[0] * m.val[6] * m.val[11];
			tmp[11] = m.val[8] * m.val[5] * m.val[3] - m.val[4] * m.val[9] * m.val[3] - m.val[8] * m.val[1] * m.val[7]
					+ m.val[0] * m.val[9] * m.val[7] + m.val[4] * m.val[1] * m.val[11] - m.val[0] * m.val[5] * m.val[11];
			tmp[15] = m.val[4] * m.val[9] * m.val[2] - m.val[8] * m.val[5] * m.val[2] + m.val[8] * m.val[1] * m.val[6]
					- m.val[0] * m.val[9] * m.val[6] - m.val[4] * m.val[1] * m.val[10] + m.val[0] * m.val[5] * m.val[10];
			// Results are written back only after all sixteen cofactors exist, since each of them
			// reads the original entries.
			m.val[0] = tmp[0] * invDet;
			m.val[4] = tmp[4] * invDet;
			m.val[8] = tmp[8] * invDet;
			m.val[12] = tmp[12] * invDet;
			m.val[1] = tmp[1] * invDet;
			m.val[5] = tmp[5] * invDet;
			m.val[9] = tmp[9] * invDet;
			m.val[13] = tmp[13] * invDet;
			m.val[2] = tmp[2] * invDet;
			m.val[6] = tmp[6] * invDet;
			m.val[10] = tmp[10] * invDet;
			m.val[14] = tmp[14] * invDet;
			m.val[3] = tmp[3] * invDet;
			m.val[7] = tmp[7] * invDet;
			m.val[11] = tmp[11] * invDet;
			m.val[15] = tmp[15] * invDet;

			// Extract the rotation of the inverted matrix
			float m00 = m.val[0];
			// Column-major storage: val[4] is row 0, column 1, so m01 comes from index 4 and m10
			// from index 1.
			float m01 = m.val[4];
			float m02 = m.val[8];
			float m10 = m.val[1];
			float m11 = m.val[5];
			float m12 = m.val[9];
			float m20 = m.val[2];
			float m21 = m.val[6];
			float m22 = m.val[10];
			// Matrix-to-quaternion conversion; the branch picks the largest of the trace or a
			// diagonal entry, so the root stays well above zero. For the identity, trace is 3,
			// root is 2, w is 1, and x, y and z are 0.
			float trace = m00 + m11 + m22;
			if (trace >= 0f) {
				float root = (float) Math.sqrt(1.0f + trace);
				rotation.w = 0.5f * root;
				float scale = 0.5f / root;
				rotation.x = (m21 - m12) * scale;
				rotation.y = (m02 - m20) * scale;
				rotation.z = scale * (m10 - m01);
			} else if (m00 > m11 && m00 > m22) {
				float root = (float) Math.sqrt(1.0 + m00 - m11 - m22);
				rotation.x = 0.5f * root;
				float scale = 0.5f / root;
				rotation.y = (m10 + m01) * scale;
				rotation.z = (m02 + m20) * scale;
				rotation.w = scale * (m21 - m12);
			} else if (m11 > m22) {
				float root = (float) Math.sqrt(1.0 + m11 - m00 - m22);
				rotation.y = 0.5f * root;
				float scale = 0.5f / root;
				rotation.x = (m10 + m01) * scale;
				rotation.z = (m21 + m12) * scale;
				rotation.w = scale * (m02 - m20);
			} else {
				float root = (float) Math.sqrt(1.0 + m22 - m00 - m11);
				rotation.z = 0.5f * root;
				float scale = 0.5f / root;
				rotation.x = (m02 + m20) * scale;
				rotation.y = (m21 + m12) * scale;
				rotation.w = scale * (m10 - m01);
			}
			
			// The matrix is rebuilt from the quaternion alone, so only the rotation part of the
			// inverse turns the camera.
			orientationMatrix.set(rotation);
			
			// Only direction and up are rotated; the position stays at the preset chosen above.
			camera.direction.rot(orientationMatrix);
			camera.up.rot(orientationMatrix);
			camera.updateMatrices(PaletteManager.mirrorMode);
		}


		// Apply any paper touches

		boolean isTouched = Gdx.input.isTouched();

		// Screen pixel to normalized device coordinates: x 540 on a 1080-wide screen maps to 0, y
		// is flipped because screen y grows downward, and z 0 maps to -1, the near plane.
		if (isTouched) {
			touchPoint.x = Gdx.input.getX();
			touchPoint.y = Gdx.input.getY();
			touchPoint.z = 0;

			// Unproject the screen coordinates into world space
			float screenWidth = Gdx.graphics.getWidth();
			float screenHeight = Gdx.graphics.getHeight();
			float x = touchPoint.x;
			float y = touchPoint.y;
			float flippedY = Gdx.graphics.getHeight() - y - 1f;
			touchPoint.x = x * 2f / screenWidth - 1f;
			touchPoint.y = 2f * flippedY / screenHeight - 1f;
			touchPoint.z = 2f * touchPoint.z - 1f;
			float[] inv = camera.invProjectionView.val;
			// The point is multiplied by the inverse projection-view and divided by the resulting
			// w, giving a world point on the near plane.
			float invW = 1f / (touchPoint.x * inv[3] + touchPoint.y * inv[7] + touchPoint.z * inv[11] + inv[15]);
			float px = (touchPoint.x * inv[0] + touchPoint.y * inv[4] + touchPoint.z * inv[8] + inv[12]) * invW;
			float py = (touchPoint.x * inv[1] + touchPoint.y * inv[5] + touchPoint.z * inv[9] + inv[13]) * invW;
			float pz = touchPoint.x * inv[2] + touchPoint.y * inv[6] + touchPoint.z * inv[10];
			touchPoint.set(px, py, (inv[14] + pz) * invW);

			// sub turns touchPoint into the direction from the camera to that point;
			// intersectRayPlane then overwrites touchPoint with the point where the ray meets the
			// z = 0 plane.
			touchRay.set(camera.position, this.touchPoint.sub(camera.position));
			Intersector.intersectRayPlane(touchRay, groundPlane, touchPoint);
		}

		// Called every frame; when the screen is not touched, touchPoint still holds its earlier
		// value and isTouched is false.
		sheets.update(touchPoint, isTouched, delta, camera);

		// Debug key
		if(Gdx.input.isKeyJustPressed(Input.Keys.A))
			sheets.reset();

		// Rendering branch

		Gdx.gl.glClearColor(0.5f, 0.5f, 0.5f, 1f);
		// Clears to mid grey; depth is cleared as well because the paper pass turns depth testing
		// on.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		// The layer pass draws with depth test and blending off, so drawing order alone decides
		// what covers what.
		Gdx.gl20.glDisable(GL20.GL_DEPTH_TEST);
		Gdx.gl20.glDisable(GL20.GL_BLEND);

		// Base first, then both overlays only while turning; the order sets the layering.
		sheets.renderer.drawer.add(sheets.renderer.currentLayer);
		if (sheets.renderer.turning) {
			sheets.renderer.drawer.add(sheets.renderer.nextLayer);
			sheets.renderer.drawer.add(sheets.renderer.shadowLayer);
		}
		sheets.renderer.drawer.flush();

		// Shadow pass, multiplied onto the background
		Gdx.gl20.glEnable(GL20.GL_BLEND);
		// The blend result is destination times source alpha, so a shadow alpha of 0.6 leaves the
		// background at 60% brightness and alpha 1 leaves it unchanged.
		Gdx.gl20.glBlendFunc(GL20.GL_ZERO, GL20.GL_SRC_ALPHA);
		sheets.shadowHelper.shader.begin();
		sheets.shadowHelper.shader.setUniformMatrix("u_modelViewProjTrans", camera.combined);
		sheets.shadowHelper.mesh.render(sheets.shadowHelper.shader, GL20.GL_TRIANGLES);
		sheets.shadowHelper.shader.end();
		Gdx.gl20.glDisable(GL20.GL_BLEND);
		// Depth testing returns for the paper mesh, so nearer parts of the sheets hide farther
		// ones.
		Gdx.gl20.glEnable(GL20.GL_DEPTH_TEST);

		// Paper pass
		sheets.shader.begin();
		sheets.shader.setUniformMatrix("u_modelViewProjTrans", camera.combined);
		// The eye-space transform is sent alongside the full projection transform above.
		sheets.shader.setUniformMatrix("u_modelViewTrans", camera.view);

		// Normal matrix: inverse transpose of the upper 3x3 of the view matrix
		Matrix3 normalMatrix = sheets.tmpMatrix;
		Matrix4 view = camera.view;
		// Copies the upper-left 3x3 of the column-major view matrix into tmpMatrix, keeping the
		// column-major order.
		normalMatrix.val[0] = view.val[0];
		normalMatrix.val[1] = view.val[1];
		normalMatrix.val[2] = view.val[2];
		normalMatrix.val[3] = view.val[4];
		normalMatrix.val[4] = view.val[5];
		normalMatrix.val[5] = view.val[6];
		normalMatrix.val[6] = view.val[8];
		normalMatrix.val[7] = view.val[9];
		normalMatrix.val[8] = view.val[10];
		// inv works in place, so inverse and normalMatrix are the same object.
		Matrix3 inverse = normalMatrix.inv();
		// Swapping the six off-diagonal entries transposes the inverse, which gives the normal
		// matrix.
		float n10 = inverse.val[1];
		float n20 = inverse.val[2];
		float n01 = inverse.val[3];
		float n21 = inverse.val[5];
		float n02 = inverse.val[6];
		float n12 = inverse.val[7];
		inverse.val[3] = n10;
		inverse.val[6] = n20;
		inverse.val[1] = n01;
		inverse.val[7] = n21;
		inverse.val[2] = n02;
		inverse.val[5] = n12;
		sheets.shader.setUniformMatrix("u_normalMatrix", inverse);

		paperTexture.bind();
		// u_texture is set to unit 0 to match the paper texture just bound.
		sheets.shader.setUniformi("u_texture", 0);
		// The light position is moved into eye space, then scaled by 0.0002 before upload; the
		// camera position below gets no such scale.
		sheets.tmpVecD.set(PaperRibbon.lightPosition).mul(camera.view);
		sheets.tmpVecD.scl(0.0002f);
		sheets.shader.setUniformf("u_ecLightPosition", sheets.tmpVecD);
		// tmpVecD is reused for the camera position once the light uniform has been sent,
		// transformed the same way into eye space.
		sheets.tmpVecD.set(camera.position).mul(camera.view);
		sheets.shader.setUniformf("u_ecCamPosition", sheets.tmpVecD);
		sheets.mesh.render(sheets.shader, GL20.GL_TRIANGLES);
		sheets.shader.end();
	}

		@Override
	public void reloadSettings () {
		// The null checks let this run before onResume has created the sheets and camera.
		if (listener != null)
			listener.reset();
		if (sheets != null)
			sheets.reset();
		if (camera != null)
			camera.updateMatrices(PaletteManager.mirrorMode);
	}


}
