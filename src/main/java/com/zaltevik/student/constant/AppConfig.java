package com.zaltevik.student.constant;

import android.os.Environment;

/**
 * Every address the app talks to. When the system property student.server is set (for example
 * http://127.0.0.1:8080/), the main API, file host, live API, WeChat API, WeChat pay, share page and
 * stream hosts all point at it; student.socket does the same for the socket.io chat.
 */
public class AppConfig {

    //接口返回成功
    public static final String CODE = "操作成功";
    //签名失效，需要重新登录
    public static final String SignErro = "签名已失效";

    private static final String SERVER = System.getProperty("student.server");

    private static boolean useServer() {
        return SERVER != null && SERVER.length() > 0;
    }

    private static String server() {
        return SERVER.endsWith("/") ? SERVER : SERVER + "/";
    }

    //主接口地址
    public static final String BASE_URL = useServer() ? server() : "http://api.student.example/";
    //直播接口地址
    public static final String LIVE_URL = useServer() ? server() : "http://live-api.example//api/public/";
    //聊天socket地址
    public static final String SOCKET_URL = System.getProperty("student.socket", "http://203.0.113.10:3121");

    //文件服务器 如 http://api.student.example
    public static final String FILE_URL = BASE_URL.substring(0, BASE_URL.length() - 1);
    //上传文件的相对路径前缀
    public static final String FILE_WEB_PATH = "/uploadfiles/";
    //协议
    public static final String HTTP = BASE_URL.substring(0, BASE_URL.indexOf("://") + 3);
    //不带协议的文件服务器
    public static final String WEB_URL = FILE_URL.substring(HTTP.length());

    public static final String WX_APP_ID = "wx0123456789abcdef";
    public static final String WX_APP_SECRET = "0123456789abcdef0123456789abcdef";
    //商户号
    public static final String WX_APP_partnerid = "1230000109";
    //商户API密钥
    public static final String WX_APP_key = "fedcba9876543210fedcba9876543210";

    public static final int PAGE_SIZE = 10;

    //SD卡根目录，本地视频从这里查找
    public static final String SDKA = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    //拍照、裁剪图片保存目录
    public static final String IAMGE = SDKA + "student/image/";

    //微信开放平台接口
    public static String getWXUrl() {
        return useServer() ? server() : "https://api.weixin.qq.com/";
    }

    //微信支付接口
    public static String getPayUrl() {
        return useServer() ? server() : "https://api.mch.weixin.qq.com/";
    }

    //微信支付异步通知地址
    public static String getWXAsynNotice() {
        return BASE_URL + "Home/Weixinpay/notify";
    }

    //分享页面
    public static String getShareUrl() {
        return BASE_URL + "Home/Share/index";
    }

    //拉流地址
    public static String getPullUrl(String phone) {
        return "rtmp://" + (useServer() ? WEB_URL : "pull.student.example") + "/live/" + phone;
    }

    //推流地址
    public static String getPushUrl(String phone) {
        return "rtmp://" + (useServer() ? WEB_URL : "push.student.example") + "/live/" + phone;
    }
}
