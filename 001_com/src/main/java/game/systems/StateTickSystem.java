/*
 * Each frame, advances every Timer by deltaTime. The elapsed values it builds are what the
 * animation and scoring systems read to pick frames and detect finished animations.
 */
package game.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import state.Timer;

public class StateTickSystem extends IteratingSystem {
    private final ComponentMapper<Timer> stateMapper = ComponentMapper.getFor(Timer.class);

    public StateTickSystem() {
        super(Family.all(Timer.class).get());
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        Timer stateIdx = stateMapper.get(entity);
        stateIdx.advance(deltaTime);
    }
}
