/*
 * Animates a fan of six paper layers with five folded joints between them, and rebuilds their
 * vertex data on every update. Timers queued in tweens fire the start methods, which reset a
 * shared ease of the base angle. update advances that ease, each layer's curl eases and
 * touch-driven curling. It then chains the layer angles, solves each joint's position as a circle
 * intersection and turns angles into V and W edge points. From those points it derives fold
 * angles, light-occlusion spans from ray-plane hits, and normals, then writes eight vertices per
 * joint plus four shadow-helper vertices, while also driving the renderer's page turn.
 */
package com.tordevan.coloredpaper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Array;
import com.solrinia.graphics.spline.Hermite;

/**
 * Timing advances only inside update, by its delta argument. dispose releases the mesh, shader,
 * shadow helper and renderer that the constructor creates.
 */
public final class PaperRibbon implements Disposable {

    //One entry per paper layer; each one builds a flutter.
    static final float[] layerOffsets = {0, -10, -9, -9, -9, -3};

    /**
     * Third point of every occlusion plane. A copy lowered by 300 in z gives a second plane, and
     * the distance between the two hits is the width of the occluded span.
     */
    static final Vector3 lightPosition = new Vector3(-200, 2130, 220);

    /**
     * Scratch objects for intersectPaper. They are static, so every ribbon instance shares them,
     * and tempHitPoint is the vector intersectPaper returns, overwritten on its next call.
     */
    static final Plane tempPlane = new Plane(new Vector3(1, 0, 0), 0);
    static final Vector3 tempVecA = new Vector3();
    static final Vector3 tempHitPoint = new Vector3();
    static final Ray tempRay = new Ray(new Vector3(), new Vector3(1, 0, 0));


    /**
     * Ease state for baseX. elapsedTime counts from the start of the current ease, and update
     * passes elapsedTime / easeDuration with easeCurve, easeDelta, easeFrom and easeTo to
     * Hermite.calculate. The three start methods replace these values.
     */
    float elapsedTime;
    float easeFrom;
    float easeTo;
    float easeCurve;
    float easeDelta;
    float easeDuration;
    /**
     * Base angle in degrees, given to segments[0] before the layers are centred around it.
     */
    float baseX;

    /**
     * Six layers from layerOffsets and five joints, each linking segments[i] to segments[i+1].
     * drawables holds the joints first and the segments after, so one loop can place every point.
     */
    PaperFlutter[] segments;
    PaperJoint[] joints;
    PaperMotion[] drawables;

    ShaderProgram shader;
    /**
     * Per-instance scratch vectors, reused each frame instead of allocating. tmpVecG serves as
     * both prev_c1 and prev_n in update.
     */
    final Vector3 tmpDirA = new Vector3();
    final Vector3 tmpVecC = new Vector3();
    final Vector3 tmpVecD = new Vector3();
    final Matrix3 tmpMatrix = new Matrix3();
    final Vector3 tmpVecF = new Vector3();
    final Vector3 tmpVecG = new Vector3();
    final Vector3 tmpVecH = new Vector3();

    /**
     * Active timers. update counts each one down, removes it and calls complete() once its
     * remaining time reaches zero; 5 is only the starting capacity.
     */
    Array<PaperTween> tweens = new Array<PaperTween>(5);

    /**
     * One timer object per role, each reused. After a timer completes, update restores its
     * remaining time to its duration so it can be queued again.
     */
    PaperTween flipAllTimer = new FlipAllTimer(this);
    PaperTween shuffleTimer = new ShuffleTimer(this);
    PaperTween settleTimer = new SettleTimer(this);
    PaperTween resetTimer = new ResetTimer(this);

    PaperTween sheet5FlipTimer = new Sheet5FlipTimer(this);
    PaperTween sheet4FlipTimer = new Sheet4FlipTimer(this);
    PaperTween sheet3FlipTimer = new Sheet3FlipTimer(this);
    PaperTween sheet2FlipTimer = new Sheet2FlipTimer(this);
    PaperTween sheet1FlipTimer = new Sheet1FlipTimer(this);

    /**
     * startShuffle appends all five timers in this order, and the array's length sets the length
     * of the colorPhase cycle.
     */
    PaperTween[] sheetFlipTimers = {sheet5FlipTimer, sheet4FlipTimer, sheet3FlipTimer, sheet2FlipTimer, sheet1FlipTimer};
    int colorPhase = 0;

    PaperShadowRenderer shadowHelper;
    PaperRenderer renderer;

    /**
     * One vertex holds Position 3, ColorUnpacked 4, normal 3, shadow 3, occlusion 3 and texture 2
     * floats. That makes vertexFloats 18, with offsets of 0, 3, 7, 10, 13 and 16 floats.
     */
    Mesh mesh;
    int vertexFloats;
    float[] vertexData;
    int positionOffset;
    int colorOffset;
    int normalOffset;
    int shadowOffset;
    int occlusionOffset;
    int texCoordOffset;

    /**
     * Queues the shuffle timer and every sheet flip timer, then chains a new 12-second ease from
     * the current baseX to 175.
     */
    void startShuffle() {
        tweens.add(shuffleTimer);
        tweens.addAll(sheetFlipTimers);
        // Taken before elapsedTime and the ease fields change: the running ease's slope at its
        // current alpha. It is scaled by 12/5.5, the new duration over the 5.5 that startFlipAll
        // sets, because the slope is measured per unit of normalized time.
        float startCurve = Hermite.derivative(elapsedTime / easeDuration, easeCurve, easeDelta, easeFrom, easeTo) * 12f / 5.5f;
        // Keeps the overshoot, so an elapsed time of 5.7 against a duration of 5.5 starts the new
        // ease at 0.2 instead of 0.
        elapsedTime -= easeDuration;
        easeFrom = baseX;
        easeTo = 175;
        easeDuration = 12;
        easeCurve = startCurve;
        easeDelta = 175 - easeFrom;
    }

    /**
     * Works like startShuffle, but with a 3-second ease to 265 and a factor of 3/12 to match the
     * 12-second shuffle ease. It also queues the settle and reset timers and advances
     * PaletteManager to its next palette.
     */
    void startSettle() {
        tweens.add(settleTimer);
        tweens.add(resetTimer);
        float startCurve = Hermite.derivative(elapsedTime / easeDuration, easeCurve, easeDelta, easeFrom, easeTo) * 3f / 12f;
        elapsedTime -= easeDuration;
        easeFrom = baseX;
        easeTo = 265;
        easeDuration = 3;
        easeCurve = startCurve;
        easeDelta = 265 - easeFrom;
        PaletteManager.nextPalette();
    }

    /**
     * Queues flipAllTimer. For each layer whose pendingSegment disagrees with
     * PaletteManager.flipped, it stops the curl ease and snaps baseCurl to flatCurl when flipped
     * or to size when not, so a second call with the same flag changes no layer. The base ease
     * then restarts from fixed values: 105 to 165 over 5.5 seconds, from time zero.
     */
    void startFlipAll() {
        tweens.add(flipAllTimer);
        for (PaperFlutter segment : segments) {
            if (PaletteManager.flipped) {
                if (!segment.pendingSegment) {
                    segment.segmentActive = false;
                    segment.baseCurl = segment.flatCurl;
                    segment.pendingSegment = true;
                }
            } else if (segment.pendingSegment) {
                segment.segmentActive = false;
                segment.baseCurl = segment.size;
                segment.pendingSegment = false;
            }
        }
        // Colours are picked after the curl state is set; assignColors also advances colorPhase.
        assignColors();
        easeFrom = 105;
        easeTo = 165;
        easeDuration = 5.5f;
        easeCurve = 60;
        easeDelta = 4.5833335f;
        elapsedTime = 0;
    }

    /**
     * Builds the fixed data in order: vertex layout, index buffer, layers, joints, draw list,
     * per-vertex constants, then the shader. A failed shader compile is only logged, not thrown.
     */
    public PaperRibbon(Texture paperTexture, Texture shadowSpriteTexture, Camera camera) {

        shadowHelper = new PaperShadowRenderer();
        renderer = new PaperRenderer(paperTexture, shadowSpriteTexture, camera);

        //initialize mesh and attribute data
        VertexAttributes attributes = new VertexAttributes(VertexAttribute.Position(),
                VertexAttribute.ColorUnpacked(),
                new VertexAttribute(Usage.Normal, 3, "a_normal"),
                new VertexAttribute(0, 3, "a_shadow"),
                new VertexAttribute(0, 3, "a_ambientOcclusion"),
                new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0", 0));
        // 40 vertices and 60 indices, because there are five joints and each has eight vertices
        // drawn as two quads.
        mesh = new Mesh(false, 40, 60, attributes);
        // vertexSize is in bytes, so dividing by 4 gives floats per vertex. The attribute offsets
        // are divided the same way so they can index vertexData.
        vertexFloats = attributes.vertexSize/4;
        vertexData = new float[8*5*vertexFloats];
        positionOffset = findAttributeByType(Usage.Position, attributes).offset/4;
        colorOffset = findAttributeByType(Usage.ColorUnpacked, attributes).offset/4;
        normalOffset = findAttributeByType(Usage.Normal, attributes).offset/4;
        // These two attributes have usage 0, so findAttributeByType cannot tell them apart and
        // they are found by alias. Every lookup here must succeed, because offset is read from the
        // result directly.
        shadowOffset = findAttributeByName("a_shadow", attributes).offset/4;
        occlusionOffset = findAttributeByName("a_ambientOcclusion", attributes).offset/4;
        texCoordOffset = findAttributeByType(Usage.TextureCoordinates, attributes).offset/4;

        // Six indices per group of four vertices: triangles (v, v+1, v+2) and (v+1, v+3, v+2).
        // That gives ten quads over vertices 0 to 39, so each joint's vertices 0-3 and 4-7 form
        // its two quads.
        short[] indexData = new short[8*5/2*3];
        for (int i = 0, vert = 0; i < indexData.length; i+=6, vert+=4) {
            indexData[i] = (short) vert;
            indexData[i+1] = (short) (vert+1);
            indexData[i+2] = (short) (vert+2);
            indexData[i+3] = (short) (vert+1);
            indexData[i+4] = (short) (vert+3);
            indexData[i+5] = (short) (vert+2);
        }
        mesh.setIndices(indexData);

        segments = new PaperFlutter[layerOffsets.length];
        for (int i = 0; i < segments.length; i++)
            segments[i] = new PaperFlutter(layerOffsets[i], i);

        joints = new PaperJoint[segments.length-1];
        for (int i = 0; i < joints.length; i++) {
            // The radii come from the size of the outer layer of the pair; for example, a size of
            // -9 gives radii 4 and 7.
            final float radius0 = Math.abs(segments[i+1].size);
            final float radius1 = 4f / 9f * radius0;
            final float radius2 = 7f / 9f * radius0;
            joints[i] = new PaperJoint(segments[i], segments[i+1], radius1, radius2, i);
            // The first four joints start with one colour and the last with another, until
            // assignColors overwrites them.
            joints[i].color = i<4 ? new Color(1765743359) : new Color(-471410177);
            // update never computes occlusion for the last joint, since no joint follows it, so it
            // keeps these no-occlusion values: a start of 0 and a width of 0.01.
            if (i == joints.length - 1) {
                joints[i].occlusionVStart = 0f;
                joints[i].occlusionWStart = 0f;
                joints[i].occlusionVEnd = 0.01f;
                joints[i].occlusionWEnd = 0.01f;
            }
        }

        // 11 entries: five joints, then six layers.
        drawables = new PaperMotion[joints.length + segments.length];
        int i = 0;
        for (PaperJoint joint : joints)
            drawables[i++] = joint;
        for (PaperFlutter segment : segments)
            drawables[i++] = segment;

        // init mesh data
        float texRight = 0;
        // Writes the per-vertex values that never change; update writes only the other components,
        // so these survive. Texture u carries on across joints through texRight, so each joint's
        // texture starts where the previous one ended.
        for (PaperJoint joint: joints) {
            // Set shadow lengths, texture coordinates and occlusion for each vertex of the joint
            float radius1ArcU = 12.217305f * joint.innerRadius;
            float radius1ArcV = 50.61455f * joint.innerRadius;
            float radius2ArcU = 12.217305f * joint.outerRadius;
            float radius2ArcV = 50.61455f * joint.outerRadius;
            float texLeft = texRight;
            float texMid = texLeft + radius1ArcU/400;
            texRight = texMid + radius1ArcV/400;
            final float texLength = 5.5f;
            final float texEdge = 0.01f;
            // Each joint owns 8 vertices, so joint 2 starts at float 2 * 8 * 18 = 288.
            int vertexIndex = joint.index * 8 * vertexFloats;
            // For vertices 0-3 the second and third shadow components are set here. update writes
            // those components only for vertices 4-7.
            vertexData[shadowOffset + vertexIndex    ] = radius1ArcU;
            vertexData[shadowOffset + vertexIndex + 1] = 0;
            vertexData[shadowOffset + vertexIndex + 2] = texEdge;
            vertexData[texCoordOffset + vertexIndex    ] = texLeft;
            vertexData[texCoordOffset + vertexIndex + 1] = 0;
            // The first occlusion component is 0 on the outer-edge vertices (0, 1, 6, 7) and 1 on
            // the fold vertices (2 to 5). update writes only the second and third components.
            vertexData[occlusionOffset + vertexIndex    ] = 0f;
            vertexIndex += vertexFloats;
            vertexData[shadowOffset + vertexIndex    ] = radius1ArcV;
            vertexData[shadowOffset + vertexIndex + 1] = 0;
            vertexData[shadowOffset + vertexIndex + 2] = texEdge;
            vertexData[texCoordOffset + vertexIndex    ] = texLeft;
            vertexData[texCoordOffset + vertexIndex + 1] = texLength;
            vertexData[occlusionOffset + vertexIndex    ] = 0f;
            vertexIndex += vertexFloats;
            vertexData[shadowOffset + vertexIndex    ] = 0;
            vertexData[shadowOffset + vertexIndex + 1] = 0;
            vertexData[shadowOffset + vertexIndex + 2] = texEdge;
            vertexData[texCoordOffset + vertexIndex    ] = texMid;
            vertexData[texCoordOffset + vertexIndex + 1] = 0;
            vertexData[occlusionOffset + vertexIndex    ] = 1f;
            vertexIndex += vertexFloats;
            vertexData[shadowOffset + vertexIndex    ] = 0;
            vertexData[shadowOffset + vertexIndex + 1] = 0;
            vertexData[shadowOffset + vertexIndex + 2] = texEdge;
            vertexData[texCoordOffset + vertexIndex    ] = texLeft + radius1ArcV/400;
            vertexData[texCoordOffset + vertexIndex + 1] = texLength;
            vertexData[occlusionOffset + vertexIndex    ] = 1f;
            vertexIndex += vertexFloats;
            vertexData[shadowOffset + vertexIndex    ] = radius2ArcU;
            vertexData[texCoordOffset + vertexIndex    ] = texMid;
            vertexData[texCoordOffset + vertexIndex + 1] = 0;
            vertexData[occlusionOffset + vertexIndex    ] = 1f;
            vertexIndex += vertexFloats;
            vertexData[shadowOffset + vertexIndex    ] = radius2ArcV;
            vertexData[texCoordOffset + vertexIndex    ] = texMid;
            vertexData[texCoordOffset + vertexIndex + 1] = texLength;
            vertexData[occlusionOffset + vertexIndex    ] = 1f;
            vertexIndex += vertexFloats;
            vertexData[shadowOffset + vertexIndex    ] = 0;
            vertexData[texCoordOffset + vertexIndex    ] = texMid + radius2ArcU/400;
            vertexData[texCoordOffset + vertexIndex + 1] = 0;
            vertexData[occlusionOffset + vertexIndex    ] = 0f;
            vertexIndex += vertexFloats;
            vertexData[shadowOffset + vertexIndex    ] = 0;
            vertexData[texCoordOffset + vertexIndex    ] = texMid + radius2ArcV/400;
            vertexData[texCoordOffset + vertexIndex + 1] = texLength;
            vertexData[occlusionOffset + vertexIndex    ] = 0f;
        }

        // Shader sources are read from internal assets.
        final String vertexShader = Gdx.files.internal("paper_vs.glsl").readString();
        final String fragmentShader = Gdx.files.internal("paper_fs.glsl").readString();
        shader = new ShaderProgram(vertexShader, fragmentShader);
        if (!shader.isCompiled())
            Gdx.app.log("Paper", "Shader compile failed: " + shader.getLog());

        // The ribbon starts with the settle timer queued and a page turn under way.
        tweens.add(settleTimer);
        startAnimation();
    }

    /**
     * Moves to the next palette and recolours the joints. During a turn the paper colour goes to
     * nextColor, because finishing the turn copies nextColor over currentColor.
     */
    public final void reset() {
        PaletteManager.nextPalette();
        assignColors();
        Color color = PaletteManager.getCurrentPalette().paperColor;
        if (renderer.turning)
            renderer.nextColor.set(color);
        else
            renderer.currentColor.set(color);
    }

    /**
     * In phase 0, every joint gets the backing colour except the last, which gets the shadow
     * colour. Other phases pick each joint's colour at random.
     */
    final void assignColors() {
        Color color = null;
        PaperTextureSet tex = PaletteManager.getCurrentPalette();

        if (colorPhase == 0) {
            for (int i = 0; i < joints.length-1; i++)
                joints[i].color.set(tex.backingColor);
            joints[joints.length-1].color.set(tex.shadowColor);
        } else {
            // After this loop, color holds the last joint's pick. If the second-to-last joint
            // matches it, the third-to-last gets the other colour; with five joints, a match on
            // joints 3 and 4 changes joint 2.
            for (PaperJoint joint : joints) {
                color = Math.random() < 0.5 ? tex.backingColor : tex.shadowColor;
                joint.color.set(color);
            }
            // don't let 3 in a row to match color
            if (joints[joints.length-2].color.equals(color))
                joints[joints.length-3].color.set(color.equals(tex.backingColor) ? tex.shadowColor : tex.backingColor);
        }
        // colorPhase cycles from 0 to 4, one value per entry of sheetFlipTimers.
        colorPhase = (colorPhase + 1) % sheetFlipTimers.length;
    }

    /**
     * Starts a 1.5-second page turn from 90 to 0 only if none is running. Either way nextColor
     * takes the current paper colour, so a turn already running ends in the new colour.
     */
    final void startAnimation() {
        renderer.nextColor.set(PaletteManager.getCurrentPalette().paperColor);
        if (!renderer.turning) {
            renderer.turnDuration = 1.5f;
            renderer.turnFrom = 90;
            renderer.turnTo = 0;
            renderer.turnCurve = 90;
            renderer.turnDelta = 0;
            renderer.turnElapsed = 0;
            renderer.turning = true;
        }
    }

    /**
     * The steps run in dependency order. Eases, timers and touch set angles; angles become layer x
     * values, then joint positions, then V and W points. Fold angles, scales, occlusion and
     * normals need those points, and the mesh is written last. The touch point is used only as an
     * angle about the origin.
     */
    public final void update(Vector3 actionPoint, boolean touching, float delta, Camera camera) {
        elapsedTime += delta;
        //ease the base x position
        float alpha = elapsedTime / easeDuration;
        // Hermite.calculate receives the normalized time; for example, 2.75 seconds into a
        // 5.5-second ease gives alpha 0.5.
        baseX = Hermite.calculate(alpha, easeCurve, easeDelta, easeFrom, easeTo);

        float totalCurl = 0f;

        // update interpolations and animations
        for (int i = 0; i < tweens.size; i++) {
            // removeIndex(i--) keeps the entry after a removed timer from being skipped. Because
            // the loop rereads tweens.size, any tween that complete() appends is also counted down
            // in this frame.
            PaperTween timer = tweens.get(i);
            timer.remaining -= delta;
            if (timer.remaining <= 0) {
                tweens.removeIndex(i--);
                // complete() runs after removal, so it may queue this same timer again; remaining
                // is restored afterwards either way.
                timer.complete();
                //TODO make sure it's ok to reset tweens right away
                timer.remaining = timer.duration;
            }
        }

        //update sheet separation based on input point
        if (touching && PaletteManager.touchEnabled) {
            // atan2 gives degrees from -180 to 180, and negatives are shifted into 0 to 360. For
            // example, a point at (0, -1) gives -90, which becomes 270.
            float inputAngle = (float) Math.atan2(actionPoint.y, actionPoint.x) * MathUtils.radiansToDegrees;
            if (inputAngle < 0)
                inputAngle += 360;
            // Layer i curls only while the touch angle lies in [segments[i].x, segments[i-1].x),
            // the wedge between it and the layer before it. Layer 0 is never curled.
            for (int i = 1; i < segments.length; i++) {
                segments[i].setCurled(inputAngle < segments[i - 1].x && inputAngle >= segments[i].x);
            }
        } else {
            for (int i = 1; i < segments.length; i++) {
                segments[i].setCurled(false);

            }
        }

        // Each layer has two eases: the segment ease drives baseCurl and the transition ease
        // drives previousAngle.
        for (PaperFlutter segment : segments) {
            if (segment.segmentActive) {
                segment.segmentElapsed += delta;
                // Once elapsed time reaches the duration, the value snaps to its target and the
                // ease stops, so Hermite is never given an alpha of 1 or more here.
                if (segment.segmentElapsed >= segment.segmentDuration) {
                    segment.baseCurl = segment.segmentTargetAngle;
                    segment.segmentActive = false;
                } else {
                    segment.baseCurl = Hermite.calculate(
                            segment.segmentElapsed / segment.segmentDuration,
                            segment.segmentStartVelocity, 0,
                            segment.segmentStartAngle, segment.segmentTargetAngle);
                }
            }
            if (segment.transitionActive) {
                segment.transitionElapsed += delta;
                if (segment.transitionElapsed >= segment.transitionDuration) {
                    segment.previousAngle = segment.transitionTargetAngle;
                    segment.transitionActive = false;
                } else {
                    segment.previousAngle = Hermite.calculate(
                            segment.transitionElapsed / segment.transitionDuration,
                            segment.transitionStartVelocity, 0,
                            segment.transitionStartAngle, segment.transitionTargetAngle);
                }
            }
        }

        // set new rest position
        segments[0].x = baseX;
        for (PaperFlutter segment : segments) {
            totalCurl += segment.previousAngle;
        }
        // Subtracting half of the summed previousAngle values centres the fan on baseX. For
        // example, angles summing to 40 start layer 0 at 20 below baseX.
        segments[0].x -= totalCurl/2;


        // update the x rotations
        for (int i = 1; i < segments.length; i++) {
            // Angles accumulate: each layer sits at the previous layer's x plus its own baseCurl
            // and previousAngle.
            segments[i].x = segments[i - 1].x + segments[i].baseCurl + segments[i].previousAngle;
        }

        for (PaperJoint joint : joints) {
            float dBC = joint.first.x - joint.second.x;
            //intersecting circles
            if (!(dBC > joint.innerRadius + joint.outerRadius) && !(dBC < Math.abs(
                    joint.innerRadius - joint.outerRadius))) {
                // Circle intersection, with the distance taken from first.x - second.x. The test
                // above skips circles that are too far apart or nested, which leaves the joint's
                // previous x and y. a is measured from second.x: with inner 4, outer 7 and
                // distance 5, a = (49 - 16 + 25) / 10 = 5.8, so x = second.x + 5.8 and y = sqrt(49
                // - 33.64), about 3.92.
                float a = (joint.outerRadius * joint.outerRadius - joint.innerRadius * joint.innerRadius + dBC * dBC)
                        / (2f * dBC);
                joint.x = joint.second.x + dBC * a / dBC;
                joint.y = dBC * ((float) Math.sqrt(joint.outerRadius * joint.outerRadius - a * a) / dBC);
            }
        }

        for (PaperMotion drawable : drawables) {
            // A fixed vector with z set to the drawable's y is rotated by x degrees about the z
            // axis, which leaves z unchanged. Two fixed scales of that vector give the V and W
            // points.
            tmpVecC.set(57.295776f, 0, drawable.y).rotate(drawable.x, 0, 0, 1);
            drawable.pointV.set(tmpVecC).scl(12.217305f);
            drawable.pointW.set(tmpVecC).scl(50.61455f);
        }

        //Angle and scale
        for (int i = 1; i < joints.length; i++) {
            // Starts at the second joint because each joint is compared with the one before it.
            // The angle between the two normalized fold directions goes through acos and division
            // by π into the range 0 to 1, then is squared; perpendicular directions give 0.5, then
            // 0.25.
            PaperJoint current = joints[i];
            PaperJoint prev = joints[i-1];
            tmpDirA.set(prev.pointV).sub(prev.second.pointV).nor();
            tmpVecC.set(current.pointV).sub(current.first.pointV).nor();
            float angle = (float) Math.acos(tmpDirA.dot(tmpVecC))/MathUtils.PI;
            current.angleV = angle*angle;

            tmpDirA.set(prev.pointW).sub(prev.second.pointW).nor();
            tmpVecC.set(current.pointW).sub(current.first.pointW).nor();
            angle = (float) Math.acos(tmpDirA.dot(tmpVecC))/MathUtils.PI;
            current.angleW = angle*angle;

            // 200 over the scaled inner radius; an inner radius of 4 gives 200 / 48.87, about
            // 4.09, for V.
            current.startScaleV = 200/(current.innerRadius * 12.217305f);
            current.startScaleW = 200/(current.innerRadius * 50.61455f);

        }

        // Every joint but the last copies the next joint's fold angles, so its far vertices (4 to
        // 7) carry the angle of the following fold.
        for (int i = 0; i < joints.length - 1; i++) {
            PaperJoint current = joints[i];
            PaperJoint next = joints[i+1];
            current.neighborAngleV = next.angleV;
            current.neighborAngleW = next.angleW;
            current.endScaleV = 200/(current.outerRadius * 12.217305f);
            current.endScaleW = 200/(current.outerRadius * 50.61455f);
        }

        // Compute light occlusion on the first joint by intersecting the first flutter's edges
        // with planes through the joint edge and the light
        {
            // Fills the shadow helper's four vertices. The quad spans the first layer's edge (fV,
            // fW) and an edge rotated 60 degrees past it, and each vertex gets u and v values from
            // hits against planes through joint 0's edge and the light.
            PaperShadowRenderer r = shadowHelper; //alias to minimize line lengths
            PaperFlutter f = segments[0];
            PaperJoint j = joints[0];
            Vector3 jV = j.pointV;
            Vector3 jW = j.pointW;
            Vector3 fV = f.pointV;
            Vector3 fW = f.pointW;
            // tmp is the same vector as r.tmpVec3. Overwriting it is fine once tmpVec1 and tmpVec2
            // have been derived from it.
            Vector3 tmp = r.tmpVec3;
            Vector3 hit;
            r.tmpVec3.set(57.295776f, 0, 0).rotate(f.x + 60, 0, 0, 1);
            r.tmpVec1.set(r.tmpVec3).scl(12.217305f);
            r.tmpVec2.set(r.tmpVec3).scl(50.61455f);
            // The defaults mean no occlusion, a start of 0 and a width of 0.01, and they are kept
            // when either cast misses.
            float u1 = 0f, v1 = 0.01f, u2 = 0f, v2 = 0.01f;
            if ((hit = intersectPaper(jV, jW, fW, r.tmpVec2, lightPosition)) != null) {
                // intersectPaper returns its shared static hit vector, so the first hit must be
                // copied before the second call overwrites it.
                tmp.set(hit);
                r.tmpVec4.set(lightPosition);
                // Lowering the light by 300 in z tilts the plane. u is the distance from the layer
                // edge to the first hit, and v is the gap between the two hits.
                r.tmpVec4.z -= 300;
                if ((hit = intersectPaper(jV, jW, fW, r.tmpVec2, r.tmpVec4)) != null) {
                    u1 = tmp.dst(fW);
                    v1 = hit.dst(tmp);
                }
            }
            if ((hit = intersectPaper(jV, jW, fV, r.tmpVec1, lightPosition)) != null) {
                tmp.set(hit);
                r.tmpVec4.set(lightPosition);
                r.tmpVec4.z -= 300;
                if ((hit = intersectPaper(jV, jW, fV, r.tmpVec1, r.tmpVec4)) != null) {
                    u2 = tmp.dst(fV);
                    v2 = hit.dst(tmp);
                }
            }
            // Writes four vertices, floatStride floats apart: tmpVec1, tmpVec2, fV, fW. The V-side
            // vertices get (u2, v2) and the W-side vertices get (u1, v1), in shadow components 1
            // and 2.
            int vi = 0;
            r.vertices[vi+r.positionOffset  ] = r.tmpVec1.x;
            r.vertices[vi+r.positionOffset+1] = r.tmpVec1.y;
            r.vertices[vi+r.positionOffset+2] = 0f;
            r.vertices[vi+r.shadowOffset+1  ] = u2;
            r.vertices[vi+r.shadowOffset+1+1] = v2;
            vi += r.floatStride;
            r.vertices[vi+r.positionOffset  ] = r.tmpVec2.x;
            r.vertices[vi+r.positionOffset+1] = r.tmpVec2.y;
            r.vertices[vi+r.positionOffset+2] = 0f;
            r.vertices[vi+r.shadowOffset+1  ] = u1;
            r.vertices[vi+r.shadowOffset+1+1] = v1;
            vi += r.floatStride;
            r.vertices[vi+r.positionOffset  ] = fV.x;
            r.vertices[vi+r.positionOffset+1] = fV.y;
            r.vertices[vi+r.positionOffset+2] = 0f;
            r.vertices[vi+r.shadowOffset+1  ] = u2;
            r.vertices[vi+r.shadowOffset+1+1] = v2;
            vi += r.floatStride;
            r.vertices[vi+r.positionOffset  ] = fW.x;
            r.vertices[vi+r.positionOffset+1] = fW.y;
            r.vertices[vi+r.positionOffset+2] = 0f;
            r.vertices[vi+r.shadowOffset+1  ] = u1;
            r.vertices[vi+r.shadowOffset+1+1] = v1;

            r.mesh.setVertices(r.vertices);
        }

        // update the renderer's page turn and layer positions
        renderer.pivot.set(camera.position).add(PaperRenderer.pivotOffset);
        if (renderer.turning) {
            renderer.turnElapsed += delta;
            // When the turn ends, the angle snaps to 0, the new colour becomes current and the two
            // layer sprites swap. The sprite that turned in becomes the current layer, and the old
            // one is reused for the next turn.
            if (renderer.turnElapsed >= renderer.turnDuration) {
                renderer.turnAngle = 0;
                renderer.turning = false;
                renderer.currentColor.set(renderer.nextColor);
                PaperSprite layer = renderer.currentLayer;
                renderer.currentLayer = renderer.nextLayer;
                renderer.nextLayer = layer;
            } else {
                renderer.turnAngle = Hermite.calculate(renderer.turnElapsed / renderer.turnDuration,
                        renderer.turnCurve, renderer.turnDelta, renderer.turnFrom, renderer.turnTo);
            }
            if (renderer.turning) {
                renderer.nextLayer.setColor(renderer.nextColor);
                renderer.nextLayer.setRotationZ(renderer.turnAngle);
                // The turning layer sits 1400 units from the pivot along the turn angle, and its
                // shadow sits 512.5 lower before rotation. Both are at z -1, in front of the
                // current layer at z -2.
                renderer.tmpVec.set(1400, 0, 0).rotate(Vector3.Z, renderer.turnAngle).add(renderer.pivot);
                renderer.nextLayer.setPosition(renderer.tmpVec.x, renderer.tmpVec.y, -1);
                renderer.shadowLayer.setRotationZ(renderer.turnAngle);
                renderer.tmpVec.set(1400, -512.5f, 0).rotate(Vector3.Z, renderer.turnAngle).add(renderer.pivot);
                renderer.shadowLayer.setPosition(renderer.tmpVec.x, renderer.tmpVec.y, -1);
            }
        }
        renderer.currentLayer.setPosition(camera.position.x, camera.position.y, -2);
        renderer.currentLayer.setColor(renderer.currentColor);

        // prev_c1 and prev_n are the same vector, so crs writes prev_c1 × prev_c2 into it in
        // place. occluder_n crosses the edge toward the second layer instead, giving a normal for
        // each of the fold's two quads.
        final Vector3 prev_c1 = tmpVecG, prev_c2 = tmpVecF, prev_n = tmpVecG, occluder_n = tmpVecH;
        for (final PaperJoint joint : this.joints) {
            //Compute orientation of quad by getting normal from edge1 and edge2
            prev_c1.set(joint.pointV.x - joint.first.pointV.x, joint.pointV.y - joint.first.pointV.y,
                    joint.pointV.z - joint.first.pointV.z);
            prev_c2.set(joint.pointW.x - joint.pointV.x, joint.pointW.y - joint.pointV.y,
                    joint.pointW.z - joint.pointV.z);
            prev_n.crs(prev_c2).nor();

            occluder_n.set(joint.second.pointV.x - joint.pointV.x, joint.second.pointV.y - joint.pointV.y, joint.second.pointV.z - joint.pointV.z).crs
                    (prev_c2).nor();

            // compute occlusion cast by the next joint, using the light source
            if (joint.index < this.joints.length - 1) {
                // The occluder is the next joint. For each edge, a plane through the occluder's V
                // and W points and the light is hit along this joint's edge between the second
                // layer and the fold. Start is the hit's distance from the layer edge, and end is
                // the gap to the hit for the lowered light.
                final PaperJoint occluder = this.joints[joint.index + 1];
                boolean wIn, vIn;
                Vector3 hit;

                //Intersect from the light, then from a point 300 lower in z, to find the occluded span
                if (wIn = ((hit = intersectPaper(occluder.pointV, occluder.pointW, joint.second.pointW, joint
                        .pointW, lightPosition)) != null)) {
                    tmpDirA.set(hit);
                    tmpVecC.set(lightPosition);
                    tmpVecC.z -= 300;
                    if (wIn = ((hit = intersectPaper(occluder.pointV, occluder.pointW, joint.second.pointW, joint
                            .pointW, tmpVecC)) != null)) {
                        joint.occlusionWStart = tmpDirA.dst(joint.second.pointW);
                        joint.occlusionWEnd = hit.dst(tmpDirA);
                    }
                }
                // A miss on either cast leaves wIn false, which resets the W span to no occlusion.
                if (!wIn) {
                    // No intersection, no occlusion.
                    joint.occlusionWStart = 0;
                    joint.occlusionWEnd = 0.01f;
                }

                if (vIn = ((hit = intersectPaper(occluder.pointV, occluder.pointW, joint.second.pointV, joint
                        .pointV, lightPosition)) != null)) {
                    tmpDirA.set(hit);
                    tmpVecC.set(lightPosition);
                    tmpVecC.z -= 300;
                    if (vIn = ((hit = intersectPaper(occluder.pointV, occluder.pointW, joint.second.pointV, joint
                            .pointV, tmpVecC)) != null)) {
                        joint.occlusionVStart = tmpDirA.dst(joint.second.pointV);
                        joint.occlusionVEnd = hit.dst(tmpDirA);
                    }
                }

                if (!vIn) {
                    // No intersection, no occlusion.
                    joint.occlusionVStart = 0;
                    joint.occlusionVEnd = 0.01f;
                }

            }

            // write corner data

            int vi = (joint.index * 8) * vertexFloats;
            // Vertices 0-1 are the first layer's V and W points at z 0. Vertices 2-3 are the fold
            // points at height joint.y with prev_n, 4-5 are the same fold points with occluder_n
            // and shadow spans, and 6-7 are the second layer's points at z 0. Duplicating the fold
            // vertices lets each quad keep its own normal for a sharp crease.
            vertexData[positionOffset + vi    ] = joint.first.pointV.x;
            vertexData[positionOffset + vi + 1] = joint.first.pointV.y;
            vertexData[positionOffset + vi + 2] = 0f;
            vertexData[colorOffset + vi    ] = joint.color.r;
            vertexData[colorOffset + vi + 1] = joint.color.g;
            vertexData[colorOffset + vi + 2] = joint.color.b;
            vertexData[colorOffset + vi + 3] = joint.color.a;
            vertexData[normalOffset + vi    ] = prev_n.x;
            vertexData[normalOffset + vi + 1] = prev_n.y;
            vertexData[normalOffset + vi + 2] = prev_n.z;
            // Only occlusion components 1 and 2 are written, so the first component keeps the
            // value the constructor set.
            vertexData[occlusionOffset + vi + 1] = joint.angleV;
            vertexData[occlusionOffset + vi + 2] = joint.startScaleV;
            vi += 1 * vertexFloats;
            vertexData[positionOffset + vi    ] = joint.first.pointW.x;
            vertexData[positionOffset + vi + 1] = joint.first.pointW.y;
            vertexData[positionOffset + vi + 2] = 0f;
            vertexData[colorOffset + vi    ] = joint.color.r;
            vertexData[colorOffset + vi + 1] = joint.color.g;
            vertexData[colorOffset + vi + 2] = joint.color.b;
            vertexData[colorOffset + vi + 3] = joint.color.a;
            vertexData[normalOffset + vi    ] = prev_n.x;
            vertexData[normalOffset + vi + 1] = prev_n.y;
            vertexData[normalOffset + vi + 2] = prev_n.z;
            vertexData[occlusionOffset + vi + 1] = joint.angleW;
            vertexData[occlusionOffset + vi + 2] = joint.startScaleW;
            vi += 1 * vertexFloats;
            vertexData[positionOffset + vi    ] = joint.pointV.x;
            vertexData[positionOffset + vi + 1] = joint.pointV.y;
            vertexData[positionOffset + vi + 2] = joint.y;
            vertexData[colorOffset + vi    ] = joint.color.r;
            vertexData[colorOffset + vi + 1] = joint.color.g;
            vertexData[colorOffset + vi + 2] = joint.color.b;
            vertexData[colorOffset + vi + 3] = joint.color.a;
            vertexData[normalOffset + vi    ] = prev_n.x;
            vertexData[normalOffset + vi + 1] = prev_n.y;
            vertexData[normalOffset + vi + 2] = prev_n.z;
            vertexData[occlusionOffset + vi + 1] = joint.angleV;
            vertexData[occlusionOffset + vi + 2] = joint.startScaleV;
            vi += 1 * vertexFloats;
            vertexData[positionOffset + vi    ] = joint.pointW.x;
            vertexData[positionOffset + vi + 1] = joint.pointW.y;
            vertexData[positionOffset + vi + 2] = joint.y;
            vertexData[colorOffset + vi    ] = joint.color.r;
            vertexData[colorOffset + vi + 1] = joint.color.g;
            vertexData[colorOffset + vi + 2] = joint.color.b;
            vertexData[colorOffset + vi + 3] = joint.color.a;
            vertexData[normalOffset + vi    ] = prev_n.x;
            vertexData[normalOffset + vi + 1] = prev_n.y;
            vertexData[normalOffset + vi + 2] = prev_n.z;
            vertexData[occlusionOffset + vi + 1] = joint.angleW;
            vertexData[occlusionOffset + vi + 2] = joint.startScaleW;
            vi += 1 * vertexFloats;
            vertexData[positionOffset + vi    ] = joint.pointV.x;
            vertexData[positionOffset + vi + 1] = joint.pointV.y;
            vertexData[positionOffset + vi + 2] = joint.y;
            vertexData[colorOffset + vi    ] = joint.color.r;
            vertexData[colorOffset + vi + 1] = joint.color.g;
            vertexData[colorOffset + vi + 2] = joint.color.b;
            vertexData[colorOffset + vi + 3] = joint.color.a;
            vertexData[normalOffset + vi    ] = occluder_n.x;
            vertexData[normalOffset + vi + 1] = occluder_n.y;
            vertexData[normalOffset + vi + 2] = occluder_n.z;
            // Shadow components 1 and 2 are written only on vertices 4 to 7, the quad facing the
            // next joint.
            vertexData[shadowOffset + vi + 1] = joint.occlusionVStart;
            vertexData[shadowOffset + vi + 2] = joint.occlusionVEnd;
            vertexData[occlusionOffset + vi + 1] = joint.neighborAngleV;
            vertexData[occlusionOffset + vi + 2] = joint.endScaleV;
            vi += 1 * vertexFloats;
            vertexData[positionOffset + vi    ] = joint.pointW.x;
            vertexData[positionOffset + vi + 1] = joint.pointW.y;
            vertexData[positionOffset + vi + 2] = joint.y;
            vertexData[colorOffset + vi    ] = joint.color.r;
            vertexData[colorOffset + vi + 1] = joint.color.g;
            vertexData[colorOffset + vi + 2] = joint.color.b;
            vertexData[colorOffset + vi + 3] = joint.color.a;
            vertexData[normalOffset + vi    ] = occluder_n.x;
            vertexData[normalOffset + vi + 1] = occluder_n.y;
            vertexData[normalOffset + vi + 2] = occluder_n.z;
            vertexData[shadowOffset + vi + 1] = joint.occlusionWStart;
            vertexData[shadowOffset + vi + 2] = joint.occlusionWEnd;
            vertexData[occlusionOffset + vi + 1] = joint.neighborAngleW;
            vertexData[occlusionOffset + vi + 2] = joint.endScaleW;
            vi += 1 * vertexFloats;
            vertexData[positionOffset + vi    ] = joint.second.pointV.x;
            vertexData[positionOffset + vi + 1] = joint.second.pointV.y;
            vertexData[positionOffset + vi + 2] = 0f;
            vertexData[colorOffset + vi    ] = joint.color.r;
            vertexData[colorOffset + vi + 1] = joint.color.g;
            vertexData[colorOffset + vi + 2] = joint.color.b;
            vertexData[colorOffset + vi + 3] = joint.color.a;
            vertexData[normalOffset + vi    ] = occluder_n.x;
            vertexData[normalOffset + vi + 1] = occluder_n.y;
            vertexData[normalOffset + vi + 2] = occluder_n.z;
            vertexData[shadowOffset + vi + 1] = joint.occlusionVStart;
            vertexData[shadowOffset + vi + 2] = joint.occlusionVEnd;
            vertexData[occlusionOffset + vi + 1] = joint.neighborAngleV;
            vertexData[occlusionOffset + vi + 2] = joint.endScaleV;
            vi += 1 * vertexFloats;
            vertexData[positionOffset + vi    ] = joint.second.pointW.x;
            vertexData[positionOffset + vi + 1] = joint.second.pointW.y;
            vertexData[positionOffset + vi + 2] = 0f;
            vertexData[colorOffset + vi    ] = joint.color.r;
            vertexData[colorOffset + vi + 1] = joint.color.g;
            vertexData[colorOffset + vi + 2] = joint.color.b;
            vertexData[colorOffset + vi + 3] = joint.color.a;
            vertexData[normalOffset + vi    ] = occluder_n.x;
            vertexData[normalOffset + vi + 1] = occluder_n.y;
            vertexData[normalOffset + vi + 2] = occluder_n.z;
            vertexData[shadowOffset + vi + 1] = joint.occlusionWStart;
            vertexData[shadowOffset + vi + 2] = joint.occlusionWEnd;
            vertexData[occlusionOffset + vi + 1] = joint.neighborAngleW;
            vertexData[occlusionOffset + vi + 2] = joint.endScaleW;
        }
        // Uploads all 720 floats once per update, after every joint has been written.
        mesh.setVertices(vertexData);
    }


    // Intersects the segment between segmentStart and segmentEnd (cast from either end) with the plane
    // through planeA, planeB and planeC. Returns the shared hit point, or null.
    private static Vector3 intersectPaper(Vector3 planeA, Vector3 planeB, Vector3 segmentStart,
                                          Vector3 segmentEnd, Vector3 planeC) {
        // Casts a ray from segmentStart toward segmentEnd. If intersectRayPlane rejects it,
        // because the plane is parallel or behind the ray's origin, it casts the reverse ray from
        // segmentEnd instead.
        tempPlane.set(planeA, planeB, planeC);
        tempRay.set(segmentStart, tempVecA.set(segmentEnd).sub(segmentStart));

        boolean intersect = Intersector.intersectRayPlane(tempRay, tempPlane, tempHitPoint);
        if (!intersect) {
            tempRay.set(segmentEnd, tempVecA.set(segmentStart).sub(segmentEnd));
            intersect = Intersector.intersectRayPlane(tempRay, tempPlane, tempHitPoint);
        }
        // The result is tempHitPoint, which is shared and overwritten by the next call, so callers
        // copy it before calling again.
        return intersect ? tempHitPoint : null;
    }

    //static Usage Utilities
    static VertexAttribute findAttributeByType(int usage, VertexAttributes attributes) {
        // Linear scan that returns the first attribute with the given usage, or null when none
        // matches.
        final int n = attributes.size();
        for (int i = 0; i < n; i++)
            if (attributes.get(i).usage == usage)
                return attributes.get(i);
        return null;
    }

    /**
     * The same scan, matched on alias instead; it is needed for the custom attributes whose usage
     * is 0.
     */
    static VertexAttribute findAttributeByName(String name, VertexAttributes attributes) {
        final int n = attributes.size();
        for (int i = 0; i < n; i++)
            if (attributes.get(i).alias.equals(name))
                return attributes.get(i);
        return null;
    }

    @Override
    public final void dispose() {
        // Releases what the constructor created. update writes to both meshes, so the ribbon must
        // not be updated after this.
        shader.dispose();
        mesh.dispose();
        shadowHelper.dispose();
        renderer.dispose();
    }
}
