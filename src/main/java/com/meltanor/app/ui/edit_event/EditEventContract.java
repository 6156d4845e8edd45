/*
 * Declares the edit-event screen contract: one Presenter serves the activity (MainView), the
 * cloud-progress, edit-post and final-post views and a music popup, each attached through an
 * overloaded setView. Views forward clicks, lifecycle steps and download or movie events to the
 * presenter, and the presenter drives each view through the methods its interface lists.
 * EditEventActivity implements MainView.
 */
package com.meltanor.app.ui.edit_event;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.view.View;

import com.daasuu.epf.filter.GlFilter;
import com.meltanor.app.base.BaseContract;
import com.meltanor.app.firebase.events.MoviePartDownloadingStatus;
import com.meltanor.app.firebase.events.OnMovieDoneEvent;
import com.meltanor.app.media.items.ClipPart;
import com.meltanor.app.ui.create_event.fragments.parts.click_events.EventClickItemEditPost;
import com.meltanor.app.ui.edit_event.fragments.parts.EditParams;
import com.meltanor.app.ui.edit_event.fragments.parts.FilterItem;
import com.meltanor.app.ui.edit_event.fragments.parts.events.OnAutoReplaceItemEvent;
import com.meltanor.app.ui.edit_event.fragments.parts.events.OnDelItemEvent;

import java.io.File;
import java.util.List;

public interface EditEventContract {
    /**
     * Implemented by EditEventActivity. getIntent has the same signature as Activity.getIntent, so
     * an activity meets it without its own method.
     */
    interface MainView extends BaseContract.BaseMainView {
        boolean isDownloadingFlow();

        void startOpenFile(Intent intent, int resRequestCode);

        String getEventUuid();

        /**
         * EditEventActivity returns true if either the launch extra or the stored EditParams says
         * there are more clips.
         */
        boolean isHaveMoreClips();

        void setEditParams(EditParams editParams);

        Intent getIntent();
    }

    interface Presenter extends BaseContract.BasePresenter {
        void onResumeMainView();

        void onPauseMainView();

        @Override
        void onMainViewDestroy();

        @Override
        void onMainViewResult(int requestCode, int resultCode, Intent data);

        /**
         * The five setView overloads differ only in parameter type, so a null argument is
         * ambiguous at compile time and needs a cast.
         */
        void setView(CloudProgressView cloudProgressView);

        void setView(EditPostView editPostView);

        void setView(FinalPostView finalPostView);

        void setView(MusicPopupView musicPopupView);

        void setView(MainView mainView);

        /**
         * Download progress arrives as MoviePartDownloadingStatus updates, and a separate call
         * marks the end of downloading.
         */
        void onUpdateDownloadingMoveParts(MoviePartDownloadingStatus movePartsDownloadStatus);

        void onFinishDownloadingMovieParts();


        void onMovieReadyToShare(OnMovieDoneEvent onMovieDoneEvent);

        void clickHomeCloudProgress();

        void onResumeCloudProgress();

        void onPauseCloudProgress();

        void clickBackCloudProgress();

        void onBackEditPost();

        void onResumeEditPost();

        void onPauseEditPost();

        void clickAcceptOnMusicPlayer();

        void clickDeclineOnMusicPlayer();

        void clickNextTrack();

        void clickPrevTrack();

        void mediaButtonDown();

        void mediaButtonUp();

        void clickShuffle();

        public void requestDescriptor(String assetPath);

        void clickOpenChat();

        void clickAcceptMusicDisclaimer();

        void clickDeclineMusicDisclaimer();

        void clickRoyalMusic();

        void clickMusicLibrary();

        void clickAddMusicFileEditPost();

        void clickDeclineOnAddMusic();

        void clickFilter();

        void onEditParamsAvailable(EditParams editParams);

        /**
         * The argument carries the item's width, adapter position and x/y positions, which are set
         * separately from its constructor.
         */
        void onClickItemOnEditPost(EventClickItemEditPost eventClickItemEditPost);

        void onClickAutoReplace(OnAutoReplaceItemEvent item);

        void clickDuration();

        void onVideoPlaying();

        void onVideoPaused();

        void onItemDel(OnDelItemEvent onDelItemEvent);

        void clickAcceptNewDuration();

        void clickVideoSoundSwitcher();

        void clickBalloonPanel();

        void clickHomeFinalPost();

        void clickPrevScreenOnFinaPost();

        void onClickRoundButtonOnClip(OnAutoReplaceItemEvent event);

        void clickOnTitle();

        void clickShareOnEditPost();

        void clickHomeEditPost();

        void clickShareOnFinalPost();

        void onItemDropped();

        void onVideoStop();

        /**
         * The three filter-selection calls all take only a position, so the method chosen, not the
         * argument, tells which handling applies.
         */
        void onFilterSelectedStub(int position);

        void onFilterSelectedNew(int position);

        void onFilterSelectedOld(int position);

        void onCloseFiltersPanel();

        void onEditPostDestroyed();
    }

    /**
     * Progress and its maximum are set through separate calls.
     */
    interface CloudProgressView extends BaseContract.BaseFragmentView {
        void updateProgress(int progress);

        void updateTextProgress(String textProgress);

        boolean isFinalUploadTask();

        void showDownloadingProgress();

        void hideDownloadingProgress();

        void setMaxProgress(int maxProgress);

        void showAds();

        void hideAds();

        void showWaiting(String text);

        void hideWaiting();
    }

    /**
     * The largest view: it covers the video player, music playback, the duration seekbar, the clip
     * strip, output format, GL filters and the panels that switch between them.
     */
    interface EditPostView extends BaseContract.BaseFragmentView {
        void initExoPlayer(int musicPosition);

        void setSeekbarDurationCurrentProperty(int durationMs);

        void pauseMusic();

        void stopMusic();

        void playMusic();

        /**
         * The overloads redraw an item either by its ClipPart or by its adapter position.
         */
        void updateItem(ClipPart item);

        void updateItem(int adapterPosition);

        void removedItem(int adapterPosition);

        /**
         * Redraws the row at the adapter position after an auto-replace, or drops it after a
         * deletion, and recomputes the strip's playback variables.
         */
        void afterAutoreplaceDeleteFlow(int adapterPosition, boolean isReplaced);

        /**
         * One overload replaces the playlist with the given clips; the other takes only a reload
         * flag.
         */
        void reloadPlaylist(List<ClipPart> items);

        void reloadPlaylist(boolean reload);

        void updateDurationBarByRawMs(int adapterDurationMs);

        void updateDurationBarMs(int offsetMs);

        /**
         * Takes an adapter position plus a millisecond offset as a long, while most other
         * durations in this interface are ints.
         */
        void seekToPosition(int adapterPosition, long offsetMs);

        /**
         * Besides the list, takes a flag that says whether to reset the position.
         */
        void setClipList(List<ClipPart> clipPartList, boolean resetPosition);

        void updateItemsSelectFlow(List<ClipPart> clipPartList);

        void seekMusicToStart();

        int getDurationMs();

        void updateItems(List<ClipPart> clipPartList);

        void updateItems();

        void setTrackTitle(String trackTitle);

        long getCurrentPlaybackPosition();

        void setNotInTime();

        void setInTime();

        void setUploadButtonAvailable(boolean isAvailable);

        ClipPart getPlayingPart();

        void setDurationLengthLabel(long durationMs);

        void resetVideo();

        void setMusicAsset(String path, AssetFileDescriptor assetFileDescriptor);

        void setMusicVolume(float musicVolume);

        void setDurationRunnerActive(boolean durationRunnerActive);

        void updateRecyclerPosition(long movieDurationMs, long msPerPercent);

        void setDurationSeekbarMaxDurationInMs(int restrictMediaTimeMs);

        void setPlayButtonProgress(int durationProgress);

        void showPlayButtonProgress();

        int getSeekbarRawDurationMs();

        /**
         * Whole seconds to add to the current movie length to reach the length the duration
         * seekbar shows; negative when it shows less.
         */
        int getSeekbarDurationProperties();

        void hidePlayButtonProgress();

        void syncMusicSeekBar();

        void setFormatSquare();

        void setFormatWide();

        void setFormatVertical();

        /**
         * setFilterGL takes one GlFilter, while setFilter takes the list of FilterItem entries.
         */
        void setFilterGL(GlFilter glFilter);

        void setFilter(List<FilterItem> filterItemList);

        void showNoMusic();

        void showDurationPanel();

        void showFilterPanel();

        void seekMusicToPosition(int durationProgress);

        View getEditScreenView();

        int getCurrentPlaylistPosition();

        int getCurrentMusicPosition();

        void computePlaybackVariables();

        /**
         * Three booleans are followed by three ints: the clicked item's width, x and y. Swapping
         * any of the ints still compiles, so keep the order.
         */
        void showAutoreplaceAndDeletePane(boolean showAutoReplace, boolean showDelete,
                                          boolean showAdjustDuration, int itemWidth, int itemX, int itemY);

        void scrollToCurrentSelection();

        void hideAutoreplaceAndDeletePane();

        int getMusicPosition();

        boolean isVideoStarted();

        void releaseExoPlayer();

        void showTips();

        /**
         * One overload takes no argument; the other receives the started state explicitly.
         */
        void toggleVideo();

        void toggleVideo(boolean videoStarted);


        void showMusicPanel();

        void hideNoMusic();

        void setMusicFile(File musicRawFilePath);

        void showMusicPopup();

        void showMusicPanelPlayer();

        void showMusicPanelMain();

        void showMainPanel();

        void showVideoSoundEnable();

        void showVideoSoundDisable();

        void showNextPrevTrack();

        void hideNextPrevTrack();
    }

    /**
     * Unlike the other fragment views, FinalPostView extends no base interface and declares only
     * title and preview setters.
     */
    interface FinalPostView {

        void setTitle(String videoTitle);

        /**
         * An int argument selects this overload, treating the int as a resource id; a String
         * selects the other.
         */
        void setTitle(int resId);

        void setPreview(File filePreview);
    }

    /**
     * Declares no methods, so it serves only as the type that picks the matching setView overload.
     */
    interface MusicPopupView {

    }
}
