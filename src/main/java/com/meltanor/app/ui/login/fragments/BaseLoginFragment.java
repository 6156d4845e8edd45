/*
 * Gives each login fragment its LoginComponent by looking up the view component the app holds
 * under the hosting activity's class and casting it.
 */
package com.meltanor.app.ui.login.fragments;

import com.meltanor.app.base.BaseFragment;
import com.meltanor.app.base.FlockApp;
import com.meltanor.app.ui.login.di.LoginComponent;

public class BaseLoginFragment extends BaseFragment {


    public LoginComponent getComponent() {
        return (LoginComponent) FlockApp.getApp(getActivity()).getComponentsHolder().getViewComponent(getActivity().getClass());
    }
}
