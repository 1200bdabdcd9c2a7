/*
 * Connects a second socket.io client to the chat server, binds it to a user and joins it to a
 * room, then keeps every room message and every entry or exit notice text the server pushes to it,
 * so a test can check what another participant receives. The constructor throws if no connection
 * is made within 10 s, and it then waits up to 5 s for this client's own entry notice; close
 * disconnects.
 */
package com.zaltevik.student.live;

import com.zaltevik.student.AppHost;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.socket.moddle.BindUserRequest;
import com.zaltevik.student.socket.moddle.InoutRoomRequest;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;

/** A second chat client in a room, beside the app's: what it hears from the server is kept. */
class Viewer {
    final Socket socket;
    /**
     * Copy-on-write lists because the socket callbacks may add entries on a different thread from
     * the test thread that reads them.
     */
    final List<JSONObject> messages = new CopyOnWriteArrayList<>();
    final List<String> notices = new CopyOnWriteArrayList<>();

    Viewer(String id, String name, String room) throws Exception {
        socket = IO.socket(AppConfig.SOCKET_URL);
        // Both handlers are registered before connect, so events pushed right after joining are
        // not missed.
        socket.on("receviemsg display", a -> messages.add((JSONObject) a[0]));
        socket.on("user in out room display", a -> notices.add(((JSONObject) a[0]).optString("text")));
        socket.connect();
        if (!AppHost.waitFor(socket::connected, 10000)) {
            throw new AssertionError("the chat server takes no connection");
        }
        socket.emit("bind userinfo", new BindUserRequest(id, name, "").getJSON());
        socket.emit("in out room", new InoutRoomRequest(room, "1").getJSON());
        // The result of this wait is ignored: if the entry notice never comes, construction still
        // succeeds after 5 s.
        AppHost.waitFor(() -> notices.contains(name + "进入了直播间"), 5000);
    }

    void close() {
        socket.disconnect();
    }
}
