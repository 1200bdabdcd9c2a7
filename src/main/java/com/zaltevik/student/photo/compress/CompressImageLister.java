package com.zaltevik.student.photo.compress;

import com.zaltevik.student.photo.moddle.TImage;

import java.util.ArrayList;

public interface CompressImageLister {
    void compress(String file);
    /**
     * Results carry both the image list and the file the result refers to.
     */
    interface CompressResultListener{
        void onCompressSuccess(ArrayList<TImage> images, String file);
        void onCompressFailed(ArrayList<TImage> images, String file, String error);
    }
}
