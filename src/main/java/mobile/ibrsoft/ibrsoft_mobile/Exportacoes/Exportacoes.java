/*
 * Asks the user to confirm, then runs three export tasks in a fixed order: Exportar_Pedidos, then
 * Exportar_Solicitacoes, then Exportar_Flex. Each later task is created and started inside the
 * previous task's onPostExecute, so it runs only after that task has finished and returned true. A
 * false result ends the chain, and the tasks after it do not run. The Flex result is not checked.
 */
package mobile.ibrsoft.ibrsoft_mobile.Exportacoes;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import mobile.ibrsoft.ibrsoft_mobile.R;

public class Exportacoes {

    /**
     * The void return type makes this an ordinary method, not a constructor, so callers create an
     * Exportacoes and then call it with a context that can host an AlertDialog.
     */
    public void Exportacoes(final Context context) {
        try {
            AlertDialog.Builder msg = new AlertDialog.Builder(context);
            msg.setIcon(R.mipmap.img_inf);
            msg.setTitle("Confirmação");
            msg.setMessage("Deseja Exportar os Dados Agora?");
            // A null listener means "Não" only closes the dialog, and no task is created.
            msg.setNegativeButton("Não", null);

            msg.setPositiveButton("Sim", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Pedidos, then solicitações, then saldo flex, each only after the previous succeeded
                    Exportar_Pedidos task = new Exportar_Pedidos(context) {

                        @Override
                        protected void onPostExecute(Boolean result) {
                            // The super call dismisses the Pedidos progress dialog before the next
                            // task opens its own.
                            super.onPostExecute(result);
                            // Pedidos returns false only when an exception ends its run; orders
                            // the server rejected still give true, so the chain goes on.
                            if (result == true) {

                                Exportar_Solicitacoes task = new Exportar_Solicitacoes(context) {

                                    @Override
                                    protected void onPostExecute(Boolean result) {
                                        super.onPostExecute(result);
                                        if (result == true) {
                                            Exportar_Flex task = new Exportar_Flex(context) {

                                                @Override
                                                protected void onPostExecute(Boolean result) {
                                                    super.onPostExecute(result);
                                                }
                                            };
                                            task.execute();
                                        }
                                    }
                                };
                                task.execute();
                            }
                        }
                    };
                    // execute runs onPreExecute on the UI thread, then doInBackground on a worker
                    // thread; that starts the whole chain.
                    task.execute();
                }
            });

            msg.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
