/*
 * Each frame, shows the current animation frame on every entity that has a Sprite, an ItemBag of
 * animations and a Timer. The Timer's stage picks which animation in the bag is used, and its
 * elapsed time picks the frame within that animation.
 */
package game.systems;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import state.ItemBag;
import state.Sprite;
import state.Timer;

public class AnimationRegionSystem extends IteratingSystem {
    private final ComponentMapper<Sprite> regionMapper = ComponentMapper.getFor(Sprite.class);
    private final ComponentMapper<ItemBag> animationMapper = ComponentMapper.getFor(ItemBag.class);
    private final ComponentMapper<Timer> frameMapper = ComponentMapper.getFor(Timer.class);

    public AnimationRegionSystem() {
        super(Family.all(Sprite.class, ItemBag.class, Timer.class).get());
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        Sprite region = regionMapper.get(entity);
        ItemBag animation = animationMapper.get(entity);
        Timer frame = frameMapper.get(entity);

        // The stage must be a valid index into items, and that entry must be an Animation of
        // TextureRegion frames. setRegion copies the frame's texture and coordinates into the
        // sprite's existing region object rather than swapping in a new one.
        region.region.setRegion((TextureRegion) ((Animation) animation.items.get(frame.getStage())).getKeyFrame(frame.getElapsed()));
    }
}
