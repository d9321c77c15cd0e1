/*
 * Downloads the payment methods as XML for the identifier in System_Settings and replaces the
 * local form_pay table with their descriptions. onPreExecute shows a horizontal progress dialog,
 * and doInBackground runs Download_Insert, which parses the file, clears the table and inserts one
 * description per child of the root while advancing the dialog. onPostExecute closes the dialog.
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

public class Importar_Form_Pay extends AsyncTask<Void, Void, Boolean> {

    private Context context;

    /**
     * Created in onPreExecute, advanced in Download_Insert and closed in onPostExecute.
     */
    ProgressDialog progress_form_pay;

    public Importar_Form_Pay(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

        progress_form_pay = new ProgressDialog(context);
        progress_form_pay.setCanceledOnTouchOutside(false);
        progress_form_pay.setIcon(R.mipmap.img_inf);
        progress_form_pay.setTitle("Aguarde... Atualizando Formas de Pagamento!");

        progress_form_pay.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        progress_form_pay.show();
    }


    @Override
    protected Boolean doInBackground(Void... params) {

        return Download_Insert();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // Dismissed whether or not the import succeeded.
        progress_form_pay.dismiss();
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

            String s = System_Settings.Sett_Identificacao;

            SAXBuilder builder = new SAXBuilder();

            // Do not resolve external entities or DTDs from the downloaded XML
            builder.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });

            // If the file cannot be fetched or parsed, the catch returns false and form_pay is
            // left as it was.
            Document doc = builder.build("https://www.sync-server.example/android/" + s + "/Form_Pay.xml");

            // The old rows go only once the new file has been downloaded and read
            SQLiteDatabase db = this.context.openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
            db.execSQL("DELETE FROM form_pay");
            db.close();

            Element root = doc.getRootElement();
            List registros = root.getChildren();
            // With no child records the maximum is 0, the table ends up empty and the method
            // returns true.
            progress_form_pay.setMax(registros.size() );
            progress_form_pay.setProgress(0);


            Iterator i = registros.iterator();

            while (i.hasNext())
            {
                Element registro = (Element) i.next();

                // A record without DESCRICAO makes getChildText return null and throw here, ending
                // the loop with false after the earlier inserts.
                bd.inserir_form_pay(registro.getChildText("DESCRICAO").toString());

                progress_form_pay.setProgress(progress_form_pay.getProgress()+1);

            }
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;}
    }

}
