/*
 * Ashley component placing an entity at a grid row and column; it starts unlocked, with no owner.
 */
package state;

import com.badlogic.ashley.core.Component;

public class GridCell implements Component {

    public int row, column;
    public boolean locked;
    public Owner owner;

    public GridCell(int row, int column){
        this.locked = false;
        this.row = row;
        this.column = column;
    }
}
