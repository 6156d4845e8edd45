/*
 * Dagger subcomponent, built through its nested Builder with LoginModule, that injects
 * LoginActivity through ViewComponent and each login fragment through its own inject overload.
 */
package com.meltanor.app.ui.login.di;

import com.meltanor.app.base.di.ViewComponent;
import com.meltanor.app.base.di.ViewComponentBuilder;
import com.meltanor.app.ui.login.LoginActivity;
import com.meltanor.app.ui.login.fragments.FirstFragment;
import com.meltanor.app.ui.login.fragments.GetStartedFragment;
import com.meltanor.app.ui.login.fragments.LetsFlyFragment;
import com.meltanor.app.ui.login.fragments.SignUpFragment;
import com.meltanor.app.ui.login.fragments.SignUpPt2Fragment;
import com.meltanor.app.ui.login.fragments.SmsFragment;

import dagger.Subcomponent;

/**
 * The activity and every login fragment inject from the same component, so they share one
 * scoped presenter.
 */
@LoginScope
@Subcomponent(modules = {LoginModule.class})
public interface LoginComponent extends ViewComponent<LoginActivity> {

    // Only fragment types listed here can be injected; adding a login fragment needs a matching
    // overload.
    void inject(GetStartedFragment fragment);
    void inject(SignUpFragment fragment);
    void inject(SignUpPt2Fragment fragment);
    void inject(LetsFlyFragment fragment);
    void inject(SmsFragment fragment);
    void inject(FirstFragment fragment);

    // The builder's type parameters bind this component to LoginModule as its module.
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder<LoginComponent, LoginModule> { }
}
