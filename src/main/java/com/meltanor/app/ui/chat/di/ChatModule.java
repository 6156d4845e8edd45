/*
 * Supplies the chat presenter to the chat subcomponent. The provider is marked @ChatScope, so one
 * component gives the same presenter to every fragment it injects.
 */
package com.meltanor.app.ui.chat.di;

import android.content.Context;

import com.meltanor.app.base.di.ViewModule;
import com.meltanor.app.common.FlockPreferences;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FlockSession;
import com.meltanor.app.media.MediaUtilsContract;
import com.meltanor.app.ui.chat.ChatContract;
import com.meltanor.app.ui.chat.ChatPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class ChatModule implements ViewModule {

    @ChatScope
    @Provides
    ChatContract.Presenter provideChatPresenter(FirebaseDb firebaseDb, FlockSession flockSession,
                                                FlockPreferences flockPreferences, Context context,
                                                MediaUtilsContract mediaUtils) {
        // The constructor takes context first, so the arguments are reordered relative to this
        // method's parameters.
        return new ChatPresenter(context, firebaseDb, flockPreferences, flockSession, mediaUtils);
    }

}
