/*
 * Loads images into ImageViews through Glide from a lazily created singleton. Each method builds
 * fresh RequestOptions with the default icon as placeholder and error image, then optionally adds
 * a circle crop or GlideRoundTransform. The URL variants first send the string through getUrl,
 * which swaps in a fallback image for empty input and completes relative server paths. The options
 * field is shared by all methods, but each call reassigns it before use.
 */
package com.zaltevik.student.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.zaltevik.student.R;
import com.zaltevik.student.constant.AppConfig;

import java.security.MessageDigest;

public class GlideUtil {
	private static GlideUtil mInstance;

	/**
	 * Creates the instance on the first call; the second null check inside the lock stops two
	 * threads that both passed the outer check from each creating one.
	 */
	public static GlideUtil getInstance() {
		if (mInstance == null) {
			synchronized (GlideUtil.class) {
				if (mInstance == null) {
					mInstance = new GlideUtil();
				}
			}
		}
		return mInstance;
	}

	private GlideUtil() {
	}

	/**
	 * Overwritten at the start of every display call, so no setting survives from one call to the
	 * next.
	 */
	private RequestOptions options;

	public void displayImageFromUrl(Context context, String url, ImageView imageView) {
		// A new instance is needed because the circle crop or round transform of an earlier call
		// would otherwise still apply.
		options = new RequestOptions();
		options.error(R.mipmap.icon_default);
		options.placeholder(R.mipmap.icon_default);
		url = getUrl(url);
		Glide.with(context).load(url).apply(options).into(imageView);
	}

	public void displayImageFromRes(Context context, int res, ImageView imageView) {
		options = new RequestOptions();
		options.error(R.mipmap.icon_default);
		options.placeholder(R.mipmap.icon_default);
		Glide.with(context).load(res).apply(options).into(imageView);
	}

	public void displayCircleImageFromUrl(Context context, String url, ImageView imageView) {
		options = new RequestOptions();
		options.error(R.mipmap.icon_default);
		options.placeholder(R.mipmap.icon_default);
		options.circleCrop();
		url = getUrl(url);
		Glide.with(context).load(url).apply(options).into(imageView);
	}

	public void displayCircleImageFromRes(Context context, int res, ImageView imageView) {
		options = new RequestOptions();
		options.error(R.mipmap.icon_default);
		options.placeholder(R.mipmap.icon_default);
		options.circleCrop();
		Glide.with(context).load(res).apply(options).into(imageView);
	}

	public void displayRoundImageFromUrl(Context context, String url, ImageView imageView) {
		options = new RequestOptions();
		options.error(R.mipmap.icon_default);
		options.placeholder(R.mipmap.icon_default);
		options.transform(new GlideRoundTransform(context));
		url = getUrl(url);
		Glide.with(context).load(url).apply(options).into(imageView);
	}

	public void displayRoundImageFromRes(Context context, int res, ImageView imageView) {
		options = new RequestOptions();
		options.error(R.mipmap.icon_default);
		options.placeholder(R.mipmap.icon_default);
		options.transform(new GlideRoundTransform(context));
		Glide.with(context).load(res).apply(options).into(imageView);
	}

	/**
	 * Corner radius is given in dp; the overload without dp uses GlideRoundTransform's default of
	 * 4 dp.
	 */
	public void displayRoundImageFromUrl(Context context, int dp, String url, ImageView imageView) {
		options = new RequestOptions();
		options.error(R.mipmap.icon_default);
		options.placeholder(R.mipmap.icon_default);
		options.transform(new GlideRoundTransform(context, dp));
		url = getUrl(url);
		Glide.with(context).load(url).apply(options).into(imageView);
	}

	public void displayRoundImageFromRes(Context context, int dp, int res, ImageView imageView) {
		options = new RequestOptions();
		options.error(R.mipmap.icon_default);
		options.placeholder(R.mipmap.icon_default);
		options.transform(new GlideRoundTransform(context, dp));
		Glide.with(context).load(res).apply(options).into(imageView);
	}

	/**
	 * Only the first matching branch applies. Paths starting with FILE_WEB_PATH get FILE_URL
	 * prepended, paths starting with WEB_URL get HTTP prepended, and URLs containing the
	 * third-party host string have FILE_URL removed. Any other string is returned unchanged.
	 */
	private String getUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			// Null or empty input is replaced with a fixed fallback image URL.
			url = "http://img.hb.aicdn.com/1fcd3cf63f490450cfcca078caec6fecdd17d61113364f-tPcOKY_fw658";
		}
		else if (url.startsWith(AppConfig.FILE_WEB_PATH)) {
			url = AppConfig.FILE_URL + url;
		}
		else if (url.startsWith(AppConfig.WEB_URL)) {
			url = AppConfig.HTTP + url;
		}
		else if (url.contains("thirdwx.qlogo.cn")) {
			url = url.replace(AppConfig.FILE_URL, "");
		}
		return url;
	}

	/**
	 * Draws the source onto a bitmap of the same size with rounded corners; outWidth and outHeight
	 * are ignored, so nothing is scaled.
	 */
	public static class GlideRoundTransform extends BitmapTransformation {
		private float radius = 0f;

		public GlideRoundTransform(Context context) {
			this(context, 4);
		}

		public GlideRoundTransform(Context context, int dp) {
			super();
			// Converts dp to pixels with the system display density, e.g. a density of 3.0 and 4
			// dp give a radius of 12 px.
			this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
		}

		@Override
		protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
			return roundCrop(pool, toTransform);
		}

		private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
			if (source == null) {
				return null;
			}
			// Reuses a pooled bitmap of the same size if one is available, otherwise allocates a
			// new one.
			Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
			if (result == null) {
				result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
			}
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			// The clamped shader paints the source's pixels inside the rounded rectangle, so the
			// corners outside the arc are not drawn.
			paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			paint.setAntiAlias(true);
			RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
			canvas.drawRoundRect(rectF, radius, radius, paint);
			return result;
		}

		@Override
		public void updateDiskCacheKey(MessageDigest digest) {
		}
	}
}
