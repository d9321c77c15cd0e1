/*
 * Applies today's flex value for this device to a locally stored flex balance, from an XML file
 * downloaded for the identifier in System_Settings. Unlike the sibling imports it deletes no
 * table: each record dated today and addressed to this device either resets the balance or adds
 * its value to it, and today's date is passed to update_data_flex. A record is skipped when the
 * first row of update_flex already holds today's date. onPreExecute shows the progress dialog,
 * doInBackground runs Download_Insert, and onPostExecute closes it.
 */
package mobile.ibrsoft.ibrsoft_mobile.Importacoes;

import SQLite.BD;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import mobile.ibrsoft.ibrsoft_mobile.R;
import mobile.ibrsoft.ibrsoft_mobile.System_Settings;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class Importar_Flex_Valor extends AsyncTask<Void, Void, Boolean> {

    private Context context;

    /**
     * Created in onPreExecute and advanced once per record from Download_Insert.
     */
    ProgressDialog progress_flex_valor;

    public Importar_Flex_Valor(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

        progress_flex_valor = new ProgressDialog(context);
        progress_flex_valor.setCanceledOnTouchOutside(false);
        progress_flex_valor.setIcon(R.mipmap.img_inf);
        progress_flex_valor.setTitle("Aguarde... Atualizando o Valor do Flex!");

        progress_flex_valor.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        progress_flex_valor.show();
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        return Download_Insert();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        progress_flex_valor.dismiss();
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

            Document doc = builder.build("https://www.sync-server.example/android/" + s + "/Flex_Valor.xml");

            Element root = doc.getRootElement();
            List registros = root.getChildren();
            // The maximum counts every record, including those skipped by the date and device
            // checks below.
            progress_flex_valor.setMax(registros.size() );
            progress_flex_valor.setProgress(0);


            Iterator i = registros.iterator();

            while (i.hasNext())
            {
                // A connection is opened for every record and closed at the end of the same
                // iteration.
                SQLiteDatabase db = this.context.openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);

                Element registro = (Element) i.next();

                // Today's date as day, month and four-digit year separated by dots. DATA in the
                // XML must use this exact text to match.
                SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
                Calendar c = new GregorianCalendar();
                String data = df.format(c.getTime());

                // Records whose DATA is not today are ignored. A record without DATA throws and
                // ends the import with false.
                if (data.equals(registro.getChildText("DATA").toString())){

                    Cursor cr = db.rawQuery("SELECT * FROM update_flex", null);
                    // If update_flex has no rows, moveToFirst fails and getString throws, so the
                    // import returns false.
                    cr.moveToFirst();

                    // Column 1 of the first update_flex row is compared with today, so once it
                    // holds today's date later records skip the balance change.
                    if(!data.equals(cr.getString(1))){

                       // Only the record whose VENDEDOR matches this device's number changes the
                       // balance. VENDEDOR must be a plain integer.
                       if (System_Settings.Sett_Dispositivo == Integer.parseInt(registro.getChildText("VENDEDOR").toString())) {

                           // A value of exactly zero resets the balance instead of adding to it.
                           if (Double.parseDouble(registro.getChildText("VALOR").toString()) == 0.0) {

                               bd.zerar_saldo_flex(0.0);

                               bd.update_data_flex(data);

                           } else {

                               Cursor cursor = db.rawQuery("SELECT * FROM saldo_flex", null);
                               cursor.moveToFirst();

                               // Adds to column 1 of the first saldo_flex row; a balance of 50.0
                               // and VALOR "25.5" gives 75.5. VALOR is parsed without replacing a
                               // comma, so "25,5" throws.
                               bd.update_saldo_flex(cursor.getDouble(1)+ Double.parseDouble(registro.getChildText("VALOR").toString()));

                               bd.update_data_flex(data);

                               cursor.close();
                           }
                       }
                    }
                    cr.close();
                }
                // Closed on every path through the iteration, whether or not the record was
                // applied.
                db.close();

                progress_flex_valor.setProgress(progress_flex_valor.getProgress()+1);

            }
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;}
    }

}
