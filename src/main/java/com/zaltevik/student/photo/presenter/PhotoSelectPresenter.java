/*
 * Loads the device's image albums, or the images of one album, from MediaStore on background
 * threads and hands them to the view on the handler's thread. getAlbum and getImage each start a
 * loader runnable. The loader checks permissions, queries, and builds a fresh list. It then posts
 * a task that copies the list into the shared albums or images field, and sends 2002 so the
 * handler pushes both fields to the view. A missing permission sends 2004, which asks for it, and
 * handlerPermissionResult reruns the last loader once all are granted. registObserver reloads the
 * current screen when the image store changes, so context must be set first.
 */
package com.zaltevik.student.photo.presenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.zaltevik.student.base.BaseApplication;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.permissions.PermissionUtils;
import com.zaltevik.student.photo.MyAlbumSelectActivity;
import com.zaltevik.student.photo.MyPhotoSelectActivity;
import com.zaltevik.student.photo.moddle.Album;
import com.zaltevik.student.photo.moddle.MyImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhotoSelectPresenter extends BasePresneter<PhotoSelectContact.View> implements PhotoSelectContact {
    /**
     * Album query columns: the bucket name is read as the album name, and the file path serves
     * both the existence check and the cover.
     */
    private final String[] projection = new String[]{MediaStore.Images.Media
            .BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
    /**
     * Image query columns; the _ID is what carries selection across reloads.
     */
    private final String[] imageProjection = new String[]{MediaStore.Images
            .Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore
            .Images.Media.DATA};
    /**
     * All three must be granted before any query runs; the same array is requested under code
     * 2000.
     */
    private final String[] permission=new String[]{"android.permission.CAMERA","android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private ArrayList<String> permissionsGranted = new ArrayList<>();
    private Thread thread;
    // last started loader, so it can be rerun once permissions are granted
    private Runnable loader;
    private Context context;
    private List<Album> albums;
    private List<MyImage> images;
    private String albumName;
    private ContentObserver observer;
    /**
     * Built with no Looper argument, so it runs on the thread that creates the presenter; loaders
     * reach the view only through it. Codes 2001 and 2003 are accepted and ignored.
     */
    private Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 2005:
                    getView().showErrorMessage("相册读取错误");
                    break;
                case 2001:
                    break;
                case 2002:
                    // Both lists go out even though a loader refreshes only one; either may still
                    // be null if its loader has not finished.
                    getView().getAlbumSucess(albums);
                    getView().getImageSucess(images);
                    break;
                case 2003:
                    break;
                case 2004:
                    // Request code 2000 is the one handlerPermissionResult answers.
                    PermissionUtils.askPermission(context,2000,
                            permission);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };



    public PhotoSelectPresenter(PhotoSelectContact.View mView) {
        attachView(mView);
    }


    @Override
    public void getAlbum(Context context) {
        this.context=context;
        AlbumLoaderRunnable runnable  = new AlbumLoaderRunnable();
        loader = runnable;
        thread = new Thread(runnable);
        thread.start();
    }

    @Override
    public void getImage(Context context, String albumName) {
        this.context=context;
        // Kept in a field because the image loader and the change observer read it later.
        this.albumName=albumName;
        ImageLoaderRunnable runnable = new ImageLoaderRunnable();
        loader = runnable;
        thread = new Thread(runnable);
        thread.start();
    }

    private class AlbumLoaderRunnable implements Runnable{

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            Message message = handler.obtainMessage();
            message.what=2001;
            // 2001 has no handling, so this only queues a no-op.
            message.sendToTarget();
            // Thread.interrupted also clears the flag, so a later check sees only a new interrupt.
            if (Thread.interrupted()){
                return;
            }

            // Without permission the loader ends here; 2004 asks for it, and a full grant reruns
            // this runnable.
            if (!PermissionUtils.isGranted(context,permission)){
                Message message1 = handler.obtainMessage();
                message1.what=2004;
                message1.sendToTarget();
                return;
            }
            // Sorted by DATE_ADDED ascending, so walking backward from the last row visits the
            // newest images first.
            Cursor cursor = BaseApplication.getContext().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null,
                    MediaStore.Images.Media.DATE_ADDED);
            if (cursor==null){
                Message message1 = handler.obtainMessage();
                message1.what=2005;
                message1.sendToTarget();
                return;
            }
            ArrayList<Album> albums = new ArrayList<>(cursor.getCount());
            Set<String> albumNames = new HashSet<>();
            if (cursor.moveToLast()){
                do {
                    if (Thread.interrupted()){
                        return;
                    }
                    String album = cursor.getString(cursor.getColumnIndex(projection[0]));
                    String img = cursor.getString(cursor.getColumnIndex(projection[1]));
                    File file = new File(img);
                    // The first existing file met per bucket becomes its cover, so a bucket's
                    // newest present image wins. Example: rows a (older) and b (newer) in bucket
                    // Camera give cover b; if b's file is gone, a.
                    if (file.exists() && !albumNames.contains(album)){
                        albums.add(new Album(album,img));
                        albumNames.add(album);
                    }
                }while (cursor.moveToPrevious());
            }
            cursor.close();
            // The same list instance is kept and only its contents are replaced, on the main thread
            // that reads it, so loaders that overlap don't write it at once.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (PhotoSelectPresenter.this.albums==null){
                        PhotoSelectPresenter.this.albums=new ArrayList<>();
                    }
                    PhotoSelectPresenter.this.albums.clear();
                    PhotoSelectPresenter.this.albums.addAll(albums);
                }
            });
            // Sent after the post above to the same handler queue, so the field is already
            // refilled when 2002 pushes it to the view.
            Message message1 = handler.obtainMessage();
            message1.what=2002;
            message1.sendToTarget();
            // Clears any interrupt flag left on this thread; the result is discarded.
            Thread.interrupted();
        }
    }
    public void registObserver(){
        // Passing handler delivers onChange on the handler's thread. The context's activity type
        // decides which list to reload, and other contexts reload nothing.
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                if (context instanceof MyAlbumSelectActivity){
                    getAlbum(context);
                }else if (context instanceof MyPhotoSelectActivity){
                    getImage(context,albumName);
                }
            }
        };
        // Needs context already set by getAlbum or getImage; false limits notices to changes
        // reported for this exact URI.
        context.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,false, observer);
    }

    public void unregistObserver(){
        // Must follow registObserver, since it removes the observer stored there.
        context.getContentResolver().unregisterContentObserver(observer);
    }
    private class ImageLoaderRunnable implements Runnable{
        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            Message message = handler.obtainMessage();
            message.what=2001;
            message.sendToTarget();
            if (Thread.interrupted()){
                return;
            }
            int count=0;
            Set<Long> selectedId = new HashSet<>();
            // Collects ids that the previous list marked selected and whose files still exist, so
            // a reload keeps those picks. Example: id 7 selected before and still on disk comes
            // back selected, giving count 1.
            if (images!=null){
                int size = images.size();
                for (int i=0;i<size;i++){
                    MyImage image = images.get(i);
                    File file = new File(image.path);
                    if (file.exists() && image.isSelected){
                        selectedId.add(image.id);
                    }
                }
            }

            if (!PermissionUtils.isGranted(context,permission)){
                Message message1 = handler.obtainMessage();
                message1.what=2004;
                message1.sendToTarget();
                return;
            }
            // Only rows whose bucket name equals albumName, read newest first by the same backward
            // walk.
            Cursor cursor = context.getContentResolver().
                    query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?",
                            new String[]{albumName}, MediaStore.Images.Media.DATE_ADDED);
            if (cursor==null){
                Message message1 = handler.obtainMessage();
                message1.what=2005;
                message1.sendToTarget();
                return;
            }
            ArrayList<MyImage> images=new ArrayList<>(cursor.getCount());
            if (cursor.moveToLast()) {
                do {
                    if (Thread.interrupted()){
                        return;
                    }
                    long id = cursor.getLong(cursor.getColumnIndex(imageProjection[0]));
                    String name = cursor.getString(cursor.getColumnIndex(imageProjection[1]));
                    String path = cursor.getString(cursor.getColumnIndex(imageProjection[2]));
                    boolean isSelected = selectedId.contains(id);
                    // count includes matched selected ids before the file check below and travels
                    // in arg1 of 2002.
                    if (isSelected){
                        count++;
                    }
                    File file = new File(path);
                    // Rows whose file is gone are dropped, and so their selection is lost on the
                    // next reload.
                    if (file.exists()){
                        images.add(new MyImage(id, name, path, isSelected));
                    }
                } while (cursor.moveToPrevious());
            }
            cursor.close();
            // The images field is also read at the start of the next run, so it is only replaced
            // here, on the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (PhotoSelectPresenter.this.images==null){
                        PhotoSelectPresenter.this.images=new ArrayList<>();
                    }
                    PhotoSelectPresenter.this.images.clear();
                    PhotoSelectPresenter.this.images.addAll(images);
                }
            });
            Message message1 = handler.obtainMessage();
            message1.what=2002;
            message1.arg1=count;
            message1.sendToTarget();
            Thread.interrupted();
        }
    }

    public void handlerPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Answers the 2000 request sent on message 2004; other codes are ignored.
        switch (requestCode){
            case 2000:
                // Below API 23 nothing is rerun.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    permissionsGranted.clear();
                    for (int i = 0; i < permissions.length; i++) {
                        // Each requested name is rechecked with checkSelfPermission instead of
                        // reading grantResults, and all must pass. Example: three asked and two
                        // granted gives size 2, not 3, so nothing reruns.
                        if (ContextCompat.checkSelfPermission(context, permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                            permissionsGranted.add(permissions[i]);
                        }
                    }
                    if (permissionsGranted.size() == permissions.length) {
                        // a finished thread cannot be started again
                        thread = new Thread(loader);
                        thread.start();
                    }
                }
                break;
        }
    }
}
