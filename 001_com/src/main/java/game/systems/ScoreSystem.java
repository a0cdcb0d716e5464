/*
 * Counts cut grass and collected coins, and finishes the level. For each dirty cell, it waits
 * until the animation for the cell's current stage has finished, then counts the cell once. A
 * visible cell adds a coin and a point; any other cell lowers GameState.grassRemaining and reports
 * progress. When the remaining count reaches zero, finishLevel updates and saves progress, and
 * switches back to the game scene after a delay.
 */
package game.systems;

import com.badlogic.gdx.graphics.g2d.Animation;

import app.game.GameScreen;
import services.AppServices;
import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import gamedata.GameState;
import gamedata.SaveData;
import services.ServiceLocator;
import state.ContactBody;
import state.ItemBag;
import state.Timer;
import state.VisibilityFlag;

public class ScoreSystem extends IteratingSystem {
    private final ComponentMapper<VisibilityFlag> levelMapper = ComponentMapper.getFor(VisibilityFlag.class);
    private final ComponentMapper<ContactBody> spriteMapper = ComponentMapper.getFor(ContactBody.class);
    private final ComponentMapper<Timer> stateMapper = ComponentMapper.getFor(Timer.class);
    private final ComponentMapper<ItemBag> regionMapper = ComponentMapper.getFor(ItemBag.class);
    private ScoreListener listener;

    public ScoreSystem(ScoreListener listener) {
        super(Family.all(VisibilityFlag.class, ContactBody.class, Timer.class).get());
        this.listener = listener;
    }

    /**
     * Callbacks that let the caller update its display when counts change or the level ends.
     */
    public interface ScoreListener {
        void levelComplete();

        void setCoins();

        void setGrassProgress(float progress);

        void setScore(int progress);
    }

    private void finishLevel(Timer state) {
        listener.levelComplete();

        // Setting levelFinished stops PlayerControlSystem's update and makes CollectibleSystem
        // reveal its markers.
        GameState.levelFinished = true;
        GameState.levelIndex++;

        GameScreen gameScreen = ServiceLocator.getInstance().get(GameScreen.class);
        SaveData saveData = gameScreen.saveData;
        saveData.levelIndex++;
        saveData.score += 30;
        // The save happens after both increments, so the stored data holds the new level index and
        // the 30-point bonus.
        AppServices.storage.save("data.svg", saveData);

        // return to the game scene after a delay
        com.badlogic.gdx.utils.Timer.schedule(new com.badlogic.gdx.utils.Timer.Task() {
            @Override
            public void run() {
                state.getStage();
                ServiceLocator.getInstance().switchTo(ServiceLocator.SceneId.GAME);
            }
        }, 3f);
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        VisibilityFlag level = levelMapper.get(entity);
        if (level.dirty) {
            Timer state = stateMapper.get(entity);
            ItemBag region = regionMapper.get(entity);
            // flags == 1 marks a cell already counted, as a coin or as cut grass. grassRemaining 0 stops all counting
            // once the level is finished.
            if (GameState.grassRemaining != 0 && entity.flags != 1) {
                // A cell is counted only when its animation for the current stage has finished, so
                // counting waits for the cut or collect animation to play out.
                if (((Animation) region.items.get(state.getStage())).isAnimationFinished(state.getElapsed())) {
                    if (level.visible) {
                        GameScreen gameScreen = ServiceLocator.getInstance().get(GameScreen.class);
                        gameScreen.saveData.score++;
                        GameState.coins++;
                        listener.setCoins();

                        entity.flags = 1;
                    } else {
                        // The pre-decrement happens before the float division. Example: a total of
                        // 40 with 40 remaining gives 39/40 = .975, and setScore receives 1.
                        float progression = (float) --GameState.grassRemaining / GameState.grassTotal;
                        listener.setGrassProgress(progression);
                        listener.setScore(GameState.grassTotal - GameState.grassRemaining);

                        entity.flags = 1;
                    }
                    // Only the grass branch lowers the count, so only a cut grass cell can finish
                    // the level.
                    if (GameState.grassRemaining == 0) {
                        finishLevel(state);
                    }
                }
            }
        }
    }
}
