/*
 * Downloads the customer list as XML for the identifier in System_Settings and replaces the local
 * clientes table with it, optionally keeping only customers tied to this device. onPreExecute
 * shows a horizontal progress dialog, doInBackground runs Download_Insert, and onPostExecute
 * closes the dialog. Download_Insert parses the whole file first, then clears the table and
 * inserts the matching records one by one while advancing the dialog. The dialog field is created
 * in onPreExecute, so Download_Insert relies on running through execute().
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

public class Importar_Clientes extends AsyncTask<Void, Void, Boolean> {

    private Context context;

    /**
     * Shared by onPreExecute, Download_Insert and onPostExecute; it is null until onPreExecute
     * runs.
     */
    ProgressDialog progress_client;

    public Importar_Clientes(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

        progress_client = new ProgressDialog(context);
        progress_client.setCanceledOnTouchOutside(false);
        progress_client.setIcon(R.mipmap.img_inf);
        progress_client.setTitle("Aguarde... Atualizando Informações dos Clientes!");

        progress_client.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        progress_client.show();
    }


    @Override
    protected Boolean doInBackground(Void... params) {

        return Download_Insert();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // Closed on success and failure alike; the Boolean result is not inspected.
        progress_client.dismiss();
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

            // Parsing completes before the delete below, so an unreachable server or malformed XML
            // leaves clientes unchanged and returns false.
            Document doc = builder.build("https://www.sync-server.example/android/" + s + "/Clientes.xml");

            // The old rows go only once the new file has been downloaded and read
            SQLiteDatabase db = this.context.openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
            db.execSQL("DELETE FROM clientes");
            db.close();

            Element root = doc.getRootElement();
            List pessoas = root.getChildren();
            // The maximum counts every record in the file, not just the ones that pass the device
            // filter.
            progress_client.setMax(pessoas.size() );
            progress_client.setProgress(0);


            Iterator i = pessoas.iterator();

            while (i.hasNext())
            {
                Element pessoa = (Element) i.next();

                // When the setting equals 1, only customers linked to this device are stored. Any
                // other value stores every record.
                if (System_Settings.Config_Clientes_Vinculado == 1) {

                    // Compared as text, so device 7 matches "7" but not "07" or " 7". A record
                    // with no VENDEDOR_VINCULADO child throws, because getChildText returns null,
                    // and ends the import with false.
                    if (String.valueOf(System_Settings.Sett_Dispositivo).equals(pessoa.getChildText("VENDEDOR_VINCULADO").toString())) {
                        // All fourteen children must be present, since each getChildText result is
                        // dereferenced. One missing tag aborts the loop, with earlier records
                        // already passed to inserir_cliente.
                        bd.inserir_cliente(pessoa.getChildText("ID").toString(), pessoa.getChildText("NOME").toString(), pessoa.getChildText("CPF").toString(), pessoa.getChildText("RG").toString(), pessoa.getChildText("ENDERECO").toString(),
                                pessoa.getChildText("NUMERO").toString(), pessoa.getChildText("COMPLEMENTO").toString(), pessoa.getChildText("BAIRRO").toString(), pessoa.getChildText("CIDADE").toString(),
                                pessoa.getChildText("CEP").toString(), pessoa.getChildText("UF").toString(), pessoa.getChildText("FONE").toString(), pessoa.getChildText("INF_ADD").toString(), pessoa.getChildText("MAIL").toString());
                    }
                }

                else {
                    bd.inserir_cliente(pessoa.getChildText("ID").toString(), pessoa.getChildText("NOME").toString(), pessoa.getChildText("CPF").toString(), pessoa.getChildText("RG").toString(), pessoa.getChildText("ENDERECO").toString(),
                            pessoa.getChildText("NUMERO").toString(), pessoa.getChildText("COMPLEMENTO").toString(), pessoa.getChildText("BAIRRO").toString(), pessoa.getChildText("CIDADE").toString(),
                            pessoa.getChildText("CEP").toString(), pessoa.getChildText("UF").toString(), pessoa.getChildText("FONE").toString(), pessoa.getChildText("INF_ADD").toString(), pessoa.getChildText("MAIL").toString());
                }

                // Advanced for skipped records too, so the bar still reaches its maximum when the
                // filter drops customers.
                progress_client.setProgress(progress_client.getProgress()+1);

            }
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;}
    }

}
