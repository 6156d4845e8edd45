/*
 * Gives create-event fragments the dependency-injection component that the app holds for the host
 * activity's class, cast to CreateEventComponent.
 */
package com.meltanor.app.ui.create_event.fragments;

import com.meltanor.app.base.BaseFragment;
import com.meltanor.app.base.FlockApp;
import com.meltanor.app.ui.create_event.di.CreateEventComponent;

public class BaseEventFragment extends BaseFragment {

    public CreateEventComponent getComponent() {
        return (CreateEventComponent) FlockApp.getApp(getActivity()).getComponentsHolder()
                .getViewComponent(getActivity().getClass());
    }
}
