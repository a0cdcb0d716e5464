/*
 * Draws every entity that has an Emitter and a Sprite. processEntity collects the entities and
 * sizes the blade. update then sorts them by Emitter.count, draws them in one batch pass and
 * empties the list for the next frame.
 */
package game.systems;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import java.util.Comparator;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import gamedata.GameState;
import state.Emitter;
import state.Sprite;

public class SpriteRenderSystem extends IteratingSystem {
    private final ComponentMapper<Emitter> spriteMapper = ComponentMapper.getFor(Emitter.class);
    private final ComponentMapper<Sprite> regionMapper = ComponentMapper.getFor(Sprite.class);
    private final Batch batch;
    private final Array<Entity> sortedEntities;

    public SpriteRenderSystem(Batch batch) {
        super(Family.all(Emitter.class, Sprite.class).get());
        this.batch = batch;
        this.sortedEntities = new Array<>();
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);

        // draw lower layers first
        sortedEntities.sort(new Comparator<Entity>() {

            public int compareLayer(Entity entityA, Entity entityB) {
                Emitter layerA = spriteMapper.get(entityA);
                Emitter layerB = spriteMapper.get(entityB);

                return layerA.count - layerB.count;
            }

            @Override
            public int compare(Entity entityA, Entity entityB) {
                return compareLayer(entityA, entityB);
            }
        });

        batch.begin();

        batch.getColor();

        // render each collected entity
        for (Entity entity : sortedEntities) {
            Emitter layer = spriteMapper.get(entity);
            Sprite region = regionMapper.get(entity);

            // game unit constant is 1 = 128 pixels
            float width = region.region.getRegionWidth() / 128.0f;
            float height = region.region.getRegionHeight() / 128.0f;

            float originX = width * 0.5f;
            float originY = height * 0.5f;

            // rotation is converted from radians to degrees
            batch.draw(region.region,
                    layer.position.x - originX + region.offsetX,
                    layer.position.y - originY + region.offsetY,
                    originX, originY,
                    width, height, layer.scale.x,
                    layer.scale.y,
                    layer.rotation * MathUtils.radiansToDegrees);
        }

        batch.end();


        // Clearing the list stops entities from piling up across frames, since processEntity adds
        // each one again every frame.
        sortedEntities.clear();
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        Emitter slotPixmap = spriteMapper.get(entity);
        // Looping entities are the blade: its region width follows the current blade length.
        // Example: bladeLength 2 gives (int)(2·128·.875) = 224 pixels, drawn 1.75 units wide. The
        // height is fixed at 20 pixels.
        if (slotPixmap.looping) {
            Sprite spritePixmap = regionMapper.get(entity);
            if (GameState.retryPending) {
                spritePixmap.region.setRegionWidth(
                        (int) (GameState.bladeLength * 128 * .925f)
                );
            } else {
                spritePixmap.region.setRegionWidth(
                        (int) (GameState.bladeLength * 128 * .875f)
                );
            }
            spritePixmap.region.setRegionHeight(20);
        }
        // Add entity for sorting
        sortedEntities.add(entity);
    }
}
