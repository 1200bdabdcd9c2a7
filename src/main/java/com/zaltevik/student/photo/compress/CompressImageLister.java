package com.zaltevik.student.photo.compress;

import com.zaltevik.student.photo.moddle.TImage;

import java.util.ArrayList;

public interface CompressImageLister {
    void compress(String type);
    /**
     * Results carry both the image list and the type the caller handed to compress.
     */
    interface CompressResultListener{
        void onCompressSuccess(ArrayList<TImage> images, String type);
        void onCompressFailed(ArrayList<TImage> images, String type, String error);
    }
}
