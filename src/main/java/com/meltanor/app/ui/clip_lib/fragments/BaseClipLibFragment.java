/*
 * Gives clip library fragments their ClipLibComponent. It looks up the view component registered
 * under the hosting activity's class and casts it to that type.
 */
package com.meltanor.app.ui.clip_lib.fragments;

import com.meltanor.app.base.BaseFragment;
import com.meltanor.app.base.FlockApp;
import com.meltanor.app.ui.clip_lib.di.ClipLibComponent;

public class BaseClipLibFragment extends BaseFragment {
    public ClipLibComponent getComponent() {
        return (ClipLibComponent) FlockApp.getApp(getActivity()).getComponentsHolder()
                .getViewComponent(getActivity().getClass());
    }
}
