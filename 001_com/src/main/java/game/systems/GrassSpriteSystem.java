/*
 * Turns grass cells into their cut look. For each GridCell flagged as locked, it builds a new
 * 126×114 region from the shared objects texture, with the tile chosen by the cell's column and
 * row. A cell at row 0 is also pushed down the draw order and loses its physics body. The locked
 * flag is then cleared, so each request is handled once.
 */
package game.systems;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;

import app.ui.UiSkinManager;
import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import state.ContactBody;
import state.Emitter;
import state.GridCell;
import state.Sprite;

public class GrassSpriteSystem extends IteratingSystem {
    private final ComponentMapper<GridCell> cutMapper = ComponentMapper.getFor(GridCell.class);
    private final ComponentMapper<ContactBody> bodyMapper = ComponentMapper.getFor(ContactBody.class);
    private final ComponentMapper<Sprite> regionMapper = ComponentMapper.getFor(Sprite.class);
    private final ComponentMapper<Emitter> slotMapper = ComponentMapper.getFor(Emitter.class);

    public GrassSpriteSystem() {
        super(Family.all(GridCell.class, Emitter.class, Sprite.class).get());
    }

    private void refreshRegion(GridCell shape, Entity entity) {
        Sprite region = regionMapper.get(entity);
        int column = shape.column;
        // Column 2 takes tiles from a second strip. Example: column 2, row 3 gives stretch 1,
        // offsetX 0+768+0=768 and offsetY 114+1344=1458. Column 1, row 2 gives stretch 0, offsetX
        // 504+768+126=1398 and offsetY 1344.
        int stretch = column == 2 ? 1 : 0;
        int offsetX = column * 504 * (1 - stretch);
        offsetX += 768 + (3 - shape.row) * 126;
        int offsetY = stretch * 114;
        offsetY += 1344;

        TextureRegion rt = new TextureRegion(UiSkinManager.instance.objectsTexture, offsetX, offsetY, 126, 114);
        // The filter is set on the shared texture itself, so it affects every region cut from that
        // texture, not just this one.
        rt.getTexture().setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        region.region = rt;

        if (shape.row == 0) {
            // Emitter.count is the sort key used by SpriteRenderSystem, so subtracting 10 draws
            // this cell beneath entities with higher counts.
            slotMapper.get(entity).count -= 10;
            destroyBody(entity);
        }
        shape.locked = false;
    }

    /**
     * The family does not include ContactBody, so a cell that reaches row 0 must still have one.
     * Removing the component after destroying the body stops later code from reaching the
     * destroyed Box2D body through it.
     */
    private void destroyBody(Entity entity) {
        ContactBody pixelPhysic = bodyMapper.get(entity);
        Body b2Body = pixelPhysic.body;
        b2Body.getWorld().destroyBody(b2Body);
        entity.remove(ContactBody.class);
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        GridCell tile = cutMapper.get(entity);
        if (tile.locked) {
            refreshRegion(tile, entity);
        }
    }
}
