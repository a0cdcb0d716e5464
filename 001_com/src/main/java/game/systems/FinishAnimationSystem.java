/*
 * Plays a one-off finishing animation on entities with an Owner and a Timer, then returns them to
 * stage 0. Owner.active acts as a one-shot trigger: it is cleared as soon as stage 3 starts. Stage
 * 3 then lasts until the fourth animation in the entity's ItemBag reports that it has finished.
 */
package game.systems;

import com.badlogic.gdx.graphics.g2d.Animation;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import state.ItemBag;
import state.Owner;
import state.Timer;

public class FinishAnimationSystem extends IteratingSystem {
    private final ComponentMapper<Owner> levelMapper = ComponentMapper.getFor(Owner.class);
    private final ComponentMapper<Timer> stateMapper = ComponentMapper.getFor(Timer.class);
    private final ComponentMapper<ItemBag> animationMapper = ComponentMapper.getFor(ItemBag.class);

    public FinishAnimationSystem() {
        super(Family.all(Owner.class, Timer.class).get());
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        Owner level = levelMapper.get(entity);
        Timer state = stateMapper.get(entity);

        // Clearing the flag here stops stage 3 from restarting on every frame while the trigger
        // stays set.
        if (level.active) {
            state.setStage(3);
            level.active = false;
        }
        if (state.stage == 3) {
            // The family does not require an ItemBag, so any entity that reaches stage 3 must
            // carry one with at least four entries, with index 3 holding an Animation.
            ItemBag animation = animationMapper.get(entity);
            if (((Animation) animation.items.get(3)).isAnimationFinished(state.getElapsed())) {
                // back to the first stage
                state.setStage(0);
            }
        }
    }
}
