/*
 * Runs the camera push stream for a live session. onLoadData2Remote reads the session objects from
 * LivePushActivity's static getters and builds the push URL from the logged-in user's phone. It
 * then has initLivePlay configure a KSYStreamer on the camera preview surface and register this
 * fragment with LiveCountDownFragment, so streaming starts only when countDownFinish is called.
 * The lifecycle callbacks pause and resume the preview and release the streamer, so they depend on
 * initLivePlay having created mStreamer first. The listeners only log their codes, except error
 * -2006, which also stops the camera preview.
 */
package com.zaltevik.student.ui.fragment.live;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

import com.ksyun.media.streamer.kit.KSYStreamer;
import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseFragment;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.modle.response.live.CreateLive;
import com.zaltevik.student.modle.response.live.LiveUser;
import com.zaltevik.student.ui.activity.live.LivePushActivity;
import com.zaltevik.student.ui.fragment.live.interfaceIpm.OnCountDownFinishLister;

public class LivePushFragment extends BaseFragment implements OnCountDownFinishLister {
	// ui
	private GLSurfaceView surfaceView;
	// data
	private KSYStreamer mStreamer;
	private LiveUser liveUser;
	/**
	 * Read only for the log text in the info listener.
	 */
	private CreateLive createLive;
	/**
	 * Built once per load from the user's phone number; startStream later pushes to this URL.
	 */
	private String pushUrl;
	
	// streamer info codes
	private KSYStreamer.OnInfoListener mOnInfoListener = new KSYStreamer.OnInfoListener() {
		@Override
		public void onInfo(int what, int msg1, int msg2) {
			switch (what) {
				case 0:
					Log.d("--------", "推流成功" + createLive.getPush());
					break;
				case 3001:
					Log.d("--------", "网络状况不好");
					break;
				case 3002:
					// Integer division turns msg1 into kbps, e.g. 800000 logs "800kbps" and 799999
					// logs "799kbps".
					Log.d("--------", "BW raise to " + msg1 / 1000 + "kbps");
					break;
				case 3003:
					Log.d("--------", "BW drop to " + msg1 / 1000 + "kpbs");
					break;
				case 1000:
					Log.d("--------", "初始化完成" + createLive.getPull_wheat());
					break;
				default:
					Log.d("--------", "OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
					break;
			}
		}
	};

	// streamer error codes
	private KSYStreamer.OnErrorListener mOnErrorListener = new KSYStreamer.OnErrorListener() {
		@Override
		public void onError(int what, int msg1, int msg2) {
			switch (what) {
				case -1009:
					Log.d("--------", "url域名解析失败");
					break;
				case -1006:
					Log.d("--------", "网络连接失败");
					break;
				case -1007:
					Log.d("--------", "网络连接断开");
					break;
				case -2004:
					Log.d("--------", "KSY_STREAMER_ERROR_AV_ASYNC " + msg1 + "ms");
					break;
				case -1004:
					Log.d("--------", "编码器初始化失败");
					break;
				case -1003:
					Log.d("--------", "视频编码失败");
					break;
				case -1008:
					Log.d("--------", "音频初始化失败");
					break;
				case -1011:
					Log.d("--------", "音频编码失败");
					break;
				case -1010:
					Log.d("--------", "跟RTMP服务器完成握手后,向{streamname}推流失败)");
					break;
				case -2001:
					Log.d("--------", "摄像头未知错误");
					break;
				case -2002:
					Log.d("--------", "打开摄像头失败");
					break;
				case -2005:
					Log.d("--------", "录音开启未知错误");
					break;
				case -2003:
					Log.d("--------", "录音开启失败");
					break;
				case -2006:
					Log.d("--------", "系统Camera服务进程退出");
					break;
				default:
					break;
			}
			// Runs after the logging switch; only -2006 takes any action beyond a log line.
			switch (what) {
				case -2006:
					mStreamer.stopCameraPreview();
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_live_push;
	}

	@Override
	protected BasePresneter onInitLogicImpl() {
		return null;
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		surfaceView = rootView.findViewById(R.id.camera_preview);
	}

	@Override
	protected void onLoadData2Remote() {
		liveUser = LivePushActivity.getLiveUser();
		createLive = LivePushActivity.getCreateLive();
		// Throws if UserInfoHelper has no user info, because getPhone is called on the result
		// directly.
		pushUrl = AppConfig.getPushUrl(UserInfoHelper.getUserInfo().getPhone());
		initLivePlay();
	}

	private void initLivePlay() {
		mStreamer = new KSYStreamer(mContext);
		mStreamer.setDisplayPreview(surfaceView);
		mStreamer.setUrl(pushUrl);
		mStreamer.setPreviewResolution(480, 0);
		mStreamer.setTargetResolution(480, 0);
		mStreamer.setPreviewFps(15.0F);
		mStreamer.setTargetFps(15.0F);
		mStreamer.setVideoKBitrate(600, 800, 400);
		mStreamer.setAudioSampleRate(44100);
		mStreamer.setAudioKBitrate(48);
		mStreamer.setEncodeMethod(3);
		mStreamer.setRotateDegrees(0);
		mStreamer.setCameraFacing(1);
		mStreamer.setOnInfoListener(mOnInfoListener);
		mStreamer.setOnErrorListener(mOnErrorListener);
		// The countdown fragment holds this listener statically, and the stream is not started
		// anywhere else in this class.
		LiveCountDownFragment.setCountDownFinishLister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The preview restarts on every resume, and real audio capture is switched back on because
		// onPause switches it off.
		mStreamer.startCameraPreview();
		mStreamer.onResume();
		mStreamer.setUseDummyAudioCapture(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		mStreamer.onPause();
		mStreamer.stopCameraPreview();
		// Dummy audio stands in for the microphone while the fragment is paused.
		mStreamer.setUseDummyAudioCapture(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mStreamer.release();
	}

	@Override
	public void reLogin() {
	}

	@Override
	public void countDownFinish() {
		// Starts pushing to pushUrl with the settings made in initLivePlay.
		mStreamer.startStream();
	}
}
