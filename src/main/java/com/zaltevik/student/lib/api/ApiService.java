/*
 * Declares the Retrofit endpoints the client calls for sign-up and login, enrollment, the home
 * feed and circle posts, coach booking and certification, WeChat login, payment orders, and
 * live-streaming rooms. Each method describes one HTTP request whose relative path is resolved
 * against the base URL of the Retrofit instance that builds the proxy, so the sns and ?service=
 * methods work only through an instance pointed at the host that serves those paths. Apart from
 * uploadFile and test, every request is a form-encoded POST, and many take a sign value as their
 * first field. Each returns an RxJava Observable, so the request is sent only when a subscriber
 * attaches, and once for each subscription.
 */
package com.zaltevik.student.lib.api;

import com.zaltevik.student.modle.base.BaseListModle;
import com.zaltevik.student.modle.base.BaseObjectModle;
import com.zaltevik.student.modle.response.AATest;
import com.zaltevik.student.modle.response.AdvertisingBase;
import com.zaltevik.student.modle.response.BuyRecord;
import com.zaltevik.student.modle.response.CircleTypeBase;
import com.zaltevik.student.modle.response.CityModdle;
import com.zaltevik.student.modle.response.CoachAuth;
import com.zaltevik.student.modle.response.CoachDetails;
import com.zaltevik.student.modle.response.CurriDetailBase;
import com.zaltevik.student.modle.response.CurriPreviewBase;
import com.zaltevik.student.modle.response.EnrollCityCarType;
import com.zaltevik.student.modle.response.FieldModdle;
import com.zaltevik.student.modle.response.HomeCircleBase;
import com.zaltevik.student.modle.response.HomeNoticeBase;
import com.zaltevik.student.modle.response.IdCardModdle;
import com.zaltevik.student.modle.response.MyCoachBase;
import com.zaltevik.student.modle.response.MyDiscountBase;
import com.zaltevik.student.modle.response.MyMessage;
import com.zaltevik.student.modle.response.MyOrderBase;
import com.zaltevik.student.modle.response.MyStudyProgress;
import com.zaltevik.student.modle.response.PartnerModule;
import com.zaltevik.student.modle.response.SearchEnrollResult;
import com.zaltevik.student.modle.response.ServiceOnline;
import com.zaltevik.student.modle.response.ShareModule;
import com.zaltevik.student.modle.response.SupplementPay;
import com.zaltevik.student.modle.response.TrainingTimeBase;
import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.modle.response.UserPage;
import com.zaltevik.student.modle.response.live.ChangeLiveBase;
import com.zaltevik.student.modle.response.live.CreateLiveBase;
import com.zaltevik.student.modle.response.live.GiftBeanBase;
import com.zaltevik.student.modle.response.live.LiveAttentionBase;
import com.zaltevik.student.modle.response.live.LiveHotBase;
import com.zaltevik.student.modle.response.live.LiveUserBase;
import com.zaltevik.student.modle.response.live.StopInfoBase;
import com.zaltevik.student.modle.response.live.StopLiveBase;
import com.zaltevik.student.modle.response.live.base.BaseLiveObject;
import com.zaltevik.student.modle.response.wx.BaseWX;
import com.zaltevik.student.modle.response.wx.GetPayorder;
import com.zaltevik.student.modle.response.wx.PayOrder;
import com.zaltevik.student.modle.response.wx.WXToken;
import com.zaltevik.student.modle.response.wx.WXUserInfo;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiService {
    @POST("Home/Uploadfile/uploadfile")
    Observable<BaseListModle<String>> uploadFile(@Body MultipartBody requestBody);

    @FormUrlEncoded
    @POST("Home/Sendmsg/yzm")
    Observable<BaseObjectModle> getPhoneCode(@Field("phone") String phone, @Field
            ("rand4") String randNum, @Field("sendmsg_sign") String sendmsg_sign);

    /**
     * The reply carries a single String inside BaseObjectModle, the same shape that login and
     * bangdingPhone return.
     */
    @FormUrlEncoded
    @POST("Home/Register/index")
    Observable<BaseObjectModle<String>> userRegister(@Field("phone") String phone, @Field("password") String password,
                                                     @Field("name") String name, @Field("idcardnum") String idcardnum, @Field("code") String code);

    /**
     * Only phone and password are posted. Unlike most calls here, no sign field is sent.
     */
    @FormUrlEncoded
    @POST("Home/Login/index")
    Observable<BaseObjectModle<String>> login(@Field("phone") String phone, @Field("password") String password);

    /**
     * The server receives phone, new password, code and sign together; the reply is read only as
     * the untyped BaseObjectModle.
     */
    @FormUrlEncoded
    @POST("Home/Password/update")
    Observable<BaseObjectModle> resetUserPassword(@Field("phone") String phone, @Field("password") String password,
                                                  @Field("code") String code, @Field("sign") String sign);

    /**
     * Only the sign is posted; the contact details come back as ServiceOnline inside the object
     * wrapper.
     */
    @FormUrlEncoded
    @POST("Both/Customerservicephone/index")
    Observable<BaseObjectModle<ServiceOnline>> getServiceContact(@Field("sign") String sign);

    /**
     * 处理和学车相关的
     */
    @GET("Both/Addressandcartype/index")
    Observable<AATest> test();

    /**
     * page is an int while page_size is a String. Both are turned into text, so page 2 with "20"
     * goes out as page=2&page_size=20.
     */
    @FormUrlEncoded
    @POST("Both/Address/index")
    Observable<BaseObjectModle<CityModdle>> getEnrollNewCity(@Field("page") int page, @Field("page_size") String pageSize);

    /**
     * addressid narrows the fields to one city, and paging works the same way as in
     * getEnrollNewCity.
     */
    @FormUrlEncoded
    @POST("Both/Field/index")
    Observable<BaseObjectModle<FieldModdle>> getEnrollField(@Field("addressid") String addressid, @Field("page") int page, @Field
            ("page_size") String pageSize);

    /**
     * Uses the same path as test, but as a form POST carrying sign, and the reply is read through
     * the BaseObjectModle wrapper instead of AATest.
     */
    @FormUrlEncoded
    @POST("Both/Addressandcartype/index")
    Observable<BaseObjectModle<EnrollCityCarType>> getEnrollCityAndType(@Field("sign") String sign);

    /**
     * The ID card photo, one-inch photo, health form and residence permit all go as String fields,
     * not multipart parts, so images must already be in string form before this call. A null
     * recommend_phone is simply left out of the body.
     */
    @FormUrlEncoded
    @POST("Home/Enlist/add")
    Observable<BaseObjectModle> enroll(@Field("sign") String sign,
                                       @Field("phone") String phone, @Field("idcardpic1") String idcardpic1,
                                       @Field("idcardpic2") String idcardpic2, @Field("name") String name,
                                       @Field("sex") String sex, @Field("birth") String birth,
                                       @Field("idcardnum") String idcardnum, @Field("addressid") String addressid,
                                       @Field("cartypeid") String cartypeid, @Field("pic1inch") String pic1inch,
                                       @Field("healthform") String healthform,
                                       @Field("templivepermit") String templivepermit, @Field("recommend_phone") String recommend_phone);

    /**
     * Despite the name, only the sign is posted; the server decides which enrollment to return.
     */
    @FormUrlEncoded
    @POST("Home/Enlist/have")
    Observable<BaseObjectModle<SearchEnrollResult>> searchEnrollById(@Field("sign") String sign);

    /**
     * Paging uses ints for both page and page_size here, unlike getEnrollNewCity.
     */
    @FormUrlEncoded
    @POST("Home/Carousel/get_list")
    Observable<BaseObjectModle<AdvertisingBase>> getHomeAdvertising(@Field("page") int page, @Field("page_size") int page_size);

    /**
     * The sign alone selects whose details come back as UserInfo.
     */
    @FormUrlEncoded
    @POST("Home/User/details")
    Observable<BaseObjectModle<UserInfo>> getUserDetailBySign(@Field("sign") String sign);

    /**
     * Pages through notices with the same int paging as getHomeAdvertising.
     */
    @FormUrlEncoded
    @POST("Home/Notice/get_list")
    Observable<BaseObjectModle<HomeNoticeBase>> getHomeNotice(@Field("page") int page, @Field("page_size") int page_size);

    /**
     * Combines the sign with int paging, so the server can tailor the page of circle posts to the
     * user.
     */
    @FormUrlEncoded
    @POST("Home/Zonelog/index")
    Observable<BaseObjectModle<HomeCircleBase>> getHomeCircle(@Field("sign") String sign,
                                                              @Field("page") int page, @Field("page_size") int page_size);

    /**
     * zonelogid names the circle post. The same field is sent by addThumbByCircleId and
     * deleteMyCircle.
     */
    @FormUrlEncoded
    @POST("Home/Comment/add")
    Observable<BaseObjectModle> addCommentByCircleId(@Field("sign") String sign, @Field("zonelogid") String circleId, @Field("content") String content);

    /**
     * Posts the sign and post id only; the reply is the untyped wrapper.
     */
    @FormUrlEncoded
    @POST("Home/Thumb/add")
    Observable<BaseObjectModle> addThumbByCircleId(@Field("sign") String sign, @Field("zonelogid") String circleId);

    /**
     * Uses the same path as getCircleType and differs only by the lat and lng fields. The doubles
     * are written with their default text form, so 31.25 goes out as lat=31.25.
     */
    @FormUrlEncoded
    @POST("Both/Zonelogtype/index")
    Observable<BaseObjectModle> locationUpload(@Field("sign") String sign, @Field("lat") double lat, @Field("lng") double lng);

    /**
     * Only the sign is posted; the types come back as CircleTypeBase.
     */
    @FormUrlEncoded
    @POST("Both/Zonelogtype/index")
    Observable<BaseObjectModle<CircleTypeBase>> getCircleType(@Field("sign") String sign);

    /**
     * Pictures and video go as strings in pic_str and video_str rather than as uploaded parts, so
     * uploadFile-style results must be ready first.
     */
    @FormUrlEncoded
    @POST("Home/Zonelog/add")
    Observable<BaseObjectModle> sendCircleContent(@Field("sign") String sign, @Field("content") String content,
                                                  @Field("pic_str") String picStr, @Field("video_str") String videoStr);

    /**
     * No sign is sent, and the reply is parsed with BaseListModle, the list wrapper, rather than
     * BaseObjectModle.
     */
    @FormUrlEncoded
    @POST("Home/Password/update")
    Observable<BaseListModle<MyMessage>> getMyMessageList(@Field("page") int page, @Field("page_size") int page_size);

    /**
     * Only the sign is posted; the progress comes back as MyStudyProgress.
     */
    @FormUrlEncoded
    @POST("Home/Examprogress/details")
    Observable<BaseObjectModle<MyStudyProgress>> getMyStudyDriverProgress(@Field("sign") String sign);

    /**
     * Pages through the user's coupons with the sign plus int paging.
     */
    @FormUrlEncoded
    @POST("Home/Coupon/index")
    Observable<BaseObjectModle<MyDiscountBase>> getMyDiscountList(@Field("sign") String sign,
                                                                  @Field("page") int page, @Field("page_size") int page_size);

    /**
     * Returns the overview as one CurriPreviewBase object, with no paging.
     */
    @FormUrlEncoded
    @POST("Home/Courseprogress/details")
    Observable<BaseObjectModle<CurriPreviewBase>> getMyCurriPreviewList(@Field("sign") String sign);

    /**
     * The detailed list, unlike the preview, is paged.
     */
    @FormUrlEncoded
    @POST("Home/Yueteacher/get_list")
    Observable<BaseObjectModle<CurriDetailBase>> getMyCurriDetailList(@Field("sign") String sign,
                                                                      @Field("page") int page, @Field("page_size") int page_size);

    /**
     * Every profile field is posted in one request. A null argument is left out of the body rather
     * than cleared.
     */
    @FormUrlEncoded
    @POST("Home/User/update")
    Observable<BaseObjectModle> updateUserDetail(@Field("sign") String sign, @Field("name") String name,
                                                 @Field("logo") String logo, @Field("sex") String sex, @Field("birth") String birth);

    //个人实拍
    @FormUrlEncoded
    @POST("Teacher_home/Auth/ishave")
    Observable<BaseObjectModle<CoachAuth>> isAttestation(@Field("sign") String sign);

    /**
     * All thirteen values after the sign go as String fields, including the six licence and ID
     * card photos, so images must already be strings.
     */
    @FormUrlEncoded
    @POST("Teacher_home/Auth/add")
    Observable<BaseObjectModle> addAttestation(@Field("sign") String sign, @Field("cartypeid") String cartypeid, @Field("addressid") String addressid,
                                               @Field("fieldid") String fieldid, @Field("phone") String phone, @Field("name") String name,
                                               @Field("carnum") String carnum, @Field("carbrand") String carbrand,
                                               @Field("idcardpic1") String idcardpic1, @Field("idcardpic2") String idcardpic2,
                                               @Field("drivelicensepic1") String drivelicensepic1,
                                               @Field("drivelicensepic2") String drivelicensepic2,
                                               @Field("drivinglicensepic1") String drivinglicensepic1,
                                               @Field("drivinglicensepic2") String drivinglicensepic2);

    /**
     * Takes the same fields as addAttestation plus authid, which identifies the existing record to
     * replace.
     */
    @FormUrlEncoded
    @POST("Teacher_home/Auth/update")
    Observable<BaseObjectModle> updateAttestation(@Field("sign") String sign, @Field("authid") String authid, @Field("cartypeid") String cartypeid,
                                                  @Field("addressid") String addressid, @Field("fieldid") String fieldid, @Field("phone") String phone,
                                                  @Field("name") String name, @Field("carnum") String carnum, @Field("carbrand") String carbrand,
                                                  @Field("idcardpic1") String idcardpic1, @Field("idcardpic2") String idcardpic2,
                                                  @Field("drivelicensepic1") String drivelicensepic1,
                                                  @Field("drivelicensepic2") String drivelicensepic2,
                                                  @Field("drivinglicensepic1") String drivinglicensepic1,
                                                  @Field("drivinglicensepic2") String drivinglicensepic2);
    //分享
    @FormUrlEncoded
    @POST("Home/Share/get_wx_share_data")
    Observable<BaseObjectModle<ShareModule>> getShareContentFromWeb(@Field("sign")String sign);
    /**
     * 以下是微信相关
     */
    @POST("sns/oauth2/access_token")
    @FormUrlEncoded
    Observable<WXToken> getWXAccessToken(@Field("appid") String appid, @Field("secret") String secret,
                                         @Field("code") String code, @Field("grant_type") String grant_type);

    /**
     * Like the other sns methods, the reply is read straight into a WeChat type, WXUserInfo, not
     * the app's BaseObjectModle wrapper.
     */
    @POST("sns/userinfo")
    @FormUrlEncoded
    Observable<WXUserInfo> getWXUserInfo(@Field("access_token") String access_token, @Field("openid") String openid, @Field
            ("lang") String lang);

    /**
     * Unlike getWXAccessToken, no secret is sent; the refresh_token and appid are enough, and the
     * reply has the same WXToken shape.
     */
    @POST("sns/oauth2/refresh_token")
    @FormUrlEncoded
    Observable<WXToken> refreshWXRefreshToken(@Field("appid") String appid, @Field("grant_type") String grant_type, @Field("refresh_token") String refresh_token);

    /**
     * Posts the token and openid, and the reply is read as BaseWX.
     */
    @POST("sns/auth")
    @FormUrlEncoded
    Observable<BaseWX> verifyWXAccessToken(@Field("access_token") String access_token, @Field("openid") String openid);

    /**
     * Combines WeChat profile values with the phone, name, ID number and code, and returns a
     * String payload like login.
     */
    @POST("Both/Wxinfo2sign/index")
    @FormUrlEncoded
    Observable<BaseObjectModle<String>> bangdingPhone(@Field("openid") String openid, @Field("nickname") String nickname, @Field("sex") String sex,
                                                      @Field("headimgurl") String headimgurl, @Field("idcardnum") String idcardnum,
                                                      @Field("name") String name, @Field("phone") String phone, @Field("code") String code);

    /**
     * 支付相关
     */
    @FormUrlEncoded
    @POST("Home/Weixinpay/getsignbydata")
    Observable<BaseObjectModle<PayOrder>> payOrderSign(@Field("appid") String appid, @Field("body") String body, @Field("mch_id") String mch_id,
                                                       @Field("nonce_str") String nonce_str, @Field("notify_url") String notify_url,
                                                       @Field("out_trade_no") String out_trade_no, @Field("spbill_create_ip") String spbill_create_ip,
                                                       @Field("total_fee") String total_fee, @Field("trade_type") String trade_type);

    /**
     * money, keytype, keyid and couponid are all Strings, so the caller's formatting reaches the
     * server unchanged. The resulting order comes back as GetPayorder.
     */
    @FormUrlEncoded
    @POST("Both/Moneyorder/add")
    Observable<BaseObjectModle<GetPayorder>> createWXorder(@Field("sign") String sign, @Field("money") String money, @Field("keytype") String keytype,
                                                           @Field("keyid") String keyid, @Field("couponid") String couponid);

    /**
     * Pages through the user's orders with the sign plus int paging.
     */
    @FormUrlEncoded
    @POST("Both/Moneyorder/get_list")
    Observable<BaseObjectModle<MyOrderBase>> getMyOrderList(@Field("sign") String sign, @Field("page") int page, @Field("page_size") int page_size);

    /**
     * Only the sign is posted; the payment items come back as SupplementPay.
     */
    @FormUrlEncoded
    @POST("Both/Jiaofei/get_list")
    Observable<BaseObjectModle<SupplementPay>> getPaySubject(@Field("sign") String sign);

    /**
     * Sends only the trade number and amount, with no sign, and reads the reply as a single
     * String.
     */
    @FormUrlEncoded
    @POST("Both/Zhifubaopay/create_order")
    Observable<BaseObjectModle<String>> createAliPayOrder(@Field("out_trade_no") String out_trade_no, @Field("total_amount") String total_amount);

    /**
     * The Java parameter user_id is sent under the field name userid. The reply uses the live
     * wrapper BaseLiveObject even though the path has the Both/ prefix.
     */
    @FormUrlEncoded
    @POST("Both/Attention/get_list")
    Observable<BaseLiveObject<LiveAttentionBase>> getFollow(@Field("userid") String user_id);

    //直播相关
    @FormUrlEncoded
    @POST("?service=User.getBaseInfo")
    Observable<BaseLiveObject<LiveUserBase>> getMyUserInfo(@Field("user_login") String user_login, @Field("user_pass") String user_pass);

    /**
     * A path made only of a query is resolved against the base URL: the base path stays and its
     * query is replaced. Here, service=Login.userLogin picks the operation, while the credentials
     * travel in the form body.
     */
    @FormUrlEncoded
    @POST("?service=Login.userLogin")
    Observable<BaseLiveObject<LiveUserBase>> liveUserLogin(@Field("user_login") String user_login, @Field("user_pass") String user_pass);

    /**
     * Every value is a String, including lat and lng, unlike the doubles that locationUpload
     * sends.
     */
    @FormUrlEncoded
    @POST("?service=Live.createRoom")
    Observable<BaseLiveObject<CreateLiveBase>> createLiveRoom(@Field("avatar") String avatar, @Field("avatar_thumb") String avatar_thumb,
                                                              @Field("city") String city, @Field("lat") String lat, @Field("lng") String lng,
                                                              @Field("province") String province, @Field("title") String title,
                                                              @Field("token") String token, @Field("type") String type, @Field("type_val") String type_val,
                                                              @Field("uid") String uid, @Field("user_nicename") String user_nicename);

    /**
     * The stream name alone identifies the room whose end-of-show info is returned.
     */
    @FormUrlEncoded
    @POST("?service=Live.stopInfo")
    Observable<BaseLiveObject<StopInfoBase>> stopInfo(@Field("stream") String stream);

    /**
     * uid, token and stream name the room, and status is passed through as text for the server to
     * read.
     */
    @FormUrlEncoded
    @POST("?service=Live.changeLive")
    Observable<BaseLiveObject<ChangeLiveBase>> changeLiveState(@Field("uid") String uid, @Field("token") String token, @Field("stream") String stream,
                                                               @Field("status") String status);

    /**
     * Takes the same uid, token and stream triple as changeLiveState, but without a status.
     */
    @FormUrlEncoded
    @POST("?service=Live.stopRoom")
    Observable<BaseLiveObject<StopLiveBase>> stopRoom(@Field("uid") String uid, @Field("token") String token, @Field("stream") String stream);

    /**
     * The path has the Both/ prefix but the reply is read through BaseLiveObject, like the live
     * service calls.
     */
    @FormUrlEncoded
    @POST("Both/Zbuser/get_list")
    Observable<BaseLiveObject<LiveHotBase>> getHot(@Field("uid") String uid);

    /**
     * The gifts come back through the list wrapper BaseListModle, keyed only by the sign.
     */
    @FormUrlEncoded
    @POST("Both/Gift/get_list")
    Observable<BaseListModle<GiftBeanBase>> getLiveGift(@Field("sign") String sign);

    /**
     * Only the sign is posted; the courses come back as PartnerModule.
     */
    @FormUrlEncoded
    @POST("Home/Yueteacher/get_pcourselist")
    Observable<BaseObjectModle<PartnerModule>> getPartnerSubject(@Field("sign") String sign);

    /**
     * Sends the same fields as appointCoach plus drivelicense, to a separate add1 path.
     */
    @FormUrlEncoded
    @POST("Home/Yueteacher/add1")
    Observable<BaseObjectModle> sendPartnerSubject(@Field("sign") String sign, @Field("teacherid") String teacherid,
                                                   @Field("courseid") String courseid, @Field("starttime") String starttime,
                                                   @Field("drivelicense") String drivelicense);

    /**
     * Posts the sign and the amount as a String; the reply is the untyped wrapper.
     */
    @FormUrlEncoded
    @POST("Home/Workarrange/ge")
    Observable<BaseObjectModle> sendWithdrawApply(@Field("sign") String sign, @Field("money") String money);

    /**
     * Shares its path with sendWithdrawApply, with no money field, and reads the reply as a list
     * of BuyRecord.
     */
    @FormUrlEncoded
    @POST("Home/Workarrange/ge")
    Observable<BaseListModle<BuyRecord>> getBuyRecord(@Field("sign") String sign);

    /**
     * The picture is posted as a String field named pic, not as a multipart part, and the result
     * comes back as IdCardModdle.
     */
    @FormUrlEncoded
    @POST("Home/Idcard/recognition")
    Observable<BaseObjectModle<IdCardModdle>> discernIdcard(@Field("pic") String file, @Field("type") String type);

    /**
     * Sends only an id, with no sign, and reads the reply as UserPage.
     */
    @FormUrlEncoded
    @POST("Home/Uploadfile/uploadfile")
    Observable<BaseObjectModle<UserPage>> getUserPageById(@Field("id") String id);

    /**
     * Looks up a coach by teacherid alone, with no sign.
     */
    @FormUrlEncoded
    @POST("Home/Teacher/details")
    Observable<BaseObjectModle<CoachDetails>> getCoachEvaluateById(@Field("teacherid") String teacherid);

    /**
     * score is sent as text. yueteacherid is the same booking field that coachCancle posts.
     */
    @FormUrlEncoded
    @POST("Home/Teachercomment/add")
    Observable<BaseObjectModle> ratingbarToCoach(@Field("sign") String sign, @Field("teacherid") String teacherid,
                                                 @Field("score") String score, @Field("content") String content, @Field("yueteacherid") String yueteacherid);
 //教练相关
    @FormUrlEncoded
    @POST("Home/Teacher/get_list")
    Observable<BaseObjectModle<MyCoachBase>> getCoaches(@Field("addressid") String addressid, @Field("fieldid") String fieldid, @Field("cartypeid") String cartypeid, @Field("page") int page,@Field("page_size") int page_size);
    /**
     * Only the coach id is posted; the available times come back as TrainingTimeBase.
     */
    @FormUrlEncoded
    @POST("Home/Schedule/get_list_by_teacherid")
    Observable<BaseObjectModle<TrainingTimeBase>> getTrainingTimeByCoachId(@Field("teacherid") String teacherid);

    /**
     * starttime is a String, so its format is fixed by the caller and passed through as is.
     */
    @FormUrlEncoded
    @POST("Home/Yueteacher/add")
    Observable<BaseObjectModle> appointCoach(@Field("sign") String sign, @Field("teacherid") String teacherid,
                                             @Field("courseid") String courseid, @Field("starttime") String starttime);
    /**
     * Returns the same MyCoachBase type as getCoaches, so both lists can be handled the same way.
     */
    @FormUrlEncoded
    @POST("Home/Teacher/get_teacherme_teacherlist")
    Observable<BaseObjectModle<MyCoachBase>> getMyCoachList(@Field("sign") String sign, @Field("page")int page, @Field("page_size") int page_size);

    /**
     * Posts the sign and the booking id in yueteacherid.
     */
    @FormUrlEncoded
    @POST("Home/Tuiteacher/index")
    Observable<BaseObjectModle> coachCancle(@Field("sign") String sign, @Field("yueteacherid") String yueteacherid);
    /**
     * zonelogid is the same post id used by addCommentByCircleId and addThumbByCircleId.
     */
    @FormUrlEncoded
    @POST("Home/Zonelog/delete")
    Observable<BaseObjectModle> deleteMyCircle(@Field("sign") String sign, @Field("zonelogid") String zonelogid);
}
