/*
 * Box2D contact listener that finds the player's fixture in a contact and applies the hit to the
 * Ashley entity on the other body. The category of that body's fixture picks the effect: grass and
 * flowers are marked and moved to stage 2, and a stone loses a row and requests a toggle through
 * GameState.
 */
package app.data;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

import app.game.GameScreen;
import app.ui.SoundEffects;
import gamedata.GameState;
import services.ServiceLocator;
import state.GridCell;
import state.Sprite;
import state.Timer;
import state.VisibilityFlag;

/**
 * What the player's saw ends and blade (category 2) do to what they meet: grass (4) is cut, a
 * flower (16) is taken and a stone (8) is chipped. Background flowers (32) have no entity. Only
 * components change here; bodies are changed by the systems, outside the world's step.
 */
public class ContactHandler implements ContactListener {
    /**
     * Categories are compared with ==, so a fixture whose categoryBits combine several of these
     * values matches none of them.
     */
    private static final short PLAYER = 2, GRASS = 4, STONE = 8, FLOWER = 16;

    @Override
    public void beginContact(Contact contact) {
        Fixture a = contact.getFixtureA();
        Fixture b = contact.getFixtureB();
        // When both fixtures are the player's, B is passed on; its category then matches no branch
        // in touch, so nothing happens.
        if (a.getFilterData().categoryBits == PLAYER) {
            touch(b);
        } else if (b.getFilterData().categoryBits == PLAYER) {
            touch(a);
        }
    }

    private void touch(Fixture other) {
        short category = other.getFilterData().categoryBits;
        Object data = other.getBody().getUserData();
        if (!(data instanceof Entity)) {
            return;
        }
        Entity entity = (Entity) data;
        if (category == GRASS || category == FLOWER) {
            VisibilityFlag flag = entity.getComponent(VisibilityFlag.class);
            // Several player fixtures can begin contact with the same grass or flower, and the
            // dirty flag lets only the first of them count.
            if (flag.dirty) {
                return;
            }
            flag.dirty = true;
            entity.getComponent(Timer.class).setStage(2);
            if (category == FLOWER) {
                // Only a taken flower is set to scale 1. Cut grass instead plays the cut sound and
                // turns on the hint of the registered GameScreen.
                entity.getComponent(Sprite.class).scale = 1f;
            } else {
                SoundEffects.playCutGrassSound();
                ServiceLocator.getInstance().get(GameScreen.class).setHintActive(true);
            }
        } else if (category == STONE) {
            GridCell cell = entity.getComponent(GridCell.class);
            // A locked stone, or one already at row 0, is left alone. Otherwise row 3, for
            // example, becomes 2, and the stone is locked so that later contacts cannot chip it
            // again until locked is cleared.
            if (cell.locked || cell.row == 0) {
                return;
            }
            cell.row--;
            cell.locked = true;
            cell.owner.active = true;
            GameState.toggleRequested = true;
            SoundEffects.playStoneHitSound();
        }
    }

    @Override
    public void endContact(Contact contact) {
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }
}
