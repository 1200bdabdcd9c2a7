/*
 * Pins down the rules of the coach certification form and of the profile save, using helpers from
 * MyJobsTest and the test server's coach_auths and users tables. For the form, it covers the order
 * of the validation checks, which upload fills which photo slot, and the approved, refused and
 * in-review states. Validation is probed by tapping submit with one more field filled each time
 * and reading the last toast. The state tests sign in as accounts whose records the server already
 * holds. The profile tests call uploadFileSuccess directly to feed an upload result, then check
 * what Finish sends to the server and keeps on the phone.
 */
package com.zaltevik.student.my;

import static com.zaltevik.student.my.MyJobsTest.choose;
import static com.zaltevik.student.my.MyJobsTest.face;
import static com.zaltevik.student.my.MyJobsTest.fresh;
import static com.zaltevik.student.my.MyJobsTest.serverUser;
import static com.zaltevik.student.my.MyJobsTest.sheet;
import static com.zaltevik.student.my.MyJobsTest.text;
import static com.zaltevik.student.my.MyJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaltevik.student.AppHost;
import com.zaltevik.student.R;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.constant.PreferencesTag;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.ui.activity.my.CoachAttestationActivity;
import com.zaltevik.student.ui.activity.my.MyInfoActiviy;
import com.zaltevik.student.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

/** The rules the "my" jobs rest on: the certification's checks and states, the profile save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyRulesTest {

    /**
     * The returned toast names the first check that failed, which is how each validation message
     * is read.
     */
    private static String submit(CoachAttestationActivity form) {
        form.findViewById(R.id.text_activity_coach_atta_next).performClick();
        return AppHost.lastToast();
    }

    private static List<JsonObject> auths() throws Exception {
        return AppHost.server().rows("coach_auths");
    }

    private static CoachAttestationActivity openCertification(String status) {
        CoachAttestationActivity form = AppHost.launch(CoachAttestationActivity.class);
        // Waits up to 10 s for the status line to show the given text, so callers know which state
        // the record put the screen in.
        assertTrue(AppHost.waitFor(() -> status.equals(text(form, R.id.text_activity_coach_atta_status)), 10000));
        return form;
    }

    /** The one-button dialog the screen shows over a kept record, with its text. */
    private static Dialog recordDialog(String content) {
        // Searches every dialog shown so far, not only the latest. It matches only a dialog that
        // is still showing and whose base content text equals the given text, and returns null
        // when none does.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.text_dialog_base_content);
            if (d.isShowing() && t != null && content.equals(t.getText().toString())) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void certificationChecksInTheCodesOrderAndNothingIsSent() throws Exception {
        UserInfo me = fresh();
        int kept = auths().size();
        CoachAttestationActivity form = openCertification("请填写真实资料进行认证");
        // Each expected toast names the first empty field. Filling that field moves the failure on
        // to the next one, so the sequence fixes the order of the checks.
        assertEquals("请选择你的驾照类型", submit(form));
        choose(form, R.id.text_activity_coach_atta_drilicense, 0, R.id.text_item_enroll_driver_price);
        assertEquals("请选择地区", submit(form));
        choose(form, R.id.text_activity_coach_atta_address, 0, R.id.text_item_enroll_city_name);
        assertEquals("请选择你签约的场地", submit(form));
        choose(form, R.id.text_activity_coach_atta_place, 0, R.id.text_item_enroll_city_name);
        // The phone field opens already filled with the user's phone, so it is cleared to reach
        // its check and refilled afterwards.
        type(form, R.id.text_activity_coach_atta_phone, "");
        assertEquals("请填写电话号码", submit(form));
        type(form, R.id.text_activity_coach_atta_phone, me.getPhone());
        assertEquals("请填写您的真实姓名", submit(form));
        type(form, R.id.edit_activity_coach_atta_name, "王五");
        assertEquals("请填写车牌号", submit(form));
        type(form, R.id.text_activity_coach_atta_catnum, "京D13579");
        assertEquals("请填写你的车型", submit(form));
        type(form, R.id.text_activity_coach_atta_car, "大众朗逸");
        // each photo slot is filled by its own upload's reply, though the next slot is tapped while it runs
        int[] slots = {R.id.layout_activity_coach_atta_idcard_font, R.id.layout_activity_coach_atta_idcard_back,
                R.id.layout_activity_coach_atta_drilicense, R.id.layout_activity_coach_atta_runlicense};
        String[] asks = {"请上传你的身份证正面照片", "请上传你的身份证反面照片", "请上传你的驾驶证照片", "请上传你的行驶证照片"};
        String[] pics = {"idcardpic1", "idcardpic2", "drivelicensepic1", "drivinglicensepic1"};
        for (int i = 0; i < 4; i++) {
            assertEquals(asks[i], submit(form));
            // Each slot gets its own picture, slot0.jpg to slot3.jpg, each in a different colour,
            // so the kept paths show which upload landed where.
            AppHost.picture("Slots", "slot" + i + ".jpg", face(Color.rgb(60 * i, 90, 90)));
            form.findViewById(slots[i]).performClick();
            sheet(R.id.text_dialog_photo_album);
            AppHost.pickFromAlbum(form, "Slots", 0);
            // The next slot is tapped ((i + 1) % 4, so slot 0 after the last) and its sheet
            // cancelled while the upload runs. This checks that the reply fills the slot that
            // started it, not the one tapped last.
            form.findViewById(slots[(i + 1) % 4]).performClick();
            sheet(R.id.text_dialog_photo_cancel);
            String pic = pics[i];
            assertTrue(pic, AppHost.waitFor(() -> !"".equals(ReflectionHelpers.getField(form, pic)), 10000));
        }
        // No failed submit created a record.
        assertEquals(kept, auths().size());
        form.findViewById(R.id.text_activity_coach_atta_next).performClick();
        assertTrue(AppHost.waitFor(form::isFinishing, 10000));
        // The newest row is the record that was just sent.
        JsonObject sent = auths().get(auths().size() - 1);
        // Kept paths carry a numeric prefix that the regex strips, so /uploadfiles/12_slot2.jpg
        // compares as /uploadfiles/slot2.jpg. The driving licence photo fills both of its fields,
        // and the vehicle licence photo fills both of its own.
        assertEquals("/uploadfiles/slot0.jpg /uploadfiles/slot1.jpg /uploadfiles/slot2.jpg /uploadfiles/slot2.jpg /uploadfiles/slot3.jpg /uploadfiles/slot3.jpg",
                String.join(" ", sent.get("idcardpic1").getAsString(), sent.get("idcardpic2").getAsString(),
                        sent.get("drivelicensepic1").getAsString(), sent.get("drivelicensepic2").getAsString(),
                        sent.get("drivinglicensepic1").getAsString(), sent.get("drivinglicensepic2").getAsString())
                        .replaceAll("/uploadfiles/\\d+_", "/uploadfiles/"));
    }

    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void certificationStatesApprovedLockedRefusedResubmitted() throws Exception {
        // 李四's record was approved: shown locked, with its text and names
        AppHost.signedIn("13800000002", "123456");
        CoachAttestationActivity approved = openCertification("您提交的资料已经通过");
        assertTrue(recordDialog("您提交的资料已经通过") != null);
        // getColor returns the resource colour; OR-ing in 0xFF000000 forces full alpha, matching
        // the opaque value read back from the text view.
        assertEquals(0xFF000000 | AppHost.context().getResources().getColor(R.color.colorGreen),
                ((TextView) approved.findViewById(R.id.text_activity_coach_atta_status)).getCurrentTextColor());
        assertEquals("李四 京A12345 海淀校区 上地训练场 C1 手动挡", String.join(" ", text(approved, R.id.edit_activity_coach_atta_name),
                text(approved, R.id.text_activity_coach_atta_catnum), text(approved, R.id.text_activity_coach_atta_address),
                text(approved, R.id.text_activity_coach_atta_place), text(approved, R.id.text_activity_coach_atta_drilicense)));
        // An approved record locks the form: submit, the name field's focus and the photo slots
        // are all disabled.
        assertFalse(approved.findViewById(R.id.text_activity_coach_atta_next).isClickable());
        assertFalse(approved.findViewById(R.id.edit_activity_coach_atta_name).isFocusable());
        assertFalse(approved.findViewById(R.id.layout_activity_coach_atta_idcard_font).isClickable());
        AppHost.shot(approved, "my_rules_approved");

        // 王五's was refused: open again; a field picked (the screen resumes after the picker) and the plate mended
        // are sent to Auth/update, the same record back in review
        AppHost.signedIn("13800000003", "123456");
        int kept = auths().size();
        // Built through a controller rather than AppHost.launch, so it can be paused around the
        // picker as Android would.
        ActivityController<CoachAttestationActivity> screen = Robolectric.buildActivity(CoachAttestationActivity.class).setup();
        CoachAttestationActivity refused = screen.get();
        assertTrue(AppHost.waitFor(() -> "您提交的资料已被拒绝，请重新上传".equals(text(refused, R.id.text_activity_coach_atta_status)), 10000));
        Dialog dialog = recordDialog("您提交的资料已被拒绝，请重新上传");
        AppHost.shot(dialog.getWindow(), "my_rules_refused_dialog");
        dialog.findViewById(R.id.text_dialog_base_sure).performClick();
        // Confirming the dialog leaves the refused form open to be sent again.
        assertTrue(refused.findViewById(R.id.text_activity_coach_atta_next).isClickable());
        screen.pause();
        choose(refused, R.id.text_activity_coach_atta_place, 3, R.id.text_item_enroll_city_name);
        screen.resume();
        // A fixed 1.5 s pause lets any reload started by the resume finish, so the assertion shows
        // that the picked place survived it.
        AppHost.waitFor(() -> false, 1500);
        AppHost.shot(refused, "my_rules_refused_picked");
        assertEquals("十八里店训练场", text(refused, R.id.text_activity_coach_atta_place));
        type(refused, R.id.text_activity_coach_atta_catnum, "京B67891");
        refused.findViewById(R.id.text_activity_coach_atta_next).performClick();
        assertTrue(AppHost.waitFor(refused::isFinishing, 10000));
        assertEquals(kept, auths().size());
        // Record id 2 is the refused one. It must be back at status 0 with the new plate and
        // fieldid 4 from position 3, while the car brand it already had is kept.
        JsonObject record = AppHost.server().rows("coach_auths").stream().filter(a -> a.get("id").getAsString().equals("2")).findFirst().get();
        assertEquals("0 京B67891 丰田卡罗拉 4", String.join(" ", record.get("status").getAsString(), record.get("carnum").getAsString(),
                record.get("carbrand").getAsString(), record.get("fieldid").getAsString()));
        // The same account now opens in review and cannot submit again.
        CoachAttestationActivity again = openCertification("您提交的资料正在审核");
        assertFalse(again.findViewById(R.id.text_activity_coach_atta_next).isClickable());
    }

    private static MyInfoActiviy profile(String phone) {
        MyInfoActiviy info = AppHost.launch(MyInfoActiviy.class);
        // The phone field shows the given phone only once the details have loaded.
        assertTrue(AppHost.waitFor(() -> phone.equals(text(info, R.id.edit_activity_my_info_phone)), 10000));
        return info;
    }

    /** Opened offline the details never come: Finish and an upload's reply have nothing to save to, the screen stays; online again it loads. */
    @Test
    public void profileOpenedOfflineSavesNothing() throws Exception {
        UserInfo me = fresh();
        ConnectivityManager net = (ConnectivityManager) AppHost.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is saved first, so it can be put back afterwards.
        NetworkInfo online = net.getActiveNetworkInfo();
        // With no active network, the details request made during setup has nothing to go through.
        shadowOf(net).setActiveNetworkInfo(null);
        ActivityController<MyInfoActiviy> screen = Robolectric.buildActivity(MyInfoActiviy.class).setup();
        MyInfoActiviy info = screen.get();
        info.uploadFileSuccess(Collections.singletonList("/uploadfiles/9_me.jpg"), "image/png");
        info.findViewById(R.id.text_activity_my_info_finish).performClick();
        // Checked without a wait: the click must not have closed the screen.
        assertFalse(info.isFinishing());
        shadowOf(net).setActiveNetworkInfo(online);
        // Pausing and resuming runs the resume step again, which must now load the details.
        screen.pause().resume();
        assertTrue(AppHost.waitFor(() -> me.getPhone().equals(text(info, R.id.edit_activity_my_info_phone)), 10000));
        AppHost.shot(info, "my_rules_profile_offline");
    }

    @Test
    public void profileSaveSendsTheLogoWithoutFileUrl() throws Exception {
        UserInfo me = fresh();
        // an avatar the file host answers with its full address: the server keeps the path, the phone the address
        MyInfoActiviy info = profile(me.getPhone());
        // A path prefixed with AppConfig.FILE_URL, the form the file host answers with.
        info.uploadFileSuccess(Collections.singletonList(AppConfig.FILE_URL + "/uploadfiles/9_me.jpg"), "image/png");
        // The stored phone is blanked before Finish; the save must write it back from the user's
        // details.
        SharedPreferencesUtils.putString(PreferencesTag.PHONE, "");
        info.findViewById(R.id.text_activity_my_info_finish).performClick();
        assertTrue(AppHost.waitFor(info::isFinishing, 10000));
        // The server gets the path with FILE_URL removed, while the UserInfo kept on the phone
        // holds the full address.
        assertEquals("/uploadfiles/9_me.jpg", serverUser(me.getPhone()).get("logo").getAsString());
        assertEquals(AppConfig.FILE_URL + "/uploadfiles/9_me.jpg", UserInfoHelper.getUserInfo().getLogo());
        assertEquals(me.getPhone(), SharedPreferencesUtils.getString(PreferencesTag.PHONE));

        // an address on another host (a WeChat avatar) is sent as it is
        MyInfoActiviy again = profile(me.getPhone());
        // An address that does not start with FILE_URL is sent unchanged.
        again.uploadFileSuccess(Collections.singletonList("http://wx.qlogo.example/mmopen/0001/132"), "image/png");
        again.findViewById(R.id.text_activity_my_info_finish).performClick();
        assertTrue(AppHost.waitFor(again::isFinishing, 10000));
        assertEquals("http://wx.qlogo.example/mmopen/0001/132", serverUser(me.getPhone()).get("logo").getAsString());
    }
}
