/*
 * Base of every popup presenter. The constructor creates the view V by reflection and fills it
 * from the data, and setData rebuilds it later. show and hide switch the view's visibility and
 * touch handling, and hide waits timeClose before onHide runs. Subclasses answer clicks by actor
 * name.
 */
package com.mstar.engine.UI.mvp.presenter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.lang.reflect.ParameterizedType;

import model.PopupData;
import popup.PopupManager;
import view.BaseView;

/**
 * A popup: its view V, built from data D, shown and hidden by the PopupManager. The view is made
 * from the subclass's type argument, hidden until the popup is shown.
 */
public abstract class PresenterPopupManager<V extends BaseView, D extends PopupData> {
    protected D data;
    protected V viewer;
    protected PopupManager popupManager;
    protected float timeOpen;
    protected float timeClose;

    /** Hands each click on a named actor to click(name). */
    protected final ClickListener clickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // The name comes from the actor the listener was added to, so clickable actors need
            // names. An unnamed actor passes null.
            click(event.getListenerActor().getName());
        }
    };

    @SuppressWarnings("unchecked")
    public PresenterPopupManager(D data, PopupManager popupManager) {
        this.popupManager = popupManager;
        // V is read from the subclass's declared superclass. The subclass must therefore extend
        // this class directly with a concrete view type, or the cast fails.
        Class<V> viewType = (Class<V>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            // V needs an accessible no-argument constructor. Any reflective failure is rethrown as
            // a GdxRuntimeException.
            viewer = viewType.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new GdxRuntimeException(e);
        }
        viewer.setVisible(false);
        if (data != null) {
            setData(data);
        }
    }

    public abstract void click(String name);

    public abstract void onUpdate(float delta);

    /** Rebuilds the view from the data. */
    public void setData(D data) {
        this.data = data;
        // The old children are cleared first, so a second setData replaces the view's content
        // instead of adding to it.
        viewer.clearChildren();
        viewer.setup(data);
        onData();
    }

    protected void onData() {
    }

    public void show() {
        // Clears a pending delayed hide, so a show that follows a hide is not undone when the
        // delay runs out.
        viewer.clearActions();
        viewer.setVisible(true);
        viewer.setTouchable(Touchable.childrenOnly);
        viewer.toFront();
    }

    /** Takes no more touches at once, and is hidden once its closing tweens have had timeClose. */
    public void hide() {
        viewer.setTouchable(Touchable.disabled);
        // With timeClose at its default of 0, the view is hidden during its next act.
        viewer.addAction(Actions.delay(timeClose, Actions.run(new Runnable() {
            @Override
            public void run() {
                viewer.setVisible(false);
                onHide();
            }
        })));
    }

    public void onHide() {
    }

    public V getViewer() {
        return viewer;
    }
}
