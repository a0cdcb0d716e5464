/*
 * Drives the player: two paint entities, where the one at stage 0 is the pivot and the one at
 * stage 1 circles around it. processEntity stores the pivot's position in anchorA and rotates the
 * other end around it. update handles taps: when the circling end overlaps a rectangle in
 * collisionsList, the two swap roles; when it does not, the level is lost or a retry begins.
 * update also places the blade body between the two ends, publishes its length and angle through
 * GameState, moves the camera, and sets draw layers. The fields phase, anchorA/anchorB and pulling
 * carry the retry "pull" animation across frames.
 */
package game.systems;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.midenor.grasscut.UI.Popups.Presenter.GameOverPresenter;
import com.midenor.grasscut.UI.Popups.Presenter.GamePlayPresenter;
import com.midenor.grasscut.UI.Popups.Presenter.SkinsPresenter;

import java.util.ArrayList;
import java.util.Iterator;

import app.ui.SoundEffects;
import app.ui.UiSkinManager;
import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntityListener;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import app.level.LevelBuilder;
import gamedata.GameState;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import popup.PopupManager;
import model.SkinData;
import state.BodyRef;
import state.CounterFlag;
import state.Emitter;
import state.ItemBag;
import state.Sprite;
import state.Timer;

public class PlayerControlSystem extends IteratingSystem implements EntityListener, SkinsPresenter.ISkinsPresenterListener {

    /**
     * These fields always hold the same two entities. Which one is the pivot is read from its
     * Timer stage each frame, so a swap only changes the stages.
     */
    private Entity firstEntity;
    private Entity secondEntity;

    private final ComponentMapper<CounterFlag> firstMapper = ComponentMapper.getFor(CounterFlag.class);
    private final ComponentMapper<BodyRef> bodyMapper = ComponentMapper.getFor(BodyRef.class);
    private final ComponentMapper<Timer> rangeMapper = ComponentMapper.getFor(Timer.class);
    private final ComponentMapper<Sprite> spriteMapper = ComponentMapper.getFor(Sprite.class);
    private final ComponentMapper<Emitter> slotMapper = ComponentMapper.getFor(Emitter.class);
    /**
     * Set only when a tap misses and the game ends. setWinState relies on it already being set.
     */
    private Timer lostEndTimer;

    /**
     * Passed to pullBody as a direction: 1 pulls the end outward, and a retry sets it to -1 so the
     * end is pulled inward.
     */
    private float speedScale = 1f;

    private Vector2 anchorA;
    private Vector2 anchorB;
    private float phase;
    /**
     * While a pull is running, taps and the normal orbit in processEntity are both suspended.
     */
    private boolean pulling;
    /**
     * Makes sure a retry or restart arms the pull only once; onLevelLost clears it to arm another
     * pull.
     */
    private boolean hasSwapped;
    /**
     * Becomes true once the opening push has spread the two ends 1 unit apart. Taps are ignored
     * until then.
     */
    private boolean ready;
    /**
     * Must hold Rectangle objects in Box2D world units, because overlapsBlade casts each element
     * and tests it against circles placed at body positions.
     */
    public ArrayList collisionsList;
    private Camera camera;
    private PopupManager screenManager;

    public PlayerControlSystem(Camera camera, PopupManager screenManager) {
        super(Family.all(CounterFlag.class, Timer.class).get());
        this.camera = camera;
        this.screenManager = screenManager;
    }

    /**
     * Moves the camera straight onto the body, unlike smoothCameraTo, which eases toward it.
     */
    private void followBody(Body body) {
        Vector2 bodyPos = body.getPosition();
        camera.position.set(GameState.toSprite(bodyPos), 1f);
        camera.update();
    }

    private void onLevelLost() {

        // In the retry case, retryPending is turned into restartPending and hasSwapped is cleared,
        // so the next update starts an inward pull (speedScale -1) instead of ending the game.
        if (GameState.retryPending) {
            GameState.restartPending = true;
            GameState.retryPending = false;
            hasSwapped = false;
            speedScale = -1;
        } else {
            GameState.gameOver = true;
            screenManager.close(GamePlayPresenter.class);

            SkinData skinData = new SkinData(UiSkinManager.instance.skin);

            screenManager.show(GameOverPresenter.class, skinData);

            SoundEffects.playButtonSound();
        }
    }

    /**
     * Returns true at the first overlap. An empty list always returns false, so the tap counts as
     * a miss.
     */
    private boolean overlapsBlade(Circle targetCircle) {
        for (Iterator<Rectangle> it = collisionsList.iterator(); it.hasNext(); ) {
            Rectangle collision = it.next();
            if (Intersector.overlaps(targetCircle, collision))
                return true;
        }
        return false;
    }

    @Override
    public void entityAdded(Entity entity) {
        Timer r = rangeMapper.get(entity);
        if (r.stage == 0)
            firstEntity = entity;
        else
            secondEntity = entity;
    }

    @Override
    public void entityRemoved(Entity entity) {

    }

    @Override
    public void changeSkin(int newSkinNumber) {
        // Both ends then share the single new ItemBag instance.
        firstEntity.remove(ItemBag.class);
        secondEntity.remove(ItemBag.class);

        // build the animation for new player
        ItemBag newHoldAnimationRef = LevelBuilder.buildAnimation(newSkinNumber);

        firstEntity.add(newHoldAnimationRef);
        secondEntity.add(newHoldAnimationRef);

        Entity bladeEntity = (Entity) GameState.bladeBody.getUserData();
        Sprite bladeSprite = spriteMapper.get(bladeEntity);
        // The blade's tint comes from the GameState.items entry at the same skin index.
        bladeSprite.tint = GameState.items.get(newSkinNumber).tint;
    }

    @Override
    public void update(float deltaTime) {
        // The base update runs processEntity for every entity first, so this frame's rotation
        // happens before the tap check and the blade update.
        super.update(deltaTime);

        if (GameState.started && !GameState.levelFinished && !GameState.gameOver && !GameState.paused) {
            BodyRef bodyRefFirst = bodyMapper.get(firstEntity);
            BodyRef bodyRefSecond = bodyMapper.get(secondEntity);

            CounterFlag switchFirst = firstMapper.get(firstEntity);
            CounterFlag switchSecond = firstMapper.get(secondEntity);

            Timer rangeFirst = rangeMapper.get(firstEntity);
            Timer rangeSecond = rangeMapper.get(secondEntity);

            Emitter layerFirst = slotMapper.get(firstEntity);
            Emitter layerSecond = slotMapper.get(secondEntity);

            // GameState.tapReady is consumed even when the tap ends in a miss.
            if (ready && !pulling && GameState.tapReady) {
                GameState.tapReady = false;
                // When firstEntity is the pivot, the tip of secondEntity is the one that must be
                // on paint.
                if (rangeFirst.stage == 0) {
                    Vector2 positionTopBlade = bodyRefSecond.body.getWorldPoint(Vector2.Zero);
                    Circle topBladeCircle = new Circle(positionTopBlade.x, positionTopBlade.y, .12f);
                    // touching any paint
                    boolean touching = overlapsBlade(topBladeCircle);
                    // After a miss, onLevelLost either sets gameOver, which takes the branch
                    // below, or starts a retry, which takes neither branch and leaves the stages
                    // unchanged.
                    if (!touching)
                        onLevelLost();

                    if (touching && !GameState.gameOver) {
                        // Swap: the end that was circling becomes the new pivot.
                        rangeFirst.setStage(1);
                        rangeSecond.setStage(0);

                    } else if (GameState.gameOver) {
                        rangeSecond.setStage(0);
                        lostEndTimer = rangeSecond;
                    }

                } else if (rangeFirst.stage == 1) {
                    Vector2 positionBottomBlade = bodyRefFirst.body.getWorldPoint(Vector2.Zero);
                    Circle bottomBladeCircle = new Circle(positionBottomBlade.x, positionBottomBlade.y, .12f);
                    // touching any paint
                    boolean touching = overlapsBlade(bottomBladeCircle);
                    if (!touching)
                        onLevelLost();

                    if (touching && !GameState.gameOver) {
                        rangeFirst.setStage(0);
                        rangeSecond.setStage(1);
                    } else if (GameState.gameOver) {
                        rangeFirst.setStage(0);
                        lostEndTimer = rangeFirst;
                    }
                }
            }

            if (GameState.toggleRequested) {
                // Flipping both flags reverses the orbit direction in processEntity.
                switchFirst.enabled = !switchFirst.enabled;
                switchSecond.enabled = !switchSecond.enabled;
                GameState.toggleRequested = false;
            }

            // refresh blade position
            Vector2 positionA = bodyRefFirst.body.getPosition();
            Vector2 positionB = bodyRefSecond.body.getPosition();
            // Example: A at (0,0) and B at (1,1) give halfDelta (.5,.5), a center of (.5,.5) and
            // an angle of π/4 radians.
            Vector2 halfDelta = positionB.cpy().sub(positionA).scl(.5f);
            Vector2 center = positionA.cpy().add(halfDelta);
            // blade spins with middle
            float bladeAngle = MathUtils.atan2(halfDelta.y, halfDelta.x);

            GameState.bladeBody.setTransform(center, bladeAngle);
            Vector2 bladeA = GameState.toSprite(positionA);
            Vector2 bladeB = GameState.toSprite(positionB);
            Vector2 bladeDelta = bladeB.cpy().sub(bladeA);
            // SpriteRenderSystem reads this length to size the blade, and PositionSyncSystem reads
            // the angle to rotate it.
            GameState.bladeLength = bladeDelta.len();
            GameState.bladeAngle = MathUtils.atan2(bladeDelta.y, bladeDelta.x);

            // pull blade to its prior grid position
            if (pulling) {
                GameState.needsRefresh = false;
                // The body that is pulled is whichever end is currently circling.
                if (rangeFirst.stage == 0)
                    pullBody(anchorA, anchorB, bodyRefSecond.body, speedScale);
                else
                    pullBody(anchorA, anchorB, bodyRefFirst.body, speedScale);
            }

            if (!hasSwapped && (GameState.retryPending || GameState.restartPending)) {
                pulling = true;
                hasSwapped = true;
                // rotate blade around bottom paint circle
                if (rangeFirst.stage == 0) {
                    anchorA = bodyRefFirst.body.getPosition();
                    anchorB = bodyRefSecond.body.getWorldPoint(Vector2.Zero);
                } else {
                    anchorA = bodyRefSecond.body.getPosition();
                    anchorB = bodyRefFirst.body.getWorldPoint(Vector2.Zero);
                }
            }

            if (!ready && GameState.started) {
                // radians to degrees
                Vector2 vel = new Vector2(1, 0).rotate(bladeAngle * MathUtils.radiansToDegrees);
                bodyRefSecond.body.setLinearVelocity(vel);
                float dist = positionA.cpy().sub(positionB).len();
                // From a gap of .5 onward, the blade fixture stops being a sensor and takes part
                // in collisions.
                if (dist >= .5f) {
                    Fixture fix = GameState.bladeBody.getFixtureList().first();
                    fix.setSensor(false);
                }
                if (dist >= 1f) {
                    ready = true;
                    bodyRefSecond.body.setLinearVelocity(Vector2.Zero);
                    GameState.needsRefresh = true;
                }
            }

            // After the game ends, the camera and the layers stay as they are.
            if (GameState.gameOver) {
                return;
            }

            // update paint positions
            if (rangeFirst.stage == 0) {
                smoothCameraTo(bodyRefFirst.body);
            } else if (rangeFirst.stage == 1) {
                smoothCameraTo(bodyRefSecond.body);
            }

            // update layer values
            layerFirst.count = GameState.layerFor(bodyRefFirst.body.getPosition());
            layerSecond.count = GameState.layerFor(bodyRefSecond.body.getPosition());

            Emitter mark = ((Entity) GameState.bladeBody.getUserData()).getComponent(Emitter.class);
            // The blade is placed one layer below the lower of the two ends. Example: counts 5 and
            // 3 give the blade 2.
            mark.count = (layerFirst.count < layerSecond.count) ? (layerFirst.count - 1) : (layerSecond.count - 1);
        }
    }

    public void centerCameraOnPlayer() {
        followBody(bodyMapper.get(firstEntity).body);
    }

    /**
     * Each call covers 10% of the remaining gap. Example: camera x 0 and target 10 give 1, then
     * 1.9. The easing is per call, not scaled by time.
     */
    private void smoothCameraTo(Body body) {
        Vector2 bodyCameraPos = GameState.toSprite(body.getPosition());
        Vector2 cameraPos = new Vector2(camera.position.x, camera.position.y);
        float followSpeed = .1f;
        cameraPos.x += followSpeed * (bodyCameraPos.x - cameraPos.x);
        cameraPos.y += followSpeed * (bodyCameraPos.y - cameraPos.y);
        camera.position.set(cameraPos, 1f);
        camera.update();
    }

    /**
     * Each call moves the end along the ray from a through b, to a+(b-a)·(1+phase). Example: with
     * |b-a| = 1 and direction 1, the distance reaches 1.5 after about 50 calls and the pull ends.
     * With direction -1, the first call already gives .99, which is ≤1, so it stops at once. phase
     * is reset so the next pull starts fresh.
     */
    private void pullBody(Vector2 a, Vector2 b, Body body, float direction) {
        phase += .01f * direction;
        Vector2 offset = b.cpy().sub(a).scl(1f + phase);
        body.setTransform(a.cpy().add(offset), body.getAngle());
        Vector2 delta = a.cpy().sub(body.getPosition());
        float dist = delta.len();
        if ((direction > 0 && dist >= 1.5f) || (direction < 0 && dist <= 1f)) {
            phase = 0;
            pulling = false;
            GameState.needsRefresh = true;
        }
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        if (!pulling && !GameState.gameOver && GameState.started && !GameState.levelFinished && !GameState.paused) {
            CounterFlag s = firstMapper.get(entity);
            Timer r = rangeMapper.get(entity);
            Body body = bodyMapper.get(entity).body;

            // The pivot stores its position as the centre for the other end, which uses whatever
            // anchorA holds when it is processed.
            if (r.stage == 0)
                anchorA = body.getPosition();
            else {
                Vector2 pos = anchorA;
                Vector2 extension = body.getWorldPoint(Vector2.Zero);
                // GameState's speed is the angle in degrees the tip moves per frame
                // (Vector2.rotate takes degrees). It is not scaled by deltaTime.
                float direction = GameState.retryPending ? GameState.retrySpeed : GameState.normalSpeed;
                if (!s.enabled)
                    direction *= -1;
                extension = extension.sub(pos).rotate(direction);
                body.setTransform(pos.cpy().add(extension), body.getAngle());
            }
        }
    }

    /**
     * Requires a previous loss to have set lostEndTimer.
     */
    public void setWinState() {
        lostEndTimer.setStage(1);
    }
}
