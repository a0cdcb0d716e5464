/*
 * Tracks popup presenters on one PopupLayer. open builds a presenter from a PopupType, adds its
 * viewer to the layer and registers it. show, close and find then act on the first registered
 * presenter that is an instance of the given class. Shown popups are kept in insertion order, and
 * current follows the latest shown one, or the last one still open after a close. setStage must be
 * called before open, since the layer starts null.
 */
package popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Disposable;
import com.mstar.engine.UI.mvp.presenter.PresenterPopupManager;

import model.PopupData;
import ui.PopupLayer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PopupManager implements Disposable
{

  private List<PresenterPopupManager> popups = new ArrayList<PresenterPopupManager>();
  private Set<PresenterPopupManager> openPopups = new LinkedHashSet<PresenterPopupManager>();
  private PopupLayer stage;

  private PresenterPopupManager current;

  public PresenterPopupManager find(Class type)
  {
      for(PresenterPopupManager popup : popups)
      {
         if(type.isInstance(popup))
         {
           return popup;
         }
      }

      return null;
  }

  @Override
  public void dispose()
  {
     popups.clear();
     openPopups.clear();
     popups = null;
     openPopups = null;
     current = null;
  }

  /**
   * The class argument is ignored; the single layer is returned for any type.
   */
  public PopupLayer getStage(Class type){
   return stage;
  }

  public void open(PopupType type)
  {
    // Data is null here, so the presenter starts without data until show passes some; it is
    // registered but neither shown nor counted as open.
    PresenterPopupManager popup = type.create(null, this);
    stage.addActor(popup.getViewer());
    popups.add(popup);
  }

  public void close(Class type)
  {
     for(PresenterPopupManager popup : popups)
     {
        if(type.isInstance(popup))
        {
         popup.hide();
         openPopups.remove(popup);
         // the most recently opened popup that is still open becomes current
         if(openPopups.size() > 0)
         {
            current = (PresenterPopupManager)openPopups.toArray()[openPopups.size()-1];
         }
         else
         {
           current = null;
         }
         return;
        }
     }
  }

  public void setStage(PopupLayer stage){
    this.stage = stage;
    // Switching layers forgets every tracked presenter, open ones included; their viewers are not
    // removed from the old layer here.
    popups.clear();
    openPopups.clear();
  }

  public void setTouchable(Touchable touchable)
  {
     for(PresenterPopupManager popup : openPopups)
     {
        popup.getViewer().setTouchable(touchable);
     }
  }

  public void show(Class type, PopupData value)
  {
    for(PresenterPopupManager popup : popups)
    {
       if(type.isInstance(popup))
       {
         if(value != null)
         {
           popup.setData(value);
         }
         popup.show();
         // Re-adding a popup already in the set keeps its old position: with A then B shown,
         // showing A again leaves the order A, B, so closing A later makes B current.
         openPopups.add(popup);
         current = popup;

         return;
       }
    }
  }


  public void update(float delta)
  {
    // Every registered presenter is updated, whether it is shown or hidden.
    for(PresenterPopupManager popup : popups)
    {
       popup.onUpdate(delta);
    }
  }
}
