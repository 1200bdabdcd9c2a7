/*
 * Lets the user compose a circle post from text, emoji, a chosen circle type, and either images or
 * one video, then publish it. A grid tap opens a media-kind chooser and then an add dialog, and
 * album, camera and video results return through onActivityResult. Images are compressed, uploaded
 * through UploadFilePresenter, and their server paths collected in listFilePath. For a video,
 * publishing uploads the thumbnail first, then the video, and uploadFileSuccess finally calls
 * CircleSendPresenter.sendCircleContent. Soft-keyboard callbacks resize the emoji toolbar, and a
 * popup lists circle types that are fetched again on each resume.
 */
package com.zaltevik.student.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.demo.emoji.Emoji;
import com.demo.emoji.EmojiUtil;
import com.demo.emoji.FaceFragment;
import com.zaltevik.student.R;
import com.zaltevik.student.adapter.CircleTypeAdapter;
import com.zaltevik.student.adapter.ReleaseImageAdapter;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.modle.response.CircleType;
import com.zaltevik.student.photo.MyAlbumSelectActivity;
import com.zaltevik.student.photo.compress.CompressImageImpl;
import com.zaltevik.student.photo.compress.CompressImageLister;
import com.zaltevik.student.photo.moddle.MyImage;
import com.zaltevik.student.photo.moddle.TImage;
import com.zaltevik.student.photo.utils.MyTakePhoto;
import com.zaltevik.student.presenter.CircleSendPresenter;
import com.zaltevik.student.presenter.UploadFilePresenter;
import com.zaltevik.student.presenter.contract.CircleSendContract;
import com.zaltevik.student.presenter.contract.UploadFileContract;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.FileUtils;
import com.zaltevik.student.utils.FragmentUtils;
import com.zaltevik.student.utils.GlideUtil;
import com.zaltevik.student.utils.KeyBoardUtils;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.utils.ToastUtils;
import com.zaltevik.student.utils.VideoUtils;
import com.zaltevik.student.view.CustomGridView;
import com.zaltevik.student.view.DividerListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布圈子内容
 */

public class SendContentActiviy extends BaseActivity<CircleSendPresenter> implements UploadFileContract.View, CompressImageLister.CompressResultListener, View.OnClickListener, ReleaseImageAdapter.OnTImageDeletLister, CircleSendContract.View, FaceFragment.OnEmojiClickListener, KeyBoardUtils.IKeyBoardVisibleListener, CircleTypeAdapter.OnItemCircleTypeClickLister {
    private AppCompatTextView textType;
    private EditText editContent;
    private CustomGridView gridView;
    /**
     * 视频布局
     */
    private FrameLayout layoutVideo;
    private AppCompatImageView imageVideo;
    private AppCompatImageView imageEmojiSwich;
    private LinearLayout layoutEmojiParent;
    private FrameLayout layoutEmojiContent;
    private BottomSheetDialog addPhotoDialog;
    private UploadFilePresenter uploadFilePresenter;
    private ReleaseImageAdapter gridAdapter;
    /**
     * Same list instance the grid adapter was built with, so adding to it and calling
     * notifyDataSetChanged is enough to refresh the grid.
     */
    private List<TImage> images = new ArrayList<>();
    /**
     * Camera output path, set just before the camera starts and read back when request 2000
     * returns.
     */
    private String imagePath;
    //已上传的图片路径
    private List<String> listFilePath = new ArrayList<>();
    private BottomSheetDialog videoImagedialog;
    //选中的类型，若为视频-->跳转到视频选择； 若为图片-->跳转到图片选择
    private String chooseTag;
    /**
     * Position and parent of the last grid tap, kept so the image choice in onClick can repeat the
     * add-button test; parent stays null until the grid is first tapped.
     */
    private int position;
    private AdapterView<?> parent;
    /**
     * Each generated video thumbnail path is appended here.
     */
    private List<String> videoLogos = new ArrayList<>();
    private List<String> videos = new ArrayList<>();
    /**
     * Both start empty; publishing takes the video route only when videoPath and
     * localVideoLogoPath are both non-empty.
     */
    private String videoPath = "";
    private String localVideoLogoPath = "";
    //录像存放的文件
    private File recordFile;

    //图片、视频选择tag
    private final String imageTag = "image";
    private final String videoTag = "video";
    //压缩类型tag
    private String type;
    //图片存放地址
    private List<String> imageList = new ArrayList<>();
    //视频存放地址
    private List<String> videoList = new ArrayList<>();
    /**
     * True means text-input mode (keyboard); false means the emoji panel is showing, which also
     * keeps the emoji toolbar visible when the keyboard hides.
     */
    private boolean isemoji = true;
    private int screenHeight = 0;
    /**
     * Height last reported while the keyboard was hidden, used as the baseline offset in
     * onSoftKeyBoardVisible.
     */
    int tempHeight = 0;
    private Context context;
    //圈子类型选择
    private List<CircleType> types = new ArrayList<>();
    private PopupWindow mPopWindow;
    /**
     * 类型列表控件
     */
    private RecyclerView popRecyclerView;
    private CircleTypeAdapter circleTypeAdapter;
    private View layoutParent;
    /**
     * 弹窗监听
     */
    PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            updateDrawableRightArrow(textType, R.mipmap.arrow_down);
        }
    };

    public static void jumpTo(Context context) {
        context.startActivity(new Intent(context, SendContentActiviy.class));
    }

    @Override
    public void setTitle() {
        // Title clicks go to onClick: the right text publishes, and any id onClick does not match
        // reaches its default branch, which finishes the activity.
        setTitleLeftImageOnClick(this);
        setTitleCenter("发布圈子");
        setTitleRightTextOnClick("发布", this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_send_content);
        // Both dialogs are built before the grid listener that shows them; initAddBottomDialog
        // also creates uploadFilePresenter.
        initAddBottomDialog();
        initVideoImageDialog();
        textType = (AppCompatTextView) findViewById(R.id.text_activity_send_content_type);
        textType.setOnClickListener(this);
        editContent = (EditText) findViewById(R.id.edit_activity_send_content);
        gridView = (CustomGridView) findViewById(R.id.grid_activity_send_content_images);
        layoutVideo = (FrameLayout) findViewById(R.id.layout_activity_input_record_video);
        imageVideo = (AppCompatImageView) findViewById(R.id.image_activity_input_record_video);
        imageEmojiSwich = (AppCompatImageView) findViewById(R.id.image_activity_input_emoji_switch);
        layoutEmojiParent = (LinearLayout) findViewById(R.id.layout_activity_input_emoji);
        layoutEmojiContent = (FrameLayout) findViewById(R.id.layout_activity_input_emoji_content);
        layoutParent = getWindow().getDecorView();
        // Index 1 of getScreenWH is the screen height.
        screenHeight = ResUtils.getScreenWH()[1];
        imageEmojiSwich.setOnClickListener(this);
        //初始化emoji表情布局设置
        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.layout_activity_input_emoji_content, FaceFragment.Instance());
        gridAdapter = new ReleaseImageAdapter(this, images);
        gridAdapter.setDeletLister(this);
        gridView.setAdapter(gridAdapter);
        // With no media kind chosen yet, the chooser dialog opens. In image mode the add dialog
        // opens only while fewer than 9 images exist and the tapped cell is the last child, the
        // add button; with 3 images there are 4 children, so only position 3 opens it. In video
        // mode any tap opens it.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SendContentActiviy.this.parent = parent;
                SendContentActiviy.this.position = position;
                //去选择
                if (TextUtils.isEmpty(chooseTag)) {
                    videoImagedialog.show();
                } else {
                    if (TextUtils.equals(chooseTag, imageTag)) {
                        //如果选中是图片
                        //并且不添加图片按钮的时候
                        if (images.size() < 9 && position == parent.getChildCount() - 1) {
                            //如果点击的是添加照片按钮
                            addPhotoDialog.show();
                        }
                    } else if (TextUtils.equals(chooseTag, videoTag)) {
                        addPhotoDialog.show();
                    }
                }
            }
        });
        layoutVideo.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Types are requested on every resume; getCircleTypeSucess replaces the list in place.
        mPresenter.getCircleType(context);
        KeyBoardUtils.addOnSoftKeyBoardVisibleListener(this, this);
    }

    @Override
    protected CircleSendPresenter onInitLogicImpl() {
        return new CircleSendPresenter(this);
    }

    /**
     * The KITKAT requirement comes from showPopupWindow, which uses showAsDropDown with a gravity
     * argument.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_dialog_photo_album:
                addPhotoDialog.dismiss();
                //相册选择照片或本地视频
                if (!TextUtils.isEmpty(chooseTag)) {
                    if (TextUtils.equals(chooseTag, imageTag)) {
                        Intent intent = new Intent(this, MyAlbumSelectActivity.class);
                        // The album may return at most 9 minus the already uploaded count; with 4
                        // uploaded, limit is 5.
                        int limit = 9 - listFilePath.size();
                        intent.putExtra("limit", limit);
                        startActivityForResult(intent, 1000);
                    } else if (TextUtils.equals(chooseTag, videoTag)) {
                        startActivityForResult(new Intent(context, LocalVideoActivity.class), 3000);
                    }
                }
                break;
            case R.id.text_dialog_photo_shoot:
                addPhotoDialog.dismiss();
                if (!TextUtils.isEmpty(chooseTag)) {
                    if (TextUtils.equals(chooseTag, imageTag)) {
                        //拍摄照片
                        if (listFilePath.size() > 9) {
                            showToast("做多只能有9张图片");
                        } else {
                            // The same temp.jpg is overwritten on every shot.
                            imagePath = AppConfig.IAMGE + "temp.jpg";
                            MyTakePhoto.takePhotoByCamera(this, imagePath, 2000);
                        }
                    } else if (TextUtils.equals(chooseTag, videoTag)) {
                        //拍摄视频
                        recordFile = FileUtils.getOutputMediaFile();
                        // The authority must match a FileProvider declared for this package, or
                        // getUriForFile throws.
                        Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", recordFile);
                        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        //设置拍摄视频内容
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        //限制最大时长
                        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 20);
                        // Lets the camera app write into the provider URI.
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivityForResult(intent, 4000);
                    }
                }
                break;
            case R.id.text_dialog_photo_cancel:
                addPhotoDialog.dismiss();
                break;
            case R.id.text_choose_image://图片
                videoImagedialog.dismiss();
                chooseTag = imageTag;
                // Uses parent and position stored by the grid tap that opened the chooser,
                // applying the same add-button test as the grid listener.
                if (images.size() < 9 && position == parent.getChildCount() - 1) {
                    //并且点击的是最后一个
                    addPhotoDialog.show();
                }
                break;
            case R.id.text_choose_video://视频
                videoImagedialog.dismiss();
                // Video needs no add-button test, so the add dialog opens at once; chooseTag is
                // set before the user can pick an option from it.
                addPhotoDialog.show();
                KeyBoardUtils.closeKeybord(editContent, context);
                chooseTag = videoTag;
                break;
            case R.id.text_choose_cancle://取消
                videoImagedialog.dismiss();
                break;
            // Tapping the video thumbnail reopens the add dialog so the video can be replaced.
            case R.id.layout_activity_input_record_video:
                addPhotoDialog.show();
                break;
            case R.id.image_activity_input_emoji_switch: //切换emoji
                if (!isemoji) {
                    isemoji = true;
                    intputText();
                } else {
                    isemoji = false;
                    inputEmoji();
                }
                break;
            case R.id.text_toolbar_title_right:
                //点击发布按钮
                if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(localVideoLogoPath)) {
                    //选择的是视频
                    List<String> logoPaths = new ArrayList<>();
                    logoPaths.add(localVideoLogoPath);
                    imageList.clear();
                    videoList.clear();
                    uploadFilePresenter.uploadFile(context, logoPaths, imageTag);
                } else {
                    //发布圈子
                    mPresenter.sendCircleContent(context, editContent, listFilePath, videoList);
                }
                break;
            case R.id.text_activity_send_content_type:
                //圈子类型列表
                showPopupWindow();
                // Shows the up arrow while the popup is open; dismissListener restores the down
                // arrow.
                updateDrawableRightArrow(textType, R.mipmap.arrow_up);
                break;
            default:
                finish();
                KeyBoardUtils.closeKeybord(editContent, context);
                break;
        }
    }

    /**
     * 初始化添加照片-对话框
     */
    private void initAddBottomDialog() {
        addPhotoDialog = new BottomSheetDialog(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_my_photo_add, null);
        addPhotoDialog.setContentView(contentView);

        // Created here so onClick and the upload callbacks have a presenter before any dialog can
        // be used.
        uploadFilePresenter = new UploadFilePresenter(this);
        //导入
        TextView textPhotoAlbum = (TextView) contentView.findViewById(R.id.text_dialog_photo_album);
        //拍摄
        TextView textPhotoShoot = (TextView) contentView.findViewById(R.id.text_dialog_photo_shoot);
        //取消
        TextView textPhotoCancel = (TextView) contentView.findViewById(R.id.text_dialog_photo_cancel);
        textPhotoAlbum.setOnClickListener(this);
        textPhotoShoot.setOnClickListener(this);
        textPhotoCancel.setOnClickListener(this);
    }

    private void initVideoImageDialog() {
        videoImagedialog = new BottomSheetDialog(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_video_image_choose, null);
        videoImagedialog.setContentView(contentView);

        //图片
        TextView textImage = (TextView) contentView.findViewById(R.id.text_choose_image);
        //视频
        TextView textVideo = (TextView) contentView.findViewById(R.id.text_choose_video);
        //取消
        TextView textPhotoCancel = (TextView) contentView.findViewById(R.id.text_choose_cancle);
        textImage.setOnClickListener(this);
        textVideo.setOnClickListener(this);
        textPhotoCancel.setOnClickListener(this);
    }

    @Override
    public void deleteGridImage(int position) {
        if (position < listFilePath.size()) {
            listFilePath.remove(position);
        }
    }

    @Override
    public void showErrorMessage(String errorMsg) {
        KeyBoardUtils.closeKeybord(editContent, context);
        showToast(errorMsg);
    }

    @Override
    public void sendCircleSucess() {
        KeyBoardUtils.closeKeybord(editContent, context);
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        KeyBoardUtils.closeKeybord(editContent, context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception, for example a null result intent or bundle, is printed, and
        // super.onActivityResult still runs.
        try {
            // Request codes: 1000 album, 2000 camera photo, 3000 local video, 4000 recorded video.
            switch (requestCode) {
                case 2000://拍摄照片,压缩照片
                    if (resultCode == RESULT_OK) {
                        ArrayList<TImage> tImages = new ArrayList<>();
                        tImages.add(TImage.of(imagePath, TImage.FromType.CAMERA));
                        ToastUtils.showToast("正在压缩");
                        // Compression reports back to onCompressSuccess or onCompressFailed, since
                        // this activity is passed as the listener.
                        CompressImageImpl.of(this, tImages, this).compress(type);
                    }
                    break;
                case 1000://选择照片
                    if (resultCode == RESULT_OK&&data!=null) {
                        // Selected images come back under the "images" extra as MyImage
                        // parcelables.
                        ArrayList<MyImage> files = data.getParcelableArrayListExtra("images");
                        if (files != null && files.size() > 0) {
                            ArrayList<TImage> tImages = new ArrayList<>();
                            for (MyImage myImage : files) {
                                tImages.add(TImage.of(myImage.path, TImage.FromType.CAMERA));
                            }
                            ToastUtils.showToast("正在压缩");
                            CompressImageImpl.of(this, tImages, this).compress(type);
                        }
                    }
                    break;
                case 3000://本地视频选择
                    if (resultCode == RESULT_OK) {
                        // The local video path arrives as "video_path" inside the "video_bundle"
                        // bundle extra.
                        Bundle videoBundle = data.getBundleExtra("video_bundle");
                        videoPath = videoBundle.getString("video_path");
                    }
                    break;
                case 4000: //录像视频
                    if (resultCode == RESULT_OK) {
                        videoPath = recordFile.getPath();
                    }
                    break;
            }
            // Runs after every request code, so once videoPath is set, any later result
            // regenerates the thumbnail and appends it again. The grid is swapped for the video
            // preview only when a thumbnail path comes back.
            if (!TextUtils.isEmpty(videoPath)) {
                videos.clear();
                videos.add(videoPath);
                localVideoLogoPath = VideoUtils.createVideoThumbnail(videoPath);
                if (!TextUtils.isEmpty(localVideoLogoPath)) {
                    videoLogos.add(localVideoLogoPath);
                    layoutVideo.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    GlideUtil.getInstance().displayImageFromUrl(context, localVideoLogoPath, imageVideo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void uploadFileSuccess(List<String> filePaths, String type) {
        if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(localVideoLogoPath)) {
            listFilePath.addAll(filePaths);
        } else {
            if (TextUtils.equals(type, imageTag)) {
                //视频上传-->要先上传缩略图
                imageList.addAll(filePaths);
                //把视频的地址放进来
                List<String> videoPaths = new ArrayList<>();
                videoPaths.add(videoPath);
                uploadFilePresenter.uploadFile(context, videoPaths, videoTag);
            } else if (TextUtils.equals(type, videoTag)) {
                videoList.addAll(filePaths);
                mPresenter.sendCircleContent(context, editContent, imageList, videoList);
            }
        }
    }


    @Override
    public void onCompressSuccess(ArrayList<TImage> images, String type) {
        ToastUtils.showToast("压缩成功");
        List<String> paths = new ArrayList<>();
        for (TImage tImage : images) {
            paths.add(tImage.getCompressPath());
        }
        if (!paths.isEmpty()) {
            uploadFilePresenter.uploadFile(context, paths, imageTag);
        }
        this.images.addAll(images);
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCompressFailed(ArrayList<TImage> images, String type, String error) {
        ToastUtils.showToast("压缩成功");
        List<String> paths = new ArrayList<>();
        for (TImage tImage : images) {
            paths.add(tImage.getOriginalPath());
        }
        if (!paths.isEmpty()) {
            uploadFilePresenter.uploadFile(context, paths, imageTag);
        }
        this.images.addAll(images);
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }

    @Override
    public void onEmojiDelete() {

    }

    /**
     * emoji表情点击监听
     *
     * @param emoji
     */
    @Override
    public void onEmojiClick(Emoji emoji) {
        // The emoji is inserted at the trimmed text length, so with "hi  " it goes at offset 2,
        // before the trailing spaces. The text is then re-rendered and the cursor moved to the new
        // trimmed length.
        int index = editContent.getText().toString().trim().length();
        if (emoji != null) {
            Editable editable = editContent.getEditableText();

            if (index < 0) {
                editable.append(emoji.getContent());
            } else {
                editable.insert(index, emoji.getContent());
            }
        }
        displayTextView();
        int length = editContent.getText().toString().trim().length();
        editContent.setSelection(length);
    }

    /**
     * 切换到表情输入
     */
    private void inputEmoji() {
        // Switching to emoji hides the keyboard and shows the picker, and switching to text does
        // the reverse, so only one of them is visible at a time.
        imageEmojiSwich.setImageResource(R.mipmap.icon_emoji);
        //关闭软键盘
        KeyBoardUtils.closeKeybord(editContent, context);
        layoutEmojiContent.setVisibility(View.VISIBLE);
    }

    /**
     * 切换到文字输入
     */
    private void intputText() {
        //选择输入文字
        imageEmojiSwich.setImageResource(R.mipmap.icon_emoji_keybord);
        //打开软键盘
        KeyBoardUtils.openKeybord(editContent, context);
        layoutEmojiContent.setVisibility(View.GONE);
    }

    private void displayTextView() {
        try {
            // Rewrites the trimmed field text with emoji rendered; an IOException is only printed.
            EmojiUtil.handlerEmojiText(editContent, editContent.getText().toString().trim(), this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 软键盘显示/隐藏回调
     *
     * @param visible
     * @param tempHeight
     */
    @Override
    public void onSoftKeyBoardVisible(boolean visible, int tempHeight) {
        // While the keyboard shows, the toolbar height is the reported height plus the switch
        // icon's height minus the hidden-state baseline; 800 + 100 - 50 gives 850, anchored to the
        // bottom. When the keyboard hides, its height becomes the new baseline, and the toolbar is
        // hidden only in text mode.
        if (visible) {
            ViewGroup.LayoutParams im = imageEmojiSwich.getLayoutParams();
            FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mParams.height = tempHeight + im.height - this.tempHeight;
            mParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            mParams.gravity = Gravity.BOTTOM;
            //软键盘显示时显示表情切换布局
            layoutEmojiParent.setVisibility(View.VISIBLE);
            layoutEmojiParent.setLayoutParams(mParams);

        } else {
            this.tempHeight = tempHeight;
            if (isemoji)
                layoutEmojiParent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSoftKeyBoardHeight(int tempHeight) {
        this.tempHeight = tempHeight;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showPopupWindow() {

        // The popup and its adapter are rebuilt on every open over the shared types list, so they
        // show whatever the last fetch stored.
        View outerView = LayoutInflater.from(this).inflate(R.layout.base_recycleview, null);
        int width = ResUtils.getScreenWH()[0];
        // The popup is one third of the screen width: a 1080-pixel screen gives 360.
        int showWidth = width / 3;
        popRecyclerView = (RecyclerView) outerView.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        popRecyclerView.setItemAnimator(new DefaultItemAnimator());
        popRecyclerView.addItemDecoration(new DividerListView(context, LinearLayoutManager.VERTICAL, 1, ResUtils.getColor(R.color.colorLineNarrow)));
        popRecyclerView.setLayoutManager(manager);
        circleTypeAdapter = new CircleTypeAdapter(context, types);
        popRecyclerView.setAdapter(circleTypeAdapter);
        circleTypeAdapter.setCircleTypeClickLister(this);

        // Focusable, with a background and outside touch enabled, so a tap outside dismisses it
        // and fires dismissListener.
        mPopWindow = new PopupWindow(outerView, showWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(outerView);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.showAsDropDown(textType, 0, 0, Gravity.RIGHT);
        mPopWindow.setOnDismissListener(dismissListener);

    }

    @Override
    public void getCircleTypeSucess(List<CircleType> circleTypes) {
        // Cleared and refilled in place, so adapters built over this list see the new entries.
        this.types.clear();
        this.types.addAll(circleTypes);
    }

    @Override
    public void onTypeClick(CircleType circleType) {
        // Dismissing here also runs dismissListener; only the type's text is kept, in textType.
        mPopWindow.dismiss();
        textType.setText(circleType.getContent());
    }

    /**
     * 切换上下箭头
     */
    private void updateDrawableRightArrow(AppCompatTextView textView, int drawablePath) {
        Drawable drawable = ResUtils.getDrawable(drawablePath);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }
}
