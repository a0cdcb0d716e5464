/*
 * Lets popup code add views to a scene; Stage's own addActor already satisfies it.
 */
package ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** Where the popups' views are added. */
public interface PopupLayer {
    void addActor(Actor actor);
}
