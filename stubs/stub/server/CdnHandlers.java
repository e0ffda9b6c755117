// Stand-in for the app's file hosts (see BccServer), which can't be had: the remote config that AppInitService downloads
// (GET http://res.appcdn.example/appconfig/android/yzbbconfig.json, reached through loopj's proxy setting) and the
// update package at BCCCheckUpdate's downUrl that DownLoadService downloads, and the files of the Qiniu bucket at
// {host}/qiniu/<key> (those the Qiniu upload stand-in keeps), and the promotions' and prizes' pictures under {host}/ad/
// (plain placeholders of one colour each, in stub/server/ad).
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.jalmenix.base.BaseApplication;
import net.jalmenix.lib.asynchttp.json.JsonUtil;
import net.jalmenix.lib.asynchttp.util.CryptoUtil;
import net.jalmenix.lib.utils.Md5Util;

final class CdnHandlers {
    /** AppInitService's check key: the package name without dots, upper-case. */
    private static final String PACKAGE_KEY = "net.jalmenix.payment".replace(".", "").toUpperCase();

    private final ServerState state;

    private CdnHandlers(ServerState state) {
        this.state = state;
    }

    static void serve(HttpServer http, ServerState state) {
        CdnHandlers h = new CdnHandlers(state);
        http.createContext("/appconfig/android/yzbbconfig.json", ex -> h.send(ex, h.config()));
        http.createContext("/download/", ex -> h.send(ex, h.updatePackage(ex.getRequestURI().getPath())));
        http.createContext("/qiniu/", ex -> h.send(ex, h.uploaded(ex.getRequestURI().getPath().substring("/qiniu/".length()))));
        http.createContext("/ad/", ex -> h.send(ex, h.picture(ex.getRequestURI().getPath().substring(1))));
    }

    /**
     * CryptoUtil.encrypt({"key": md5(config.hashCode() + PACKAGE_KEY), "config": "<AppConfig JSON>"}) of seed's appConfig,
     * with ipJalmenix (the hosts the app may use) this server's own address, so no IP switch is started.
     */
    private byte[] config() {
        synchronized (state) {
            Map<String, Object> config = new LinkedHashMap<>(ServerState.map(state.root.get("appConfig")));
            config.put("ipJalmenix", Collections.singletonList(state.baseUrl));
            String json = JsonUtil.toJson(config);
            Map<String, Object> file = new LinkedHashMap<>();
            file.put("key", Md5Util.md5(json.hashCode() + PACKAGE_KEY));
            file.put("config", json);
            return CryptoUtil.encrypt(JsonUtil.toJson(file)).getBytes(StandardCharsets.UTF_8);
        }
    }

    /** The update's package (a placeholder zip naming its version) at the path of the offered downUrl, else none. */
    private byte[] updatePackage(String path) throws IOException {
        Map<String, Object> update;
        synchronized (state) {
            update = ServerState.map(state.root.get("update"));
            if (!URI.create(state.url(update.get("downUrl"))).getPath().equals(path)) {
                return null;
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nVersion-Name: " + ServerState.s(update.get("newVersion")) + "\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /** The file the Qiniu upload stand-in keeps under that key (in the app's files, qiniu/<key>), else none. */
    private byte[] uploaded(String key) throws IOException {
        File file = new File(new File(BaseApplication.getApplication().getFilesDir(), "qiniu"), key);
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    /** The placeholder picture at that path of stub/server (ad/S<promotionId>.png, ad/prize/<prizeId>.png...), else none. */
    private byte[] picture(String path) throws IOException {
        try (InputStream in = CdnHandlers.class.getResourceAsStream(path)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private void send(HttpExchange ex, byte[] body) throws IOException {
        try {
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
        } finally {
            ex.close();
        }
    }
}
