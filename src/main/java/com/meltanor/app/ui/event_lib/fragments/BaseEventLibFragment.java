/*
 * Base fragment for the event library screens: looks up the activity's Dagger component in the
 * app's holder, keyed by the activity class.
 */
package com.meltanor.app.ui.event_lib.fragments;

import com.meltanor.app.base.BaseFragment;
import com.meltanor.app.base.FlockApp;
import com.meltanor.app.ui.event_lib.di.EventLibComponent;

public class BaseEventLibFragment extends BaseFragment {

    public EventLibComponent getComponent() {
        return (EventLibComponent) FlockApp.getApp(getActivity()).getComponentsHolder().getViewComponent(getActivity().getClass());
    }
}
