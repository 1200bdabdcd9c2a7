/*
 * Robolectric tests of the enrolment rules. The form test types into EnrollInputActivity and
 * clicks next once per step, reading the toast each click raises, then asks the server whether
 * anything was filed. The ID tests check what IDCardUtils extracts from valid numbers and that it
 * returns null for malformed ones. The compression tests wait on CompressImageImpl's listener. The
 * crop tests feed CropUtils.saveCropFile each kind of crop result, and the screen tests drive the
 * album, crop and upload steps through the helpers shared from EnrollJobsTest and AppHost.
 */
package com.zaltevik.student.enroll;

import static com.zaltevik.student.enroll.EnrollJobsTest.cardPhoto;
import static com.zaltevik.student.enroll.EnrollJobsTest.choose;
import static com.zaltevik.student.enroll.EnrollJobsTest.next;
import static com.zaltevik.student.enroll.EnrollJobsTest.openList;
import static com.zaltevik.student.enroll.EnrollJobsTest.sheet;
import static com.zaltevik.student.enroll.EnrollJobsTest.text;
import static com.zaltevik.student.enroll.EnrollJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zaltevik.student.AppHost;
import com.zaltevik.student.R;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.photo.compress.CompressImageImpl;
import com.zaltevik.student.photo.compress.CompressImageLister;
import com.zaltevik.student.photo.moddle.TImage;
import com.zaltevik.student.photo.utils.CropUtils;
import com.zaltevik.student.ui.activity.enroll.EnrollIdCardActivity;
import com.zaltevik.student.ui.activity.enroll.EnrollInputActivity;
import com.zaltevik.student.utils.IDCardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** The rules enrolment rests on: the form's checks, ID numbers, and the crop and compression paths. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnrollRulesTest {

    /**
     * Returns the newest toast, so each check sees the message from this click only if the click
     * raised one.
     */
    private static String submit(Activity form) {
        form.findViewById(R.id.text_activity_enroll_input_next).performClick();
        return AppHost.lastToast();
    }

    @Test
    public void formChecksInTheCodesOrderAndNothingIsSent() throws Exception {
        // The student's phone lets the form pass its phone checks, and the student's sign is used
        // at the end to ask the server about enrolment.
        UserInfo me = EnrollJobsTest.freshStudent();
        // With the four extras null, the form opens with no pictures attached; next() returns the
        // screen this started.
        EnrollInputActivity.jumpTo(AppHost.launch(EnrollIdCardActivity.class), null, null, null, null);
        Activity form = next();
        type(form, R.id.edit_activity_enroll_input_phone, "");
        assertEquals("手机号不能为空", submit(form));
        // Ten digits fail on length before the format check is reached.
        type(form, R.id.edit_activity_enroll_input_phone, "1380000000");
        assertEquals("手机号位数不正确", submit(form));
        type(form, R.id.edit_activity_enroll_input_phone, "23800000001");
        assertEquals("手机号格式不正确", submit(form));
        // A leading 1 is not enough: a number starting 12 is rejected like one starting 2.
        type(form, R.id.edit_activity_enroll_input_phone, "12800000001");
        assertEquals("手机号格式不正确", submit(form));
        type(form, R.id.edit_activity_enroll_input_phone, me.getPhone());
        assertEquals("请填写姓名", submit(form));
        type(form, R.id.edit_activity_enroll_input_name, "赵六");
        assertEquals("请填写身份证号码", submit(form));
        // a mistyped 18-character number (O for 0) gives no sex or birth
        type(form, R.id.edit_activity_enroll_input_idcard, "1101011990O3078515");
        // The birth field stays empty because the number yields no date.
        assertEquals("", text(form, R.id.text_activity_enroll_input_birth));
        assertEquals("请选择报名地区", submit(form));
        choose(openList(form, R.id.text_activity_enroll_input_city), 0, R.id.text_item_enroll_city_name, form);
        assertEquals("请选择驾照类型", submit(form));
        choose(openList(form, R.id.text_activity_enroll_input_type), 0, R.id.text_item_enroll_driver_price, form);
        // The mistyped number is reported only now, after city and licence type, so the ID check
        // comes last in the chain.
        assertEquals("请填写正确的身份证号码即可", submit(form));
        type(form, R.id.edit_activity_enroll_input_idcard, "11010119900307851");
        // Tapping the birth field with a 17-character number raises its own toast, worded
        // differently from the submit message.
        form.findViewById(R.id.text_activity_enroll_input_birth).performClick();
        assertEquals("请输入正确的身份证号码即可", AppHost.lastToast());
        // A have count of 0 shows that none of the rejected submits reached the server.
        assertEquals(0, ApiFactory.createApiService().searchEnrollById(me.getSign()).toBlocking().first().getData().getHave());
    }

    @Test
    public void idCardNumbersOf18And15DigitsAndABadOne() {
        // The 17th digit, 1, is odd, giving male; in the next number the 17th digit, 2, is even,
        // giving female, and a final X is accepted.
        assertEquals("男", IDCardUtils.getGenderByIdCard("110101199003078515"));
        assertEquals("女", IDCardUtils.getGenderByIdCard("11010219920512402X"));
        // Characters 7 to 14, 19920512, split into year 1992, month 5 and day 12, each returned as
        // a Short.
        assertEquals(Arrays.asList((short) 1992, (short) 5, (short) 12), Arrays.asList(IDCardUtils.getYearByIdCard("11010219920512402X"),
                IDCardUtils.getMonthByIdCard("11010219920512402X"), IDCardUtils.getDateByIdCard("11010219920512402X")));
        assertEquals("女", IDCardUtils.getGenderByIdCard("110101880307852"));
        // In a 15-digit number, characters 7 to 12, 880307, give the year 88 read as 1988, then
        // month 3 and day 7.
        assertEquals(Arrays.asList((short) 1988, (short) 3, (short) 7), Arrays.asList(IDCardUtils.getYearByIdCard("110101880307852"),
                IDCardUtils.getMonthByIdCard("110101880307852"), IDCardUtils.getDateByIdCard("110101880307852")));
        // A letter O among digits, 17 characters and 19 characters: each field comes back null,
        // not partly filled.
        for (String bad : new String[]{"1101011990O3078515", "11010119900307851", "11010119900307851X1"}) {
            assertNull(IDCardUtils.getGenderByIdCard(bad));
            assertNull(IDCardUtils.getYearByIdCard(bad));
            assertNull(IDCardUtils.getMonthByIdCard(bad));
            assertNull(IDCardUtils.getDateByIdCard(bad));
        }
    }

    /** Runs a compression and waits for its answer: {tag, error or null}. */
    private static String[] compress(ArrayList<TImage> images) {
        // Slot 0 holds the tag and slot 1 holds the error; an array is used because the anonymous
        // listener can only capture effectively final locals.
        String[] out = new String[2];
        CompressImageImpl.of(AppHost.context(), images, new CompressImageLister.CompressResultListener() {
            @Override
            public void onCompressSuccess(ArrayList<TImage> list, String file) {
                out[0] = file;
            }

            @Override
            public void onCompressFailed(ArrayList<TImage> list, String file, String error) {
                // Failure fills both slots, so a null error after the wait means success.
                out[0] = file;
                out[1] = error;
            }
        }).compress("photo");
        // Both callbacks set slot 0, so either one ends the wait; the assertion fails if neither
        // arrives within 10 seconds.
        assertTrue(AppHost.waitFor(() -> out[0] != null, 10000));
        return out;
    }

    /**
     * Writes the bytes into the cache directory, replacing any file of the same name, and returns
     * its path.
     */
    private static String file(String name, byte[] bytes) throws Exception {
        File f = new File(AppHost.context().getCacheDir(), name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(bytes);
        }
        return f.getPath();
    }

    @Test
    public void compressionShrinksBigPicturesKeepsSmallOnesAndNamesWhatFails() throws Exception {
        String big = AppHost.picture("Camera", "big.jpg", cardPhoto("大", "图"));
        // At 400 by 300 this picture should fall below the size that triggers compression.
        String small = AppHost.picture("Camera", "small.jpg", Bitmap.createScaledBitmap(cardPhoto("小", "图"), 400, 300, true));
        ArrayList<TImage> images = new ArrayList<>(Arrays.asList(TImage.of(big, TImage.FromType.CAMERA), TImage.of(small, TImage.FromType.CAMERA)));
        // Two pictures still give a single callback, carrying the tag and no error.
        assertEquals(Arrays.asList("photo", null), Arrays.asList(compress(images)));
        // inJustDecodeBounds reads only the dimensions, without decoding pixels.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(images.get(0).getCompressPath(), size);
        assertEquals(800, size.outWidth);
        // The compressed copy is 800 pixels wide and at most 102400 bytes, and the original is
        // left on disk.
        assertTrue(new File(images.get(0).getCompressPath()).length() <= 102400);
        assertTrue(new File(big).isFile());
        // The small picture's compress path is its own path, so it was passed through unchanged.
        assertEquals(small, images.get(1).getCompressPath());

        ArrayList<TImage> missing = new ArrayList<>(Arrays.asList(TImage.of(big + ".gone", TImage.FromType.CAMERA)));
        // The error is the image path, a space, and the reason.
        assertEquals(big + ".gone 压缩失败：文件不存在", compress(missing)[1]);
        String text = file("note.jpg", "不是图片".getBytes("UTF-8"));
        ArrayList<TImage> notImage = new ArrayList<>(Arrays.asList(TImage.of(text, TImage.FromType.CAMERA)));
        assertEquals(text + " 压缩失败：不是图片", compress(notImage)[1]);
        // A failed image is given no compress path.
        assertNull(notImage.get(0).getCompressPath());
    }

    @Test
    public void cropResultAsFileAsDataAsUriOrNone() throws Exception {
        Activity screen = AppHost.launch(EnrollIdCardActivity.class);
        String photo = AppHost.picture("Camera", "crop_me.jpg", cardPhoto("裁", "剪"));
        // The crop call fixes the output file that saveCropFile later falls back on.
        CropUtils.crop(screen, photo, 3000, 86, 54);
        // An empty result before the crop app has written anything gives null.
        assertNull(CropUtils.saveCropFile(screen, new Intent()));
        Bitmap cut = Bitmap.createBitmap(860, 540, Bitmap.Config.ARGB_8888);
        // A bitmap in the data extra is written to a file; its width of 860 survives the round
        // trip.
        String fromData = CropUtils.saveCropFile(screen, new Intent().putExtra("data", cut));
        assertEquals(860, BitmapFactory.decodeFile(fromData).getWidth());
        // the crop app wrote its file: that file is the result
        assertEquals(fromData, CropUtils.saveCropFile(screen, new Intent()));
        CropUtils.crop(screen, photo, 3000, 86, 54);
        // A result carrying a file Uri yields a file of the same length as the source picture.
        String fromUri = CropUtils.saveCropFile(screen, new Intent().setData(Uri.fromFile(new File(photo))));
        assertEquals(new File(photo).length(), new File(fromUri).length());
    }

    @Test
    public void cancelledCropKeepsThePickedPictureAndFailedCompressionStillUploads() throws Exception {
        EnrollJobsTest.freshStudent();
        AppHost.picture("Camera", "idcard_front.jpg", cardPhoto("姓名 张三", "公民身份号码 110101199003078515"));
        EnrollIdCardActivity screen = AppHost.launch(EnrollIdCardActivity.class);
        screen.findViewById(R.id.image_activity_enroll_center_font).performClick();
        sheet(R.id.text_dialog_photo_album);
        AppHost.pickFromAlbum(screen, "Camera", 0);
        // Answers the crop screen that the album pick started with a cancel and no data.
        org.robolectric.Shadows.shadowOf(screen).receiveResult(
                org.robolectric.Shadows.shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The ID number is still read even though the crop was cancelled, so the uncropped picture
        // was used.
        assertTrue(AppHost.waitFor(() -> ReflectionHelpers.getField(screen, "idCardnum") != null, 10000));
        // The stored front path is a copy whose name ends with the original file name after an
        // underscore prefix.
        assertTrue(ReflectionHelpers.getField(screen, "fontPath").toString().endsWith("_idcard_front.jpg"));

        // a picture that can't be decoded: compression fails and the file goes up as it is
        String broken = AppHost.picture("Broken", "broken.jpg", cardPhoto("", ""));
        // Truncates the picture to zero bytes so it cannot be decoded.
        new FileOutputStream(broken).close();
        EnrollInputActivity.jumpTo(screen, null, null, null, null);
        Activity form = next();
        form.findViewById(R.id.layout_activity_enroll_input_temp).performClick();
        sheet(R.id.text_dialog_photo_album);
        AppHost.pickFromAlbum(form, "Broken", 0);
        // The field starts as an empty string and changes only once an upload path is stored.
        assertTrue(AppHost.waitFor(() -> !"".equals(ReflectionHelpers.getField(form, "templivepermit")), 10000));
        assertTrue(ReflectionHelpers.getField(form, "templivepermit").toString().endsWith("_broken.jpg"));
        assertTrue(ShadowToast.showedToast("图片压缩成功"));
    }
}
