/*
 * Wraps one shared Socket.IO client socket for live chat. Callers run initSocket to build the
 * socket from AppConfig.SOCKET_URL and then call connect, which registers the lifecycle and room
 * listeners before opening the connection. Incoming chat, room-entry and gift events become
 * LiveChatRespone or LiveGift objects and go to whichever single message or gift listener was set
 * last. Outgoing data goes through sendMsg, which emits only while the socket reports connected
 * and otherwise shows a toast. disConnect closes the socket and removes every listener, so a later
 * connect registers them again.
 */
package com.zaltevik.student.socket;

import android.app.Activity;
import android.util.Log;

import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.socket.moddle.LiveChatRespone;
import com.zaltevik.student.socket.moddle.LiveGift;
import com.zaltevik.student.utils.ToastUtils;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.net.URLDecoder;

import org.json.JSONObject;

public class WebSoketUtils {
    private String TAG="----WebSoketUtils------";
   /**
    * Created lazily by getInstance; every caller shares this one object and its socket.
    */
   private static WebSoketUtils mInstance;
    /**
     * Null until initSocket or a sendMsg call runs. connect, disConnect, addSocketLister and
     * getSocketStatus all use it without a null check, so initSocket must come first.
     */
    private Socket mSocket;

    private WebSoketUtils(){
    }

    /**
     * The first null check runs without a lock; the second runs inside the class lock, so only
     * callers that race at creation synchronize.
     */
    public static WebSoketUtils getInstance(){
        if (mInstance ==null){
            synchronized (WebSoketUtils.class){
                if (mInstance ==null){
                    mInstance =new WebSoketUtils();
                }
            }
        }
        return mInstance;
    }


    /**
     * Builds a new, unconnected socket and replaces any earlier reference. A malformed URL turns
     * the checked URISyntaxException into a RuntimeException.
     */
    public void  initSocket(){
        try {
            mSocket= IO.socket(AppConfig.SOCKET_URL);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 连接
     */
    public void connect(){
        // Listeners are attached before connecting so that this attempt's connect and connecting
        // events reach them. Each call adds them again, which is why calls alternate with
        // disConnect, which removes them.
        on();
        mSocket.connect();
    }

    /**
     *初始化socket lister
     */
    private void on(){
        addSocketLister(SocketEvent.CONNECT,onConnect);
        addSocketLister(SocketEvent.DISCONNECT,onDisConnect);
        addSocketLister(SocketEvent.CONNECTING,onConnecting);
        addSocketLister(SocketEvent.ERRO,onErro);
        addSocketLister(SocketEvent.TIMEOUT,onTimeout);
        addSocketLister(SocketEvent.RECONNECT,onReconnect);
        addSocketLister(SocketEvent.FAILED,onFailed);

        // Both room entry and exit notices and chat text end up at the same message listener.
        addSocketLister(SocketEvent.InoutRoomServer,inoutRoom);
        addSocketLister(SocketEvent.ReceviMsgServer,receiveMsg);
        addSocketLister(SocketEvent.RecevgiftServer,receiveGift);
    }

    /**
     * 断开连接
     */
    public void disConnect(){
        // off() with no arguments removes every listener, including ones added through
        // addSocketLister. Those stay gone until they are added again; the next connect restores
        // only the listeners set in on().
        mSocket.disconnect();
        mSocket.off();
    }

    /**
     * 发送消息 object
     * @param activity
     * @param event
     * @param object
     */
    public void sendMsg(final Activity activity, final String event, final Object object){
        // A missing socket is created here but not connected, so the connected() check below fails
        // and a toast is shown instead of sending.
        if (mSocket==null){
            initSocket();
        }
           if (mSocket.connected()){
               if (object!=null){
                   // A null payload is dropped without any message; otherwise the emit is posted
                   // to the activity's main thread.
                   activity.runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           mSocket.emit(event,object);
                       }
                   });
               }

           }else {
              ToastUtils.showToast("消息发送失败");
           }

    }

    /**
     * 发送消息 json
     * @param activity
     * @param event
     * @param object
     */
    public void sendMsg(final Activity activity, final String event, final JSONObject object){
        // Same flow as the Object overload. An argument whose static type is JSONObject selects
        // this overload.
        if (mSocket==null){
            initSocket();
        }
        if (mSocket.connected()){
            if (object!=null){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSocket.emit(event,object);
                    }
                });
            }

        }else {
            ToastUtils.showToast("消息发送失败");
        }

    }


    /**
     * 添加监听
     * @param event
     * @param listener
     */
    public void addSocketLister(String event, Emitter.Listener listener){
        // Socket.IO keeps several listeners per event, so registering the same event twice adds a
        // second listener rather than replacing the first.
        mSocket.on(event,listener);
    }

    /**
     *获取链接状态
     * @return
     */
    public boolean getSocketStatus(){
        return mSocket.connected();
    }

    /**
     * Only one message listener is held: setting a new one replaces the old one, and null stops
     * forwarding because each parser checks for null.
     */
    private OnReceivedMsgLister receivedMsgLister;
    private OnReceivedGiftLister giftLister;

    public void setReceivedMsgLister(OnReceivedMsgLister receivedMsgLister) {
        this.receivedMsgLister = receivedMsgLister;
    }

    public void setGiftLister(OnReceivedGiftLister lister) {
        this.giftLister = lister;
    }

    public interface OnReceivedMsgLister{
        void onReceivedMsg(LiveChatRespone message);
    }
    public interface OnReceivedGiftLister{
        void onReceivedGift(LiveGift gift);
    }

    /**
     * The lifecycle listeners only log under TAG; the connection state is read through
     * getSocketStatus.
     */
    private Emitter.Listener onConnect=new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            Log.d(TAG,"onConnect");
        }
    };
    private Emitter.Listener onDisConnect=new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            Log.d(TAG,"onDisConnect");
        }
    };
    private Emitter.Listener onConnecting=new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            Log.d(TAG,"onConnecting");
        }
    };
    private Emitter.Listener onErro=new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            Log.d(TAG,"onErro");
        }
    };

    private Emitter.Listener onTimeout=new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            Log.d(TAG,"onTimeout");
        }
    };

    private Emitter.Listener onReconnect=new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            Log.d(TAG,"onReconnect");
        }
    };

    private Emitter.Listener onFailed=new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            Log.d(TAG,"onFailed");
        }
    };

    private Emitter.Listener inoutRoom=new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            try {
                // The first event argument must be a JSONObject. A failed cast or a missing "text"
                // key lands in the catch, and no listener is called.
                JSONObject json= (JSONObject) objects[0];
                String text=json.getString("text");
                // Room entry and exit notices reuse the chat bean with only the text set; id and
                // username are left unset.
                LiveChatRespone messageBean=new LiveChatRespone();
                messageBean.setText(text);
                if (receivedMsgLister!=null)
                    receivedMsgLister.onReceivedMsg(messageBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Emitter.Listener receiveMsg=new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            try {
                JSONObject json= (JSONObject) objects[0];
                String text=json.getString("text");
                String id=json.getString("id");
                String username=json.getString("username");
                LiveChatRespone messageBean=new LiveChatRespone();
                // Text and username arrive URL-encoded: for example "hi%20there+you" decodes to
                // "hi there you". The id is used as received.
                String decodedText = URLDecoder.decode(text, "UTF-8");
                String decodedUsername=URLDecoder.decode(username,"UTF-8");
                messageBean.setText(decodedText);
                messageBean.setId(id);
                messageBean.setUsername(decodedUsername);
                if (receivedMsgLister!=null)
                receivedMsgLister.onReceivedMsg(messageBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Emitter.Listener receiveGift=new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            // A first argument that is not a JSONObject fails the cast and is only printed;
            // otherwise a new LiveGift goes to the gift listener when one is set.
            try {
                JSONObject json= (JSONObject) objects[0];
                LiveGift gift=new LiveGift();
                if (giftLister!=null)
                giftLister.onReceivedGift(gift);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


}
