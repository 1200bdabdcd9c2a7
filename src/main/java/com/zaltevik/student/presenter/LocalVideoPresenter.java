/*
 * Finds the video files under a directory, replaces the stored local video table with them, and
 * gives the list to the view. The walk and the table writes sit inside Observable.fromCallable, so
 * nothing runs until subscribe. TransformUtils.mainThread() sets the threads for the callbacks.
 * findVideo walks the tree recursively and uses isVideo to test each file's extension. An
 * exception in the callable reaches the view through showErrorMessage, and a success through
 * getLocalVideoSucess.
 */
package com.zaltevik.student.presenter;

import android.content.Context;
import android.text.format.Formatter;

import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.lib.http.CallBack;
import com.zaltevik.student.lib.http.TransformUtils;
import com.zaltevik.student.modle.helper.VideoBeanHelper;
import com.zaltevik.student.modle.response.VideoBean;
import com.zaltevik.student.presenter.contract.LocalVideoContract;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Finds the video files under a directory (off the main thread), stores them as the local video
 * table and hands the list to the view.
 */
public class LocalVideoPresenter extends BasePresneter<LocalVideoContract.View> implements LocalVideoContract {

    /**
     * isVideo compares these against the lower-cased file name, so they must stay lower case.
     */
    private static final String[] VIDEO_TYPES = {".mp4", ".3gp", ".avi", ".mkv", ".mov", ".flv"};

    public LocalVideoPresenter(LocalVideoContract.View view) {
        attachView(view);
    }

    @Override
    public void getLocalVideo(final Context context, final File file) {
        // When no view is attached, nothing is scanned and no callback fires.
        if (isViewBind()) {
            Observable.fromCallable(new Callable<List<VideoBean>>() {
                @Override
                public List<VideoBean> call() {
                    List<VideoBean> list = new ArrayList<>();
                    findVideo(context, file, list);
                    // The table is cleared before the inserts, so files deleted from disk since
                    // the last scan drop out of it.
                    VideoBeanHelper.deleteAll();
                    for (VideoBean videoBean : list) {
                        VideoBeanHelper.insertOrReplace(videoBean);
                    }
                    return list;
                }
            }).compose(TransformUtils.<List<VideoBean>>mainThread())
                    .subscribe(new CallBack<List<VideoBean>>() {
                        @Override
                        public void successful(List<VideoBean> list) {
                            getView().getLocalVideoSucess(list);
                        }

                        @Override
                        public void beginStart() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            getView().showErrorMessage(e.getMessage());
                        }
                    });
        }
    }

    //递归查找目录下的视频文件，跳过隐藏目录
    private void findVideo(Context context, File dir, List<VideoBean> list) {
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable folder or a non-folder, which ends this branch
        // of the walk.
        if (files == null) return;
        for (File file : files) {
            // Skips every dot-prefixed name, so hidden folders are not entered and hidden files
            // are not listed.
            if (file.getName().startsWith(".")) continue;
            if (file.isDirectory()) {
                findVideo(context, file, list);
            } else if (isVideo(file.getName())) {
                // The size is stored as formatted text, such as "1.5 MB", not as a byte count.
                list.add(new VideoBean(file.getAbsolutePath(), Formatter.formatFileSize(context, file.length())));
            }
        }
    }

    private boolean isVideo(String name) {
        // Locale.US keeps lower-casing stable under locales such as Turkish, where "I" lowers to a
        // dotless i and ".MP4" would not match.
        String lower = name.toLowerCase(Locale.US);
        for (String type : VIDEO_TYPES) {
            if (lower.endsWith(type)) return true;
        }
        return false;
    }
}
