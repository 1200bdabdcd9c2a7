// A plain stand-in for the KSYun camera streamer (a device, not that SDK): it opens no camera
// and sends nothing, only keeps its settings. startCameraPreview reports 1000 (ready); startStream
// checks that the URL's host:port takes a TCP connection (port by scheme if none: rtmp 1935, http
// 80, https 443), then reports 0 (streaming), or -1009 (unknown host) or -1006 (can't connect), on
// the main thread.
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class KSYStreamer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private GLSurfaceView previewView;
    private String url;
    private int previewWidth, previewHeight, targetWidth, targetHeight;
    private float previewFps, targetFps;
    private int videoInitKBitrate, videoMaxKBitrate, videoMinKBitrate;
    private int audioSampleRate, audioKBitrate, encodeMethod, rotateDegrees, cameraFacing;
    private boolean dummyAudioCapture, previewing;
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;
    private volatile boolean released;

    public KSYStreamer(Context context) {
        this.context = context;
    }

    public void setDisplayPreview(GLSurfaceView view) {
        previewView = view;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPreviewResolution(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void setTargetResolution(int width, int height) {
        targetWidth = width;
        targetHeight = height;
    }

    public void setPreviewFps(float fps) {
        previewFps = fps;
    }

    public void setTargetFps(float fps) {
        targetFps = fps;
    }

    public void setVideoKBitrate(int initKBitrate, int maxKBitrate, int minKBitrate) {
        videoInitKBitrate = initKBitrate;
        videoMaxKBitrate = maxKBitrate;
        videoMinKBitrate = minKBitrate;
    }

    public void setAudioSampleRate(int sampleRate) {
        audioSampleRate = sampleRate;
    }

    public void setAudioKBitrate(int kBitrate) {
        audioKBitrate = kBitrate;
    }

    public void setEncodeMethod(int method) {
        encodeMethod = method;
    }

    public void setRotateDegrees(int degrees) {
        rotateDegrees = degrees;
    }

    public void setCameraFacing(int facing) {
        cameraFacing = facing;
    }

    public void setUseDummyAudioCapture(boolean dummy) {
        dummyAudioCapture = dummy;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void startCameraPreview() {
        if (!previewing) {
            previewing = true;
            report(1000, true);
        }
    }

    public void stopCameraPreview() {
        previewing = false;
    }

    public void onResume() {
        // no camera or encoder to resume
    }

    public void onPause() {
        // no camera or encoder to pause
    }

    public void startStream() {
        Uri uri = Uri.parse(url);
        int port = uri.getPort() >= 0 ? uri.getPort()
                : "http".equals(uri.getScheme()) ? 80 : "https".equals(uri.getScheme()) ? 443 : 1935;
        new Thread(() -> {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(uri.getHost(), port), 10000);
                report(0, true);
            } catch (IOException e) {
                report(e instanceof UnknownHostException ? -1009 : -1006, false);
            }
        }).start();
    }

    /** Nothing is reported after release. */
    public void release() {
        released = true;
    }

    private void report(int what, boolean info) {
        mainHandler.post(() -> {
            if (released) {
                return;
            }
            if (info) {
                onInfoListener.onInfo(what, 0, 0);
            } else {
                onErrorListener.onError(what, 0, 0);
            }
        });
    }

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }
}
