/*
 * Ashley component holding items in an untyped map keyed by int.
 */
package state;

import com.badlogic.gdx.utils.IntMap;

import com.badlogic.ashley.core.Component;

public class ItemBag implements Component{

    public IntMap items;

    public ItemBag(){
        items = new IntMap();
    }
}
