/*
 * Reads every row of saldo_flex and posts one computed balance per row to the Flex endpoint of the
 * configured identification, while a horizontal progress dialog is shown. The table is neither
 * filtered nor updated, so each run sends all rows again. The bar counts only rows the server
 * answered with "1". The task returns false on any exception, and true otherwise, including when
 * the table is empty.
 */
package mobile.ibrsoft.ibrsoft_mobile.Exportacoes;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import mobile.ibrsoft.ibrsoft_mobile.R;
import mobile.ibrsoft.ibrsoft_mobile.System_Settings;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Exportar_Flex extends AsyncTask<Void, Void, Boolean> {

    /**
     * Set to true when saldo_flex has no rows; this class never reads it.
     */
    public boolean mensagem = false;
    ProgressDialog progress;
    private Context context;

    public Exportar_Flex(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progress = new ProgressDialog(context);
        progress.setCanceledOnTouchOutside(false);
        progress.setIcon(R.mipmap.img_inf);
        progress.setTitle("Aguarde... Exportando Saldo Flex!");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // Opens the same "mobile" database that the other export tasks use.
            SQLiteDatabase database = context.openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);

            //Exportar Saldo Flex
            String sqlString = "SELECT * FROM saldo_flex";
            Cursor cursor = database.rawQuery(sqlString, null);
            // On an empty result moveToFirst fails, but the count check below keeps the loop from
            // running.
            cursor.moveToFirst();
            final int col = cursor.getCount();
            if (col != 0) {

                // The maximum is the row count, so the bar fills only if every row was answered
                // with "1".
                progress.setMax(col);
                progress.setProgress(0);
                // Each row is posted once per run, whatever the server answers
                while (!cursor.isAfterLast()) {

                    // Date and time are taken again for each row, so rows posted across midnight
                    // carry different dates.
                    SimpleDateFormat data = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat hora = new SimpleDateFormat("HH:mm:ss");
                    Calendar calendario = new GregorianCalendar();
                    String Hora = hora.format(calendario.getTime());
                    String Data = data.format(calendario.getTime());

                    Double fx_inicial = cursor.getDouble(1);
                    Double fx_utilizado = cursor.getDouble(2);
                    Double fx_acumulado = cursor.getDouble(3);
                    // Columns 1 to 3 are summed exactly as stored, utilizado included; for example
                    // 100.0 + 5.0 + (-30.0) = 75.0. Column 0 is not sent.
                    Double fx_final = fx_inicial + fx_acumulado + fx_utilizado;

                    ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
                    // String.valueOf on a Double gives text such as "75.0".
                    parametrosPost.add(new BasicNameValuePair("saldo", String.valueOf(fx_final)));
                    parametrosPost.add(new BasicNameValuePair("status", "Pendente"));
                    parametrosPost.add(new BasicNameValuePair("vendedor", String.valueOf(System_Settings.Sett_Dispositivo)));
                    parametrosPost.add(new BasicNameValuePair("data", Data));
                    parametrosPost.add(new BasicNameValuePair("hora", Hora));
                    parametrosPost.add(new BasicNameValuePair("cnpj", String.valueOf(System_Settings.Sett_Identificacao)));
                    // The path segment and the cnpj field both come from Sett_Identificacao.
                    String strURL = "https://www.exportador.example/android/" + System_Settings.Sett_Identificacao + "/Flex.php";
                    String respostaRetornada = Class_Conexao.executaHttpPost(strURL, parametrosPost);
                    // All whitespace is removed, so a reply of "1" followed by a newline still
                    // counts as accepted.
                    respostaRetornada = respostaRetornada.replaceAll("\\s+", "");
                    // Any other answer only skips the progress step; the row is not retried or
                    // marked.
                    if (respostaRetornada.equals("1")) {

                        progress.setProgress(progress.getProgress() + 1);

                    }
                    cursor.moveToNext();

                }
            } else {
                mensagem = true;
            }
            // These closes run only when no exception was thrown.
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("log", "errrrrroooooo " + e.toString());
            // Because Flex is last in the chain, Exportacoes does not check this false.
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Runs on the UI thread after doInBackground, whether it returned true or false.
        progress.dismiss();
    }
}
