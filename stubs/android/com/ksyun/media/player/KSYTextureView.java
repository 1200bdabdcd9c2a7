// A stand-in for the KSYun player SDK (not that SDK). It decodes nothing: it opens the data
// source (http or https) on a worker thread, reads the stream as it arrives and reports what a
// player would: prepared once the source answers, rendering start at the first data, buffering
// progress when the length is known, completion at the end of the stream, errors when the source
// can't be reached, answers with a non-2xx status or stalls past the read timeout. An rtmp source,
// a protocol it can't speak, is only connected to (TCP, port 1935 unless the URL names one):
// prepared once connected and rendering start on start, completion when the host closes the
// connection, an error when it can't be reached. With no frames decoded the video size stays
// unknown (0 x 0), and seek, size-change and message events never come. Listeners are called on
// the main thread.
package com.ksyun.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;

public class KSYTextureView extends View implements IMediaPlayer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OnPreparedListener onPreparedListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnMessageListener onMessageListener;

    private String dataSource;
    private int prepareTimeoutMs = 10000;
    private int readTimeoutMs = 30000;
    private boolean screenOnWhilePlaying;
    private KSYMediaPlayer.KSYDecodeMode decodeMode;
    private int videoScalingMode;

    private volatile boolean released;
    private HttpURLConnection connection;
    private Socket streamSocket;
    private InputStream stream;
    private long contentLength = -1;
    private Bundle mediaMeta;
    private boolean prepared;
    private long startUptime = -1;
    private long endPosition = -1;

    public KSYTextureView(Context context) {
        super(context);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnMessageListener(OnMessageListener listener) {
        onMessageListener = listener;
    }

    /**
     * While playing the screen is kept on.
     */
    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
    }

    /**
     * Seconds allowed to open the source and to wait for more data while playing.
     */
    public void setTimeout(int prepareTimeout, int readTimeout) {
        prepareTimeoutMs = prepareTimeout * 1000;
        readTimeoutMs = readTimeout * 1000;
    }

    public void setDecodeMode(KSYMediaPlayer.KSYDecodeMode mode) {
        decodeMode = mode;
    }

    public void setVideoScalingMode(int mode) {
        videoScalingMode = mode;
    }

    public void setDataSource(String path) throws IOException {
        if (path == null || path.length() == 0) {
            throw new IOException("no data source");
        }
        dataSource = path;
    }

    /**
     * Opens the source on a worker thread; onPrepared or onError follows on the main thread.
     */
    public void prepareAsync() {
        final String source = dataSource;
        new Thread("KSYTextureView-prepare") {
            @Override
            public void run() {
                open(source);
            }
        }.start();
    }

    private void open(String source) {
        if (source == null) {
            postError(MediaPlayer.MEDIA_ERROR_IO);
            return;
        }
        String scheme = Uri.parse(source).getScheme();
        if ("rtmp".equalsIgnoreCase(scheme)) {
            connect(Uri.parse(source));
            return;
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            postError(MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
            return;
        }
        try {
            URL url = new URL(source);
            long dnsStart = System.nanoTime();
            InetAddress.getByName(url.getHost());
            int dnsTime = (int) ((System.nanoTime() - dnsStart) / 1000000);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(prepareTimeoutMs);
            conn.setReadTimeout(readTimeoutMs);
            long connectStart = System.nanoTime();
            conn.connect();
            long connectTime = (System.nanoTime() - connectStart) / 1000000;
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                conn.disconnect();
                postError(MediaPlayer.MEDIA_ERROR_IO);
                return;
            }
            final Bundle meta = new Bundle();
            meta.putLong(KSYMediaMeta.KEY_HTTP_CONNECT_TIME, connectTime);
            meta.putInt(KSYMediaMeta.KEY_ANALYZE_DNS_TIME, dnsTime);
            final InputStream in = conn.getInputStream();
            final long length = conn.getContentLengthLong();
            synchronized (this) {
                if (released) {
                    conn.disconnect();
                    return;
                }
                connection = conn;
                stream = in;
            }
            postPrepared(meta, length);
        } catch (SocketTimeoutException e) {
            postError(MediaPlayer.MEDIA_ERROR_TIMED_OUT);
        } catch (IOException e) {
            postError(MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    /**
     * Connects to the stream host of an rtmp source; the connection is held until release.
     */
    private void connect(Uri uri) {
        Socket s = new Socket();
        try {
            long dnsStart = System.nanoTime();
            InetAddress address = InetAddress.getByName(uri.getHost());
            int dnsTime = (int) ((System.nanoTime() - dnsStart) / 1000000);
            long connectStart = System.nanoTime();
            s.connect(new InetSocketAddress(address, uri.getPort() < 0 ? 1935 : uri.getPort()), prepareTimeoutMs);
            long connectTime = (System.nanoTime() - connectStart) / 1000000;
            Bundle meta = new Bundle();
            meta.putLong(KSYMediaMeta.KEY_HTTP_CONNECT_TIME, connectTime);
            meta.putInt(KSYMediaMeta.KEY_ANALYZE_DNS_TIME, dnsTime);
            InputStream in = s.getInputStream();
            synchronized (this) {
                if (released) {
                    s.close();
                    return;
                }
                streamSocket = s;
                stream = in;
            }
            postPrepared(meta, -1);
        } catch (SocketTimeoutException e) {
            postError(MediaPlayer.MEDIA_ERROR_TIMED_OUT);
        } catch (IOException e) {
            postError(MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    private void postPrepared(final Bundle meta, final long length) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                mediaMeta = meta;
                contentLength = length;
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(KSYTextureView.this);
                }
            }
        });
    }

    /**
     * Starts playing a prepared source: the stream is read on a worker thread until it ends.
     */
    public void start() {
        if (!prepared || startUptime >= 0 || released) {
            return;
        }
        startUptime = SystemClock.uptimeMillis();
        if (screenOnWhilePlaying) {
            setKeepScreenOn(true);
        }
        postInfo(MEDIA_INFO_BUFFERING_START);
        final boolean connectedOnly = streamSocket != null;
        if (connectedOnly) {
            // no frames will be decoded from this source: connected is as far as playing goes
            postInfo(MEDIA_INFO_BUFFERING_END);
            postInfo(MEDIA_INFO_VIDEO_RENDERING_START);
        }
        final InputStream in = stream;
        final long length = contentLength;
        new Thread("KSYTextureView-play") {
            @Override
            public void run() {
                byte[] buffer = new byte[8192];
                long total = 0;
                int lastPercent = -1;
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (total == 0 && !connectedOnly) {
                            postInfo(MEDIA_INFO_BUFFERING_END);
                            postInfo(MEDIA_INFO_VIDEO_RENDERING_START);
                        }
                        total += n;
                        if (length > 0) {
                            int percent = (int) (total * 100 / length);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                postBuffering(percent);
                            }
                        }
                    }
                    postCompletion();
                } catch (SocketTimeoutException e) {
                    postError(MediaPlayer.MEDIA_ERROR_TIMED_OUT);
                } catch (IOException e) {
                    postError(MediaPlayer.MEDIA_ERROR_IO);
                }
            }
        }.start();
    }

    /**
     * Stops reading, closes the source and drops every listener; nothing is reported afterwards.
     */
    public void release() {
        HttpURLConnection conn;
        Socket s;
        synchronized (this) {
            released = true;
            conn = connection;
            connection = null;
            s = streamSocket;
            streamSocket = null;
            stream = null;
        }
        if (conn != null || s != null) {
            final HttpURLConnection closing = conn;
            final Socket closingSocket = s;
            // Closing a socket is network work, kept off the main thread.
            new Thread("KSYTextureView-release") {
                @Override
                public void run() {
                    if (closing != null) {
                        closing.disconnect();
                    }
                    if (closingSocket != null) {
                        try {
                            closingSocket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }
        endPlaying();
        onPreparedListener = null;
        onBufferingUpdateListener = null;
        onVideoSizeChangedListener = null;
        onSeekCompleteListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onMessageListener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    /**
     * A live stream has no known length.
     */
    public long getDuration() {
        return 0;
    }

    /**
     * Milliseconds played since start.
     */
    public long getCurrentPosition() {
        if (startUptime < 0) {
            return 0;
        }
        if (endPosition >= 0) {
            return endPosition;
        }
        return SystemClock.uptimeMillis() - startUptime;
    }

    /**
     * The timings measured while opening the source, read with KSYMediaMeta.parse; null before
     * prepared.
     */
    public Bundle getMediaMeta() {
        return mediaMeta;
    }

    private void endPlaying() {
        if (startUptime >= 0 && endPosition < 0) {
            endPosition = SystemClock.uptimeMillis() - startUptime;
        }
        if (screenOnWhilePlaying) {
            setKeepScreenOn(false);
        }
    }

    private void postInfo(final int what) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && onInfoListener != null) {
                    onInfoListener.onInfo(KSYTextureView.this, what, 0);
                }
            }
        });
    }

    private void postBuffering(final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(KSYTextureView.this, percent);
                }
            }
        });
    }

    private void postCompletion() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                endPlaying();
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(KSYTextureView.this);
                }
            }
        });
    }

    private void postError(final int extra) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                endPlaying();
                if (onErrorListener != null) {
                    onErrorListener.onError(KSYTextureView.this, MediaPlayer.MEDIA_ERROR_UNKNOWN, extra);
                }
            }
        });
    }
}
