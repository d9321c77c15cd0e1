/*
 * Writes lines of text into a .txt file in the folder "PEDIDOS IBRSOFT" at the root of external
 * storage. Calls must run in the order Open_Writer, then Writer_Archive for each line, then
 * Finish_Writer. The stream is static, so every instance shares one open file, and opening another
 * replaces it. Each failure is caught and logged, and folder errors also raise a Toast tied to
 * this Activity.
 */
package mobile.ibrsoft.ibrsoft_mobile.New_Pedido;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

public class Class_Txt extends Activity {

    private Context context;
    /**
     * The single stream shared by all instances. Until Open_Writer succeeds it stays null, so
     * writes fail and are only logged.
     */
    private static FileOutputStream out;

    @SuppressLint("Registered")
    public Class_Txt() {
        this.context = context;
    }

    public void Cria_Pasta() {

        try {
            File f = new File(Environment.getExternalStorageDirectory() + "/PEDIDOS IBRSOFT/");

            // The folder is created only if it is absent. mkdir creates just this last level, and
            // the Toast appears only when that fails.
            if (!f.exists() && !f.mkdir()) {
                Toast.makeText(this, "Erro ao Criar Pasta PEDIDOS IBRSOFT!", Toast.LENGTH_LONG).show();
                Log.d("log", "errrrrroooooo 2");

            }

        } catch (Exception e) {
            Log.d("log", "errrrrroooooo " + e.toString());
        }
    }

    public void Open_Writer(String name_archive) {

        try {

            File f = new File(Environment.getExternalStorageDirectory() + "/PEDIDOS IBRSOFT/");

            if (!f.exists() && !f.mkdir()) {
                Log.d("log", "errrrrroooooo 3");

                Toast.makeText(this, "Erro ao Criar Pasta PEDIDOS IBRSOFT!", Toast.LENGTH_LONG).show();
            }

            // For example, "123" gives ".../PEDIDOS IBRSOFT/123.txt". Opening without append
            // truncates an existing file of that name.
            String local = Environment.getExternalStorageDirectory() + "/PEDIDOS IBRSOFT/" + name_archive + ".txt";
            out = new FileOutputStream(local);

        } catch (Exception e) {
            Log.d("log", "errrrrroooooo 4" + e.toString());
        }
    }

    public void Writer_Archive(String text) {

        try {
            // Uses the platform's default charset, and every call ends the text with its own "\n".
            out.write(text.getBytes());
            out.write("\n".getBytes());
        } catch (Exception e) {
            Log.d("log", "errrrrroooooo 5" + e.toString());
        }
    }

    public void Finish_Writer() {
        try {
            // Flushes before closing. After this, writes fail until Open_Writer opens a new
            // stream.
            out.flush();
            out.close();
        } catch (Exception e) {
            Log.d("log", "errrrrroooooo " + e.toString());
        }
    }
}
