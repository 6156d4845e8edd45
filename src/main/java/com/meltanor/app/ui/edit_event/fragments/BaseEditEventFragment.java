/*
 * Base for edit-event fragments: it fetches the hosting activity's dependency component from the
 * app's holder, keyed by the activity class, so fragments can inject themselves.
 */
package com.meltanor.app.ui.edit_event.fragments;

import com.meltanor.app.base.BaseFragment;
import com.meltanor.app.base.FlockApp;
import com.meltanor.app.ui.edit_event.di.EditEventComponent;

public class BaseEditEventFragment extends BaseFragment {

    public EditEventComponent getComponent() {
        return (EditEventComponent) FlockApp.getApp(getActivity()).getComponentsHolder().getViewComponent(getActivity().getClass());
    }
}
