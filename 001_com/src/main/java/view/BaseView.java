/*
 * Base of popup views: setup builds the table's content from the data, and accepts answers for a
 * given data object.
 */
package view;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import model.PopupData;

/** A popup's view: a table built from its popup data. */
public abstract class BaseView extends Table {

    public abstract void setup(PopupData data);

    public abstract boolean accepts(PopupData data);
}
