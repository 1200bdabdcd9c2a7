/*
 * Lets a coach view or submit certification details: name, phone, car, region, training field,
 * licence type and four document photos. On each resume the presenter is asked for the current
 * record until one is found. isAttestationResult then either unlocks an empty form or fills it
 * from the record and locks or unlocks it by review status. Pickers report back through
 * onActivityResult by request code. Each photo goes from the bottom sheet through album or camera,
 * a local preview, compression and upload, and the slot name in type and then uploadType decides
 * which field and image view receive the server path. The next button adds a record when authId is
 * empty and updates the loaded one otherwise.
 */
package com.zaltevik.student.ui.activity.my;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.modle.response.CoachAuth;
import com.zaltevik.student.modle.response.CityModdle;
import com.zaltevik.student.modle.response.EnrollCityCarType;
import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.photo.MyAlbumSelectActivity;
import com.zaltevik.student.photo.compress.CompressImageImpl;
import com.zaltevik.student.photo.compress.CompressImageLister;
import com.zaltevik.student.photo.moddle.MyImage;
import com.zaltevik.student.photo.moddle.TImage;
import com.zaltevik.student.photo.utils.MyTakePhoto;
import com.zaltevik.student.presenter.CoachAttaPresenter;
import com.zaltevik.student.presenter.UploadFilePresenter;
import com.zaltevik.student.presenter.contract.CoachAttaContract;
import com.zaltevik.student.presenter.contract.UploadFileContract;
import com.zaltevik.student.ui.activity.enroll.EnrollCityActiviy;
import com.zaltevik.student.ui.activity.enroll.EnrollDriTypeActiviy;
import com.zaltevik.student.ui.activity.enroll.EnrollFieldActiviy;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.GlideUtil;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.utils.TimeUtils;
import com.zaltevik.student.view.dialog.MyBaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 教练认证
 */

public class CoachAttestationActivity extends BaseActivity<CoachAttaPresenter> implements View.OnClickListener
        , CompressImageLister.CompressResultListener, UploadFileContract.View, CoachAttaContract.View {
    private Context context;
    /**
     * Names the picture slot ("photo_font", "photo_back", "drive" or "run") that the next album or
     * camera picture fills. compress is given it, and it comes back with the compressed image.
     */
    private String type;
    /**
     * The slot of the picture being uploaded, as compress was given it; uploadFileSuccess fills
     * this slot, whichever one has been tapped since.
     */
    private String uploadType;
    /**
     * Path of the file the camera writes to; onSaveInstanceState keeps it across recreation so
     * that case 4000 can still find the photo.
     */
    private String imagePath;
    /**
     * Paths handed to the upload. It is cleared whenever album or camera is chosen, and
     * disPlayImage then appends the compressed image, so a normal upload carries one path.
     */
    private List<String> listFilePath = new ArrayList<>();
    private UploadFilePresenter uploadFilePresenter;
    /**
     * Bottom sheet built by initAddBottomDialog; each photo slot shows it after setting type.
     */
    private BottomSheetDialog addPhotoDialog;

    private AppCompatTextView textStatus;
    private AppCompatEditText editName;
    private AppCompatEditText editPhone;
    private AppCompatEditText editCar;
    private AppCompatEditText editCarnum;
    private AppCompatTextView textAddress;
    private AppCompatTextView textPlace;
    private AppCompatTextView textDrilicense;

    private AppCompatImageView imageIdCardFont;
    private AppCompatImageView imageIdCardBack;
    private AppCompatImageView imageDrilicense;
    private AppCompatImageView imageRunlicense;
    private LinearLayout layoutIdcardFont;
    private LinearLayout layoutIdcardBack;
    private LinearLayout layoutDrilicense;
    private LinearLayout layoutRunlicense;

    private AppCompatTextView textNext;

    /**
     * Server paths of the four photos sent with the form; each is empty until an upload succeeds
     * or a loaded record supplies it.
     */
    private String idcardpic1 = "";
    private String idcardpic2 = "";
    private String drivelicensepic1 = "";
    private String drivinglicensepic1 = "";
    /**
     * Id of the existing record. Only isAttestationResult sets it; once set, submit becomes an
     * update and onResume stops asking for the status.
     */
    private String authId;
    /**
     * These ids come from the pickers or from a loaded record, and stay null until one of them
     * sets them.
     */
    private String cartypeid;
    private String addressid;
    private String fieldid;

    /**
     * Status dialog shown when a record is loaded; its text depends on the review status.
     */
    private MyBaseDialog baseDialog;

    private UserInfo userInfo;

    public static void jumpTo(Context context) {
        context.startActivity(new Intent(context, CoachAttestationActivity.class));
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
        setContentView(R.layout.activity_coach_atta);
        // The camera may outlive this instance; its photo and slot are read back after it.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("imagePath");
            type = savedInstanceState.getString("type");
        }

        textStatus = (AppCompatTextView) findViewById(R.id.text_activity_coach_atta_status);
        editName = (AppCompatEditText) findViewById(R.id.edit_activity_coach_atta_name);
        editPhone = (AppCompatEditText) findViewById(R.id.text_activity_coach_atta_phone);
        editCar = (AppCompatEditText) findViewById(R.id.text_activity_coach_atta_car);
        editCarnum = (AppCompatEditText) findViewById(R.id.text_activity_coach_atta_catnum);
        textAddress = (AppCompatTextView) findViewById(R.id.text_activity_coach_atta_address);
        textPlace = (AppCompatTextView) findViewById(R.id.text_activity_coach_atta_place);
        textDrilicense = (AppCompatTextView) findViewById(R.id.text_activity_coach_atta_drilicense);

        imageIdCardFont = (AppCompatImageView) findViewById(R.id.image_activity_coach_atta_idcard_font);
        imageIdCardBack = (AppCompatImageView) findViewById(R.id.image_activity_coach_atta_idcard_back);
        imageDrilicense = (AppCompatImageView) findViewById(R.id.image_activity_coach_atta_drilicense);
        imageRunlicense = (AppCompatImageView) findViewById(R.id.image_activity_coach_atta_runlicense);

        layoutIdcardFont = (LinearLayout) findViewById(R.id.layout_activity_coach_atta_idcard_font);
        layoutIdcardBack = (LinearLayout) findViewById(R.id.layout_activity_coach_atta_idcard_back);
        layoutDrilicense = (LinearLayout) findViewById(R.id.layout_activity_coach_atta_drilicense);
        layoutRunlicense = (LinearLayout) findViewById(R.id.layout_activity_coach_atta_runlicense);

        textNext = (AppCompatTextView) findViewById(R.id.text_activity_coach_atta_next);

        textAddress.setOnClickListener(this);
        textPlace.setOnClickListener(this);
        textDrilicense.setOnClickListener(this);

        layoutIdcardFont.setOnClickListener(this);
        layoutIdcardBack.setOnClickListener(this);
        layoutDrilicense.setOnClickListener(this);
        layoutRunlicense.setOnClickListener(this);

        textNext.setOnClickListener(this);

        uploadFilePresenter = new UploadFilePresenter(this);

        baseDialog = new MyBaseDialog(context, R.style.CustomDialog, 1);
        userInfo = UserInfoHelper.getUserInfo();
        // The stored phone is filled in first; a loaded record later overwrites it.
        editPhone.setText(userInfo.getPhone());
        initAddBottomDialog();

        // The form stays locked until isAttestationResult decides from the server reply whether it
        // may be edited.
        setClickable(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagePath", imagePath);
        outState.putString("type", type);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status is asked for until a record has been found: onActivityResult runs before
        // onResume, and a later reply would put the record's values back over picker results.
        if (TextUtils.isEmpty(authId)) mPresenter.isAttestation(context);
    }

    @Override
    public void onClick(View view) {

        // Each picker has its own request code (1000 region, 5000 field, 2000 licence type), which
        // onActivityResult switches on.
        switch (view.getId()) {

            case R.id.text_activity_coach_atta_address: //选择区域
                Intent cityIntent = new Intent(context, EnrollCityActiviy.class);
                startActivityForResult(cityIntent, 1000);
                break;

            case R.id.text_activity_coach_atta_place://选择场地
                Intent placeintent = new Intent(context, EnrollFieldActiviy.class);
                startActivityForResult(placeintent, 5000);
                break;

            case R.id.text_activity_coach_atta_drilicense://选择驾照类型

                Intent typeintent = new Intent(context, EnrollDriTypeActiviy.class);
                startActivityForResult(typeintent, 2000);
                break;


            // type records which slot the next picture fills; it is read again after the album or
            // camera returns.
            case R.id.layout_activity_coach_atta_idcard_font: //身份证正面
                type = "photo_font";
                addPhotoDialog.show();
                break;

            case R.id.layout_activity_coach_atta_idcard_back://身份证反面

                type = "photo_back";
                addPhotoDialog.show();
                break;
            case R.id.layout_activity_coach_atta_drilicense: //驾照

                type = "drive";
                addPhotoDialog.show();
                break;
            case R.id.layout_activity_coach_atta_runlicense: //行驶证
                type = "run";
                addPhotoDialog.show();

                break;

            // Values are trimmed and sent without checks here; photo paths are still empty strings
            // if nothing was uploaded or loaded.
            case R.id.text_activity_coach_atta_next: //下一步
                String phoen = editPhone.getText().toString().trim();
                String name = editName.getText().toString().trim();
                String carnum = editCarnum.getText().toString().trim();
                String car = editCar.getText().toString().trim();

                // An empty authId means no record was found, so a new one is added; otherwise the
                // loaded record is updated by its id.
                if (TextUtils.isEmpty(authId)) {
                    mPresenter.addAttestation(context, cartypeid, addressid, fieldid, phoen, name, carnum, car, idcardpic1, idcardpic2, drivelicensepic1, drivinglicensepic1);
                } else {
                    mPresenter.updateAttestation(context, authId, cartypeid, addressid, fieldid, phoen, name, carnum, car, idcardpic1, idcardpic2, drivelicensepic1, drivinglicensepic1);
                }
                break;

            // baseDialog's confirm button ends up here because isAttestationResult registers this
            // activity as its listener.
            case R.id.text_dialog_base_sure:
                baseDialog.dismisDialog();
                break;


            case R.id.text_dialog_photo_album:


                addPhotoDialog.dismiss();
                // Clearing first keeps one picture per upload; with the list now empty, the album
                // limit is 1 - 0 = 1.
                listFilePath.clear();

                Intent intent = new Intent(CoachAttestationActivity.this, MyAlbumSelectActivity.class);
                intent.putExtra("limit", 1 - listFilePath.size());
                startActivityForResult(intent, 3000);

                break;
            case R.id.text_dialog_photo_shoot:
                addPhotoDialog.dismiss();
                listFilePath.clear();

                if (listFilePath.size() > 1) {
                    showToast("只能选择一张图片");
                } else {
                    // Each shot gets a new file name from the current milliseconds, e.g. 123456
                    // gives image_123456.jpg under AppConfig.IAMGE.
                    imagePath = AppConfig.IAMGE + "image_" + TimeUtils.getMillisToLong() + ".jpg";
                    MyTakePhoto.takePhotoByCamera(CoachAttestationActivity.this, imagePath, 4000);
                }

                break;
            case R.id.text_dialog_photo_cancel:
                addPhotoDialog.dismiss();
                break;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 1000: //选择区域
                // A cancelled picker leaves data or the extra null; the exception is caught and
                // logged, and the previous region stays.
                try {
                    CityModdle.CityBean address = data.getParcelableExtra("address");

                    textAddress.setText(address.getAddressname());
                    addressid = address.getAddressid();
                } catch (Exception e) {
                    e.printStackTrace();

                }

                break;

            case 5000://场地
                // If reading the field throws, the break keeps control out of case 2000; otherwise
                // the licence type is read from the same Intent's "type" extra as well.
                try {
                    EnrollCityCarType.FieldList field = data.getParcelableExtra("field");
                    textPlace.setText(field.getFieldname());
                    fieldid = field.getFieldid();

                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                // 成功后继续读取驾照类型
            case 2000://驾驶证
                // When the "type" extra is missing, the null dereference is caught and the earlier
                // licence type is kept.
                try {
                    EnrollCityCarType.CartypeList type = data.getParcelableExtra("type");
                    textDrilicense.setText(type.getCartypename());
                    cartypeid = type.getCartypeid();
                } catch (Exception e) {
                    e.printStackTrace();

                }


                break;

            // Album pictures are wrapped as TImage with FromType.CAMERA, just like camera shots.
            // They are previewed at once from the local path, then compressed for the slot in
            // type.
            case 3000:
                try {
                    // When the result is not RESULT_OK or data is null, control falls into case
                    // 4000. That case acts only on RESULT_OK, so it handles only an OK result with
                    // no data, using imagePath.
                    if (resultCode == RESULT_OK && data != null) {

                        ArrayList<MyImage> listbackImage = data.getParcelableArrayListExtra("images");
                        if (listbackImage != null && listbackImage.size() > 0) {

                            ArrayList<TImage> tlist = new ArrayList<TImage>();
                            for (MyImage src : listbackImage) {
                                tlist.add(TImage.of(src.path, TImage.FromType.CAMERA));
                            }
                            priviewImageView(tlist);
                            showToast("图片正在压缩");
                            // The slot is passed along and comes back with the compressed image.
                            CompressImageImpl.of(this, tlist, this).compress(type);
                        }
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                // 没有相册数据时按拍摄结果处理
            case 4000://拍摄

                try {
                    if (resultCode == RESULT_OK) {
                        // The camera wrote to imagePath, so that path is previewed and compressed
                        // for the slot in type.
                        ArrayList<TImage> list = new ArrayList<>();
                        list.add(TImage.of(imagePath, TImage.FromType.CAMERA));

                        priviewImageView(list);
                        showToast("图片正在压缩");
                        CompressImageImpl.of(this, list, this).compress(type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }

    }


    /**
     * Before any upload, shows the first picture's local original in the image view of the slot
     * named by type; an empty or unknown type shows nothing.
     */
    private void priviewImageView(ArrayList<TImage> tlist) {
        if (!TextUtils.isEmpty(type)) {
            if (TextUtils.equals(type, "photo_font")) {
                GlideUtil.getInstance().displayImageFromUrl(context, tlist.get(0).getOriginalPath(), imageIdCardFont);

            } else if (TextUtils.equals(type, "photo_back")) {
                GlideUtil.getInstance().displayImageFromUrl(context, tlist.get(0).getOriginalPath(), imageIdCardBack);

            } else if (TextUtils.equals(type, "drive")) {
                GlideUtil.getInstance().displayImageFromUrl(context, tlist.get(0).getOriginalPath(), imageDrilicense);

            } else if (TextUtils.equals(type, "run")) {
                GlideUtil.getInstance().displayImageFromUrl(context, tlist.get(0).getOriginalPath(), imageRunlicense);
            }
        }
    }

    /**
     * Runs after compression, whether it succeeded or failed. It records the slot in uploadType,
     * adds the first image's original path to listFilePath and starts the upload, whose reply
     * arrives in uploadFileSuccess.
     */
    private void disPlayImage(ArrayList<TImage> list, String slot) {

        showToast("图片压缩成功");
        uploadType = slot;
        String path = list.get(0).getOriginalPath();

        listFilePath.add(path);
        uploadFilePresenter.uploadFile(context, listFilePath, "image/png");

    }

    @Override
    protected CoachAttaPresenter onInitLogicImpl() {
        // The presenter built here becomes mPresenter, which the status query and the add and
        // update calls use.
        return new CoachAttaPresenter(this);
    }

    @Override
    public void showErrorMessage(String msg) {
        showToast(msg);
    }

    /**
     * Reply to isAttestation. have 0 unlocks an empty form and have 1 with info loads the record;
     * any other value, or 1 without info, changes nothing.
     */
    @Override
    public void isAttestationResult(CoachAuth coachAuth) {

        int have = coachAuth.getHave();
        if (have == 0) { //未认证
            setClickable(true);
            textStatus.setText("请填写真实资料进行认证");


        } else if (have == 1) { //已经有审核

            CoachAuth.CoachAuthInfo coach = coachAuth.getInfo();
            if (coach != null) {
                // Loading a record sets authId, so submit becomes an update and onResume stops
                // querying; the record's photo paths are sent again unless new uploads replace
                // them.
                baseDialog.showDialog();
                authId = coach.getId();
                String status = coach.getStatus();

                editName.setText(coach.getName());
                editPhone.setText(coach.getPhone());
                editCar.setText(coach.getCarbrand());
                editCarnum.setText(coach.getCarnum());

                textAddress.setText(coach.getAddressname());
                textPlace.setText(coach.getFieldname());
                textDrilicense.setText(coach.getCartypename());

                cartypeid = coach.getCartypeid();
                addressid = coach.getAddressid();
                fieldid = coach.getFieldid();

                idcardpic1 = coach.getIdcardpic1();
                idcardpic2 = coach.getIdcardpic2();
                drivelicensepic1 = coach.getDrivelicensepic1();
                drivinglicensepic1 = coach.getDrivinglicensepic1();


                GlideUtil.getInstance().displayImageFromUrl(context, idcardpic1, imageIdCardFont);
                GlideUtil.getInstance().displayImageFromUrl(context, idcardpic2, imageIdCardBack);
                GlideUtil.getInstance().displayImageFromUrl(context, drivelicensepic1, imageDrilicense);
                GlideUtil.getInstance().displayImageFromUrl(context, drivinglicensepic1, imageRunlicense);


                // Status 0 (pending) and 1 (approved) lock the form and 2 (rejected) unlocks it
                // for correction; any other value leaves the lock state and dialog text unchanged.
                switch (status) {
                    case "0": //审核中

                        setClickable(false);
                        baseDialog.setTextContent("您提交的资料正在审核");
                        textStatus.setText("您提交的资料正在审核");
                        textStatus.setTextColor(ResUtils.getColor(R.color.colorYellow));

                        break;

                    case "1": //审核通过

                        setClickable(false);
                        baseDialog.setTextContent("您提交的资料已经通过");
                        textStatus.setText("您提交的资料已经通过");
                        textStatus.setTextColor(ResUtils.getColor(R.color.colorGreen));
                        break;

                    case "2"://审核未通过

                        setClickable(true);
                        baseDialog.setTextContent("您提交的资料已被拒绝，请重新上传");
                        textStatus.setText("您提交的资料已被拒绝，请重新上传");
                        textStatus.setTextColor(ResUtils.getColor(R.color.colorRed));

                        break;

                }

                // The dialog's confirm button is routed to onClick, which dismisses it.
                baseDialog.setSureClickLister(this);
            }
        }


    }

    /**
     * Both a successful add and a successful update close the screen.
     */
    @Override
    public void addAttestationSucess() {
        finish();
    }

    @Override
    public void updateAttestationSucess() {
        finish();
    }

    /**
     * 上传文件成功
     *
     * @param type
     */
    @Override
    public void uploadFileSuccess(List<String> imgPath, String type) {
        // The server path goes to the slot the upload was started for. imgPath must hold at least
        // one entry.
        if (!TextUtils.isEmpty(uploadType)) {
            if (TextUtils.equals(uploadType, "photo_font")) {
                idcardpic1 = imgPath.get(0);
                // The server copy replaces the local preview in the same image view.
                GlideUtil.getInstance().displayImageFromUrl(context, idcardpic1, imageIdCardFont);


            } else if (TextUtils.equals(uploadType, "photo_back")) {
                idcardpic2 = imgPath.get(0);
                GlideUtil.getInstance().displayImageFromUrl(context, idcardpic2, imageIdCardBack);

            } else if (TextUtils.equals(uploadType, "drive")) {
                drivelicensepic1 = imgPath.get(0);
                GlideUtil.getInstance().displayImageFromUrl(context, drivelicensepic1, imageDrilicense);


            } else if (TextUtils.equals(uploadType, "run")) {
                drivinglicensepic1 = imgPath.get(0);
                GlideUtil.getInstance().displayImageFromUrl(context, drivinglicensepic1, imageRunlicense);


            }
        }


    }

    /**
     * The slot comes back from compress, so the upload is tied to the slot chosen before
     * compression even if type has changed since.
     */
    @Override
    public void onCompressSuccess(ArrayList<TImage> images, String type) {
        disPlayImage(images, type);
    }


    @Override
    public void onCompressFailed(ArrayList<TImage> images, String type, String error) {
        // The listener hands the slot second and the error third.
        disPlayImage(images, type);

    }

    /**
     * Builds the bottom sheet with album, camera and cancel options, all three routed to onClick.
     */
    private void initAddBottomDialog() {
        addPhotoDialog = new BottomSheetDialog(context);
        View addphotoView = LayoutInflater.from(context).inflate(R.layout.dialog_my_photo_add, null);
        addPhotoDialog.setContentView(addphotoView);

        // This replaces the UploadFilePresenter created just before in onCreate.
        uploadFilePresenter = new UploadFilePresenter(this);

        final TextView textAlbum = (TextView) addphotoView.findViewById(R.id.text_dialog_photo_album);
        final TextView textShoot = (TextView) addphotoView.findViewById(R.id.text_dialog_photo_shoot);
        final TextView textCancel = (TextView) addphotoView.findViewById(R.id.text_dialog_photo_cancel);

        textAlbum.setOnClickListener(this);
        textShoot.setOnClickListener(this);
        textCancel.setOnClickListener(this);
    }



    /**
     * 设置是否可点
     *
     * @param clickable
     */

    private void setClickable(boolean clickable) {

        // Locks or unlocks every editable part together: the four text fields, the three pickers,
        // the next button and the four photo slots.
        setEditFocusable(editName, clickable);
        setEditFocusable(editPhone, clickable);
        setEditFocusable(editCar, clickable);
        setEditFocusable(editCarnum, clickable);


        setTextClickable(textPlace, clickable);
        setTextClickable(textAddress, clickable);
        setTextClickable(textDrilicense, clickable);
        setTextClickable(textNext, clickable);

        setLayoutClickable(layoutDrilicense, clickable);
        setLayoutClickable(layoutRunlicense, clickable);
        setLayoutClickable(layoutIdcardBack, clickable);
        setLayoutClickable(layoutIdcardFont, clickable);


    }

    /**
     * Locking also hides the cursor. On unlocking, each field requests focus in turn, so
     * editCarnum, the last one called, keeps it.
     */
    private void setEditFocusable(AppCompatEditText editText, boolean focusable) {
        editText.setCursorVisible(focusable);
        editText.setFocusable(focusable);
        editText.setFocusableInTouchMode(focusable);
        if (focusable) {
            editText.requestFocus();
        }

    }

    /**
     * Only the clickable flag changes; the listener set in onCreate stays attached, so the view
     * responds again once it is re-enabled.
     */
    private void setTextClickable(AppCompatTextView textView, boolean clickable) {
        textView.setClickable(clickable);

    }

    private void setLayoutClickable(LinearLayout layout, boolean clickable) {

        layout.setClickable(clickable);
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }


}
