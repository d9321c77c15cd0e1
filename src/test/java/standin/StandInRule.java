package standin;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpExchange;

import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Runs the stand-in server on a temporary data folder for one test; helpers to check what it got. */
public class StandInRule extends TemporaryFolder {

    /** The device identification the app's default settings row holds. */
    public static final String IDENT = "00000000000000";

    private StandInServer server;

    @Override
    protected void before() throws Throwable {
        super.before();
        server = new StandInServer(getRoot()).start();
    }

    @Override
    protected void after() {
        server.stop();
        super.after();
    }

    /** Writes a file the server answers, path relative to the data folder. */
    public void put(String path, String content) throws Exception {
        File file = new File(getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    /** The forms posted to /android/IDENT/name.php, one map per POST. */
    public List<Map<String, String>> posted(String name) throws Exception {
        List<Map<String, String>> forms = new ArrayList<>();
        File record = new File(getRoot(), "android/" + IDENT + "/" + name + ".txt");
        if (record.isFile()) {
            for (String line : Files.readAllLines(record.toPath())) {
                Map<String, String> form = new HashMap<>();
                for (String pair : line.split("&")) {
                    String[] kv = pair.split("=", 2);
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
                forms.add(form);
            }
        }
        return forms;
    }

    /** The rows the query finds in the app's database, "a|b;c|d". */
    public static String rows(Context context, String sql) {
        SQLiteDatabase db = context.openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery(sql, null);
        StringBuilder out = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                out.append(i > 0 ? "|" : c.isFirst() ? "" : ";").append(c.getString(i));
            }
        }
        c.close();
        db.close();
        return out.toString();
    }

    /** True once the last started task has closed its progress dialog (the latest dialog shown). */
    public static boolean lastTaskDone() {
        return !ShadowDialog.getLatestDialog().isShowing();
    }

    /** Restarts the server so that it answers "0" to each POST whose form holds one of texts, and as before to the rest. */
    public void refuse(final String... texts) throws Exception {
        server.stop();
        server = new StandInServer(getRoot()) {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] form = exchange.getRequestBody().readAllBytes();
                exchange.setStreams(new ByteArrayInputStream(form), null);
                for (String text : texts) {
                    if (new String(form, StandardCharsets.UTF_8).contains(text)) {
                        exchange.sendResponseHeaders(200, 1);
                        exchange.getResponseBody().write('0');
                        exchange.close();
                        return;
                    }
                }
                super.handle(exchange);
            }
        }.start();
    }
}
