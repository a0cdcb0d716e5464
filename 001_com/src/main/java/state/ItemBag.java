package state;

import com.badlogic.gdx.utils.s_2;

import ecs.Component;

public class ItemBag implements Component{

    /**
     * Created in the constructor, so items is never null on a new bag.
     */
    public s_2 items;

    public ItemBag(){
        items = new s_2();
    }
}
