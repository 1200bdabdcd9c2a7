// A stand-in for the KSYun streamer SDK (not that SDK). It encodes and sends no media: the
// camera of the chosen facing is opened and released as the device, the preview surface is
// cleared to black, and startStream connects to the push URL's host and port (rtmp 1935, http 80,
// https 443 unless the URL names one) and keeps the connection until release. It reports what a
// streamer would: 1000 when the camera is ready, 0 when connected; errors -2002 (camera can't be
// opened), -1009 (host name not resolved), -1006 (connection failed), -1007 (connection lost).
// Listeners are called on the main thread.
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class KSYStreamer {
    private static final int INFO_STREAM_STARTED = 0;
    private static final int INFO_CAMERA_READY = 1000;
    private static final int ERROR_CONNECT_FAILED = -1006;
    private static final int ERROR_CONNECT_BREAKS = -1007;
    private static final int ERROR_DNS_PARSE_FAILED = -1009;
    private static final int ERROR_CAMERA_OPEN_FAILED = -2002;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private GLSurfaceView previewView;
    private String url;
    private int previewWidth;
    private int previewHeight;
    private int targetWidth;
    private int targetHeight;
    private float previewFps;
    private float targetFps;
    private int videoInitKBitrate;
    private int videoMaxKBitrate;
    private int videoMinKBitrate;
    private int audioSampleRate;
    private int audioKBitrate;
    private int encodeMethod;
    private int rotateDegrees;
    private int cameraFacing;
    private boolean dummyAudioCapture;
    private boolean paused;
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;

    private Camera camera;
    private volatile Socket socket;
    private volatile boolean streaming;
    private volatile boolean released;

    public KSYStreamer(Context context) {
        this.context = context;
    }

    /**
     * The surface the preview is shown on; it is given a renderer that clears it to black.
     */
    public void setDisplayPreview(GLSurfaceView view) {
        previewView = view;
        view.setEGLContextClientVersion(2);
        view.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                GLES20.glClearColor(0f, 0f, 0f, 1f);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GLES20.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
        });
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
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

    /**
     * Camera.CameraInfo.CAMERA_FACING_BACK (0) or CAMERA_FACING_FRONT (1).
     */
    public void setCameraFacing(int facing) {
        cameraFacing = facing;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    /**
     * Opens the camera of the chosen facing; reports 1000 when it is ready, -2002 when there is
     * none or it can't be opened.
     */
    public void startCameraPreview() {
        if (camera != null || released) {
            return;
        }
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < count; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == cameraFacing) {
                try {
                    camera = Camera.open(id);
                } catch (RuntimeException e) {
                    camera = null;
                }
                break;
            }
        }
        if (camera == null) {
            postError(ERROR_CAMERA_OPEN_FAILED, 0, 0);
            return;
        }
        if (previewView != null) {
            previewView.requestRender();
        }
        postInfo(INFO_CAMERA_READY, 0, 0);
    }

    public void stopCameraPreview() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void onResume() {
        paused = false;
        if (previewView != null) {
            previewView.onResume();
        }
    }

    public void onPause() {
        paused = true;
        if (previewView != null) {
            previewView.onPause();
        }
    }

    public void setUseDummyAudioCapture(boolean dummy) {
        dummyAudioCapture = dummy;
    }

    /**
     * Connects to the push URL on a worker thread. False when there is no URL or a stream is
     * already going.
     */
    public boolean startStream() {
        if (url == null || streaming || released) {
            return false;
        }
        streaming = true;
        final String target = url;
        new Thread("KSYStreamer-push") {
            @Override
            public void run() {
                push(target);
            }
        }.start();
        return true;
    }

    private void push(String target) {
        Uri uri = Uri.parse(target);
        String host = uri.getHost();
        int port = uri.getPort();
        if (port < 0) {
            port = "https".equalsIgnoreCase(uri.getScheme()) ? 443 : "http".equalsIgnoreCase(uri.getScheme()) ? 80 : 1935;
        }
        InetAddress address;
        try {
            address = InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            streaming = false;
            postError(ERROR_DNS_PARSE_FAILED, 0, 0);
            return;
        }
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(address, port), 10000);
        } catch (IOException e) {
            streaming = false;
            postError(ERROR_CONNECT_FAILED, 0, 0);
            return;
        }
        socket = s;
        if (released) {
            closeSocket();
            return;
        }
        postInfo(INFO_STREAM_STARTED, 0, 0);
        try {
            InputStream in = s.getInputStream();
            byte[] buffer = new byte[1024];
            while (in.read(buffer) != -1) {
                // the server's answers are not needed; reading only notices the connection closing
            }
        } catch (IOException e) {
            // closed by release, or broken: told apart below
        }
        streaming = false;
        if (!released) {
            postError(ERROR_CONNECT_BREAKS, 0, 0);
        }
        closeSocket();
    }

    /**
     * Closes the connection and the camera; the streamer is not used again.
     */
    public void release() {
        released = true;
        stopCameraPreview();
        new Thread("KSYStreamer-release") {
            @Override
            public void run() {
                closeSocket();
            }
        }.start();
        onInfoListener = null;
        onErrorListener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void closeSocket() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void postInfo(final int what, final int msg1, final int msg2) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && onInfoListener != null) {
                    onInfoListener.onInfo(what, msg1, msg2);
                }
            }
        });
    }

    private void postError(final int what, final int msg1, final int msg2) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && onErrorListener != null) {
                    onErrorListener.onError(what, msg1, msg2);
                }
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
