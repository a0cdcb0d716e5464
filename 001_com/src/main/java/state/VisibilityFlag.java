package state;

import com.badlogic.ashley.core.Component;

public class VisibilityFlag implements Component{

    public boolean visible;
    public boolean dirty;

    /**
     * The argument marks a coin cell and sets visible; dirty starts false until contact.
     */
    public VisibilityFlag(boolean value){
        visible = value;
    }
}
