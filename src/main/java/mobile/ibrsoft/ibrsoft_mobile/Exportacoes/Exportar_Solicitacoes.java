/*
 * Works as an AsyncTask: onPreExecute opens a horizontal progress dialog, doInBackground posts
 * each selected cadastramento row to the Cadastramento endpoint of Sett_Identificacao, and
 * onPostExecute closes the dialog. The bar advances only for rows the server accepts, so it stops
 * short of its maximum when some are rejected. The task returns false only when an exception ends
 * the run, and an empty selection still returns true.
 */
package mobile.ibrsoft.ibrsoft_mobile.Exportacoes;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import mobile.ibrsoft.ibrsoft_mobile.R;
import mobile.ibrsoft.ibrsoft_mobile.System_Settings;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Exports client registration requests with cad_status 'Não Enviado'. Each one is marked Enviado
 * after the server answers "1"; any other answer leaves it unsent for the next run.
 */
public class Exportar_Solicitacoes extends AsyncTask<Void, Void, Boolean> {

    /**
     * Set to true when no unsent request is found; this class never reads it.
     */
    public boolean mensagem = false;
    ProgressDialog progress;
    private Context context;

    public Exportar_Solicitacoes(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progress = new ProgressDialog(context);
        progress.setCanceledOnTouchOutside(false);
        progress.setIcon(R.mipmap.img_inf);
        progress.setTitle("Aguarde... Exportando Solicitações de Cadastros!");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            // Opens the "mobile" database that the order and Flex exports also use.
            database = context.openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);

            //Exportar Solicitações de Cadastramento de Clientes
            String sqlString = "SELECT * FROM cadastramento WHERE cad_status = 'Não Enviado'";
            cursor = database.rawQuery(sqlString, null);
            cursor.moveToFirst();
            // The count fixes the bar maximum; on zero the loop is skipped and mensagem is set.
            final int col = cursor.getCount();
            if (col != 0) {
                progress.setMax(col);
                progress.setProgress(0);
                while (!cursor.isAfterLast()) {

                    ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
                    // Columns are read by position from SELECT *. Column 0 serves only as the
                    // update key, and column 9 is not sent.
                    parametrosPost.add(new BasicNameValuePair("razao", cursor.getString(1)));
                    parametrosPost.add(new BasicNameValuePair("cpf_cnpj", cursor.getString(2)));
                    parametrosPost.add(new BasicNameValuePair("rg_ie", cursor.getString(3)));
                    parametrosPost.add(new BasicNameValuePair("logradouro", cursor.getString(4)));
                    parametrosPost.add(new BasicNameValuePair("numero", cursor.getString(5)));
                    parametrosPost.add(new BasicNameValuePair("complemento", cursor.getString(6)));
                    // The remote status is always "Pendente", whatever the local cad_status holds.
                    parametrosPost.add(new BasicNameValuePair("status", "Pendente"));
                    parametrosPost.add(new BasicNameValuePair("bairro", cursor.getString(7)));
                    parametrosPost.add(new BasicNameValuePair("cidade", cursor.getString(8)));
                    parametrosPost.add(new BasicNameValuePair("cep", cursor.getString(10)));
                    parametrosPost.add(new BasicNameValuePair("fone", cursor.getString(11)));
                    parametrosPost.add(new BasicNameValuePair("vendedor", String.valueOf(System_Settings.Sett_Dispositivo)));
                    parametrosPost.add(new BasicNameValuePair("cnpj", String.valueOf(System_Settings.Sett_Identificacao)));
                    String strURL = "https://www.exportador.example/android/" + System_Settings.Sett_Identificacao + "/Cadastramento.php";
                    String respostaRetornada = Class_Conexao.executaHttpPost(strURL, parametrosPost);
                    // All whitespace is removed before the reply is compared, so a trailing
                    // newline after "1" still counts as accepted.
                    respostaRetornada = respostaRetornada.replaceAll("\\s+", "");
                    Log.d("Log", "strURL " + strURL);
                    Log.d("Log", "respostaRetornada " + respostaRetornada);

                    if (respostaRetornada.equals("1")) {
                        ContentValues ctv = new ContentValues();
                        ctv.put("cad_status", "Enviado");
                        // The update uses the current row's _id before the cursor moves, so the
                        // row that was just posted is the one marked.
                        database.update("cadastramento", ctv, "_id=?", new String[]{cursor.getString(0)});
                        progress.setProgress(progress.getProgress() + 1);
                    }
                    // The cursor advances whether or not the row was accepted; a rejected row
                    // waits for a later run.
                    cursor.moveToNext();
                }
            } else {
                mensagem = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("log", "errrrrroooooo " + e.toString());
            // A false result stops Exportacoes from starting the Flex export.
            return false;
        } finally {
            // Closes the cursor and the database on both the success and the exception paths.
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // After this dismiss, the override in Exportacoes starts Exportar_Flex only if the result
        // was true.
        progress.dismiss();
    }
}
