/*
 * Collects photos of both sides of an identity card before the enrollment form. Tapping a side
 * records it in type and opens a bottom sheet to pick from the album or the camera. The chosen
 * picture is previewed, uploaded and sent to cropping, and the cropped result is compressed and
 * uploaded again through UploadFilePresenter. Each upload result sets fontPath or backPath for the
 * side in type, and for the front it also asks IdcardDiscernPresenter to read the card, whose
 * answer fills idCardName and idCardnum. The Next button checks these values and hands them to
 * EnrollInputActivity; type and listFilePath carry state across all these asynchronous steps.
 */
package com.zaltevik.student.ui.activity.enroll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.photo.MyAlbumSelectActivity;
import com.zaltevik.student.photo.compress.CompressImageImpl;
import com.zaltevik.student.photo.compress.CompressImageLister;
import com.zaltevik.student.photo.moddle.MyImage;
import com.zaltevik.student.photo.moddle.TImage;
import com.zaltevik.student.photo.utils.CropUtils;
import com.zaltevik.student.photo.utils.MyTakePhoto;
import com.zaltevik.student.presenter.IdcardDiscernPresenter;
import com.zaltevik.student.presenter.UploadFilePresenter;
import com.zaltevik.student.presenter.contract.IdcardDiscernContract;
import com.zaltevik.student.presenter.contract.UploadFileContract;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.GlideUtil;
import com.zaltevik.student.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述： 上传身份证
 * </p>
 */

public class EnrollIdCardActivity extends BaseActivity<IdcardDiscernPresenter> implements View.OnClickListener,
        CompressImageLister.CompressResultListener, UploadFileContract.View, IdcardDiscernContract.View {
    private Context context;
    /**
     * Paths sent in the current upload. It is cleared when a source is chosen, then holds the
     * picked picture and, after cropping, the cropped one as well.
     */
    private List<String> listFilePath = new ArrayList<>();
    private BottomSheetDialog addPhotoDialog;//选择照片

    private AppCompatTextView textNext;
    private AppCompatImageView imageFont;
    private AppCompatImageView imageBack;
    private UploadFilePresenter uploadFilePresenter;

    /**
     * Target file of the camera shot, kept here because the camera result under request 2000 is
     * read back from this field.
     */
    private String imagePath;
    private String type;//当前操作的类型：font ,back
    /**
     * URLs from the latest upload of each side; Next needs both to be non-empty.
     */
    private String fontPath;
    private String backPath;
    /**
     * Filled by reading the front; it is set to "erro" when that fails, which lets Next pass and
     * then go on as null.
     */
    private String idCardnum;
    private String idCardName;

    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, EnrollIdCardActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter("报名中心");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_enroll_center);
        textNext = (AppCompatTextView) findViewById(R.id.text_activity_enroll_center_next);
        imageFont = (AppCompatImageView) findViewById(R.id.image_activity_enroll_center_font);
        imageBack = (AppCompatImageView) findViewById(R.id.text_activity_enroll_center_back);

        imageFont.setOnClickListener(this);
        imageBack.setOnClickListener(this);
        textNext.setOnClickListener(this);

        initAddBottomDialog();
    }

    @Override
    protected IdcardDiscernPresenter onInitLogicImpl() {
        // The main presenter reads the card; uploads use the separate uploadFilePresenter.
        return new IdcardDiscernPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_activity_enroll_center_font://拍摄身份正面照
                type = "font";
                // Either side reuses the one bottom sheet; only type tells the later steps which
                // side is being set.
                if (addPhotoDialog != null) {
                    addPhotoDialog.show();
                }
                break;
            case R.id.text_activity_enroll_center_back://反面照
                type = "back";
                if (addPhotoDialog != null) {
                    addPhotoDialog.show();
                }
                break;
            case R.id.text_activity_enroll_center_next:
                if (TextUtils.isEmpty(fontPath)) {
                    showErrorMessage("请重新上传身份证的正面照");
                    return;
                }
                // Empty here means reading the front has not answered yet.
                if (TextUtils.isEmpty(idCardnum)) {
                    showErrorMessage("身份证不合法\n请重新上传身份证的正面照");
                    return;
                }
                if (TextUtils.isEmpty(backPath)) {
                    showErrorMessage("请重新上传身份证的反面照");
                    return;
                }

                if (TextUtils.equals(idCardnum, "erro")) {
                    idCardnum = null;
                }
                // This screen finishes once the form opens, so Back does not return to it.
                EnrollInputActivity.jumpTo(context, fontPath, backPath, idCardName, idCardnum);
                finish();
                break;
            case R.id.text_dialog_photo_album://相册相片
                // Each pick starts a fresh upload list, so only this side's pictures are sent.
                addPhotoDialog.dismiss();
                listFilePath.clear();
                // After the clear the size is 0, so the album is asked for at most 1 picture.
                int limit = 1 - listFilePath.size();
                Intent intent = new Intent(this, MyAlbumSelectActivity.class);
                intent.putExtra("limit", limit);
                // The picked images come back to onActivityResult under request 1000.
                startActivityForResult(intent, 1000);
                break;
            case R.id.text_dialog_photo_cancel://取消
                addPhotoDialog.dismiss();
                break;
            case R.id.text_dialog_photo_shoot://拍摄
                addPhotoDialog.dismiss();
                listFilePath.clear();
                if (listFilePath.size() > 1) {
                    showToast("只能选择一张图片");
                    return;
                }
                // A new file name from the current time in milliseconds for each shot, so earlier
                // shots are not overwritten.
                imagePath = AppConfig.IAMGE + "image_" + TimeUtils.getMillisToLong() + ".jpg";
                MyTakePhoto.takePhotoByCamera(this, imagePath, 2000);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000://选取图片回调
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<MyImage> imagesObj = data.getParcelableArrayListExtra("images");
                    if (imagesObj != null && imagesObj.size() > 0) {
                        ArrayList<TImage> img = new ArrayList<>();
                        for (MyImage m : imagesObj) {
                            img.add(TImage.of(m.path, TImage.FromType.CAMERA));
                        }
                        priviewImageView(img);
                        disPlayImage(img);//上传已选的图片
                        // Cropping runs on the original picture; its result returns under request
                        // 3000.
                        CropUtils.crop(this, img.get(0).getOriginalPath(), 3000, 86, 54);
                    }
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
                }
            case 2000://拍照回调
                if (resultCode == RESULT_OK) {
                    ArrayList<TImage> img = new ArrayList<>();
                    img.add(TImage.of(this.imagePath, TImage.FromType.CAMERA));
                    priviewImageView(img);
                    disPlayImage(img);//上传已选的图片
                    CropUtils.crop(this, img.get(0).getOriginalPath(), 3000, 86, 54);

                }
                super.onActivityResult(requestCode, resultCode, data);
                break;
            case 3000://裁剪照片回调
                if (requestCode == 3000 && resultCode == RESULT_OK && data != null) {
                    String cropPath = CropUtils.saveCropFile(context, data);//从数据中取出裁剪好的图片的文件路径
                    ArrayList<TImage> images = new ArrayList<>();
                    TImage tImage = TImage.of(cropPath, TImage.FromType.CAMERA);
                    tImage.setCompressPath(cropPath);
                    images.add(tImage);
                    //压缩图片
                    CompressImageImpl.of(this, images, this).compress(type);
                }
                super.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * 图片预览
     */
    private void priviewImageView(ArrayList<TImage> images) {
        // Nothing is previewed until a side has been tapped; the local file shows at once, before
        // any upload finishes.
        if (!TextUtils.isEmpty(type)) {
            if (TextUtils.equals(type, "font")) {
                GlideUtil.getInstance().displayImageFromUrl(context, images.get(0).getOriginalPath(), imageFont);

            } else if (TextUtils.equals(type, "back")) {
                GlideUtil.getInstance().displayImageFromUrl(context, images.get(0).getOriginalPath(), imageBack);
            }
        }
    }

    /**
     * 上传图片
     */
    private void disPlayImage(ArrayList<TImage> selectImgs) {
        String path = selectImgs.get(0).getOriginalPath();
        listFilePath.add(path);
        // Sends the whole accumulated list: [picked] after a pick, then [picked, cropped] after
        // compression.
        uploadFilePresenter.uploadFile(context, listFilePath, "image/png");
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void discernFontErro(String message) {
        // A non-empty marker, so the empty check on Next passes; Next turns it into null before
        // the form opens.
        idCardnum = "erro";
    }

    @Override
    public void discernFontSuccess(String name, String number) {
        // Name and number come from reading the front picture.
        this.idCardName = name;
        this.idCardnum = number;
    }

    @Override
    public void uploadFileSuccess(List<String> list, String data) {
        showToast("图片压缩成功");
        if (!TextUtils.isEmpty(type)) {
            if (TextUtils.equals(type, "font")) {
                // Assumes the upload returned at least one URL. An empty list throws here. The
                // last one is the cropped copy once it is up; the first is the picture picked.
                fontPath = list.get(list.size() - 1);
                // Recognition runs only for the front side, on the picture picked. It fills
                // idCardName and idCardnum asynchronously.
                mPresenter.discernFont(context, list.get(0));
                GlideUtil.getInstance().displayImageFromUrl(context, fontPath, imageFont);
            } else if (TextUtils.equals(type, "back")) {
                backPath = list.get(list.size() - 1);
                GlideUtil.getInstance().displayImageFromUrl(context, backPath, imageBack);
            }
        }
    }

    @Override
    public void onCompressSuccess(ArrayList<TImage> images, String type) {
        disPlayImage(images);
    }

    @Override
    public void onCompressFailed(ArrayList<TImage> images, String type, String error) {
        // A failed compression still uploads the cropped images as they are, so the cropped file
        // is sent either way.
        disPlayImage(images);
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }

    /**
     * 初始化Bottom
     */
    private void initAddBottomDialog() {
        addPhotoDialog = new BottomSheetDialog(context);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_my_photo_add, null);
        addPhotoDialog.setContentView(v);

        //上传文件
        uploadFilePresenter = new UploadFilePresenter(EnrollIdCardActivity.this);
        TextView album = (TextView) v.findViewById(R.id.text_dialog_photo_album);
        TextView camera = (TextView) v.findViewById(R.id.text_dialog_photo_shoot);
        TextView cancel = (TextView) v.findViewById(R.id.text_dialog_photo_cancel);

        // The sheet's three options share onClick with the card images and Next, which tells them
        // apart by view id.
        album.setOnClickListener(EnrollIdCardActivity.this);
        camera.setOnClickListener(EnrollIdCardActivity.this);
        cancel.setOnClickListener(EnrollIdCardActivity.this);
    }
}
