package state;

import ecs.Component;

public class VisibilityFlag implements Component{

    public boolean visible;
    public boolean dirty;

    /**
     * The argument sets only dirty; visible always starts false.
     */
    public VisibilityFlag(boolean value){
        dirty = value;
    }
}
