/*
 * Ashley component that holds a Box2D body for an entity involved in a contact.
 */
package state;

import com.badlogic.gdx.physics.box2d.Body;

import com.badlogic.ashley.core.Component;

public class ContactBody implements Component {

    public Body body;

    public ContactBody(Body body){
        this.body = body;
    }
}
