package game.systems;

import ecs.core.ComponentMapper;
import ecs.core.Entity;
import ecs.core.Family;
import ecs.systems.IteratingSystem;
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
