/*
 * Ashley component pairing an on/off flag with a count that starts at 1.
 */
package state;

import com.badlogic.ashley.core.Component;

public class CounterFlag implements Component{

    public boolean enabled;
    public int count;

    public CounterFlag(boolean value){
        enabled = value;
        count = 1;
    }
}
