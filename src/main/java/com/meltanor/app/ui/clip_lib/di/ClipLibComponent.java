/*
 * Defines a Dagger subcomponent for the clip library screen, bound to ClipLibActivity and built
 * from ClipLibModule. It fills injected fields in four fragment types. Bindings marked
 * @ClipLibScope are shared across every injection made through one instance of this component.
 */
package com.meltanor.app.ui.clip_lib.di;

import com.meltanor.app.base.di.ViewComponent;
import com.meltanor.app.base.di.ViewComponentBuilder;
import com.meltanor.app.ui.clip_lib.ClipLibActivity;
import com.meltanor.app.ui.clip_lib.fragments.ClipLibFragment;
import com.meltanor.app.ui.clip_lib.fragments.ClipLibPopupFragment;
import com.meltanor.app.ui.clip_lib.fragments.CutVideoFragment;
import com.meltanor.app.ui.clip_lib.fragments.DetailClipFragment;

import dagger.Subcomponent;

@ClipLibScope
@Subcomponent(modules = ClipLibModule.class)
public interface ClipLibComponent extends ViewComponent<ClipLibActivity> {
    /**
     * Dagger matches members injection by the declared parameter type, so each fragment class
     * needs its own overload.
     */
    void inject(ClipLibFragment fragment);
    void inject(ClipLibPopupFragment fragment);
    void inject(CutVideoFragment fragment);
    void inject(DetailClipFragment fragment);

    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder<ClipLibComponent, ClipLibModule> {
    }
}
