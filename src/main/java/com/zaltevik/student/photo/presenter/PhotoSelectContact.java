/*
 * Contract between the photo picker presenter and its view: the presenter loads albums or one
 * album's images, and the view receives the lists or an error text.
 */
package com.zaltevik.student.photo.presenter;

import android.content.Context;

import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.photo.moddle.Album;
import com.zaltevik.student.photo.moddle.MyImage;

import java.util.List;

public interface PhotoSelectContact {
    void getAlbum(Context context);
    void getImage(Context context, String albumName);
    interface View extends BaseView {
        void getAlbumSucess(List<Album> albums);
        void showErrorMessage(String msg);
        void getImageSucess(List<MyImage> images);
    }
}
