/*
 * Copies each BodyRef entity's Box2D position, converted by GameState.toSprite, into its Emitter
 * position each frame. Looping emitters also take GameState.bladeAngle, which PlayerControlSystem
 * writes, as their rotation.
 */
package game.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import gamedata.GameState;
import com.badlogic.gdx.math.Vector2;
import state.BodyRef;
import state.Emitter;

public class PositionSyncSystem extends IteratingSystem {
    private final ComponentMapper<BodyRef> bodyMapper = ComponentMapper.getFor(BodyRef.class);
    private final ComponentMapper<Emitter> spriteMapper = ComponentMapper.getFor(Emitter.class);

    public PositionSyncSystem() {
        super(Family.all(BodyRef.class, Emitter.class).get());
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        BodyRef winPhysic = bodyMapper.get(entity);
        Emitter sprite = spriteMapper.get(entity);
        Vector2 bodyPos = winPhysic.body.getPosition();
        sprite.position.set(GameState.toSprite(bodyPos));

        if (sprite.looping) {
            // The angle stays in radians here; SpriteRenderSystem converts it to degrees when
            // drawing.
            sprite.rotation = GameState.bladeAngle;
        }
    }
}
