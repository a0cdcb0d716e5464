/*
 * Once GameState.levelFinished is set, switches each Marker entity whose sprite is still hidden
 * (scale 0) to stage 3 and makes it visible at scale 1.
 */
package game.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import gamedata.GameState;
import state.Marker;
import state.Sprite;
import state.Timer;

public class CollectibleSystem extends IteratingSystem {
    private final ComponentMapper<Sprite> spriteMapper = ComponentMapper.getFor(Sprite.class);
    private final ComponentMapper<Timer> stateMapper = ComponentMapper.getFor(Timer.class);

    public CollectibleSystem() {
        super(Family.all(Marker.class, Sprite.class, Timer.class).get());
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        Sprite region = spriteMapper.get(entity);
        // Setting the scale to 1 makes this condition false on later frames, so each entity is
        // switched only once.
        if (GameState.levelFinished && region.scale == 0f) {
            Timer state = stateMapper.get(entity);
            state.setStage(3);
            region.scale = 1f;
        }
    }
}
