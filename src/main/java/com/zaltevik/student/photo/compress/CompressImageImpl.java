/*
 * Compresses a list of images on one background thread and reports once on the main thread.
 * compress walks the list in order, calls compressImage for each image and stores the returned
 * path. A failure is recorded and the loop moves on, so later images are still processed.
 * compressImage returns files already within the limits unchanged; otherwise it downsamples by
 * powers of two and lowers JPEG quality in steps. It then writes over the source or to a new cache
 * file, depending on CompressConfig. The listener receives the same list with whatever compress
 * paths were set.
 */
package com.zaltevik.student.photo.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zaltevik.student.photo.moddle.TImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 按 CompressConfig 压缩图片：像素压缩（长边不超过 maxPixel）和质量压缩（不超过 maxSize 字节）。
 * 在子线程压缩，结果在主线程回调；压缩后的文件路径写入 TImage 的 compressPath。
 */
public class CompressImageImpl implements CompressImageLister {
    private Context context;
    private ArrayList<TImage> images;
    private CompressResultListener listener;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static CompressImageLister of(Context context, ArrayList<TImage> images, CompressResultListener listener) {
        return new CompressImageImpl(context, images, listener);
    }

    private CompressImageImpl(Context context, ArrayList<TImage> images, CompressResultListener listener) {
        // Keeps the application context, used here only for the cache directory, instead of the
        // caller's context.
        this.context = context.getApplicationContext();
        this.images = images;
        this.listener = listener;
    }

    /**
     * @param type 调用方的标记，原样带回回调
     */
    @Override
    public void compress(final String type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                for (int i = 0; i < images.size(); i++) {
                    TImage image = images.get(i);
                    try {
                        image.setCompressPath(compressImage(image.getOriginalPath(), i));
                    } catch (Exception e) {
                        // Only the last failure message survives, because each failure overwrites
                        // error. A failed image keeps whatever compress path it already had.
                        error = image.getOriginalPath() + " 压缩失败：" + e.getMessage();
                    }
                }
                // Copied into a final local so the inner Runnable can read it.
                final String result = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            listener.onCompressSuccess(images, type);
                        } else {
                            listener.onCompressFailed(images, type, result);
                        }
                    }
                });
            }
        }).start();
    }

    private String compressImage(String path, int index) throws IOException {
        File src = new File(path);
        // A missing path and a directory both fail here.
        if (!src.isFile()) {
            throw new IOException("文件不存在");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The bounds-only decode gives the size without loading pixels; a non-positive size means
        // the file did not decode as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("不是图片");
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        // A disabled check counts as passed, so with both checks disabled every image returns its
        // original path.
        boolean pixelOk = !CompressConfig.enablePixelCompress || longSide <= CompressConfig.maxPixel;
        boolean sizeOk = !CompressConfig.enableQualityCompress || src.length() <= CompressConfig.maxSize;
        if (pixelOk && sizeOk) {
            // 已经符合要求，不再压缩
            return path;
        }

        // 像素压缩：2 的幂次采样，直到长边不超过 maxPixel
        int sample = 1;
        if (CompressConfig.enablePixelCompress) {
            // Example: a long side of 4000 with maxPixel 1280 takes sample 1, then 2, then 4, and
            // 4000/4 = 1000 stops the loop. Integer division means the test uses the truncated
            // side.
            while (longSide / sample > CompressConfig.maxPixel) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("图片解码失败");
        }

        // 质量压缩：每次降低 5，直到不超过 maxSize
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        // The output is always JPEG, whatever the source format.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        if (CompressConfig.enableQualityCompress) {
            // Stops at quality 5 even if the buffer is still over maxSize, so the result can
            // exceed the limit. Going from 100 down to 5 takes 19 re-encodes.
            while (out.size() > CompressConfig.maxSize && quality > 5) {
                quality -= 5;
                // Reset before each attempt so the buffer holds only the latest encoding.
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
        }
        // The bitmap's memory is freed once its bytes are in the buffer; the write below uses only
        // out.
        bitmap.recycle();

        // 保留原图时写到缓存目录的新文件，否则覆盖原图
        File target = src;
        if (CompressConfig.enableReserveRaw) {
            File dir = new File(context.getCacheDir(), "compress");
            // If the folder cannot be created, opening the stream below throws and the image is
            // reported as failed.
            dir.mkdirs();
            // The time plus the list index keeps names distinct for images compressed in the same
            // millisecond.
            target = new File(dir, "compress_" + System.currentTimeMillis() + "_" + index + ".jpg");
        }
        FileOutputStream fos = new FileOutputStream(target);
        try {
            fos.write(out.toByteArray());
        } finally {
            // Closed in finally so a failed write still closes the stream; the exception still
            // reaches the per-image catch.
            fos.close();
        }
        // In overwrite mode this is the source's absolute path, which may be written differently
        // from the path passed in.
        return target.getAbsolutePath();
    }
}
