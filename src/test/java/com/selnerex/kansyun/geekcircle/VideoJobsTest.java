/*
 * Records, publishes and plays a short video as the seller, using Robolectric's camera and media
 * player shadows. Recording is a long press on the record button. Releasing it starts the playback
 * screen with the file's path, where the test writes known bytes into that file, registers it as
 * playable and publishes it with text. The new post is then found on the server and in the circle,
 * and its video is fetched from the server and shown on the video screen. A second test denies the
 * camera permission and expects a toast and no recorder.
 */
package com.selnerex.kansyun.geekcircle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.selnerex.kansyun.R;
import com.selnerex.kansyun.home.geekcircle.GeekCircleActivity;
import com.selnerex.kansyun.home.geekcircle.NewRecordVideoActivity;
import com.selnerex.kansyun.home.geekcircle.PlayVideoActiviy;
import com.selnerex.kansyun.home.geekcircle.ShowVideoActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Record a short video, play it back, publish it; the circle lists it and plays it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoJobsTest extends GeekCircleTestCase {
    /**
     * Bytes written as the recorded file and compared with what the server later serves for the
     * upload.
     */
    private static final byte[] CLIP = "stand-in mp4 bytes".getBytes();

    @Before
    public void backCamera() {
        // Registers a back-facing camera as id 0 for the recorder to open.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        playable(""); // the players start on an empty source
    }

    private static void playable(String path) {
        // Robolectric's media player needs registered info for each source it is given; here that
        // is 15000 ms of media with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(15000, 0));
    }

    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        // A single event at (10, 10) with equal down and event times; it is recycled once the view
        // has handled it.
        MotionEvent e = MotionEvent.obtain(now, now, action, 10, 10, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The circle's "小视频" choice. */
    private NewRecordVideoActivity recorder(GeekCircleActivity circle) {
        click(circle, R.id.iv_imageandvideo);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "小视频");
        return next(circle, NewRecordVideoActivity.class);
    }

    @Test
    public void aRecordedVideoIsPlayedPublishedListedAndShown() throws Exception {
        // Grants the camera, audio and storage permissions up front, unlike the denied case below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GeekCircleActivity circle = circle(GEEK_SELLER, "geek123");
        NewRecordVideoActivity rec = recorder(circle);
        System.out.println("recorder shows: " + draw(rec, "geek_record"));
        View button = rec.findViewById(R.id.button_start);
        touch(button, MotionEvent.ACTION_DOWN);
        // Holds the button for 2.2 real seconds between down and up, so the recording runs that
        // long before it stops.
        Thread.sleep(2200);
        touch(button, MotionEvent.ACTION_UP);
        // Releasing the button starts the playback screen, with the recorded file's path in
        // file_path.
        Intent played = shadowOf(rec).getNextStartedActivity();
        assertEquals(PlayVideoActiviy.class.getName(), played.getComponent().getClassName());
        String path = played.getStringExtra("file_path");
        assertTrue(path, path.endsWith(".mp4") && path.contains("/jixiang/Media/"));
        // the host's MediaRecorder encodes nothing: the clip stands for what the camera wrote
        Files.write(new File(path).toPath(), CLIP);
        playable(path);

        PlayVideoActiviy play = open(PlayVideoActiviy.class, played);
        type(play, R.id.et_content, "新耳机试听");
        System.out.println("playback shows: " + draw(play, "geek_video_publish"));
        // The text is typed only for the drawing, then cleared so that sending can be checked for
        // its empty-text refusal.
        type(play, R.id.et_content, "");
        // Starting playback hides both the play icon and the thumbnail.
        click(play, R.id.playImageView);
        assertEquals(View.GONE, play.findViewById(R.id.playImageView).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.thumbnailImageView).getVisibility());
        assertEquals("请输入内容", clickForToast(play, R.id.tv_geek_send));
        type(play, R.id.et_content, "新耳机试听");
        click(play, R.id.tv_geek_send);
        assertEquals(circle, waitForNext(play, GeekCircleActivity.class));

        List<JsonObject> posts = rows("posts", "uid", "17");
        // The newest seller post is the last row; its res_type is 2 here, where the seed image
        // post has 1.
        JsonObject post = posts.get(posts.size() - 1);
        assertEquals("2", post.get("res_type").getAsString());
        assertEquals("新耳机试听", post.get("content").getAsString());
        String key = post.getAsJsonArray("video").get(0).getAsString();

        waitFor(() -> row(circle, "新耳机试听") != null);
        View video = row(circle, "新耳机试听").findViewById(R.id.fl_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        video.performClick();
        Intent show = shadowOf(circle).getNextStartedActivity();
        assertEquals(ShowVideoActivity.class.getName(), show.getComponent().getClassName());
        String url = show.getStringExtra("remotepath");
        // The video screen gets the upload's URL; opening it reads from the test server, which
        // must return the same bytes the recorded file was given.
        assertTrue(url, url.endsWith("/uploads/" + key));
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertArrayEquals(CLIP, in.readAllBytes());
        }
        playable(url);
        ShowVideoActivity shown = open(ShowVideoActivity.class, show);
        draw(shown, "geek_video_show");
        // playback starts on a 200 ms timer
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        waitFor(() -> shown.findViewById(R.id.playImageView).getVisibility() == View.GONE);
        assertEquals(View.GONE, shown.findViewById(R.id.thumbnailImageView).getVisibility());
    }

    @Test
    public void withoutTheCameraPermissionNoRecorderOpens() {
        // With the camera denied, choosing the video option shows a failure toast instead of the
        // recorder.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        GeekCircleActivity circle = circle(GEEK_SELLER, "geek123");
        click(circle, R.id.iv_imageandvideo);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "小视频");
        assertEquals("打开相机失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Drains every activity started from the circle and checks that none is the recorder.
        for (Intent i; (i = shadowOf(circle).getNextStartedActivity()) != null; ) {
            assertTrue(i.getComponent() == null || !NewRecordVideoActivity.class.getName().equals(i.getComponent().getClassName()));
        }
    }
}
