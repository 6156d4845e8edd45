/*
 * Dagger subcomponent for the camera screen, scoped with CamScope and built from CamModule.
 * Besides the activity injection inherited from ViewComponent, it injects the portrait, square and
 * widescreen camera fragments.
 */
package com.meltanor.app.ui.camera.di;

import com.meltanor.app.base.di.ViewComponent;
import com.meltanor.app.base.di.ViewComponentBuilder;
import com.meltanor.app.ui.camera.CamActivity;
import com.meltanor.app.ui.camera.fragment.PortraitFragment;
import com.meltanor.app.ui.camera.fragment.SquareFragment;
import com.meltanor.app.ui.camera.fragment.WidescreenFragment;

import dagger.Subcomponent;

@CamScope
@Subcomponent(
    modules = CamModule.class
)
public interface CamComponent extends ViewComponent<CamActivity> {

  void inject(PortraitFragment camView);

  void inject(SquareFragment camView);

  void inject(WidescreenFragment camView);

  @Subcomponent.Builder
  interface Builder extends ViewComponentBuilder<CamComponent, CamModule> {}

}
