/*
 * Collects a learner's enrollment details, pre-filling name and ID number from the intent and from
 * reading the front ID image, and the phone from the stored user info. City and licence type come
 * back from picker screens through onActivityResult. Each of the three picture slots goes through
 * pick, local preview, compression and upload, and the server file name that comes back is kept in
 * that slot's field. Next sends everything through mPresenter. On success, SearchEnrollPresenter
 * looks up the record to get keyId, and a dialog offers payment using that keyId and the price of
 * the chosen licence type.
 */
package com.zaltevik.student.ui.activity.enroll;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.modle.response.CityModdle;
import com.zaltevik.student.modle.response.EnrollCityCarType;
import com.zaltevik.student.modle.response.SearchEnrollResult;
import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.photo.MyAlbumSelectActivity;
import com.zaltevik.student.photo.compress.CompressImageImpl;
import com.zaltevik.student.photo.compress.CompressImageLister;
import com.zaltevik.student.photo.moddle.MyImage;
import com.zaltevik.student.photo.moddle.TImage;
import com.zaltevik.student.photo.utils.MyTakePhoto;
import com.zaltevik.student.presenter.EnrollPresenter;
import com.zaltevik.student.presenter.IdcardDiscernPresenter;
import com.zaltevik.student.presenter.SearchEnrollPresenter;
import com.zaltevik.student.presenter.UploadFilePresenter;
import com.zaltevik.student.presenter.contract.EnrollContract;
import com.zaltevik.student.presenter.contract.IdcardDiscernContract;
import com.zaltevik.student.presenter.contract.SearchEnrollContract;
import com.zaltevik.student.presenter.contract.UploadFileContract;
import com.zaltevik.student.ui.activity.pay.PayFeeActiviy;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.GlideUtil;
import com.zaltevik.student.utils.IDCardUtils;
import com.zaltevik.student.utils.TimeUtils;
import com.zaltevik.student.utils.ToastUtils;
import com.zaltevik.student.view.dialog.MyBaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for four presenter contracts and the compression listener. mPresenter, built by
 * onInitLogicImpl in BaseActivity, handles only the enroll call.
 */
public class EnrollInputActivity extends BaseActivity<EnrollPresenter> implements View.OnClickListener,
        IdcardDiscernContract.View, EnrollContract.View, CompressImageLister.CompressResultListener,
        UploadFileContract.View, SearchEnrollContract.View {
    private AppCompatTextView textCity, textDrilicence, textBirth, textSex, textNext;
    private AppCompatEditText editName, editPhone, editIdcard, editRecommendPhone;
    private LinearLayout layoutPhoto, layoutForm, layoutTemp;
    private AppCompatImageView imagePhoto, imageForm, imageTemp;
    private BottomSheetDialog addPhotoDialog;

    /**
     * Its discernFont result arrives through discernFontSuccess or discernFontErro.
     */
    private IdcardDiscernPresenter discernPresenter;
    /**
     * Looks up the enrollment record after a successful submit so keyId can be filled; the submit
     * itself goes through mPresenter.
     */
    private SearchEnrollPresenter enrollPresenter;
    private UploadFilePresenter uploadFilePresenter;
    /**
     * Read from the intent jumpTo builds, in onCreate, so a screen the system restores after its
     * process died has them too. They are shared by every instance until the next onCreate.
     */
    private static String fontUrl, backUrl;
    private static String idCardName, idCardnum;
    /**
     * Cleared when the camera or album option is chosen, then given one path after compression, so
     * each upload sends just the newest picture.
     */
    private List<String> listFilePath = new ArrayList<>();
    private String type;
    /**
     * The slot of the upload on its way: the type its picture was picked for, kept when it is sent.
     */
    private String uploadType;
    /**
     * Camera output path, built when the shoot option is tapped and read back by the 4000 result
     * for preview and compression.
     */
    private String imagePath;
    private UserInfo userInfo;
    /**
     * Server file names of the three picture slots, empty until that slot's upload succeeds; they
     * are sent to enroll as they stand, so a slot with no picture goes as "".
     */
    private String pic1inch = "", healthform = "", templivepermit = "";
    private Context context;
    private MyBaseDialog baseDialog;
    /**
     * Set only by searchEnrollSuccess; the pay button opens payment only when it is non-empty.
     */
    private String keyId;
    /**
     * Taken from the licence type chosen in the 2000 result and handed to the payment screen.
     */
    private String price;
    /**
     * Both stay null until their picker returns; Next then sends "" for the missing id.
     */
    private CityModdle.CityBean address;
    private EnrollCityCarType.CartypeList carType;

    /**
     * The extra keys here must match the ones onCreate reads back.
     */
    public static void jumpTo(Context context, String fontUrl, String backUrl,
                              String idCardname, String idCardnum) {
        context.startActivity(new Intent(context, EnrollInputActivity.class).putExtra("fontUrl", fontUrl)
                .putExtra("backUrl", backUrl).putExtra("idCardName", idCardname).putExtra("idCardnum", idCardnum));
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
        fontUrl = getIntent().getStringExtra("fontUrl");
        backUrl = getIntent().getStringExtra("backUrl");
        idCardName = getIntent().getStringExtra("idCardName");
        idCardnum = getIntent().getStringExtra("idCardnum");
        setContentView(R.layout.activity_enroll_input);
        textCity = (AppCompatTextView) findViewById(R.id.text_activity_enroll_input_city);
        textDrilicence = (AppCompatTextView) findViewById(R.id.text_activity_enroll_input_type);
        editName = (AppCompatEditText) findViewById(R.id.edit_activity_enroll_input_name);
        editPhone = (AppCompatEditText) findViewById(R.id.edit_activity_enroll_input_phone);
        editIdcard = (AppCompatEditText) findViewById(R.id.edit_activity_enroll_input_idcard);
        editRecommendPhone = (AppCompatEditText) findViewById(R.id.edit_activity_enroll_recommend_phone);
        textBirth = (AppCompatTextView) findViewById(R.id.text_activity_enroll_input_birth);
        textSex = (AppCompatTextView) findViewById(R.id.text_activity_enroll_input_sex);
        textNext = (AppCompatTextView) findViewById(R.id.text_activity_enroll_input_next);
        editIdcard.addTextChangedListener(watcher);
        textCity.setOnClickListener(this);
        textDrilicence.setOnClickListener(this);

        textBirth.setOnClickListener(this);
        textSex.setOnClickListener(this);
        textNext.setOnClickListener(this);

        layoutPhoto = (LinearLayout) findViewById(R.id.layout_activity_enroll_input_photo);
        layoutForm = (LinearLayout) findViewById(R.id.layout_activity_enroll_input_form);
        layoutTemp = (LinearLayout) findViewById(R.id.layout_activity_enroll_input_temp);
        imagePhoto = (AppCompatImageView) findViewById(R.id.image_activity_enroll_input_photo);
        imageForm = (AppCompatImageView) findViewById(R.id.image_activity_enroll_input_form);
        imageTemp = (AppCompatImageView) findViewById(R.id.image_activity_enroll_input_temp);
        layoutPhoto.setOnClickListener(this);
        layoutForm.setOnClickListener(this);
        layoutTemp.setOnClickListener(this);
        discernPresenter = new IdcardDiscernPresenter(this);
        // When reading succeeds, discernFontSuccess overwrites the name and ID fields, including
        // what the extras put there below.
        discernPresenter.discernFont(context, fontUrl);
        uploadFilePresenter = new UploadFilePresenter(this);
        enrollPresenter = new SearchEnrollPresenter(this);
        // Built once here and reused by enrollSucess.
        baseDialog = new MyBaseDialog(context, R.style.CustomDialog, 2);
        editName.setText(idCardName);
        // The watcher was registered before this, so setting the ID here already fills sex and
        // birth date.
        editIdcard.setText(idCardnum);
        userInfo = UserInfoHelper.getUserInfo();
        editPhone.setText(userInfo.getPhone());
        // The sheet must exist before any slot tap calls addPhotoDialog.show().
        initAddBottomDialog();

    }

    /**
     * A field initializer, so the watcher exists before onCreate registers it; only
     * afterTextChanged does work.
     */
    public TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Sex and birth date are derived only from a readable 18-character ID number. Anything
        // else, or an empty field, clears both. Month and day are padded to two digits, e.g. year
        // 1990, month 3, day 7 gives "1990-03-07".
        @Override
        public void afterTextChanged(Editable s) {
            String idCard = s.toString();
            if (!TextUtils.isEmpty(idCard)) {
                // A null gender from IDCardUtils is treated as an unreadable number, so both
                // derived fields are cleared.
                if (idCard.length() == 18 && IDCardUtils.getGenderByIdCard(idCard) != null) {
                    String sex = IDCardUtils.getGenderByIdCard(idCard);
                    textSex.setText(sex);
                    Short year = IDCardUtils.getYearByIdCard(idCard);
                    Short month = IDCardUtils.getMonthByIdCard(idCard);
                    Short date = IDCardUtils.getDateByIdCard(idCard);
                    String monthstr = month + "";
                    String datestr = date + "";
                    if (month.shortValue() < 10) {
                        monthstr = "0" + monthstr;
                    }
                    if (date.shortValue() < 10) {
                        datestr = "0" + datestr;
                    }
                    textBirth.setText(year + "-" + monthstr + "-" + datestr);
                } else {
                    textBirth.setText("");
                    textSex.setText("");
                }
            } else {
                textBirth.setText("");
                textSex.setText("");
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Read for every click, but only the birth and sex cases use it.
        String idCard = editIdcard.getText().toString().trim();
        switch (v.getId()) {
            case R.id.text_activity_enroll_input_city:
                startActivityForResult(new Intent(context, EnrollCityActiviy.class), 1000);
                break;
            case R.id.text_activity_enroll_input_type:
                startActivityForResult(new Intent(context, EnrollDriTypeActiviy.class), 2000);
                break;
            case R.id.text_activity_enroll_input_birth:
            case R.id.text_activity_enroll_input_sex:
                // Birth and sex are not edited directly; a tap only warns when the ID is empty or
                // not 18 characters, and otherwise does nothing.
                if (TextUtils.isEmpty(idCard)) {
                    ToastUtils.showToast("请输入正确的身份证号码即可");
                    return;
                }
                if (idCard.length() != 18) {
                    ToastUtils.showToast("请输入正确的身份证号码即可");
                    return;
                }
                break;
            case R.id.text_activity_enroll_input_next:
                // Sex and birth are read back from their text views, so they are whatever the
                // watcher derived; font and back are the image URLs from the intent.
                String sign = UserInfoHelper.getSign();
                String phone = editPhone.getText().toString().trim();
                String font = fontUrl;
                String back = backUrl;
                String name = editName.getText().toString().trim();
                String sex = textSex.getText().toString().trim();
                String birth = textBirth.getText().toString().trim();
                String idCardNo = editIdcard.getText().toString().trim();
                String recommendphone = editRecommendPhone.getText().toString().trim();
                String cityId = address != null ? address.getAddressid() : "";
                String cartypeId = carType != null ? carType.getCartypeid() : "";
                // Nothing is checked locally before the call; the result comes back through
                // enrollSucess or showErrorMessage.
                mPresenter.enroll(context, sign, phone, font, back, name, sex, birth, idCardNo,
                        cityId, cartypeId, pic1inch, healthform, templivepermit, recommendphone);
                break;
            case R.id.layout_activity_enroll_input_photo:
                // type records which photo slot the next camera or album image belongs to.
                // Preview and compression read it; compression hands it on to the upload.
                type = "photo";
                addPhotoDialog.show();
                break;
            case R.id.layout_activity_enroll_input_form:
                type = "form";
                addPhotoDialog.show();
                break;
            case R.id.layout_activity_enroll_input_temp:
                type = "temp";
                addPhotoDialog.show();
                break;
            case R.id.text_dialog_photo_shoot://拍摄
                addPhotoDialog.dismiss();
                // Clearing here means the upload after compression carries only the image picked
                // now.
                listFilePath.clear();
                if (listFilePath.size() > 1) {
                    showToast("只能选择一张图片");
                } else {
                    // The timestamp keeps names distinct, e.g. millis 12345 gives AppConfig.IAMGE
                    // + "image_12345.jpg"; request code 4000 brings the result to the camera case.
                    imagePath = AppConfig.IAMGE + "image_" + TimeUtils.getMillisToLong() + ".jpg";
                    MyTakePhoto.takePhotoByCamera(EnrollInputActivity.this, imagePath, 4000);
                }
                break;
            case R.id.text_dialog_photo_album://相册
                addPhotoDialog.dismiss();
                listFilePath.clear();
                Intent intent = new Intent(this, MyAlbumSelectActivity.class);
                // The list was just cleared, so the limit is 1 - 0 = 1 image.
                intent.putExtra("limit", 1 - listFilePath.size());
                startActivityForResult(intent, 3000);
                break;
            case R.id.text_dialog_photo_cancel:
                addPhotoDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cases 1000 and 2000 read data without checking resultCode or null; any exception thrown
        // while handling a result is caught and printed, and the earlier choice stays.
        try {
            switch (requestCode) {
                case 1000://地址
                    address = data.getParcelableExtra("address");
                    textCity.setText(address.getAddressname());
                    break;
                case 2000://车型
                    carType = data.getParcelableExtra("type");
                    textDrilicence.setText(carType.getCartypename());
                    // Kept for the payment screen offered after a successful enroll.
                    price = carType.getPrice();
                    break;
                case 3000://相册
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        ArrayList<MyImage> images = data.getParcelableArrayListExtra("images");
                        if (images != null && images.size() > 0) {
                            ArrayList<TImage> resultList = new ArrayList<>();
                            for (MyImage image : images) {
                                // Album images are wrapped with the CAMERA tag as well, so both
                                // sources go through the same compression path.
                                resultList.add(TImage.of(image.path, TImage.FromType.CAMERA));
                            }
                            // The local original is shown at once; uploadFileSuccess later
                            // replaces it with the server file.
                            priviewImageView(resultList);
                            showToast("图片正在压缩");
                            // type is passed along so the compression callbacks know which slot
                            // the result belongs to.
                            CompressImageImpl.of(EnrollInputActivity.this, resultList, EnrollInputActivity.this).
                                    compress(type);

                        }
                        break;
                    }
                    // otherwise handled like a camera result
                case 4000://相机
                    if (resultCode == Activity.RESULT_OK) {
                        ArrayList<TImage> resultList = new ArrayList<>();
                        resultList.add(TImage.of(imagePath, TImage.FromType.CAMERA));
                        priviewImageView(resultList);
                        showToast("图片正在压缩");
                        CompressImageImpl.of(EnrollInputActivity.this, resultList, EnrollInputActivity.this).
                                compress(type);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the first image's original path in the image view of the current type; an empty or
     * unknown type shows nothing.
     */
    private void priviewImageView(ArrayList<TImage> resultList) {
        if (!TextUtils.isEmpty(type)) {
            if (TextUtils.equals(type, "photo")) {
                GlideUtil.getInstance().displayImageFromUrl(context, resultList.get(0).getOriginalPath(), imagePhoto);
            } else if (TextUtils.equals(type, "form")) {
                GlideUtil.getInstance().displayImageFromUrl(context, resultList.get(0).getOriginalPath(), imageForm);
            } else if (TextUtils.equals(type, "temp")) {
                GlideUtil.getInstance().displayImageFromUrl(context, resultList.get(0).getOriginalPath(), imageTemp);
            }
        }
    }

    /**
     * Despite its name this starts the upload: it appends the first image's original path and
     * sends the whole list as "image/png".
     */
    private void disPlayImage(ArrayList<TImage> resultList) {
        showToast("图片压缩成功");
        String path = resultList.get(0).getOriginalPath();
        listFilePath.add(path);
        uploadFilePresenter.uploadFile(context, listFilePath, "image/png");
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }

    @Override
    protected EnrollPresenter onInitLogicImpl() {
        return new EnrollPresenter(this);
    }

    @Override
    public void discernFontSuccess(String name, String idCard) {
        editName.setText(name);
        editIdcard.setText(idCard);
    }

    @Override
    public void discernFontErro(String errorMessage) {

    }

    @Override
    public void showErrorMessage(String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    public void searchEnrollSuccess(SearchEnrollResult searchEnrollResult) {
        // A have value of 1 marks an existing record; only then is its id kept as keyId for
        // payment.
        if (searchEnrollResult.getHave() == 1) {
            SearchEnrollResult.EnrollResult enroll = searchEnrollResult.getInfo();
            if (enroll != null) {
                keyId = enroll.getId();
            }
        }
    }

    @Override
    public void uploadFileSuccess(List<String> fileName, String imageType) {
        // The slot filled is the one the upload was sent for, even when another slot has been
        // tapped since, and the server file name replaces the local preview.
        if (!TextUtils.isEmpty(uploadType)) {
            if (TextUtils.equals(uploadType, "photo")) {
                // Only the first returned name is used, matching the single file sent.
                pic1inch = fileName.get(0);
                GlideUtil.getInstance().displayImageFromUrl(context, pic1inch, imagePhoto);
            } else if (TextUtils.equals(uploadType, "form")) {
                healthform = fileName.get(0);
                GlideUtil.getInstance().displayImageFromUrl(context, healthform, imageForm);
            } else if (TextUtils.equals(uploadType, "temp")) {
                templivepermit = fileName.get(0);
                GlideUtil.getInstance().displayImageFromUrl(context, templivepermit, imageTemp);
            }
        }
    }

    @Override
    public void onCompressSuccess(ArrayList<TImage> images, String slot) {
        // Stored before uploading so uploadFileSuccess fills the slot this picture was compressed
        // for.
        uploadType = slot;
        disPlayImage(images);
    }

    @Override
    public void onCompressFailed(ArrayList<TImage> images, String slot, String error) {
        // slot is the slot handed to compress, error the failure.
        uploadType = slot;
        // Uploads the images the same way as on success.
        disPlayImage(images);
    }

    @Override
    public void enrollSucess() {
        enrollPresenter.searchEnrollById(context);
        baseDialog.showDialog();
        baseDialog.getTextCancle().setText("稍后再缴");
        baseDialog.getTextSure().setText("现在缴费");
        baseDialog.setTextContent("报名成功，现在是否去缴费？");
        // With keyId known, opens payment for the chosen type's price and closes this screen.
        baseDialog.setSureClickLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(keyId)) {
                    PayFeeActiviy.jumpTo(context, "报名缴费", price, "0",
                            keyId);
                    finish();
                }
                baseDialog.dismisDialog();
            }
        });
        // Cancel closes both the dialog and this screen, leaving payment for later.
        baseDialog.getTextCancle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dismisDialog();
                finish();
            }
        });
    }

    /**
     * Builds the bottom sheet whose three options carry the ids onClick switches on. It also makes
     * a new UploadFilePresenter, replacing the one created earlier in onCreate.
     */
    private void initAddBottomDialog() {
        addPhotoDialog = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_my_photo_add, null);
        addPhotoDialog.setContentView(view);
        uploadFilePresenter = new UploadFilePresenter(this);
        TextView albumText = (TextView) view.findViewById(R.id.text_dialog_photo_album);
        TextView shootText = (TextView) view.findViewById(R.id.text_dialog_photo_shoot);
        TextView cancelText = (TextView) view.findViewById(R.id.text_dialog_photo_cancel);
        albumText.setOnClickListener(this);
        shootText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

    }
}
