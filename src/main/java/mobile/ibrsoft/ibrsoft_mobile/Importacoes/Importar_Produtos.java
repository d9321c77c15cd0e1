/*
 * Downloads the product catalogue as XML for the identifier in System_Settings and replaces the
 * local produtos table with it. onPreExecute shows a horizontal progress dialog, doInBackground
 * runs Download_Insert, and onPostExecute closes it. Download_Insert builds the URL, parses the
 * whole file, clears the table, then inserts each child of the root with stock, price and purchase
 * price converted from decimal-comma text. The dialog is created in onPreExecute, so
 * Download_Insert relies on running through execute().
 */
package mobile.ibrsoft.ibrsoft_mobile.Importacoes;

import SQLite.BD;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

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

public class Importar_Produtos extends AsyncTask<Void, Void, Boolean> {

    private Context context;

    /**
     * Null until onPreExecute runs; then shared with Download_Insert and onPostExecute.
     */
    ProgressDialog progress_prod;

    public Importar_Produtos(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

        progress_prod = new ProgressDialog(context);
        progress_prod.setCanceledOnTouchOutside(false);
        progress_prod.setIcon(R.mipmap.img_inf);
        progress_prod.setTitle("Aguarde... Atualizando Informações dos Produtos!");

        progress_prod.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        progress_prod.show();
    }


    @Override
    protected Boolean doInBackground(Void... params) {

            return Download_Insert();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // Closed on every outcome; the Boolean result is not checked.
        progress_prod.dismiss();
    }

    public boolean Download_Insert() {

        try
        {
            BD bd = new BD(this.context);
            // Assembled as base path, slash, identifier and file name, for example an identifier
            // "A1" ends in "/android/A1/Produtos.xml".
            StringBuilder URL = new StringBuilder();

            URL.append("https://www.sync-server.example/android");
            URL.append("/");
            URL.append(System_Settings.Sett_Identificacao);
            URL.append("/Produtos.xml");

            SAXBuilder builder = new SAXBuilder();

            // Do not resolve external entities or DTDs from the downloaded XML
            builder.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });

            // A download or parse failure returns false before produtos is cleared.
            Document doc = builder.build(URL.toString());

            // The old rows go only once the new file has been downloaded and read
            SQLiteDatabase db = this.context.openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
            db.execSQL("DELETE FROM produtos");
            db.close();

            Element root = doc.getRootElement();
            List registros = root.getChildren();
            // One step per record; an empty root still clears the table and returns true.
            progress_prod.setMax(registros.size() );
            progress_prod.setProgress(0);


            Iterator i = registros.iterator();

            while (i.hasNext())
            {
                Element registro = (Element) i.next();

                // The three numbers turn a decimal comma into a dot, so "12,5" becomes 12.5. A
                // grouping dot as in "1.200,00" becomes "1.200.00" and fails to parse. A missing
                // child throws as well. Either failure returns false with the earlier products
                // already inserted.
                bd.inserir_produto(registro.getChildText("ID").toString(), registro.getChildText("DESCRICAO").toString(), registro.getChildText("MARCA").toString(), registro.getChildText("MODELO").toString(),
                        registro.getChildText("UNIDADE").toString(), Double.parseDouble(registro.getChildText("ESTOQUE").toString().replace(",", ".")),
                        Double.parseDouble(registro.getChildText("VALOR").toString().replace(",", ".")), Double.parseDouble(registro.getChildText("VALOR_COMPRA").toString().replace(",", ".")));

                progress_prod.setProgress(progress_prod.getProgress()+1);

            }
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;}
    }

}
