/*
 * Ashley component carrying a single active flag, false by default.
 */
package state;

import com.badlogic.ashley.core.Component;

public class Owner implements Component {
    public boolean active;
}
