package state;

import com.badlogic.ashley.core.Component;

/** Used to mark entities. */
public class Marker implements Component {

    /**
     * No fields, so only the component's presence carries meaning.
     */
    public Marker(){}
}
