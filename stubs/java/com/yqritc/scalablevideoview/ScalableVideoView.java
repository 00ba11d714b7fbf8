/* Stand-in for the yqritc android-scalablevideoview library (not served by any registry): a MediaPlayer shown on a
   TextureView, scaled to cover the view (centre crop). */
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private MediaPlayer mediaPlayer;
    private Surface surface;

    public ScalableVideoView(Context context) {
        this(context, null);
    }

    /**
     * The scale is always centre crop and no scalableType attribute is read; the library's view
     * reads that attribute, defaults to NONE, and also lets setScalableType change it.
     */
    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    private MediaPlayer resetPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnVideoSizeChangedListener(this);
            if (surface != null) mediaPlayer.setSurface(surface);
        } else {
            mediaPlayer.reset();
        }
        return mediaPlayer;
    }

    public void setDataSource(String path) throws IOException {
        resetPlayer().setDataSource(path);
    }

    public void setLooping(boolean looping) {
        requirePlayer().setLooping(looping);
    }

    public void prepare() throws IOException {
        requirePlayer().prepare();
    }

    public void start() {
        requirePlayer().start();
    }

    public void stop() {
        if (mediaPlayer != null) mediaPlayer.stop();
    }

    private MediaPlayer requirePlayer() {
        if (mediaPlayer == null) throw new IllegalStateException("setDataSource was not called");
        return mediaPlayer;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        if (mediaPlayer != null) scale(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) mediaPlayer.setSurface(null);
        if (surface != null) surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        scale(width, height);
    }

    private void scale(int videoWidth, int videoHeight) {
        int vw = getWidth();
        int vh = getHeight();
        if (videoWidth <= 0 || videoHeight <= 0 || vw <= 0 || vh <= 0) return;
        float sx = (float) vw / videoWidth;
        float sy = (float) vh / videoHeight;
        float s = Math.max(sx, sy);
        Matrix m = new Matrix();
        m.setScale(s / sx, s / sy, vw / 2f, vh / 2f);
        setTransform(m);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
