/*
 * Gives chat fragments the chat component stored under their host activity's class, so fragments
 * of one activity share the same scoped objects.
 */
package com.meltanor.app.ui.chat.fragments;

import com.meltanor.app.base.BaseFragment;
import com.meltanor.app.base.FlockApp;
import com.meltanor.app.ui.chat.di.ChatComponent;

public class BaseChatFragment extends BaseFragment {

    public ChatComponent getComponent() {
        return (ChatComponent) FlockApp.getApp(getActivity())
                .getComponentsHolder()
                .getViewComponent(getActivity().getClass());
    }
}
