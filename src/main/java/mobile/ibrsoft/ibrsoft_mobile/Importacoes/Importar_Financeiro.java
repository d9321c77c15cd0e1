/*
 * Downloads open receivables as XML for the identifier in System_Settings and replaces the local
 * financeiro table with them. onPreExecute shows a horizontal progress dialog, doInBackground runs
 * Download_Insert, and onPostExecute closes it. Download_Insert assembles the URL, parses the
 * whole file, clears the table, then inserts one row per child of the root with its two amounts
 * converted from decimal-comma text. The dialog comes from onPreExecute, so Download_Insert relies
 * on running through execute().
 */
package mobile.ibrsoft.ibrsoft_mobile.Importacoes;

import SQLite.BD;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.io.File;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import mobile.ibrsoft.ibrsoft_mobile.R;
import mobile.ibrsoft.ibrsoft_mobile.System_Settings;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class Importar_Financeiro extends AsyncTask<Void, Void, Boolean> {

    private Context context;

    /**
     * Created in onPreExecute, advanced in Download_Insert and dismissed in onPostExecute.
     */
    ProgressDialog progress_financeiro;

    public Importar_Financeiro(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

        progress_financeiro = new ProgressDialog(context);
        progress_financeiro.setCanceledOnTouchOutside(false);
        progress_financeiro.setIcon(R.mipmap.img_inf);
        progress_financeiro.setTitle("Aguarde... Atualizando Informações do Financeiro!");

        progress_financeiro.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        progress_financeiro.show();
    }


    @Override
    protected Boolean doInBackground(Void... params) {

        return Download_Insert();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // The dialog closes regardless of the outcome; the result value is ignored.
        progress_financeiro.dismiss();
    }

    /**
     * Returns whether a file for the given database name exists in the app's database directory.
     */
    public static boolean doesDatabaseExist(ContextWrapper context, String dbName) {
        File dbFile = context.getDatabasePath(dbName);
        return dbFile.exists();
    }

    public boolean Download_Insert() {

        try
        {
            BD bd = new BD(this.context);
            // Built as base path, slash, identifier and file name, for example an identifier "A1"
            // ends in "/android/A1/Financeiro.xml".
            StringBuilder URL = new StringBuilder();

            URL.append("https://www.sync-server.example/android");
            URL.append("/");
            URL.append(System_Settings.Sett_Identificacao);
            URL.append("/Financeiro.xml");

            SAXBuilder builder = new SAXBuilder();

            // Do not resolve external entities or DTDs from the downloaded XML
            builder.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });

            // A download or parse failure returns false here, while the existing financeiro rows
            // are still in place.
            Document doc = builder.build(URL.toString());

            // The old rows go only once the new file has been downloaded and read
            SQLiteDatabase db = this.context.openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
            db.execSQL("DELETE FROM financeiro");
            db.close();

            Element root = doc.getRootElement();
            List registros = root.getChildren();
            // One step per record; zero records empties the table and still returns true.
            progress_financeiro.setMax(registros.size() );
            progress_financeiro.setProgress(0);


            Iterator i = registros.iterator();

            while (i.hasNext())
            {
                Element registro = (Element) i.next();

                // VALOR and JUROS swap the decimal comma for a dot, so "150,75" becomes 150.75.
                // Text with a grouping dot as well, such as "1.150,75", becomes "1.150.75" and
                // fails to parse. A missing child throws as well. Either failure returns false
                // with earlier records already inserted.
                bd.inserir_financeiro(registro.getChildText("ID").toString(), registro.getChildText("CLIENTE_ID").toString(), registro.getChildText("PARCELA").toString(),
                        registro.getChildText("MOTIVO").toString(), Double.parseDouble(registro.getChildText("VALOR").toString().replace(",", ".")), Double.parseDouble(registro.getChildText("JUROS").toString().replace(",", ".")),
                        registro.getChildText("VENCIMENTO").toString());

                progress_financeiro.setProgress(progress_financeiro.getProgress()+1);

            }
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;}
    }

}
