/*
 * Exports unsent orders one item at a time. A join of new_ped with new_ped_prod yields one row per
 * item, and each row is posted to the Pedidos endpoint under the row's own ped_cnpj. When the
 * cursor reaches an order's last item and none of its items was rejected, an e-mail copy may be
 * requested through PHP_Mailer and the order is set to Enviado. A rejected order stays 'Não
 * Enviado', and all its items are posted again on the next run. The bar advances for every item,
 * accepted or not.
 */
package mobile.ibrsoft.ibrsoft_mobile.Exportacoes;

import android.app.ProgressDialog;
import android.content.ContentValues;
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

public class Exportar_Pedidos extends AsyncTask<Void, Void, Boolean> {

    public boolean mensagem = false;
    ProgressDialog progress;
    private Context context;

    public Exportar_Pedidos(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progress = new ProgressDialog(context);
        progress.setCanceledOnTouchOutside(false);
        progress.setIcon(R.mipmap.img_inf);
        progress.setTitle("Aguarde... Exportando Pedidos!");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // These start as null so the finally block can close whatever was actually opened.
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = context.openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
            //Exportar Pedidos
            String sqlString = "SELECT new_ped._id, ped_data, ped_hora, ped_cod_client, ped_client, ped_status, ped_form_pay, ped_cond_pay, ped_parcelameto, ped_obs, ped_email, ped_prod_cod, ped_prod_desc, ped_prod_inf_add, ped_prod_qnt, ped_prod_val_vend, ped_prod_sub_total, ped_prod_desc_rs, ped_env_mail, ped_cnpj FROM new_ped INNER JOIN new_ped_prod ON new_ped._id = new_ped_prod.ped_prod_id WHERE ped_status = 'Não Enviado' ORDER BY new_ped._id, new_ped_prod._id";
            // ORDER BY new_ped._id keeps each order's items together, which the last-item check
            // depends on. The inner join means an order with no items is never selected and never
            // marked.
            cursor = database.rawQuery(sqlString, null);
            cursor.moveToFirst();
            final int col = cursor.getCount();
            // The order of an item the server did not accept; that order stays unsent
            String recusado = null;

            if (col != 0) {
                progress.setMax(col);
                progress.setProgress(0);
                while (!cursor.isAfterLast()) {
                    ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
                    // Indexes follow the select list: 0 is the order id, 5 (ped_status) is not
                    // sent, 18 is ped_env_mail and 19 is ped_cnpj.
                    parametrosPost.add(new BasicNameValuePair("codigo_pedido", cursor.getString(0)));
                    parametrosPost.add(new BasicNameValuePair("data_pedido", cursor.getString(1)));
                    parametrosPost.add(new BasicNameValuePair("hora_pedido", cursor.getString(2)));
                    parametrosPost.add(new BasicNameValuePair("codigo_cliente", cursor.getString(3)));
                    parametrosPost.add(new BasicNameValuePair("nome_cliente", cursor.getString(4)));
                    parametrosPost.add(new BasicNameValuePair("vendedor", String.valueOf(System_Settings.Sett_Dispositivo)));
                    parametrosPost.add(new BasicNameValuePair("status", "Pendente"));
                    parametrosPost.add(new BasicNameValuePair("forma_pagamento", cursor.getString(6)));
                    parametrosPost.add(new BasicNameValuePair("cond_pagamento", cursor.getString(7)));
                    parametrosPost.add(new BasicNameValuePair("parcelamento", cursor.getString(8)));
                    parametrosPost.add(new BasicNameValuePair("observacoes", cursor.getString(9)));
                    parametrosPost.add(new BasicNameValuePair("mail", cursor.getString(10)));
                    parametrosPost.add(new BasicNameValuePair("codigo_produto", cursor.getString(11)));
                    parametrosPost.add(new BasicNameValuePair("descricao_produto", cursor.getString(12)));
                    parametrosPost.add(new BasicNameValuePair("inf_add", cursor.getString(13)));
                    parametrosPost.add(new BasicNameValuePair("quantidade_produto", cursor.getString(14)));
                    parametrosPost.add(new BasicNameValuePair("valor_produto", cursor.getString(15)));
                    parametrosPost.add(new BasicNameValuePair("subtotal_produto", cursor.getString(16)));
                    parametrosPost.add(new BasicNameValuePair("desconto_produto", cursor.getString(17)));
                    parametrosPost.add(new BasicNameValuePair("cnpj", cursor.getString(19)));

                    // Unlike the other export tasks, the URL and the cnpj field use the row's
                    // ped_cnpj, not System_Settings.
                    String strURL = "https://www.exportador.example/android/" + cursor.getString(19) + "/Pedidos.php";
                    String respostaRetornada = Class_Conexao.executaHttpPost(strURL, parametrosPost);
                    respostaRetornada = respostaRetornada.replaceAll("\\s+", "");

                    Log.d("log", "respostaRetornada " + respostaRetornada);
                    // The id is read before the cursor moves, so the comparisons below use the
                    // current item's order.
                    String codigo = cursor.getString(0);
                    // Only the current order needs remembering. Example: order 7 has items A
                    // (accepted) and B (rejected), so recusado becomes "7". At B, the last item,
                    // the id equals recusado and the order is not marked. For order 8, "7" no
                    // longer matches.
                    if (!respostaRetornada.equals("1")) {
                        recusado = codigo;
                    }
                    // The rows come grouped by order, so the next row tells whether this is the
                    // order's last item.
                    boolean ultimo_item = !cursor.moveToNext() || !codigo.equals(cursor.getString(0));
                    // Restores the current item so that columns 18, 0 and 10 below are read from
                    // it and not from the next row.
                    cursor.moveToPrevious();
                    if (ultimo_item && !codigo.equals(recusado)) {

                        // ped_env_mail == 1: the customer asked for an e-mail copy, requested once per order
                        if (Integer.parseInt(cursor.getString(18)) == 1) {
                            PHP_Mailer(cursor.getString(0), cursor.getString(10));
                        }

                        ContentValues ctv = new ContentValues();
                        ctv.put("ped_status", "Enviado");
                        // The whole order is marked by _id once all its items were accepted, so
                        // later runs select none of its items, and an order cut short is sent again.
                        database.update("new_ped", ctv, "_id=?", new String[]{cursor.getString(0)});
                    }
                    // Together with the earlier moveToPrevious, this moves the cursor forward
                    // exactly one row per pass.
                    cursor.moveToNext();
                    progress.setProgress(progress.getProgress() + 1);
                }
            } else {
                mensagem = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("log", "errrrrroooooo " + e.toString());
            return false;
        } finally {
            // Runs on both the success path and the exception path.
            if (cursor != null) cursor.close();
            if (database != null) database.close();
        }
        // Returns true even when some orders were rejected, so Exportacoes still starts the next
        // export.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        progress.dismiss();
    }

    /**
     * Posts the recipient, today's date as dd/MM/yyyy, the order id and the device to the Mail
     * endpoint of Sett_Identificacao. The reply is ignored, and exceptions are caught here, so a
     * failed mail request never keeps the order from being set to Enviado afterwards.
     */
    private void PHP_Mailer(String id, String email) {
        try {
            Calendar c = new GregorianCalendar();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            String data = df.format(c.getTime());

            String strURL_Send = "https://www.exportador.example/android/" + System_Settings.Sett_Identificacao + "/Mail.php";

            ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
            parametrosPost.add(new BasicNameValuePair("para", email));
            parametrosPost.add(new BasicNameValuePair("data", data));
            parametrosPost.add(new BasicNameValuePair("id_pedido", id));
            parametrosPost.add(new BasicNameValuePair("dispositivo", String.valueOf(System_Settings.Sett_Dispositivo)));

            Class_Conexao.executaHttpPost(strURL_Send, parametrosPost);

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("log", "errrrrroooooo " + ex.toString());
        }

    }

}
