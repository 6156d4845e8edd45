/*
 * Drives the clip library from the app's start: each test signs a user in, creates and starts the
 * event "Picnic" through startedEvent, then imports files, uses the camera screen, views, likes,
 * hides and auto-saves clips. The results are checked in the grid's cells, in the event's local
 * folder and in the database and storage folder. Test media are made by running ffmpeg on the host
 * into the DCIM folder, and each is then dated by Lgi.time() so that it counts as taken during the
 * event. ProbingRetriever makes MediaMetadataRetriever report a file's real width, height and
 * rotation through probe. Activity results are handed back by the test itself, the camera's with
 * request code 16.
 */
package com.meltanor.app.ui.clip_lib;

import static com.meltanor.app.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.meltanor.app.R;
import com.meltanor.app.base.BaseActivity;
import com.meltanor.app.ui.camera.CamActivity;
import com.meltanor.app.ui.create_event.CreateEventActivity;
import com.meltanor.app.ui.clip_lib.fragments.DetailClipFragment;
import com.meltanor.app.ui.login.LoginActivity;
import com.meltanor.app.ui_features.custom_views.FlockSwitcher;
import com.meltanor.app.utils.StorageUtils;
import com.github.torindev.lgi_android.Lgi;

import org.florescu.android.rangeseekbar.RangeSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The clip jobs, each run from the app's start: a signed-in user creates an event, starts it and lands in the
 * clip library, then works there as a user does, onto the stand-ins (database, storage, camera, ffmpeg).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ClipJobsTest.ProbingRetriever.class)
public class ClipJobsTest {

    /** The phone's clock shows today's date (the host's starts at 0). */
    @Before
    public void today() {
        // Robolectric's clock would start at 0; setting it to the host's date puts the event and
        // the file dates on the same day.
        SystemClock.setCurrentTimeMillis(new Date().getTime());
        installProviders();
    }

    @After
    public void realTimers() {
        // Undoes the computation scheduler swap that the camera video test makes, so later tests
        // run on the real Rx timers again.
        RxJavaPlugins.reset();
    }

    // ---------------------------------------------------------------- the clip library grid, synced

    @Test
    public void libraryShowsMyClipKeptOnTheServerAfterSync() throws Exception {
        try (ActivityController<ClipLibActivity> lib = startedEvent("+15550190101", false)) {
            ClipLibActivity a = lib.get();
            assertEquals("Picnic", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
            // The new event has no clips; clips() leaves out the grid's trailing add tile.
            assertEquals(0, clips(a).size());
            // The watcher is attached before the sync, so it records every text the label passes
            // through, including "Downloading: 1 left", which may be gone by the time the wait
            // ends.
            List<String> downloading = labelTexts(a, R.id.tv_downloading_label);

            // my clip from another of my devices: on the server, not on this one
            String event = currentEvent();
            File photo = ffmpeg("remote.jpg", "-f", "lavfi", "-i", "color=c=red:s=64x64", "-frames:v", "1");
            String storagePath = "events/" + event + "/AB12CD34.jpg";
            copy(photo, storageFile(storagePath));
            // The record has the fields the app's own uploads carry: createdAt in seconds
            // (Lgi.time() / 1000), the current uid as creator, and resourceUrl pointing at the
            // storage file named after the key AB12CD34.
            Map<String, Object> clip = new HashMap<>();
            clip.put("createdAt", Lgi.time() / 1000);
            clip.put("creator", FirebaseAuth.getInstance().getCurrentUser().getUid());
            clip.put("eventID", event);
            clip.put("isHiden", false);
            clip.put("resourceType", "image");
            clip.put("resourceUrl", storagePath);
            FirebaseDatabase.getInstance().getReference().child("events/" + event + "/clips/AB12CD34").setValue(clip);

            // Pausing and resuming the library is what starts its sync.
            lib.pause().resume();   // back to the app: the library syncs
            waitFor("the clip to download", () -> clips(a).size() == 1
                    && clips(a).get(0).findViewById(R.id.iv_thumbnail).getVisibility() == View.VISIBLE);
            // tv_item_id shows the cell's number counted from 1.
            assertEquals("1", ((TextView) clips(a).get(0).findViewById(R.id.tv_item_id)).getText().toString());
            assertTrue(downloading.toString(), downloading.contains("Downloading: 1 left"));
            File local = new File(StorageUtils.getEventFolder(a, event), "AB12CD34.jpg");
            // Equal lengths show the storage file was downloaded whole into the event's folder
            // under its key.
            assertEquals(photo.length(), local.length());
        }
    }

    @Test
    public void syncDropsClipsDeletedOnTheServerAndLeavesHiddenOnes() throws Exception {
        try (ActivityController<ClipLibActivity> lib = startedEvent("+15550190102", false)) {
            ClipLibActivity a = lib.get();
            String event = currentEvent();
            // The app keeps its own copy of an imported file in the event's folder, named after
            // the clip's key, so the paths differ as checked below.
            File mine = importFile(a, ffmpeg("mine.jpg", "-f", "lavfi", "-i", "color=c=blue:s=64x64", "-frames:v", "1"));
            waitFor("the upload", () -> value("events/" + event + "/clips") != null);
            // The upload makes exactly one clip under the event, so the first key is its key.
            String key = ((Map<?, ?>) value("events/" + event + "/clips")).keySet().iterator().next().toString();
            File local = new File(StorageUtils.getEventFolder(a, event), key + ".jpg");
            assertTrue(local.exists());
            assertNotEquals(mine.getAbsolutePath(), local.getAbsolutePath());

            // another of my devices removed that clip, and hid one the server still keeps
            Map<String, Object> hidden = new HashMap<>();
            hidden.put("creator", FirebaseAuth.getInstance().getCurrentUser().getUid());
            hidden.put("eventID", event);
            // EE11 is hidden by its owner: the sync must neither show it nor download it, even
            // though its file is in storage.
            hidden.put("isHiden", true);
            hidden.put("resourceType", "image");
            hidden.put("resourceUrl", "events/" + event + "/EE11.jpg");
            copy(mine, storageFile("events/" + event + "/EE11.jpg"));
            FirebaseDatabase.getInstance().getReference().child("events/" + event + "/clips/" + key).removeValue();
            FirebaseDatabase.getInstance().getReference().child("events/" + event + "/clips/EE11").setValue(hidden);

            lib.pause().resume();
            // The clip removed on the server leaves the grid, and its local file is deleted with
            // it.
            waitFor("the deleted clip to go", () -> clips(a).isEmpty());
            assertFalse(local.exists());
            // Two seconds give a download of the hidden clip time to happen, so the checks after
            // show that none took place.
            idleFor(2000);
            assertTrue(clips(a).isEmpty());
            assertFalse(new File(StorageUtils.getEventFolder(a, event), "EE11.jpg").exists());
        }
    }

    // ---------------------------------------------------------------- camera

    @Test
    public void cameraPhotoIsSavedForTheEventAndShownInTheLibrary() throws Exception {
        try (ActivityController<ClipLibActivity> lib = startedEvent("+15550190201", false)) {
            ClipLibActivity a = lib.get();
            try (ActivityController<CamActivity> cam = openCamera(a)) {
                // The camera starts in video mode; the photo label switches it to photo mode,
                // which changes the toolbar's title.
                tap(cam.get().findViewById(R.id.tv_photo_label));
                assertEquals(a.getString(R.string.str_make_photo), ((TextView) cam.get().findViewById(R.id.tv_toolbar_title)).getText().toString());
                tap(cam.get().findViewById(R.id.rel_media_button));
                returnFrom(cam, a);
            }
            waitFor("the photo in the library", () -> clips(a).size() == 1);
            File[] files = StorageUtils.getEventFolder(a, currentEvent()).listFiles((d, n) -> n.endsWith(".jpg"));
            assertEquals(1, files.length);
            Map<String, String> size = probe(files[0]);
            // The event kept the square format, so the saved photo's probed width and height must
            // be equal.
            assertEquals("square event, square photo", size.get("width"), size.get("height"));
        }
    }

    @Test
    public void cameraVideoStopsAtSevenSecondsAndIsCroppedSquare() throws Exception {
        try (ActivityController<ClipLibActivity> lib = startedEvent("+15550190202", false)) {
            ClipLibActivity a = lib.get();
            TestScheduler timer = new TestScheduler();
            // Rx's computation timers now run on this TestScheduler, so the recording's countdown
            // advances only when the test moves it.
            RxJavaPlugins.setComputationSchedulerHandler(scheduler -> timer);
            try (ActivityController<CamActivity> cam = openCamera(a)) {
                assertEquals(a.getString(R.string.str_make_video), ((TextView) cam.get().findViewById(R.id.tv_toolbar_title)).getText().toString());
                tap(cam.get().findViewById(R.id.rel_media_button));
                // The main looper runs the 7 s first, then the timer jumps 7 s, which runs the
                // countdown out with no second tap of the button.
                idleFor(7000);
                timer.advanceTimeBy(7, TimeUnit.SECONDS);   // the recording countdown runs out
                returnFrom(cam, a);
            }
            File folder = StorageUtils.getEventFolder(a, currentEvent());
            // The crop runs after the camera returns; the wait ends only once there is exactly one
            // video and it probes square.
            waitFor("the cropped video in the library", () -> {
                File[] f = folder.listFiles((d, n) -> n.endsWith(".mp4"));
                return clips(a).size() == 1 && f.length == 1 && square(f[0]);
            });
            File video = folder.listFiles((d, n) -> n.endsWith(".mp4"))[0];
            double seconds = Double.parseDouble(probe(video).get("duration"));
            // Duration must be 7 s within 0.1 s.
            assertTrue("length " + seconds, seconds > 6.9 && seconds < 7.1);
            waitFor("the upload", () -> value("events/" + currentEvent() + "/clips") != null);
        }
    }

    // ---------------------------------------------------------------- import from the event's time, trim

    @Test
    public void importedVideoIsTrimmedToAtMostSevenSeconds() throws Exception {
        try (ActivityController<ClipLibActivity> lib = startedEvent("+15550190301", false)) {
            ClipLibActivity a = lib.get();
            // A 10 s H.264 test pattern of 320x240 at 25 frames a second.
            File video = ffmpeg("beach.mp4", "-f", "lavfi", "-i", "testsrc=s=320x240:r=25", "-t", "10",
                    "-c:v", "libx264", "-pix_fmt", "yuv420p");
            importFile(a, video);
            waitFor("the trim screen", () -> a.findViewById(R.id.range_seek_bar) != null);
            // The VideoView loads no media here; preparePlayer gives it a 10 000 ms length and
            // fires onPrepared, after which tv_right shows 00:00:10.
            preparePlayer(a.findViewById(R.id.video_view), 10_000);
            RangeSeekBar<Integer> range = a.findViewById(R.id.range_seek_bar);
            assertEquals("00:00:10", ((TextView) a.findViewById(R.id.tv_right)).getText().toString());

            // The range bar's values are in seconds: 0 to 10 is 10 s, 1 to 9 is 8 s, both over 7
            // and refused with a dialog; 1 to 8 is 7 s and accepted.
            tap(a.findViewById(R.id.rel_btn_choose));   // the whole 10 s
            assertTrue(texts(a), texts(a).contains("This video is too long."));
            tapInDialog("OK");
            range.setSelectedMinValue(1);
            range.setSelectedMaxValue(9);   // 8 s
            tap(a.findViewById(R.id.rel_btn_choose));
            assertTrue(texts(a).contains("This video is too long."));
            tapInDialog("OK");
            range.setSelectedMaxValue(8);   // 7 s
            tap(a.findViewById(R.id.rel_btn_choose));

            // The trim screen has replaced the grid, so the wait first needs rv_library back.
            waitFor("the trimmed clip in the library", () -> a.findViewById(R.id.rv_library) != null && clips(a).size() == 1);
            File[] files = StorageUtils.getEventFolder(a, currentEvent()).listFiles((d, n) -> n.endsWith(".mp4"));
            assertEquals(1, files.length);
            double seconds = Double.parseDouble(probe(files[0]).get("duration"));
            // The trimmed file's length is 7 s within a small margin.
            assertTrue("length " + seconds, seconds > 6.9 && seconds < 7.2);
        }
    }

    /** A damaged video (its recording cut short) cannot be trimmed: the error shows, and the trim screen stays. */
    @Test
    public void failedTrimShowsAnErrorOnTheTrimScreen() throws Exception {
        try (ActivityController<ClipLibActivity> lib = startedEvent("+15550190303", false)) {
            ClipLibActivity a = lib.get();
            File video = ffmpeg("cut-short.mp4", "-f", "lavfi", "-i", "testsrc=s=320x240:r=25", "-t", "10",
                    "-c:v", "libx264", "-pix_fmt", "yuv420p");
            try (RandomAccessFile file = new RandomAccessFile(video, "rw")) {
                // Cutting the file to 100 bytes keeps only its start.
                file.setLength(100);
            }
            // Writing the file moved its modification time to the host's clock; resetting it to
            // Lgi.time() lets it pass the event-time check, so the failure comes from the trim.
            assertTrue(video.setLastModified(Lgi.time()));
            importFile(a, video);
            waitFor("the trim screen", () -> a.findViewById(R.id.range_seek_bar) != null);
            preparePlayer(a.findViewById(R.id.video_view), 10_000);
            ((RangeSeekBar<Integer>) a.findViewById(R.id.range_seek_bar)).setSelectedMaxValue(5);
            tap(a.findViewById(R.id.rel_btn_choose));
            waitFor("the error", () -> texts(a).contains("Unexpected error"));
            // The progress container is hidden again after the failure.
            assertEquals(View.GONE, a.findViewById(R.id.rel_main_bps_container).getVisibility());
            tapInDialog("OK");
            // After the error is closed the trim screen is still shown.
            assertNotNull(a.findViewById(R.id.range_seek_bar));
        }
    }

    @Test
    public void onlyFilesFromTheEventsTimeAreImported() throws Exception {
        try (ActivityController<ClipLibActivity> lib = startedEvent("+15550190302", false)) {
            ClipLibActivity a = lib.get();
            File before = ffmpeg("yesterday.jpg", "-f", "lavfi", "-i", "color=c=green:s=64x64", "-frames:v", "1");
            // Dated one day before now, outside the event's time, so the import refuses it.
            assertTrue(before.setLastModified(Lgi.time() - TimeUnit.DAYS.toMillis(1)));
            importFile(a, before);
            assertTrue(texts(a), texts(a).contains("This photo or video was not taken during the event."));
            tapInDialog("OK");

            // Same picture as PNG and dated now: it is accepted.
            File now = ffmpeg("today.png", "-f", "lavfi", "-i", "color=c=green:s=64x64", "-frames:v", "1");
            importFile(a, now);
            waitFor("the photo in the library", () -> clips(a).size() == 1);
        }
    }

    // ---------------------------------------------------------------- view, play, delete

    @Test
    public void clipIsViewedPlayedAndDeletedHereAndOnTheServer() throws Exception {
        try (ActivityController<ClipLibActivity> lib = startedEvent("+15550190401", false)) {
            ClipLibActivity a = lib.get();
            try (ActivityController<CamActivity> cam = openCamera(a)) {
                // Start, record for 3 s, then stop a video.
                tap(cam.get().findViewById(R.id.rel_media_button));
                idleFor(3000);
                tap(cam.get().findViewById(R.id.rel_media_button));
                returnFrom(cam, a);
            }
            String event = currentEvent();
            // The upload's record under clips and the grid's one cell must both be there before
            // the key is read.
            waitFor("the uploaded video", () -> value("events/" + event + "/clips") != null && clips(a).size() == 1);
            String key = ((Map<?, ?>) value("events/" + event + "/clips")).keySet().iterator().next().toString();

            tap(clips(a).get(0).findViewById(R.id.iv_thumbnail));
            assertTrue(texts(a), texts(a).contains(a.getString(R.string.str_watch_your_video)));
            VideoView player = a.findViewById(R.id.detail_video_view);
            // The play button toggles the detail player: first tap starts it and shows the pause
            // icon, second tap pauses it.
            tap(a.findViewById(R.id.rel_media_button));
            assertEquals(ShadowVideoView.START, ((ShadowVideoView) shadowOf(player)).getCurrentVideoState());
            assertEquals(View.VISIBLE, a.findViewById(R.id.iv_icon_media_pause).getVisibility());
            tap(a.findViewById(R.id.rel_media_button));
            assertEquals(ShadowVideoView.PAUSE, ((ShadowVideoView) shadowOf(player)).getCurrentVideoState());

            tap(a.findViewById(R.id.rel_btn_remove));
            // Remove asks for a confirmation first.
            tap(a.findViewById(R.id.rel_btn_accept_remove_clip));
            waitFor("the clip gone", () -> clips(a).isEmpty() && a.findViewById(R.id.detail_video_view) == null);
            // Deleting hides the clip on the server (isHiden true) rather than removing its
            // record.
            waitFor("the clip hidden on the server", () -> Boolean.TRUE.equals(value("events/" + event + "/clips/" + key + "/isHiden")));
            // After another sync the hidden clip stays out of the grid.
            lib.pause().resume();
            idleFor(1000);
            assertTrue("not synced back", clips(a).isEmpty());
        }
    }

    // ---------------------------------------------------------------- like

    @Test
    public void likedClipIsStoredWithTheClipForTheOthers() throws Exception {
        try (ActivityController<ClipLibActivity> lib = startedEvent("+15550190501", false)) {
            ClipLibActivity a = lib.get();
            String event = currentEvent();
            importFile(a, ffmpeg("first.jpg", "-f", "lavfi", "-i", "color=c=red:s=64x64", "-frames:v", "1"));
            importFile(a, ffmpeg("second.jpg", "-f", "lavfi", "-i", "color=c=blue:s=64x64", "-frames:v", "1"));
            waitFor("both uploaded", () -> value("events/" + event + "/clips") != null
                    && ((Map<?, ?>) value("events/" + event + "/clips")).size() == 2 && clips(a).size() == 2);
            String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            // a third clip of the event, hidden by its owner, stays on the server through the likes
            Map<String, Object> hidden = new HashMap<>();
            hidden.put("creator", "someone-else");
            hidden.put("isHiden", true);
            FirebaseDatabase.getInstance().getReference().child("events/" + event + "/clips/EE11").setValue(hidden);

            // Liking shows "Already liked" and turns the heart on for that cell only.
            tap(clips(a).get(0).findViewById(R.id.rel_btn_like));
            assertTrue(texts(a), texts(a).contains("Already liked"));
            assertTrue(heartOn(clips(a).get(0)));
            assertFalse(heartOn(clips(a).get(1)));
            waitFor("the like stored", () -> likedClip(event, uid) != null);
            String first = likedClip(event, uid);

            // A user has one like per event: liking the second clip turns the first one's heart
            // off.
            tap(clips(a).get(1).findViewById(R.id.rel_btn_like));   // one like per event: it moves
            assertFalse(heartOn(clips(a).get(0)));
            assertTrue(heartOn(clips(a).get(1)));
            // The stored like has moved to a key other than the first one's.
            waitFor("the like moved", () -> likedClip(event, uid) != null && !first.equals(likedClip(event, uid)));
            assertEquals(true, value("events/" + event + "/clips/EE11/isHiden"));
        }
    }

    // ---------------------------------------------------------------- auto-save

    @Test
    public void autoSaveSwitchIsStoredAndHonouredOnTheClip() throws Exception {
        try (ActivityController<ClipLibActivity> lib = startedEvent("+15550190601", false)) {
            ClipLibActivity a = lib.get();
            String event = currentEvent();
            String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            importFile(a, ffmpeg("a.jpg", "-f", "lavfi", "-i", "color=c=red:s=64x64", "-frames:v", "1"));
            waitFor("the photo", () -> clips(a).size() == 1);
            // The switch's starting value is not assumed; the checks below work from whatever it
            // is.
            boolean was = switchOn(a);
            // The detail view offers saving to the device only while auto-save is off.
            assertEquals("the save panel shows while auto-save is off", !was, savePanelShown(a));

            // Both the button and the switch itself toggle auto-save, and each change is stored
            // under users/<uid>/autoSaveEvents/<event>.
            tap(a.findViewById(R.id.rel_btn_auto_save));
            assertEquals(!was, switchOn(a));
            waitFor("stored", () -> Boolean.valueOf(!was).equals(value("users/" + uid + "/autoSaveEvents/" + event)));
            assertEquals(was, savePanelShown(a));

            tap(a.findViewById(R.id.fs_auto_save));
            assertEquals(was, switchOn(a));
            waitFor("stored", () -> Boolean.valueOf(was).equals(value("users/" + uid + "/autoSaveEvents/" + event)));
            assertEquals(!was, savePanelShown(a));
        }
    }

    @Test
    public void autoSavePutsCameraClipsInThePhonesGalleryOnlyWhileOn() throws Exception {
        try (ActivityController<ClipLibActivity> lib = startedEvent("+15550190602", false)) {
            ClipLibActivity a = lib.get();
            // Makes sure auto-save starts off.
            if (switchOn(a)) tap(a.findViewById(R.id.rel_btn_auto_save));
            takeWithCamera(a, false);
            takeWithCamera(a, true);
            // the video is uploaded once its crop is done
            waitFor("both uploaded", () -> clips(a).size() == 2 && clips(a).stream()
                    .allMatch(c -> c.findViewById(R.id.iv_stable).getVisibility() == View.VISIBLE));

            // Auto-save on for the next two clips.
            tap(a.findViewById(R.id.rel_btn_auto_save));
            takeWithCamera(a, false);
            takeWithCamera(a, true);
            waitFor("the photo and the video in the gallery", () -> clips(a).size() == 4
                    && gallery(a, MediaStore.Images.Media.EXTERNAL_CONTENT_URI) > 0
                    && gallery(a, MediaStore.Video.Media.EXTERNAL_CONTENT_URI) > 0);
            // Exactly one image and one video reached the gallery: the two clips taken while
            // auto-save was off added nothing.
            assertEquals("only the clips taken while on", 1, gallery(a, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
            assertEquals(1, gallery(a, MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
        }
    }

    // ---------------------------------------------------------------- upload and download

    @Test
    public void myClipIsUploadedInTheBackground() throws Exception {
        try (ActivityController<ClipLibActivity> lib = startedEvent("+15550190701", false)) {
            ClipLibActivity a = lib.get();
            String event = currentEvent();
            ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Robolectric's default active network is mobile data; with the Wi-Fi-only setting
            // off, the upload goes over it.
            assertEquals("on mobile data", ConnectivityManager.TYPE_MOBILE, cm.getActiveNetworkInfo().getType());
            List<String> uploading = labelTexts(a, R.id.tv_uploading_label);
            importFile(a, ffmpeg("up.jpg", "-f", "lavfi", "-i", "color=c=red:s=64x64", "-frames:v", "1"));
            waitFor("the uploaded mark", () -> clips(a).size() == 1
                    && clips(a).get(0).findViewById(R.id.iv_stable).getVisibility() == View.VISIBLE);
            // The label had shown "Uploading: 1 left" at some point during the upload.
            assertTrue(uploading.toString(), uploading.contains("Uploading: 1 left"));

            Map<?, ?> clips = (Map<?, ?>) value("events/" + event + "/clips");
            assertEquals(1, clips.size());
            Map<?, ?> clip = (Map<?, ?>) clips.values().iterator().next();
            String key = clips.keySet().iterator().next().toString();
            assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), clip.get("creator"));
            assertEquals("image", clip.get("resourceType"));
            // The file is stored at events/<event>/<key>.jpg, the clip's key being its name.
            assertEquals("events/" + event + "/" + key + ".jpg", clip.get("resourceUrl"));
            File local = new File(StorageUtils.getEventFolder(a, event), key + ".jpg");
            // The stored file has the length of the local copy.
            assertEquals(local.length(), storageFile((String) clip.get("resourceUrl")).length());
        }
    }

    @Test
    public void uploadWaitsForWifiWhenTheSettingsSayWifiOnly() throws Exception {
        try (ActivityController<ClipLibActivity> lib = startedEvent("+15550190702", true)) {
            ClipLibActivity a = lib.get();
            String event = currentEvent();
            importFile(a, ffmpeg("wait.jpg", "-f", "lavfi", "-i", "color=c=red:s=64x64", "-frames:v", "1"));
            // With the Wi-Fi-only setting on, the import waits and shows this label.
            waitFor("the waiting label", () -> a.findViewById(R.id.tv_waiting_wifi_label).isShown());
            assertEquals("Waiting for Wi-Fi…", ((TextView) a.findViewById(R.id.tv_waiting_wifi_label)).getText().toString());
            // Two seconds with nothing uploaded show the upload holds back on mobile data.
            idleFor(2000);
            assertNull("nothing goes over mobile data", value("events/" + event + "/clips"));

            ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Switches the active network to a connected Wi-Fi one and sends CONNECTIVITY_ACTION
            // as the system does on a change; the app then uploads.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            waitFor("the upload over Wi-Fi", () -> value("events/" + event + "/clips") != null);
        }
    }

    @Test
    public void clipThatCouldNotBePreparedShowsItsError() throws Exception {
        try (ActivityController<ClipLibActivity> lib = startedEvent("+15550190703", false)) {
            ClipLibActivity a = lib.get();
            File folder = StorageUtils.getEventFolder(a, currentEvent());
            File[] recorded = new File[1];
            try (ActivityController<CamActivity> cam = openCamera(a)) {
                tap(cam.get().findViewById(R.id.rel_media_button));
                idleFor(3000);
                tap(cam.get().findViewById(R.id.rel_media_button));
                // the crop's output can't be written (the storage refuses it)
                while ((recorded[0] = recordedVideo(folder)) == null) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                // The SKIP_ directory for the recording is made before the camera's result is
                // handed over, so it is in place when the crop runs and its output is refused.
                assertTrue(new File(folder, "SKIP_" + recorded[0].getName()).mkdir());
                returnFrom(cam, a);
            }
            waitFor("the error mark", () -> clips(a).size() == 1
                    && clips(a).get(0).findViewById(R.id.rel_error_owner).getVisibility() == View.VISIBLE);
            tap(clips(a).get(0).findViewById(R.id.rel_error_owner));
            assertTrue(texts(a), texts(a).contains("Please try again."));
            // The error dialog shows the error's code after the request to try again.
            assertTrue(texts(a), texts(a).contains("ERR_041: "));
            tapInDialog("OK");
            assertNull("not uploaded", value("events/" + currentEvent() + "/clips"));

            // the storage takes it again: the next sync prepares and uploads the clip
            assertTrue(new File(folder, "SKIP_" + recorded[0].getName()).delete());
            lib.pause().resume();
            waitFor("the clip repaired and uploaded", () -> value("events/" + currentEvent() + "/clips") != null);
            // The recording at the same path is now square, so the crop's output replaced it in
            // place.
            assertTrue(square(recorded[0]));
            // The cell's error mark is gone once the clip is uploaded.
            assertEquals(View.GONE, clips(a).get(0).findViewById(R.id.rel_error_owner).getVisibility());
        }
    }

    // ---------------------------------------------------------------- the way there, and steps

    /** A signed-in user creates the event "Picnic" on the create-event screen, keeps the square format, starts it. */
    private static ActivityController<ClipLibActivity> startedEvent(String phone, boolean wifiOnly) throws Exception {
        try (ActivityController<CreateEventActivity> create = signedIn(phone, wifiOnly)) {
            CreateEventActivity a = create.get();
            passTips(a);
            // Steps through the event-creation screens as a user taps them, typing the name
            // "Picnic".
            tap(a.findViewById(R.id.flock_egg));
            tap(a.findViewById(R.id.rel_btn_event_name));
            ((EditText) a.findViewById(R.id.et_event_name)).setText("Picnic");
            tap(a.findViewById(R.id.rel_btn_next_step_arrow_event_name));
            // The screen after the name; skipping the invite keeps the default square format.
            waitFor("the format screen", () -> a.findViewById(R.id.rel_btn_skip_invite_friends) != null);
            passTips(a);
            tap(a.findViewById(R.id.rel_btn_skip_invite_friends));
            waitFor("the event screen", () -> a.findViewById(R.id.rel_btn_invite_more) != null);
            // Starting the event opens the clip library; the grid is ready once it has its
            // adapter.
            tap(a.findViewById(R.id.lin_bottom_bar));
            ActivityController<ClipLibActivity> lib = next(a, ClipLibActivity.class);
            RecyclerView grid = lib.get().findViewById(R.id.rv_library);
            waitFor("the grid", () -> grid.getAdapter() != null);
            passTips(lib.get());
            // The library's controller belongs to the caller; the create screen's closes when the
            // try ends.
            return lib;
        }
    }

    /** As TestApp.startSignedIn, answering the first-run network question with "Wi-Fi only" when asked to. */
    private static ActivityController<CreateEventActivity> signedIn(String phone, boolean wifiOnly) throws Exception {
        // Without Wi-Fi only, the usual start serves; otherwise the user is signed in without the
        // screens and the app is launched so that its first-run dialogs can be answered.
        if (!wifiOnly) return startSignedIn(phone);
        signInNewUser(phone);
        try (ActivityController<LoginActivity> login = launch(new Intent(Intent.ACTION_MAIN))) {
            // The permission prompt comes first, then the network question.
            tapInDialog("Allow");
            tapInDialog("Wi-Fi only");
            return next(login.get(), CreateEventActivity.class);
        }
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** The first visit of a screen shows its tips: the user taps through them until they end. */
    private static void passTips(BaseActivity activity) {
        // The tips start shortly after the screen opens, so the looper runs 300 ms before the
        // wait.
        idleFor(300);
        waitFor("the tips", activity::isShowcaseActive);
        // At most 20 taps, each after a second of time for the next tip; if tips still show after
        // that, the assertion fails.
        for (int i = 0; i < 20 && activity.isShowcaseActive(); i++) {
            idleFor(1000);
            tap(activity.findViewById(R.id.rel_tips_container));
        }
        assertFalse(activity.isShowcaseActive());
    }

    /** The empty tile at the end of the grid opens the camera of the event's format. */
    private static ActivityController<CamActivity> openCamera(ClipLibActivity a) {
        RecyclerView grid = a.findViewById(R.id.rv_library);
        // The grid's last child is the add tile.
        tap(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_add_clip));
        // The camera is started for a result with request code 16; returnFrom hands back the
        // result under the same code.
        assertEquals(16, shadowOf(a).peekNextStartedActivityForResult().requestCode);
        ActivityController<CamActivity> cam = next(a, CamActivity.class);
        passTips(cam.get());
        return cam;
    }

    /** The camera finishes; its result goes back to the library, as the system hands it over. */
    private static void returnFrom(ActivityController<CamActivity> cam, ClipLibActivity a) {
        // The result is handed over by the test: after the camera finishes, its result code and
        // intent go to the library's onActivityResult, and the looper runs the follow-up.
        waitFor("the camera to close", cam.get()::isFinishing);
        a.onActivityResult(16, shadowOf(cam.get()).getResultCode(), shadowOf(cam.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One more clip with the camera (its tips show on the first visit only): a photo, or a video of three seconds. */
    private static void takeWithCamera(ClipLibActivity a, boolean video) {
        RecyclerView grid = a.findViewById(R.id.rv_library);
        tap(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_add_clip));
        try (ActivityController<CamActivity> cam = next(a, CamActivity.class)) {
            idleFor(300);
            // The camera shows its tips on the first visit only, so they are passed only if
            // showing.
            if (cam.get().isShowcaseActive()) passTips(cam.get());
            // The camera opens in video mode; the photo label switches to photo mode.
            if (!video) tap(cam.get().findViewById(R.id.tv_photo_label));
            tap(cam.get().findViewById(R.id.rel_media_button));
            if (video) {
                idleFor(3000);
                tap(cam.get().findViewById(R.id.rel_media_button));
            }
            returnFrom(cam, a);
        }
    }

    /** The phone's gallery entries of this kind that the app added (the content resolver's recorded inserts). */
    private static long gallery(Activity a, Uri kind) {
        // Counts the inserts the content resolver recorded with exactly this URI, so images and
        // videos are counted apart.
        return shadowOf(a.getContentResolver()).getInsertStatements().stream().filter(i -> kind.equals(i.getUri())).count();
    }

    /**
     * Import: the user reads the time-window note, allows storage access if asked, and picks the file in the
     * system picker, which hands it back as the picker would.
     */
    private static File importFile(ClipLibActivity a, File file) {
        tap(a.findViewById(R.id.rel_btn_upload));
        // The import first shows a note on the event's time window, closed with OK.
        assertTrue(texts(a).contains("Only photos and videos taken during the event can be added."));
        tapInDialog("OK");
        // Storage permission is asked for only when not granted; the test grants it and hands the
        // answer back as the system would.
        if (a.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
            shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        // The picker is an ACTION_GET_CONTENT request; its result carries the file as a file URI.
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        a.onActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
        return file;
    }

    /** The device's player has opened the video. */
    private static void preparePlayer(VideoView view, int durationMs) throws Exception {
        // The file is registered with the player under the view's URI, with this length and no
        // preparation delay, so a real MediaPlayer prepares at once.
        String path = ((ShadowVideoView) shadowOf(view)).getVideoURIString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        ((ShadowVideoView) shadowOf(view)).getOnPreparedListener().onPrepared(player);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The grid's clip cells, in order (the trailing empty tile left out). */
    private static List<View> clips(ClipLibActivity a) {
        List<View> cells = new ArrayList<>();
        RecyclerView grid = a.findViewById(R.id.rv_library);
        // While another screen such as the trim screen replaces the grid, the list is empty.
        if (grid == null) return cells;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // Clip cells show their number; the add tile does not, so it is left out.
            if (cell.findViewById(R.id.tv_item_id).getVisibility() == View.VISIBLE) cells.add(cell);
        }
        return cells;
    }

    private static boolean heartOn(View cell) {
        ImageView heart = cell.findViewById(R.id.iv_heart_status);
        // The same drawable resource has the same constant state, so an equal one means the heart
        // shows the "on" image.
        return heart.getDrawable().getConstantState()
                .equals(heart.getResources().getDrawable(R.drawable.cl_heart_on).getConstantState());
    }

    private static boolean switchOn(ClipLibActivity a) {
        return ((FlockSwitcher) a.findViewById(R.id.fs_auto_save)).isChecked();
    }

    /** Opens the first clip, sees whether it offers saving to the device, and goes back to the grid. */
    private static boolean savePanelShown(ClipLibActivity a) {
        tap(clips(a).get(0).findViewById(R.id.iv_thumbnail));
        View detail = null;
        // The open clip's view comes from its DetailClipFragment.
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DetailClipFragment) detail = f.getView();
        }
        boolean shown = detail.findViewById(R.id.rel_btn_save_to_device).isShown();
        tap(detail.findViewById(R.id.rel_btn_back));
        // After back, the detail's save button is gone from the screen.
        assertNull(a.findViewById(R.id.rel_btn_save_to_device));
        return shown;
    }

    /** Every text a label shows from now on. */
    private static List<String> labelTexts(Activity a, int id) {
        // The list is returned at once and fills as the label changes.
        List<String> seen = new ArrayList<>();
        ((TextView) a.findViewById(id)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                seen.add(s.toString());
            }
        });
        return seen;
    }

    // ---------------------------------------------------------------- the stand-ins' data

    private static String likedClip(String event, String uid) {
        // Returns the key of the first clip whose likes map has this uid set to true, or null if
        // none does.
        Map<?, ?> clips = (Map<?, ?>) value("events/" + event + "/clips");
        for (Map.Entry<?, ?> clip : clips.entrySet()) {
            Object likes = ((Map<?, ?>) clip.getValue()).get("likes");
            if (likes instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) likes).get(uid))) return clip.getKey().toString();
        }
        return null;
    }

    /** A file of the storage stand-in's bucket (a folder in the files dir of the app Firebase started with). */
    private static File storageFile(String path) {
        // Resolves a storage path to a file in the firebasestorage folder of the app's files
        // directory.
        return new File(new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), "firebasestorage"), path);
    }

    private static File recordedVideo(File folder) {
        // Skips files starting with sensor_ or SKIP_; returns a file only if exactly one remains
        // and it is not empty, else null.
        File[] f = folder.listFiles((d, n) -> n.endsWith(".mp4") && !n.startsWith("sensor_") && !n.startsWith("SKIP_"));
        return f != null && f.length == 1 && f[0].length() > 0 ? f[0] : null;
    }

    private static void copy(File from, File to) throws Exception {
        // Files.copy fails if the target already exists.
        to.getParentFile().mkdirs();
        java.nio.file.Files.copy(from.toPath(), to.toPath());
    }

    /** A file made with ffmpeg in the phone's gallery folder, dated now by the phone's clock. */
    private static File ffmpeg(String name, String... input) throws Exception {
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        File out = new File(dcim, name);
        // -v error keeps ffmpeg quiet except for errors, and -y overwrites an existing output; the
        // input arguments come before the output path.
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-y"));
        cmd.addAll(List.of(input));
        cmd.add(out.getAbsolutePath());
        // A nonzero exit code from ffmpeg fails the test.
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        // Dates the file by the phone's clock, so that it counts as taken during the event.
        assertTrue(out.setLastModified(Lgi.time()));
        return out;
    }

    private static boolean square(File video) {
        try {
            Map<String, String> size = probe(video);
            // Any probe failure or missing width counts as not square.
            return size.get("width") != null && size.get("width").equals(size.get("height"));
        } catch (Exception e) {
            return false;
        }
    }

    /** The device's media framework: the metadata of a file are read from the file (here through ffprobe). */
    @Implements(MediaMetadataRetriever.class)
    public static class ProbingRetriever extends ShadowMediaMetadataRetriever {
        @Implementation
        @Override
        protected void setDataSource(String path) {
            try {
                Map<String, String> found = probe(new File(path));
                // Metadata are added only for files with a video width; the rest are passed on as
                // they are.
                if (found.containsKey("width")) {
                    addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, found.get("width"));
                    addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, found.get("height"));
                    // The rotation is parsed as a decimal, cut to a whole number and brought into
                    // 0–359: -90 becomes 270, 450 becomes 90.
                    int rotation = (int) Double.parseDouble(found.getOrDefault("rotation", "0"));
                    addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, Integer.toString((rotation % 360 + 360) % 360));
                }
            } catch (Exception e) {
                // A file that cannot be probed is refused with IllegalArgumentException, the
                // exception setDataSource throws for a bad source.
                throw new IllegalArgumentException(e);
            }
            // The base shadow's setDataSource runs after the metadata are added.
            super.setDataSource(path);
        }
    }
}
