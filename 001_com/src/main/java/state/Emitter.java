/*
 * Ashley component giving an emitter's position, scale, rotation and count, with looping off
 * unless the four-argument constructor turns it on.
 */
package state;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.Vector2;

public class Emitter implements Component{

    public boolean looping;
    public Vector2 position = new Vector2();
    public Vector2 scale = new Vector2(1.0f, 1.0f);

    public float rotation = 0;

    public int count;

    public Emitter(float x, float y, int count){
        this(x, y, count, 1.0f, 1.0f, 0);
    }

    /**
     * Delegates with unit scale and zero rotation, then sets looping, which the other constructors
     * leave false.
     */
    public Emitter(float x, float y, int count, boolean looping){
        this(x, y, count, 1.0f, 1.0f, 0);
        this.looping = looping;
    }

    public Emitter(float x, float y, int count, float scaleX, float scaleY, float r){
        position.set(x, y);
        this.count = count;
        scale.set(scaleX, scaleY);
        rotation = r;
    }
}
