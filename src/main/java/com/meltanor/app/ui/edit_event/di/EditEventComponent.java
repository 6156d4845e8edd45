/*
 * Dagger subcomponent for the edit-event screen, limited to EditEventScope and built with
 * EditEventModule. Besides its base type for EditEventActivity it injects four fragments, so all
 * of them share the scoped objects of one component.
 */
package com.meltanor.app.ui.edit_event.di;

import com.meltanor.app.base.di.ViewComponent;
import com.meltanor.app.base.di.ViewComponentBuilder;
import com.meltanor.app.ui.edit_event.EditEventActivity;
import com.meltanor.app.ui.edit_event.fragments.CloudProgressFragment;
import com.meltanor.app.ui.edit_event.fragments.EditMusicPopupFragment;
import com.meltanor.app.ui.edit_event.fragments.EditPostFragment;
import com.meltanor.app.ui.edit_event.fragments.FinalPostFragment;

import dagger.Subcomponent;

@EditEventScope
@Subcomponent( modules = EditEventModule.class )
public interface EditEventComponent extends ViewComponent< EditEventActivity > {
    /**
     * One overload per fragment type; each fills that fragment's injected fields from this
     * component's graph.
     */
    void inject( CloudProgressFragment f );

    void inject( EditPostFragment f );

    void inject( EditMusicPopupFragment f );

    void inject( FinalPostFragment f );

    /**
     * The builder takes the module type through ViewComponentBuilder.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder< EditEventComponent, EditEventModule > {
    }
}
