/*
 * Maps each popup kind to the presenter class that handles it, with create casting the shared
 * PopupData to the type that presenter takes and passing the manager along. START, SKIN and
 * GAMEOVER expect SkinData, BUY_SKIN expects BuySkinPopupData and GAMEPLAY expects GameData. Data
 * of any other type throws ClassCastException, while null passes the cast, as it does when
 * PopupManager.open calls this.
 */
package popup;

import com.midenor.grasscut.UI.Popups.Presenter.BuySkinPresenter;
import com.midenor.grasscut.UI.Popups.Presenter.GameOverPresenter;
import com.midenor.grasscut.UI.Popups.Presenter.GamePlayPresenter;
import com.midenor.grasscut.UI.Popups.Presenter.SkinsPresenter;
import com.midenor.grasscut.UI.Popups.Presenter.StartPresenter;
import com.mstar.engine.UI.mvp.presenter.PresenterPopupManager;

import model.BuySkinPopupData;
import model.GameData;
import model.PopupData;
import model.SkinData;

public enum PopupType
{
   START{
          @Override
          public PresenterPopupManager create(PopupData data, PopupManager manager){
                 return new StartPresenter((SkinData)data, manager);
          }
       },
   SKIN{
          @Override
          public PresenterPopupManager create(PopupData data, PopupManager manager){
                 return new SkinsPresenter((SkinData)data, manager);
          }
       },
   BUY_SKIN{
          @Override
          public PresenterPopupManager create(PopupData data, PopupManager manager){
                 return new BuySkinPresenter((BuySkinPopupData)data, manager);
          }
       },

   GAMEPLAY{
          @Override
          public PresenterPopupManager create(PopupData data, PopupManager manager){
                 return new GamePlayPresenter((GameData)data, manager);
          }
       },

   GAMEOVER{
          @Override
          public PresenterPopupManager create(PopupData data, PopupManager manager){
                 return new GameOverPresenter((SkinData)data, manager);
          }
       };

  /**
   * Every constant overrides this, so a new kind needs its own body.
   */
  public abstract PresenterPopupManager create(PopupData data, PopupManager manager);
}
