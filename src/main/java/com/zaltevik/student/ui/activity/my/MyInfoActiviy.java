/*
 * Lets the user view and edit their profile: avatar, phone, name, sex and birth date.
 * UserDetailPresenter loads the details once into userInfo, and getUserDetailSucess copies them
 * into the fields. The Finish button writes the edited fields back into that same object, sends it
 * through UserDetailUpdatePresenter and closes the screen on success. A new avatar goes from the
 * album (request 1000) or camera (2000) through a crop (3000), then compression, then
 * UploadFilePresenter, and the returned URL becomes userInfo's logo. Birth dates move between the
 * date picker and the text field as year-month-day strings.
 */
package com.zaltevik.student.ui.activity.my;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.photo.MyAlbumSelectActivity;
import com.zaltevik.student.photo.compress.CompressImageImpl;
import com.zaltevik.student.photo.compress.CompressImageLister;
import com.zaltevik.student.photo.moddle.MyImage;
import com.zaltevik.student.photo.moddle.TImage;
import com.zaltevik.student.photo.utils.CropUtils;
import com.zaltevik.student.photo.utils.MyTakePhoto;
import com.zaltevik.student.presenter.UploadFilePresenter;
import com.zaltevik.student.presenter.UserDetailPresenter;
import com.zaltevik.student.presenter.UserDetailUpdatePresenter;
import com.zaltevik.student.presenter.contract.UploadFileContract;
import com.zaltevik.student.presenter.contract.UserDetailContract;
import com.zaltevik.student.presenter.contract.UserDetailUpdateContract;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息activity
 */

public class MyInfoActiviy extends BaseActivity<UserDetailUpdatePresenter> implements View.OnClickListener, CompressImageLister.CompressResultListener, UploadFileContract.View, UserDetailContract.View, DatePickerDialog.OnDateSetListener, RadioGroup.OnCheckedChangeListener, UserDetailUpdateContract.View {

    private Context context;
    private AppCompatImageView imageHead;
    private AppCompatTextView editPhone;
    private AppCompatEditText editName;
    private RadioGroup group;
    private RadioButton buttonMale;
    private RadioButton buttonFamale;
    /**
     * Holds "男" or "女" as last set by onCheckedChanged, and stays null until a radio button is
     * checked.
     */
    private String sex;
    private AppCompatTextView textBirth;
    private AppCompatTextView textFinish;


    public static void jumpTo(Context context) {
        Intent intent = new Intent(context, MyInfoActiviy.class);
        context.startActivity(intent);
    }

    @Override
    public void setTitle() {

        setTitleLeftImageOnClick();
        setTitleCenter("个人信息");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_my_info);
        // The camera may outlive this instance; its photo is read back from imagePath.
        if (savedInstanceState != null) imagePath = savedInstanceState.getString("imagePath");

        imageHead = (AppCompatImageView) findViewById(R.id.image_activity_my_info_head);
        editPhone = (AppCompatTextView) findViewById(R.id.edit_activity_my_info_phone);
        editName = (AppCompatEditText) findViewById(R.id.edit_activity_my_info_name);
        group = (RadioGroup) findViewById(R.id.group_activity_my_info_sex);
        textBirth = (AppCompatTextView) findViewById(R.id.text_activity_my_info_birth);
        textFinish = (AppCompatTextView) findViewById(R.id.text_activity_my_info_finish);
        buttonMale = (RadioButton) findViewById(R.id.rb_activity_my_info_sex_male);
        buttonFamale = (RadioButton) findViewById(R.id.rb_activity_my_info_sex_female);

        imageHead.setOnClickListener(this);
        textBirth.setOnClickListener(this);
        textFinish.setOnClickListener(this);

        // A fixed remote picture fills the avatar until getUserDetailSucess loads the user's own
        // logo.
        GlideUtil.getInstance().displayCircleImageFromUrl(context, "http://img.hb.aicdn.com/1fcd3cf63f490450cfcca078caec6fecdd17d61113364f-tPcOKY_fw658", imageHead);

        // This also creates uploadFilePresenter, which disPlayImage needs, so it has to run here
        // before any photo can be picked.
        initAddBottomDialog();

        group.setOnCheckedChangeListener(this);

        // The month argument is zero-based, so this is 1970-01-01. getUserDetailSucess moves the
        // picker to the stored birth date whenever that date parses.
        pickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, this, 1970, 0, 1);
        // This presenter only loads details. Saving goes through mPresenter, the
        // UserDetailUpdatePresenter returned by onInitLogicImpl.
        userDetailPresenter = new UserDetailPresenter(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera's target path across recreation, and onCreate reads it back under the
        // same key.
        outState.putString("imagePath", imagePath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // User details are fetched until they have arrived once: a return from the album, camera or
        // crop screen must not replace userInfo (and its new logo) or refill the fields.
        if (userInfo == null) userDetailPresenter.getUserDetailBySign(context, UserInfoHelper.getSign());
    }

    @Override
    protected UserDetailUpdatePresenter onInitLogicImpl() {
        return new UserDetailUpdatePresenter(this);
    }

    @Override
    public void onClick(View v) {
        // All taps from the screen and from the bottom sheet arrive here and are told apart by
        // view id.
        switch (v.getId()) {
            case R.id.image_activity_my_info_head:

                if (addPhotoDialog != null) addPhotoDialog.show();

                break;
            case R.id.text_activity_my_info_birth:
                if (pickerDialog != null) {
                    pickerDialog.show();
                }
                break;
            case R.id.text_activity_my_info_finish:
                // userInfo is the object last delivered by getUserDetailSucess; until one has come
                // there is nothing to save. sex holds the last value set by onCheckedChanged, which
                // also fires when getUserDetailSucess checks a button.
                if (userInfo == null) break;
                userInfo.setName(editName.getText().toString().trim());
                userInfo.setSex(sex);
                userInfo.setBirth(textBirth.getText().toString().trim());
                mPresenter.updateUserDetail(context, userInfo);
                break;
            case R.id.text_dialog_photo_album:
                addPhotoDialog.dismiss();
                // Emptying the path list means each upload sends only the newly chosen picture,
                // and the album's limit works out to 1 - 0 = 1 image.
                listFilePath.clear();
                Intent intent = new Intent(this, MyAlbumSelectActivity.class);
                intent.putExtra("limit", 1 - listFilePath.size());
                startActivityForResult(intent, 1000);
                break;
            case R.id.text_dialog_photo_cancel:
                addPhotoDialog.dismiss();
                break;
            case R.id.text_dialog_photo_shoot:
                addPhotoDialog.dismiss();
                listFilePath.clear();
                if (listFilePath.size() > 1) {
                    showToast("只能选择一张图片");
                    return;
                }
                // Every shot goes to the same file name under AppConfig.IAMGE and replaces the
                // previous one. Case 2000 reads the photo back from imagePath.
                imagePath = AppConfig.IAMGE + "temp.jpg";
                MyTakePhoto.takePhotoByCamera(this, imagePath, 2000);
                break;
            default:
                break;
        }
    }


    private String imagePath;//拍照之后的图片路径
    private UploadFilePresenter uploadFilePresenter;
    /**
     * Paths to upload. The list is cleared whenever the album or camera option is chosen, and
     * disPlayImage then adds one path.
     */
    private List<String> listFilePath = new ArrayList<>();
    private String type;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000:
                //调用自己的相册之后的回调
                if (resultCode == RESULT_OK && data != null) {
                    // Only the first selected image is cropped, and the rest of the list is
                    // converted but not used.
                    List<MyImage> list = data.getParcelableArrayListExtra("images");

                    if (list != null && list.size() > 0) {
                        ArrayList<TImage> images = new ArrayList<>();

                        for (MyImage image : list) {
                            images.add(TImage.of(image.path, TImage.FromType.CAMERA));
                        }

                        CropUtils.crop(MyInfoActiviy.this, images.get(0).getOriginalPath(), 3000, 1, 1);
                    }

                    super.onActivityResult(requestCode, resultCode, data);
                    break;
                }
                // otherwise handled like the camera result
            case 2000:
                //调用系统相机之后的回调
                if (resultCode == RESULT_OK) {

                    ArrayList<TImage> list = new ArrayList<>();
                    // imagePath is the file named when the camera was started, and onCreate may
                    // have restored it if this activity was recreated.
                    list.add(TImage.of(imagePath, TImage.FromType.CAMERA));

                    CropUtils.crop(MyInfoActiviy.this, list.get(0).getOriginalPath(), 3000, 1, 1);

                }
                super.onActivityResult(requestCode, resultCode, data);
                break;
            case 3000:

                if (resultCode == RESULT_OK && data != null) {

                    // The saved crop file serves as both the original path and the compress path
                    // of the single image passed to compression.
                    String path = CropUtils.saveCropFile(context, data);

                    ArrayList<TImage> imageArrayList = new ArrayList<>();
                    TImage image = TImage.of(path, TImage.FromType.CAMERA);
                    image.setCompressPath(path);
                    imageArrayList.add(image);
                    // Compression reports back through onCompressSuccess or onCompressFailed on
                    // this activity.
                    CompressImageImpl.of(MyInfoActiviy.this, imageArrayList, MyInfoActiviy.this).compress(type);


                }

                super.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onCompressSuccess(ArrayList<TImage> images, String type) {
        disPlayImage(images);
    }

    @Override
    public void onCompressFailed(ArrayList<TImage> images, String type, String error) {
        // A failed compression still goes on to the upload, using the image list it was given.
        disPlayImage(images);
    }

    /**
     * Takes the first image's original path, which for a crop is the saved crop file, and adds it
     * to listFilePath. That list was emptied when the photo option was chosen, and it is uploaded
     * as image/png, with uploadFileSuccess receiving the resulting URLs.
     */
    private void disPlayImage(ArrayList<TImage> images) {
        showToast("图片压缩成功");
        String path = images.get(0).getOriginalPath();
        listFilePath.add(path);
        uploadFilePresenter.uploadFile(context, listFilePath, "image/png");
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    public void updateUserDetailSucess() {
        // Saving succeeded, so the screen closes.
        finish();
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }

    @Override
    public void getUserDetailSucess(UserInfo userInfo) {
        // Once this is set, onResume stops refetching, Finish can save, and uploads can change the
        // logo.
        this.userInfo = userInfo;

        GlideUtil.getInstance().displayCircleImageFromUrl(context, userInfo.getLogo(), imageHead);
        String phone = userInfo.getPhone();
        String name = userInfo.getName();
        String sex = userInfo.getSex();
        String birth = userInfo.getBirth();

        // Empty values leave each field showing whatever it showed before.
        if (!TextUtils.isEmpty(phone))
            editPhone.setText(phone);

        if (!TextUtils.isEmpty(name))
            editName.setText(name);

        if (!TextUtils.isEmpty(sex)) {
            // Only the exact values 男 and 女 check a button. Checking one fires onCheckedChanged,
            // which sets the sex field that Finish saves, while the local sex here only shadows
            // that field.
            switch (sex) {
                case "男":
                    buttonMale.setChecked(true);
                    buttonFamale.setChecked(false);
                    break;
                case "女":
                    buttonMale.setChecked(false);
                    buttonFamale.setChecked(true);
                    break;
                default:
                    break;
            }
        }

        if (!TextUtils.isEmpty(birth)) {
            // Splits at the first and last dash and makes the month zero-based for the picker. For
            // example, "1995-07-03" gives y="1995", m="07", d="03" and calls updateDate(1995, 6,
            // 3).
            try {
                int firstDash = birth.indexOf("-");
                int lastDash = birth.lastIndexOf("-");
                String y = birth.substring(0, firstDash);
                String m = birth.substring(firstDash + 1, lastDash);
                String d = birth.substring(lastDash + 1, birth.length());
                int yy = Integer.parseInt(y);
                int mm = Integer.parseInt(m) - 1;
                int dd = Integer.parseInt(d);
                pickerDialog.updateDate(yy, mm, dd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            textBirth.setText(birth);
        } else {
            // With no stored birth date the field stays empty, and Finish then saves an empty
            // string unless a date is picked first.
            textBirth.setText("");
        }

    }


    private UserDetailPresenter userDetailPresenter;

    private UserInfo userInfo;

    @Override
    public void uploadFileSuccess(List<String> imageList, String type) {
        // The first returned URL becomes the logo on userInfo. It reaches the server only when
        // Finish sends updateUserDetail. Before the details have come there is no userInfo to hold
        // it, so the upload is dropped and the old picture stays.
        if (userInfo == null) return;
        userInfo.setLogo(imageList.get(0));
        // The avatar shows the uploaded picture straight away from its URL.
        GlideUtil.getInstance().displayCircleImageFromUrl(context, imageList.get(0), imageHead);
    }

    private BottomSheetDialog addPhotoDialog;

    /**
     * Builds the bottom sheet that offers album, camera and cancel, and sends all three taps to
     * onClick by view id.
     */
    private void initAddBottomDialog() {
        addPhotoDialog = new BottomSheetDialog(context);
        View sheetView = LayoutInflater.from(context).inflate(R.layout.dialog_my_photo_add,
                null);
        addPhotoDialog.setContentView(sheetView);

        uploadFilePresenter = new UploadFilePresenter(this);

        TextView textAlbum = (TextView) sheetView.findViewById(R.id.text_dialog_photo_album);
        TextView textShoot = (TextView) sheetView.findViewById(R.id.text_dialog_photo_shoot);
        TextView textCancel = (TextView) sheetView.findViewById(R.id.text_dialog_photo_cancel);

        textAlbum.setOnClickListener(this);
        textShoot.setOnClickListener(this);
        textCancel.setOnClickListener(this);

    }

    private DatePickerDialog pickerDialog;
    /**
     * Parts of the last picked date as strings, with month and day padded to two digits by
     * onDateSet.
     */
    private String year;
    private String month;
    private String dayOfMonth;

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.year = String.valueOf(year);
        monthOfYear = monthOfYear + 1;
        if (monthOfYear < 10) {
            month = "0" + monthOfYear;
        } else {
            month = "" + monthOfYear;
        }
        if (dayOfMonth < 10) {
            this.dayOfMonth = "0" + dayOfMonth;
        } else {
            this.dayOfMonth = "" + dayOfMonth;
        }

        textBirth.setText(this.year + "-" + this.month + "-" + this.dayOfMonth);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's checked id rather than checkedId. Any id other than the two buttons,
        // such as none checked, leaves sex unchanged.
        switch (group.getCheckedRadioButtonId()) {

            case R.id.rb_activity_my_info_sex_female:
                sex = "女";
                break;
            case R.id.rb_activity_my_info_sex_male:
                sex = "男";
                break;
        }
    }
}
