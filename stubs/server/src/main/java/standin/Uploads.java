package standin;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in backend: file uploads. Each file of a multipart upload is kept in the
 * server's upload folder (served back under /uploadfiles/) and noted in the table "uploads" with
 * the name the phone gave it; the reply lists their addresses in the order sent.
 */
class Uploads implements StandInServer.Area {

    static final String PATH = "/uploadfiles/";

    @Override
    public void routes(StandInServer s) {
        // getUserPageById shares this path and sends a field "id" with no file
        s.on("Home/Uploadfile/uploadfile", r -> !r.files.isEmpty(), r -> {
            List<String> urls = new ArrayList<>();
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                String name = new File(r.fileNames.get(f.getKey())).getName();
                JsonObject row = s.db.insert("uploads", new JsonObject());
                String stored = row.get("id").getAsString() + "_" + name;
                Files.write(new File(s.uploadDir, stored).toPath(), f.getValue());
                row.addProperty("url", PATH + stored);
                row.addProperty("filename", name);
                urls.add(PATH + stored);
            }
            return StandInServer.ok(urls);
        });
    }
}
