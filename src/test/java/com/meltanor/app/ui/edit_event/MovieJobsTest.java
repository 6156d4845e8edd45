package com.meltanor.app.ui.edit_event;

import static com.meltanor.app.TestApp.currentEvent;
import static com.meltanor.app.TestApp.field;
import static com.meltanor.app.TestApp.probe;
import static com.meltanor.app.TestApp.read;
import static com.meltanor.app.TestApp.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.VideoView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.database.DataSnapshot;
import com.daasuu.epf.filter.GlGrayScaleFilter;
import com.meltanor.app.R;
import com.meltanor.app.TestApp;
import com.meltanor.app.db.room.LocalMediaItem;
import com.meltanor.app.firebase.FirebaseDb;
import com.meltanor.app.firebase.FirebaseDbImpl;
import com.meltanor.app.media.items.ClipPart;
import com.meltanor.app.network.ESWorker;
import com.meltanor.app.ui.edit_event.fragments.EditMusicPopupFragment;
import com.meltanor.app.ui.edit_event.fragments.EditPostFragment;
import com.meltanor.app.ui.edit_event.fragments.parts.RvAdapterEditPost;
import com.meltanor.app.ui.edit_event.fragments.parts.helper.ClipTouchHelperCallback;
import com.meltanor.app.ui.clip_lib.ClipLibActivity;
import com.meltanor.app.utils.StorageUtils;
import com.meltanor.app.ui.create_event.CreateEventActivity;
import com.meltanor.app.ui.login.LoginActivity;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MovieJobsTest {

    private Application mApp;
    private WorkManagerImpl mProcessWorkManager;
    private final List<Runnable> mWorkerJobs = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // The worker threads wait until the test lets them run (runWorkers), as a busy device would.
        mProcessWorkManager = TestApp.startWorkManager(new Configuration.Builder().setExecutor(mWorkerJobs::add).build());
        // The device's decoder plays any audio or video the app hands it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20_000, 0));
        TestApp.installProviders();
        TestApp.countIoWork();
    }

    @After
    public void tearDown() {
        WorkManagerImpl.setDelegate(mProcessWorkManager);
        io.reactivex.plugins.RxJavaPlugins.reset();
    }

    @Test
    public void autoEditDownloadsThePartsWithProgressThenOpensTheEditor() throws Exception {
        try (ActivityController<EditEventActivity> edit = startAutoEdit("+15550100001")) {
            Activity a = edit.get();
            assertTrue(TestApp.texts(a), TestApp.texts(a).contains("Putting your movie together"));
            runWorkers();
            assertEquals("100 %", ((TextView) a.findViewById(R.id.tv_progress)).getText().toString());
            RecyclerView strip = waitForEditor(a);
            assertEquals(3, strip.getAdapter().getItemCount());
            File project = new File(new File(mApp.getExternalFilesDir(null), "videos"), currentEvent());
            assertTrue(new File(project, "download.finished").exists());
            assertEquals(3, project.listFiles(f -> f.getName().startsWith("part_")).length);

            // a worker run again once all is downloaded (a run cut off before its end) marks the same folder
            new File(project, "download.finished").delete();
            ESWorker.continueWork(edit.get(), currentEvent());
            runWorkers();
            assertTrue(StorageUtils.isEventReadyToEdit(currentEvent(), mApp));
        }
    }

    @Test
    public void downloadEndInTheAppShowsTheSnackbar() throws Exception {
        try (ActivityController<EditEventActivity> edit = startAutoEdit("+15550100002")) {
            // the user goes back to the clip library while the parts download
            tap(edit.get(), R.id.rel_btn_back);
            try (ActivityController<ClipLibActivity> clipLib = TestApp.next(edit.get(), ClipLibActivity.class)) {
                edit.pause().stop().destroy();
                runWorkers();
                String texts = TestApp.texts(clipLib.get());
                assertTrue(texts, texts.contains("Event \"Beach party\"\nAll clips are downloaded."));
                assertTrue(texts, texts.contains("Open edit"));
            }
        }
    }

    @Test
    public void downloadEndInTheBackgroundShowsTheNotificationThatOpensTheApp() throws Exception {
        try (ActivityController<EditEventActivity> edit = startAutoEdit("+15550100003")) {
            // the user leaves the app while the parts download
            edit.pause().stop();
            runWorkers();
            ShadowNotificationManager notifications = shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE));
            Notification notification = notifications.getAllNotifications().get(0);
            assertEquals("Event \"Beach party\"", shadowOf(notification).getContentTitle().toString());
            assertEquals("All clips are downloaded.", shadowOf(notification).getContentText().toString());
            // tapping it starts the app, which opens the movie's edit screen
            Intent open = shadowOf(notification.contentIntent).getSavedIntent();
            edit.destroy();
            try (ActivityController<LoginActivity> login = TestApp.launch(open);
                 ActivityController<EditEventActivity> editAgain = TestApp.next(login.get(), EditEventActivity.class)) {
                assertEquals(3, waitForEditor(editAgain.get()).getAdapter().getItemCount());
                // the launch loads the movie both for the notification and for the download's end: both loads arrive
                TestApp.waitForIoWork();
            }
        }
    }

    @Test
    public void oldDownloadNotificationTappedWhileANewDownloadRunsOpensTheClipLibrary() throws Exception {
        // more than 30 s of clips, so the movie's length can be chosen
        try (ActivityController<EditEventActivity> edit = startAutoEdit("+15550100009", 8)) {
            edit.pause().stop();
            runWorkers();
            ShadowNotificationManager notifications = shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE));
            Intent open = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
            // back in the editor, the user makes the movie anew: its parts download again
            Activity a = edit.restart().resume().get();
            waitForEditor(a);
            tap(a, R.id.rel_btn_duration);
            tap(a, R.id.rel_btn_accept_duration);
            TestApp.tapInDialog("Make a new one");
            TestApp.waitFor("the new download", () -> !mWorkerJobs.isEmpty());
            assertTrue(!StorageUtils.isEventReadyToEdit(currentEvent(), mApp));
            // the user taps the first download's notification: the app opens the clip library
            try (ActivityController<LoginActivity> login = TestApp.launch(open);
                 ActivityController<ClipLibActivity> clipLib = TestApp.next(login.get(), ClipLibActivity.class)) {
                TestApp.waitFor("the clip library", () -> clipLib.get().findViewById(R.id.rv_library) != null);
            }
        }
    }

    @Test
    public void editPlaysReordersDeletesRestoresShufflesAndSwitchesClipSound() throws Exception {
        try (ActivityController<EditEventActivity> edit = openEditor("+15550100004")) {
            Activity a = edit.get();
            RecyclerView strip = a.findViewById(R.id.rv_edit_post_media);
            // play: with no music chosen the app first offers music; the user declines and the preview plays
            touch(a.findViewById(R.id.rel_mix_media_ico_container));
            TestApp.waitFor("the music offer", () -> a.findViewById(R.id.rel_bottom_popup).getVisibility() == View.VISIBLE);
            tap(a, R.id.rel_btn_decline);
            View scroll = a.findViewById(R.id.scroll_view);
            TestApp.waitFor("the preview to play", () -> scroll.getScrollX() > 0);
            touch(a.findViewById(R.id.rel_mix_media_ico_container));

            // the clips are 12 s in all, under the 30 s the length starts at: the length can't be changed
            tap(a, R.id.rel_btn_duration);
            assertTrue(!a.findViewById(R.id.seek_bar_duration).isEnabled());
            assertEquals(View.VISIBLE, a.findViewById(R.id.view_hide_ok_dur).getVisibility());
            tap(a, R.id.rel_btn_decline_duration);

            // the clip's own sound, of the clip being played
            List<String> order = order(strip);
            int playing = ((EditPostFragment) fragment(a)).getCurrentPlaylistPosition();
            assertEquals(R.drawable.ep_video_sounds_is_off, soundIcon(strip, playing));
            tap(a, R.id.rel_btn_video_sound_switcher);
            assertEquals(R.drawable.ep_video_sounds_is_on, soundIcon(strip, playing));

            // drag the first part behind the second
            RecyclerView.ViewHolder first = strip.findViewHolderForAdapterPosition(0);
            ClipTouchHelperCallback drag = new ClipTouchHelperCallback((RvAdapterEditPost) strip.getAdapter());
            drag.onMove(strip, first, strip.findViewHolderForAdapterPosition(1));
            drag.clearView(strip, first);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList(order.get(1), order.get(0), order.get(2)), order(strip));

            // delete the last part
            tapPart(strip, 2);
            tap(a, R.id.rel_del);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            assertEquals(Arrays.asList(order.get(1), order.get(0)), order(strip));

            // edit the whole clip: the user keeps seconds 1..3 of it
            ClipPart part = ((RvAdapterEditPost) strip.getAdapter()).getItems().get(1);
            editWholeClip(a, strip, 1, 1, 3);
            assertEquals(1000, part.getOffsetMs());
            assertEquals(2000, part.getDurationByAlgoMs());
            // and restore the part to its whole clip (the user then leaves the clip's editor)
            editWholeClip(a, strip, 1, -1, -1);
            assertEquals(0, part.getOffsetMs());
            assertEquals(4000, part.getDurationByAlgoMs(), 100);

            // shuffle, and back to the order in time
            shuffle(a);
            assertEquals(R.drawable.es_shuffle_on, shadowOf(((ImageView) a.findViewById(R.id.iv_in_time)).getDrawable()).getCreatedFromResId());
            shuffle(a);
            assertEquals(R.drawable.es_shuffle_off, shadowOf(((ImageView) a.findViewById(R.id.iv_in_time)).getDrawable()).getCreatedFromResId());
            assertEquals(Arrays.asList(order.get(0), order.get(1)), order(strip));
        }
    }

    @Test
    public void shorterMovieLeavesClipsOutAndAPartIsReplacedByOneOfThem() throws Exception {
        // 17 clips (54 s): the movie first takes them all
        try (ActivityController<EditEventActivity> edit = openEditor("+15550100005", 14)) {
            Activity a = edit.get();
            RecyclerView strip = a.findViewById(R.id.rv_edit_post_media);
            assertEquals(17, strip.getAdapter().getItemCount());

            // the length: the seek bar runs from 30 s to all the clips' length; the user takes 30 s
            tap(a, R.id.rel_btn_duration);
            SeekBar bar = a.findViewById(R.id.seek_bar_duration);
            assertEquals(54_000, bar.getMax(), 500);
            bar.setProgress(0);
            assertEquals("0:30", ((TextView) a.findViewById(R.id.tv_time_duration)).getText().toString());
            tap(a, R.id.rel_btn_accept_duration);
            TestApp.tapInDialog("Make a new one");
            TestApp.waitFor("the progress screen", () -> TestApp.texts(a).contains("Putting your movie together"));
            runWorkers();
            strip = waitForEditor(a);
            // 2 s parts: 15 of the clips, the two last recorded are left out
            assertEquals(15, strip.getAdapter().getItemCount());
            long total = 0;
            for (ClipPart part : ((RvAdapterEditPost) strip.getAdapter()).getItems()) total += part.getDurationByAlgoMs();
            assertEquals(30_000, total, 100);

            // auto-replace the last part: a clip recorded after the one before it, not yet in the movie
            List<String> before = order(strip);
            long previous = ((RvAdapterEditPost) strip.getAdapter()).getItems().get(13).getClipItemSource().getCreatedAt();
            tapPart(strip, 14);
            tap(a, R.id.rel_auto_replace);
            TestApp.waitFor("the replaced part", () -> !order(a.findViewById(R.id.rv_edit_post_media)).equals(before));
            ClipPart replaced = ((RvAdapterEditPost) strip.getAdapter()).getItems().get(14);
            assertTrue(!before.contains(replaced.getUuid()));
            assertTrue(replaced.getClipItemSource().getCreatedAt() > previous);
            assertTrue(replaced.getClipFile().length() > 0);
            assertEquals(before.subList(0, 14), order(strip).subList(0, 14));

            // the first part: no clip left out was recorded before the second, so any clip left out comes in
            List<String> now = order(strip);
            tapPart(strip, 0);
            tap(a, R.id.rel_auto_replace);
            TestApp.waitFor("the replaced first part", () -> !order(a.findViewById(R.id.rv_edit_post_media)).equals(now));
            assertTrue(!now.contains(order(strip).get(0)));
            assertEquals(now.subList(1, 15), order(strip).subList(1, 15));
        }
    }

    @Test
    public void exportMergesThePartsWithFilterAndMusicThenSharesOrSendsToTheChat() throws Exception {
        try (ActivityController<EditEventActivity> edit = openEditor("+15550100006")) {
            Activity a = edit.get();
            String eventUuid = currentEvent();
            // a colour filter: the panel lists them; "Sid" (black and white) goes on the preview
            tap(a, R.id.rel_btn_filter);
            RecyclerView filters = a.findViewById(R.id.rv_filters);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(6, filters.getAdapter().getItemCount());
            tapFilter(filters, 4, "Sid");
            Object previewFilters = field(field(((ViewGroup) a.findViewById(R.id.movie_wrapper_view)).getChildAt(0), "mGlFilter"), "mFilters");
            assertTrue(((List<?>) previewFilters).get(1) instanceof GlGrayScaleFilter);

            // a bundled track
            tap(a, R.id.rel_btn_music);
            tap(a, R.id.rel_btn_royalty_free);
            tap(a, R.id.rel_btn_accept_music);

            // export: the server merges the parts into the movie, stored as an export of the event
            tap(a, R.id.rel_btn_share);
            TestApp.tapInDialog("Share");
            TestApp.tapInDialog("Share");
            Intent chooser = shadowOf(a).getNextStartedActivity();
            String url = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
            DataSnapshot export = read("events/" + eventUuid + "/exports/0");
            assertEquals(url, export.child("downloadURL").getValue());
            assertEquals(com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser().getUid(), export.child("creatorUid").getValue());
            File movie = new File(Uri.parse(url).getPath());
            String probe = ffmpeg(movie.getPath(), "-vf", "signalstats,metadata=print:key=lavfi.signalstats.SATAVG",
                    "-af", "volumedetect", "-f", "null", "-");
            assertTrue(probe, probe.contains("Duration: 00:00:12"));
            // the clips' own sound is off: what is heard is the track
            Matcher volume = Pattern.compile("mean_volume: (-?[0-9.]+) dB").matcher(probe);
            assertTrue(probe, volume.find());
            assertTrue(probe, Double.parseDouble(volume.group(1)) > -60);
            Matcher saturation = Pattern.compile("SATAVG=([0-9.]+)").matcher(probe);
            assertTrue(saturation.find());
            assertEquals(0, Double.parseDouble(saturation.group(1)), 1.0);

            // after another change, the movie is exported again and sent to the event's chat
            tap(a, R.id.rel_btn_filter);
            shadowOf(Looper.getMainLooper()).idle();
            tapFilter(a.findViewById(R.id.rv_filters), 3, "Rio");
            tap(a, R.id.rel_btn_share);
            TestApp.tapInDialog("Share");
            TestApp.tapInDialog("Send to event chat");
            TestApp.tapInDialog("OK");
            String second = (String) read("events/" + eventUuid + "/exports/1/downloadURL").getValue();
            boolean sent = false;
            for (DataSnapshot message : read("chats/" + eventUuid + "/public/messages").getChildren()) {
                sent |= second.equals(message.child("body").getValue());
            }
            assertTrue(sent);
        }
    }

    @Test
    public void musicFromTheBundledTracksOrTheUsersOwnAudioFile() throws Exception {
        try (ActivityController<EditEventActivity> edit = openEditor("+15550100007")) {
            Activity a = edit.get();
            TextView track = a.findViewById(R.id.tv_music_track_label);
            // the bundled tracks, one after another and round
            tap(a, R.id.rel_btn_music);
            tap(a, R.id.rel_btn_royalty_free);
            assertEquals("tone_high.mp3", track.getText().toString());
            tap(a, R.id.rel_btn_next_track);
            assertEquals("tone_low.mp3", track.getText().toString());
            tap(a, R.id.rel_btn_prev_track);
            tap(a, R.id.rel_btn_prev_track);
            assertEquals("tone_mid.mp3", track.getText().toString());
            tap(a, R.id.rel_btn_decline_music);

            // a file of the user's own: the chooser offers the audio files only
            File folder = android.os.Environment.getExternalStorageDirectory();
            folder.mkdirs();
            java.nio.file.Files.copy(media("x.mp4", "testsrc=size=160x120:rate=10", 2).toPath(), new File(folder, "holiday.mp4").toPath());
            File song = new File(folder, "song.mp3");
            assertTrue(new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=330", "-t", "3",
                    song.getPath()).start().waitFor() == 0);
            tap(a, R.id.rel_btn_music_library);
            List<String> offered = chooserEntries();
            assertTrue(offered.toString(), offered.contains("song.mp3"));
            assertTrue(offered.toString(), !offered.contains("holiday.mp4"));
            chooseInChooser("song.mp3");
            // the app asks the user to use only music they have the rights to
            assertTrue(TestApp.texts(a), TestApp.texts(a).contains("Only use music you have the rights to"));
            View popup = fragmentView(a, EditMusicPopupFragment.class);
            popup.findViewById(R.id.rel_btn_accept_music).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            assertEquals("song.mp3", track.getText().toString());
            assertEquals(View.GONE, a.findViewById(R.id.rel_btn_next_track).getVisibility());
        }
    }

    @Test
    public void aShuffledMovieIsStillShuffledWhenOpenedAgain() throws Exception {
        try (ActivityController<EditEventActivity> edit = openEditor("+15550100008")) {
            Activity a = edit.get();
            shuffle(a);
            List<String> shuffled = order(a.findViewById(R.id.rv_edit_post_media));
            // back to the clip library, and the movie opened again from there
            tap(a, R.id.rel_btn_back);
            try (ActivityController<ClipLibActivity> clipLib = TestApp.next(a, ClipLibActivity.class)) {
                edit.pause().stop().destroy();
                tap(clipLib.get(), R.id.rel_btn_edit);
                TestApp.tapInDialog("Open it");
                try (ActivityController<EditEventActivity> again = TestApp.next(clipLib.get(), EditEventActivity.class)) {
                    RecyclerView strip = waitForEditor(again.get());
                    assertEquals(shuffled, order(strip));
                    assertEquals(R.drawable.es_shuffle_on,
                            shadowOf(((ImageView) again.get().findViewById(R.id.iv_in_time)).getDrawable()).getCreatedFromResId());
                }
            }
        }
    }

    // ---------------------------------------------------------------------------------------------

    /** The user's event with clips from three participants; the user taps edit on the clip library. */
    private ActivityController<EditEventActivity> startAutoEdit(String phone) throws Exception {
        return startAutoEdit(phone, 0);
    }

    private ActivityController<EditEventActivity> startAutoEdit(String phone, int more) throws Exception {
        try (ActivityController<ClipLibActivity> clipLib = eventWithClips(phone, "Beach party", more)) {
            // the library's first sync shows the user's clip beside the add tile: then the event has clips to edit
            RecyclerView grid = clipLib.get().findViewById(R.id.rv_library);
            TestApp.waitFor("my clip in the library", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
            tap(clipLib.get(), R.id.rel_btn_edit);
            // while the library still downloads other participants' clips, the app asks first
            TestApp.waitFor("the editor or the question", () -> shadowOf(clipLib.get()).peekNextStartedActivity() != null
                    || TestApp.texts(clipLib.get()).contains("not downloaded yet"));
            if (shadowOf(clipLib.get()).peekNextStartedActivity() == null) TestApp.tapInDialog("Yes");
            ActivityController<EditEventActivity> edit = TestApp.next(clipLib.get(), EditEventActivity.class);
            // the clip library finished itself when it started the editor
            clipLib.pause().stop().destroy();
            return edit;
        }
    }

    /** The auto-edit through to the edit screen, its parts downloaded. */
    private ActivityController<EditEventActivity> openEditor(String phone) throws Exception {
        return openEditor(phone, 0);
    }

    private ActivityController<EditEventActivity> openEditor(String phone, int more) throws Exception {
        ActivityController<EditEventActivity> edit = startAutoEdit(phone, more);
        runWorkers();
        waitForEditor(edit.get());
        return edit;
    }

    private static androidx.fragment.app.Fragment fragment(Activity a) {
        return ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments().get(0);
    }

    /** The clips of the parts on the strip, in their order. */
    private static List<String> order(RecyclerView strip) {
        List<String> order = new ArrayList<>();
        for (ClipPart part : ((RvAdapterEditPost) strip.getAdapter()).getItems()) order.add(part.getUuid());
        return order;
    }

    private static int soundIcon(RecyclerView strip, int position) {
        ImageView icon = strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_vid_sound);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * The round button on a selected part: "Edit the whole clip?" Yes, then in EditClipActivity the range
     * fromSec..toSec is chosen, or (fromSec < 0) the user goes back; the result goes back to the editor.
     */
    private void editWholeClip(Activity a, RecyclerView strip, int position, int fromSec, int toSec) {
        tapPart(strip, position);
        tap(a, R.id.rel_btn_max_duration);
        TestApp.tapInDialog("Yes");
        Intent started = shadowOf(a).peekNextStartedActivityForResult().intent;
        try (ActivityController<EditClipActivity> clip = TestApp.next(a, EditClipActivity.class)) {
            // the device's player opens the clip
            VideoView video = clip.get().findViewById(R.id.video_view);
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(Uri.parse(shadowOf(video).getVideoURIString()).getPath());
                player.prepare();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            shadowOf(video).getOnPreparedListener().onPrepared(player);
            if (fromSec >= 0) {
                RangeSeekBar<Integer> range = clip.get().findViewById(R.id.range_seek_bar);
                range.setSelectedMinValue(fromSec);
                range.setSelectedMaxValue(toSec);
                tap(clip.get(), R.id.rel_btn_choose);
            } else {
                tap(clip.get(), R.id.rel_btn_back);
            }
            shadowOf(a).receiveResult(started, shadowOf(clip.get()).getResultCode(), shadowOf(clip.get()).getResultIntent());
        }
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** Taps the order button; the editor saves the new order before the strip shows it. */
    private static void shuffle(Activity a) {
        tap(a, R.id.rel_btn_order);
        TestApp.waitFor("the order saved", () -> a.findViewById(R.id.rel_main_bps_container).getVisibility() == View.GONE);
    }

    /** Taps a part's picture on the strip, which selects it and shows its buttons. */
    private static void tapPart(RecyclerView strip, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_thumbnail).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** A short press of a view that takes touches. */
    private static void touch(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the edit screen's strip of parts. */
    private static RecyclerView waitForEditor(Activity a) {
        TestApp.waitFor("the edit screen", () -> a.findViewById(R.id.rv_edit_post_media) != null
                && ((RecyclerView) a.findViewById(R.id.rv_edit_post_media)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return a.findViewById(R.id.rv_edit_post_media);
    }

    /** A signed-in user creates an event on the screens; two other participants and the user add clips. */
    private ActivityController<ClipLibActivity> eventWithClips(String phone, String title) throws Exception {
        return eventWithClips(phone, title, 0);
    }

    /** As above, with as many more 3 s clips of a fourth participant, recorded after the others. */
    private ActivityController<ClipLibActivity> eventWithClips(String phone, String title, int more) throws Exception {
        try (ActivityController<CreateEventActivity> create = TestApp.startSignedIn(phone)) {
            Activity a = create.get();
            String uid = com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser().getUid();
            tap(a, R.id.rel_btn_event_name);
            ((EditText) a.findViewById(R.id.et_event_name)).setText(title);
            tap(a, R.id.rel_btn_next_step_arrow_event_name);
            TestApp.waitFor("format screen", () -> a.findViewById(R.id.rel_btn_select_square) != null);
            tap(a, R.id.rel_btn_select_square);
            tap(a, R.id.rel_btn_skip_invite_friends);
            TestApp.waitFor("event screen", () -> a.findViewById(R.id.lin_bottom_bar) != null
                    && a.findViewById(R.id.rel_btn_event_settings) != null);
            String eventUuid = currentEvent();
            FirebaseDbImpl db = new FirebaseDbImpl(mApp, null);
            long t = System.currentTimeMillis() / 1000 - 60;
            addClip(db, eventUuid, "participant-b", media("b.mp4", "testsrc=size=320x240:rate=30", 4), "video", t);
            addClip(db, eventUuid, uid, media("a.jpg", "color=c=red:size=320x240", 0), "image", t + 10);
            addClip(db, eventUuid, "participant-c", media("c.mp4", "testsrc2=size=320x240:rate=30", 5), "video", t + 20);
            File d = more > 0 ? media("d.mp4", "smptebars=size=320x240:rate=30", 3) : null;
            for (int i = 0; i < more; i++) {
                File copy = new File(d.getParent(), UUID.randomUUID().toString().toUpperCase() + ".mp4");
                java.nio.file.Files.copy(d.toPath(), copy.toPath());
                addClip(db, eventUuid, "participant-d", copy, "video", t + 30 + i);
            }
            tap(a, R.id.lin_bottom_bar);
            return TestApp.next(a, ClipLibActivity.class);
        }
    }

    /** Lets the queued WorkManager jobs run on a background thread, as the device would, and waits for them. */
    private void runWorkers() {
        TestApp.waitFor("a queued worker", () -> !mWorkerJobs.isEmpty());
        while (!mWorkerJobs.isEmpty()) {
            Runnable job = mWorkerJobs.remove(0);
            Thread thread = new Thread(job, "worker");
            thread.start();
            try {
                thread.join(60_000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            knowMedia(mApp.getExternalFilesDir(null));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The device's media decoder reads a file's length and size; Robolectric's stands in only for the files
     * it is told about, so the test tells it what ffprobe reads from each video under the folder.
     */
    private static void knowMedia(File folder) {
        File[] files = folder.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                knowMedia(file);
            } else if (file.getName().endsWith(".mp4")) {
                try {
                    java.util.Map<String, String> v = probe(file);
                    String ms = String.valueOf(Math.round(Double.parseDouble(v.get("duration")) * 1000));
                    ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, ms);
                    ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, v.get("width"));
                    ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, v.get("height"));
                    ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                            new ShadowMediaPlayer.MediaInfo(Integer.parseInt(ms), 0));
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(file).toString()),
                            new ShadowMediaPlayer.MediaInfo(Integer.parseInt(ms), 0));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** Scrolls the filter panel to the filter and taps it. */
    private static void tapFilter(RecyclerView filters, int position, String name) {
        filters.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View item = filters.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(name, ((TextView) item.findViewById(R.id.tv_filter_name)).getText().toString());
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The entries of the file chooser's list. */
    private static List<String> chooserEntries() {
        ListView list = chooserList();
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) entries.add(String.valueOf(list.getAdapter().getItem(i)));
        return entries;
    }

    private static void chooseInChooser(String name) {
        ListView list = chooserList();
        int position = chooserEntries().indexOf(name);
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private static ListView chooserList() {
        TestApp.waitFor("the file chooser", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View fragmentView(Activity a, Class<?> type) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** What ffmpeg prints reading the file with these arguments. */
    private static String ffmpeg(String file, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-hide_banner", "-nostdin", "-i", file));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }

    /** A small real media file made by ffmpeg: a video of the source with a tone, or one frame as a photo. */
    private File media(String name, String source, int seconds) throws Exception {
        File file = new File(mApp.getCacheDir(), UUID.randomUUID().toString().toUpperCase() + name.substring(name.indexOf('.')));
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", source));
        if (seconds > 0) {
            cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440", "-t", String.valueOf(seconds),
                    "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest"));
        } else {
            cmd.addAll(Arrays.asList("-frames:v", "1"));
        }
        cmd.add(file.getPath());
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        assertTrue("ffmpeg made " + name, p.waitFor() == 0 && file.length() > 0);
        return file;
    }

    /** Adds a clip as the app's Uploader does: the file to storage, its download URL, the clip record. */
    private void addClip(FirebaseDbImpl db, String eventUuid, String creator, File file, String type, long createdAt) {
        boolean[] done = new boolean[1];
        LocalMediaItem item = new LocalMediaItem();
        item.setUuidMediaFile(file.getName().substring(0, file.getName().indexOf('.')));
        item.setEventUuid(eventUuid);
        item.setCreatorUuid(creator);
        item.setCreatedAt(createdAt);
        item.setResourceType(type);
        db.uploadFileToStorage(eventUuid, creator, file, new FirebaseDb.OnUploadListener() {
            @Override
            public void onSuccess() {
                db.getClipDownloadUrl(eventUuid, file, new FirebaseDb.OnDownloadUrlListener() {
                    @Override
                    public void onSuccess(Uri resourceUrl) {
                        item.setResourceUrl(resourceUrl.toString());
                        db.attachClipToEvent(eventUuid, item, new FirebaseDb.OnActionListener() {
                            @Override
                            public void onSuccess() {
                                done[0] = true;
                            }

                            @Override
                            public void onFail(Throwable e) {
                                throw new AssertionError(e);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Exception e) {
                        throw new AssertionError(e);
                    }
                });
            }

            @Override
            public void onFail(Throwable t) {
                throw new AssertionError(t);
            }

            @Override
            public void onProgress(long current, long total) {
            }
        });
        TestApp.waitFor("clip " + file.getName(), () -> done[0]);
    }
}
