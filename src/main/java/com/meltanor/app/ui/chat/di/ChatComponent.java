/*
 * Declares the chat screen's Dagger subcomponent, scoped with ChatScope and built from ChatModule
 * through the shared view-component builder. Besides the activity injection it inherits from
 * ViewComponent, it fills the @Inject fields of three chat fragments.
 */
package com.meltanor.app.ui.chat.di;

import com.meltanor.app.base.di.ViewComponent;
import com.meltanor.app.base.di.ViewComponentBuilder;
import com.meltanor.app.ui.chat.ChatActivity;
import com.meltanor.app.ui.chat.fragments.ChatFragment;
import com.meltanor.app.ui.chat.fragments.ChatGroupsFragment;
import com.meltanor.app.ui.chat.fragments.ChatParticipantsFragment;

import dagger.Subcomponent;

@ChatScope
@Subcomponent(modules = {ChatModule.class})
public interface ChatComponent extends ViewComponent<ChatActivity> {

    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder<ChatComponent, ChatModule> {}

    void inject(ChatGroupsFragment fragment);
    void inject(ChatFragment fragment);
    void inject(ChatParticipantsFragment fragment);
}
