/*
 * Asks the user to confirm a data refresh and, on "Sim", reads six on/off flags from the first row
 * of the local configuracoes table, then runs the enabled import tasks one at a time. The order is
 * fixed: cities, clients, products, financial data, payment forms, then payment conditions, and
 * any step whose flag is not exactly 1 is skipped. Each next task is created and started inside
 * the previous task's onPostExecute, and only when that task reports true, so one false result
 * ends the run. The flags sit in instance fields shared by the click listener and every nested
 * callback, which read them at the moment each callback runs.
 */
package mobile.ibrsoft.ibrsoft_mobile.Importacoes;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import mobile.ibrsoft.ibrsoft_mobile.R;

/**
 * Carries the six import flags from the moment "Sim" is tapped until the last task callback has
 * run. A fresh instance starts with every flag at 0, so nothing is imported unless a configuracoes
 * row sets at least one of them to 1.
 */
public class Importacoes {

    /**
     * Client import flag, loaded from column index 3. Only the exact value 1 enables the step, so
     * 0, 2 or a negative value all skip it. Comparing this Integer with the int literal 1 unboxes
     * it, so it must never be set to null.
     */
    Integer dow_client   = 0;
    /**
     * Product import flag, loaded from column index 4. Its step runs after clients, or after
     * cities when clients are off, or first of all when both of those are off.
     */
    Integer dow_prod     = 0;
    /**
     * Payment-condition import flag, loaded from column index 5. When enabled, this step is the
     * last one started on every path: either from a successful payment-form callback or directly
     * when payment forms are off.
     */
    Integer dow_cond_pay = 0;
    /**
     * Payment-form import flag, loaded from column index 7. When this flag and dow_cond_pay are
     * both 1, the condition import waits for this one and is dropped if it reports false.
     */
    Integer dow_form_pay = 0;
    /**
     * Financial import flag, loaded from column index 8. It is checked after the product decision
     * and before the payment-form decision on every path.
     */
    Integer dow_financeiro = 0;
    /**
     * City import flag, loaded from column index 11. It is the first flag tested after loading,
     * and when it is 1 every other enabled step waits for the city task to succeed.
     */
    Integer dow_cidade = 0;

    /**
     * Declared void, so although it shares the class name it is an ordinary method and not a
     * constructor: new Importacoes() does not run it, and callers must call it on the instance.
     * context is final because the click listener and every anonymous task subclass capture it,
     * and it is used to build the dialog, open the database and construct each task. The method
     * returns as soon as the dialog is shown; all reading and importing happen later, inside the
     * positive-button callback.
     */
    public void Importacoes(final Context context){
        // This try covers only building and showing the dialog. The listener body runs later, when
        // "Sim" is tapped and this method has already returned, so an exception thrown there is
        // not caught by the handler at the bottom.
        try{

            // The prompt is the only gate before any database access: nothing is read or imported
            // until the positive button is pressed.
            android.support.v7.app.AlertDialog.Builder msg = new android.support.v7.app.AlertDialog.Builder(context);
            msg.setIcon(R.mipmap.img_inf);
            msg.setTitle("Confirmação");
            msg.setMessage("Deseja Atualizar os Dados Agora?");
            // With a null listener, "Não" only closes the dialog; the fields keep their values and
            // the database is not opened.
            msg.setNegativeButton("Não", null);
            // Everything from reading the flags to starting the first task happens inside this
            // callback, once per tap on "Sim".
            msg.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                // The flags are written to instance fields rather than locals, so if this same
                // object later reaches this point again, the new values replace the ones that
                // callbacks still pending from an earlier run will read.
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    //Abrir o Banco
                    SQLiteDatabase banco_ibrsoft = context.openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
                    // SELECT * returns columns in the table's definition order, so the fixed
                    // indices below depend on that layout; adding or reordering a column in
                    // configuracoes shifts which value each flag receives. If the table does not
                    // exist, as in a database that openOrCreateDatabase has just created, rawQuery
                    // throws an SQLiteException.
                    Cursor cursor = banco_ibrsoft.rawQuery("SELECT * FROM configuracoes", null);

                    // The row count decides whether any flags are loaded at all.
                    int col = cursor.getCount();

                    // With an empty table the fields keep their current values, which are all 0 on
                    // a new instance, so no import starts. When there are several rows only the
                    // first is read; moveToFirst places the cursor on it before any getInt call.
                    if (col != 0){
                        cursor.moveToFirst();
                        // Indices are zero-based positions within the row: 3, 4, 5, 7, 8 and 11
                        // are read, while 0 to 2, 6, 9 and 10 are not used here. Each int result
                        // is autoboxed into its Integer field.
                        dow_client   = cursor.getInt(3); //dow_client
                        dow_prod     = cursor.getInt(4); //dow_prod
                        dow_cond_pay = cursor.getInt(5); //dow_cond_pay
                        dow_form_pay = cursor.getInt(7); //dow_form_pay
                        dow_financeiro = cursor.getInt(8); //dow_financeiro
                        // The city flag is read from the highest index but tested first below,
                        // because cities head the import order.
                        dow_cidade = cursor.getInt(11); //dow_cidade
                    }

                    //fechar o cursor
                    cursor.close();

                    //Fechar o banco
                    banco_ibrsoft.close();

                    //Cada importação habilitada só começa depois que a anterior termina com sucesso
                    if(dow_cidade == 1){

                        // Path with cities on. Every other step is started only from inside this
                        // task's callback, so a false city result means nothing else runs.
                        // Example: cidade=1, client=0, prod=0, financeiro=0, form_pay=1,
                        // cond_pay=1 runs City, then payment forms from the branch where clients,
                        // products and financial are off, then payment conditions from that task's
                        // callback.
                        Importar_City task = new Importar_City(context){
                            @Override
                            protected void onPostExecute(Boolean resposta) {
                                // super runs first so the base task's own handling of its result
                                // still happens before the chain moves on.
                                super.onPostExecute(resposta);

                                // resposta is unboxed here, so the task must deliver a non-null
                                // Boolean. false stops the chain at this point, and this class
                                // shows no message for it.
                                if (resposta){

                                    // From here the code tests each remaining flag in turn. The
                                    // same decision cascade is written out in full under every
                                    // combination of the earlier flags, giving 16 copies of the
                                    // payment-form and payment-condition tail, so a change to the
                                    // import order or to one step must be made in every copy.
                                    if (dow_client == 1){

                                        // Second task when cities are on; it exists only once the
                                        // city import has reported true.
                                        Importar_Clientes task = new Importar_Clientes(context){
                                            @Override
                                            protected void onPostExecute(Boolean resposta) {
                                                super.onPostExecute(resposta);

                                                // Only a successful client import lets products,
                                                // financial data or the payment steps start on this
                                                // path.
                                                if (resposta){

                                                    // Path with cities and clients on. When products are
                                                    // off, the else further down moves straight to the
                                                    // financial decision, attached to this same client
                                                    // callback.
                                                    if (dow_prod == 1){

                                                        // Third task on the full path. Because each callback
                                                        // starts at most one task, at most one import of a
                                                        // given run is in progress at any moment.
                                                        Importar_Produtos task = new Importar_Produtos(context){
                                                            @Override
                                                            protected void onPostExecute(Boolean resposta) {
                                                                super.onPostExecute(resposta);

                                                                // false from products ends this path here, even when
                                                                // the financial or payment flags are 1.
                                                                if (resposta){

                                                                    // Path with cities, clients and products on;
                                                                    // financial data is the fourth decision.
                                                                    if (dow_financeiro == 1){

                                                                        // Reached only when the first four flags are all 1.
                                                                        // With both payment flags also at 1 this becomes the
                                                                        // longest chain, six tasks in a row.
                                                                        Importar_Financeiro task = new Importar_Financeiro(context){
                                                                            @Override
                                                                            protected void onPostExecute(Boolean resposta) {
                                                                                super.onPostExecute(resposta);

                                                                                // The whole payment tail below runs only after the
                                                                                // financial import has reported true.
                                                                                if (resposta){

                                                                                    // Start of the payment tail: payment forms first
                                                                                    // when enabled, otherwise payment conditions
                                                                                    // directly. Example: form_pay=0, cond_pay=1 skips
                                                                                    // this block and takes the else-if, so Cond_Pay
                                                                                    // starts right after Financeiro succeeds.
                                                                                    if (dow_form_pay == 1) {

                                                                                        // The condition import is nested inside this task's
                                                                                        // callback, so it cannot begin before the
                                                                                        // payment-form import has finished.
                                                                                        Importar_Form_Pay task = new Importar_Form_Pay(context){
                                                                                            @Override
                                                                                            protected void onPostExecute(Boolean resposta) {
                                                                                                super.onPostExecute(resposta);
                                                                                                // A false result from payment forms means payment
                                                                                                // conditions are not imported, even with
                                                                                                // dow_cond_pay at 1.
                                                                                                if (resposta){
                                                                                                    if (dow_cond_pay == 1) {

                                                                                                        // Last possible step of any chain; its callback
                                                                                                        // starts nothing further.
                                                                                                        Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                                                                            @Override
                                                                                                            protected void onPostExecute(Boolean resposta) {
                                                                                                                // Only the base handling runs here; no completion
                                                                                                                // message and no further import come from this
                                                                                                                // class.
                                                                                                                super.onPostExecute(resposta);
                                                                                                            }
                                                                                                        };
                                                                                                        // execute is called inside the previous task's
                                                                                                        // callback, and that placement is what keeps the two
                                                                                                        // imports in sequence instead of starting them
                                                                                                        // together.
                                                                                                        task.execute();

                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        };
                                                                                        // Starts payment forms; the condition import, when
                                                                                        // enabled, is started from this task's callback
                                                                                        // above rather than from here.
                                                                                        task.execute();

                                                                                    } else if (dow_cond_pay == 1) {

                                                                                        // Taken when payment forms are off and conditions
                                                                                        // are on; the conditions then follow the financial
                                                                                        // import directly.
                                                                                        Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                                                            @Override
                                                                                            protected void onPostExecute(Boolean resposta) {
                                                                                                super.onPostExecute(resposta);
                                                                                            }
                                                                                        };
                                                                                        task.execute();

                                                                                    }

                                                                                }
                                                                            }
                                                                        };
                                                                        // The financial import starts only once products
                                                                        // have succeeded, and its callback carries the whole
                                                                        // payment tail.
                                                                        task.execute();

                                                                    } else {

                                                                        // Path with cities, clients and products on but
                                                                        // financial off, so the payment tail hangs directly
                                                                        // off the product callback.
                                                                        if (dow_form_pay == 1) {

                                                                            // Started straight from the product callback, since
                                                                            // there is no financial step to wait for on this
                                                                            // path.
                                                                            Importar_Form_Pay task = new Importar_Form_Pay(context){
                                                                                @Override
                                                                                protected void onPostExecute(Boolean resposta) {
                                                                                    super.onPostExecute(resposta);
                                                                                    // Same rule as in every tail: payment conditions
                                                                                    // need a true result from payment forms.
                                                                                    if (resposta){
                                                                                        if (dow_cond_pay == 1) {

                                                                                            Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                                                                @Override
                                                                                                protected void onPostExecute(Boolean resposta) {
                                                                                                    super.onPostExecute(resposta);
                                                                                                }
                                                                                            };
                                                                                            task.execute();

                                                                                        }
                                                                                    }
                                                                                }
                                                                            };
                                                                            // Payment forms are the fifth task started on this
                                                                            // path, following products.
                                                                            task.execute();

                                                                        } else if (dow_cond_pay == 1) {

                                                                            // Products are followed directly by payment
                                                                            // conditions when both financial data and payment
                                                                            // forms are off.
                                                                            Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                                                @Override
                                                                                protected void onPostExecute(Boolean resposta) {
                                                                                    super.onPostExecute(resposta);
                                                                                }
                                                                            };
                                                                            task.execute();

                                                                        }

                                                                    }

                                                                }
                                                            }
                                                        };
                                                        // Products start only after clients succeed, and
                                                        // everything later on this path lives inside this
                                                        // task's callback.
                                                        task.execute();

                                                    } else {

                                                        // Path with cities and clients on and products off;
                                                        // the financial decision moves up to follow clients.
                                                        if (dow_financeiro == 1){

                                                            // Started from the client callback because the
                                                            // product step is skipped on this path.
                                                            Importar_Financeiro task = new Importar_Financeiro(context){
                                                                @Override
                                                                protected void onPostExecute(Boolean resposta) {
                                                                    super.onPostExecute(resposta);

                                                                    // A false financial result stops here, so neither
                                                                    // payment task runs.
                                                                    if (resposta){

                                                                        if (dow_form_pay == 1) {

                                                                            Importar_Form_Pay task = new Importar_Form_Pay(context){
                                                                                @Override
                                                                                protected void onPostExecute(Boolean resposta) {
                                                                                    super.onPostExecute(resposta);
                                                                                    if (resposta){
                                                                                        if (dow_cond_pay == 1) {

                                                                                            Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                                                                @Override
                                                                                                protected void onPostExecute(Boolean resposta) {
                                                                                                    super.onPostExecute(resposta);
                                                                                                }
                                                                                            };
                                                                                            task.execute();

                                                                                        }
                                                                                    }
                                                                                }
                                                                            };
                                                                            task.execute();

                                                                        } else if (dow_cond_pay == 1) {

                                                                            Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                                                @Override
                                                                                protected void onPostExecute(Boolean resposta) {
                                                                                    super.onPostExecute(resposta);
                                                                                }
                                                                            };
                                                                            task.execute();

                                                                        }

                                                                    }
                                                                }
                                                            };
                                                            // Financial data is the third task on this path,
                                                            // after cities and clients.
                                                            task.execute();

                                                        } else {

                                                            // Path with cities and clients on and products and
                                                            // financial both off: payment forms or conditions
                                                            // follow clients directly.
                                                            if (dow_form_pay == 1) {

                                                                Importar_Form_Pay task = new Importar_Form_Pay(context){
                                                                    @Override
                                                                    protected void onPostExecute(Boolean resposta) {
                                                                        super.onPostExecute(resposta);
                                                                        if (resposta){
                                                                            if (dow_cond_pay == 1) {

                                                                                Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                                                    @Override
                                                                                    protected void onPostExecute(Boolean resposta) {
                                                                                        super.onPostExecute(resposta);
                                                                                    }
                                                                                };
                                                                                task.execute();

                                                                            }
                                                                        }
                                                                    }
                                                                };
                                                                // Started from the client callback, with the
                                                                // condition import, if any, nested inside it.
                                                                task.execute();

                                                            } else if (dow_cond_pay == 1) {

                                                                // With only the condition flag left enabled here,
                                                                // the chain is City, Clientes, then Cond_Pay.
                                                                Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                                    @Override
                                                                    protected void onPostExecute(Boolean resposta) {
                                                                        super.onPostExecute(resposta);
                                                                    }
                                                                };
                                                                task.execute();

                                                            }

                                                        }

                                                    }

                                                }
                                            }
                                        };
                                        // Clients start after cities succeed; the rest of the
                                        // cascade lives inside this task's callback.
                                        task.execute();

                                    } else {

                                        // Path with cities on and clients off: the same
                                        // product-first cascade is repeated, now attached directly
                                        // to the city callback.
                                        if (dow_prod == 1){

                                            // Second task on this path because the client step is
                                            // skipped.
                                            Importar_Produtos task = new Importar_Produtos(context){
                                                @Override
                                                protected void onPostExecute(Boolean resposta) {
                                                    super.onPostExecute(resposta);

                                                    // A false product result ends the run here.
                                                    if (resposta){

                                                        if (dow_financeiro == 1){

                                                            Importar_Financeiro task = new Importar_Financeiro(context){
                                                                @Override
                                                                protected void onPostExecute(Boolean resposta) {
                                                                    super.onPostExecute(resposta);

                                                                    if (resposta){

                                                                        if (dow_form_pay == 1) {

                                                                            Importar_Form_Pay task = new Importar_Form_Pay(context){
                                                                                @Override
                                                                                protected void onPostExecute(Boolean resposta) {
                                                                                    super.onPostExecute(resposta);
                                                                                    if (resposta){
                                                                                        if (dow_cond_pay == 1) {

                                                                                            Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                                                                @Override
                                                                                                protected void onPostExecute(Boolean resposta) {
                                                                                                    super.onPostExecute(resposta);
                                                                                                }
                                                                                            };
                                                                                            task.execute();

                                                                                        }
                                                                                    }
                                                                                }
                                                                            };
                                                                            task.execute();

                                                                        } else if (dow_cond_pay == 1) {

                                                                            Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                                                @Override
                                                                                protected void onPostExecute(Boolean resposta) {
                                                                                    super.onPostExecute(resposta);
                                                                                }
                                                                            };
                                                                            task.execute();

                                                                        }

                                                                    }
                                                                }
                                                            };
                                                            task.execute();

                                                        } else {

                                                            if (dow_form_pay == 1) {

                                                                Importar_Form_Pay task = new Importar_Form_Pay(context){
                                                                    @Override
                                                                    protected void onPostExecute(Boolean resposta) {
                                                                        super.onPostExecute(resposta);
                                                                        if (resposta){
                                                                            if (dow_cond_pay == 1) {

                                                                                Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                                                    @Override
                                                                                    protected void onPostExecute(Boolean resposta) {
                                                                                        super.onPostExecute(resposta);
                                                                                    }
                                                                                };
                                                                                task.execute();

                                                                            }
                                                                        }
                                                                    }
                                                                };
                                                                task.execute();

                                                            } else if (dow_cond_pay == 1) {

                                                                Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                                    @Override
                                                                    protected void onPostExecute(Boolean resposta) {
                                                                        super.onPostExecute(resposta);
                                                                    }
                                                                };
                                                                task.execute();

                                                            }

                                                        }

                                                    }
                                                }
                                            };
                                            // Products follow cities directly on this path.
                                            task.execute();

                                        } else if (dow_financeiro == 1){

                                            // Path with cities on and clients and products off:
                                            // the financial import follows cities directly.
                                            Importar_Financeiro task = new Importar_Financeiro(context){
                                                @Override
                                                protected void onPostExecute(Boolean resposta) {
                                                    super.onPostExecute(resposta);

                                                    if (resposta){

                                                        if (dow_form_pay == 1) {

                                                            Importar_Form_Pay task = new Importar_Form_Pay(context){
                                                                @Override
                                                                protected void onPostExecute(Boolean resposta) {
                                                                    // Payment forms come right after financial data on
                                                                    // this path.
                                                                    super.onPostExecute(resposta);
                                                                    if (resposta){
                                                                        if (dow_cond_pay == 1) {

                                                                            Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                                                @Override
                                                                                protected void onPostExecute(Boolean resposta) {
                                                                                    super.onPostExecute(resposta);
                                                                                }
                                                                            };
                                                                            task.execute();

                                                                        }
                                                                    }
                                                                }
                                                            };
                                                            task.execute();

                                                        } else if (dow_cond_pay == 1) {

                                                            Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                                @Override
                                                                protected void onPostExecute(Boolean resposta) {
                                                                    super.onPostExecute(resposta);
                                                                }
                                                            };
                                                            task.execute();

                                                        }

                                                    }
                                                }
                                            };
                                            // Financial data is the second task started here.
                                            task.execute();

                                        } else if (dow_form_pay == 1) {

                                            // Path with cities on and the next three flags off:
                                            // payment forms follow cities directly.
                                            Importar_Form_Pay task = new Importar_Form_Pay(context){
                                                @Override
                                                protected void onPostExecute(Boolean resposta) {
                                                    super.onPostExecute(resposta);
                                                    if (resposta){
                                                        if (dow_cond_pay == 1) {

                                                            Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                                @Override
                                                                protected void onPostExecute(Boolean resposta) {
                                                                    super.onPostExecute(resposta);
                                                                }
                                                            };
                                                            task.execute();

                                                        }
                                                    }
                                                }
                                            };
                                            // Started from the city callback; conditions, when
                                            // enabled, wait for it.
                                            task.execute();

                                        } else if (dow_cond_pay == 1) {

                                            // Only cities and payment conditions on: the chain is
                                            // City, then Cond_Pay.
                                            Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                @Override
                                                protected void onPostExecute(Boolean resposta) {
                                                    super.onPostExecute(resposta);
                                                }
                                            };
                                            task.execute();

                                        }

                                    }

                                }
                            }
                        };
                        // Starting the city task is the last thing onClick does on this path;
                        // every later step is driven from the city callback.
                        task.execute();

                    } else {

                        // Path with cities off: the same cascade is rebuilt starting at clients,
                        // with no earlier task to wait for.
                        if (dow_client == 1){

                            // First task started when cities are off and clients are on.
                            Importar_Clientes task = new Importar_Clientes(context){
                                @Override
                                protected void onPostExecute(Boolean resposta) {
                                    super.onPostExecute(resposta);

                                    // false from clients stops every later step on this path.
                                    if (resposta){

                                        // Cities off and clients on; the product decision comes
                                        // next.
                                        if (dow_prod == 1){

                                            // Second task when cities are off and clients and
                                            // products are on.
                                            Importar_Produtos task = new Importar_Produtos(context){
                                                @Override
                                                protected void onPostExecute(Boolean resposta) {
                                                    super.onPostExecute(resposta);

                                                    if (resposta){

                                                        if (dow_financeiro == 1){

                                                            Importar_Financeiro task = new Importar_Financeiro(context){
                                                                @Override
                                                                protected void onPostExecute(Boolean resposta) {
                                                                    super.onPostExecute(resposta);

                                                                    if (resposta){

                                                                        if (dow_form_pay == 1) {

                                                                            Importar_Form_Pay task = new Importar_Form_Pay(context){
                                                                                @Override
                                                                                protected void onPostExecute(Boolean resposta) {
                                                                                    super.onPostExecute(resposta);
                                                                                    if (resposta){
                                                                                        if (dow_cond_pay == 1) {

                                                                                            Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                                                                @Override
                                                                                                protected void onPostExecute(Boolean resposta) {
                                                                                                    super.onPostExecute(resposta);
                                                                                                }
                                                                                            };
                                                                                            task.execute();

                                                                                        }
                                                                                    }
                                                                                }
                                                                            };
                                                                            task.execute();

                                                                        } else if (dow_cond_pay == 1) {

                                                                            Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                                                @Override
                                                                                protected void onPostExecute(Boolean resposta) {
                                                                                    super.onPostExecute(resposta);
                                                                                }
                                                                            };
                                                                            task.execute();

                                                                        }

                                                                    }
                                                                }
                                                            };
                                                            // The financial import follows products here, with
                                                            // the payment tail inside its callback.
                                                            task.execute();

                                                        } else {

                                                            // Cities off, clients and products on, financial
                                                            // off: the payment tail attaches to the product
                                                            // callback.
                                                            if (dow_form_pay == 1) {

                                                                Importar_Form_Pay task = new Importar_Form_Pay(context){
                                                                    @Override
                                                                    protected void onPostExecute(Boolean resposta) {
                                                                        super.onPostExecute(resposta);
                                                                        if (resposta){
                                                                            if (dow_cond_pay == 1) {

                                                                                Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                                                    @Override
                                                                                    protected void onPostExecute(Boolean resposta) {
                                                                                        super.onPostExecute(resposta);
                                                                                    }
                                                                                };
                                                                                task.execute();

                                                                            }
                                                                        }
                                                                    }
                                                                };
                                                                task.execute();

                                                            } else if (dow_cond_pay == 1) {

                                                                Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                                    @Override
                                                                    protected void onPostExecute(Boolean resposta) {
                                                                        super.onPostExecute(resposta);
                                                                    }
                                                                };
                                                                task.execute();

                                                            }

                                                        }

                                                    }
                                                }
                                            };
                                            task.execute();

                                        } else {

                                            // Path with cities and products off and clients on:
                                            // the financial import follows clients.
                                            if (dow_financeiro == 1){

                                                Importar_Financeiro task = new Importar_Financeiro(context){
                                                    @Override
                                                    protected void onPostExecute(Boolean resposta) {
                                                        super.onPostExecute(resposta);

                                                        if (resposta){

                                                            // Example: cidade=0, client=1, prod=0, financeiro=1,
                                                            // form_pay=0, cond_pay=1 reaches this test after
                                                            // Clientes and Financeiro both succeed; form_pay is
                                                            // 0, so the else-if starts Cond_Pay, and the run is
                                                            // Clientes, Financeiro, Cond_Pay.
                                                            if (dow_form_pay == 1) {

                                                                Importar_Form_Pay task = new Importar_Form_Pay(context){
                                                                    @Override
                                                                    protected void onPostExecute(Boolean resposta) {
                                                                        super.onPostExecute(resposta);
                                                                        if (resposta){
                                                                            if (dow_cond_pay == 1) {

                                                                                Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                                                    @Override
                                                                                    protected void onPostExecute(Boolean resposta) {
                                                                                        super.onPostExecute(resposta);
                                                                                    }
                                                                                };
                                                                                task.execute();

                                                                            }
                                                                        }
                                                                    }
                                                                };
                                                                task.execute();

                                                            } else if (dow_cond_pay == 1) {

                                                                Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                                    @Override
                                                                    protected void onPostExecute(Boolean resposta) {
                                                                        super.onPostExecute(resposta);
                                                                    }
                                                                };
                                                                task.execute();

                                                            }

                                                        }
                                                    }
                                                };
                                                task.execute();

                                            } else if (dow_form_pay == 1) {

                                                Importar_Form_Pay task = new Importar_Form_Pay(context){
                                                    @Override
                                                    protected void onPostExecute(Boolean resposta) {
                                                        super.onPostExecute(resposta);
                                                        if (resposta){
                                                            if (dow_cond_pay == 1) {

                                                                Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                                    @Override
                                                                    protected void onPostExecute(Boolean resposta) {
                                                                        super.onPostExecute(resposta);
                                                                    }
                                                                };
                                                                task.execute();

                                                            }
                                                        }
                                                    }
                                                };
                                                task.execute();

                                            } else if (dow_cond_pay == 1) {

                                                Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                    @Override
                                                    protected void onPostExecute(Boolean resposta) {
                                                        super.onPostExecute(resposta);
                                                    }
                                                };
                                                task.execute();

                                            }

                                        }

                                    }
                                }
                            };
                            // Clients are the first task started on this path, and everything
                            // after them waits for their callback.
                            task.execute();

                        } else {

                            // Path with cities and clients off: products start the chain.
                            if (dow_prod == 1){

                                // First task when cities and clients are off and products are on.
                                Importar_Produtos task = new Importar_Produtos(context){
                                    @Override
                                    protected void onPostExecute(Boolean resposta) {
                                        super.onPostExecute(resposta);

                                        if (resposta){

                                            if (dow_financeiro == 1){

                                                Importar_Financeiro task = new Importar_Financeiro(context){
                                                    @Override
                                                    protected void onPostExecute(Boolean resposta) {
                                                        super.onPostExecute(resposta);

                                                        if (resposta){

                                                            if (dow_form_pay == 1) {

                                                                Importar_Form_Pay task = new Importar_Form_Pay(context){
                                                                    @Override
                                                                    protected void onPostExecute(Boolean resposta) {
                                                                        super.onPostExecute(resposta);
                                                                        if (resposta){
                                                                            if (dow_cond_pay == 1) {

                                                                                Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                                                    @Override
                                                                                    protected void onPostExecute(Boolean resposta) {
                                                                                        super.onPostExecute(resposta);
                                                                                    }
                                                                                };
                                                                                task.execute();

                                                                            }
                                                                        }
                                                                    }
                                                                };
                                                                task.execute();

                                                            } else if (dow_cond_pay == 1) {

                                                                Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                                    @Override
                                                                    protected void onPostExecute(Boolean resposta) {
                                                                        super.onPostExecute(resposta);
                                                                    }
                                                                };
                                                                task.execute();

                                                            }

                                                        }
                                                    }
                                                };
                                                // The financial import follows products directly on
                                                // this path.
                                                task.execute();

                                            } else {

                                                // Only products among the first four flags: the
                                                // payment tail attaches to the product callback.
                                                if (dow_form_pay == 1) {

                                                    Importar_Form_Pay task = new Importar_Form_Pay(context){
                                                        @Override
                                                        protected void onPostExecute(Boolean resposta) {
                                                            super.onPostExecute(resposta);
                                                            if (resposta){
                                                                if (dow_cond_pay == 1) {

                                                                    Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                                        @Override
                                                                        protected void onPostExecute(Boolean resposta) {
                                                                            super.onPostExecute(resposta);
                                                                        }
                                                                    };
                                                                    task.execute();

                                                                }
                                                            }
                                                        }
                                                    };
                                                    task.execute();

                                                } else if (dow_cond_pay == 1) {

                                                    Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                        @Override
                                                        protected void onPostExecute(Boolean resposta) {
                                                            super.onPostExecute(resposta);
                                                        }
                                                    };
                                                    task.execute();

                                                }

                                            }

                                        }
                                    }
                                };
                                // Products are started with no earlier task to wait for.
                                task.execute();

                            } else {

                                // Path with the first three flags off: the financial import starts
                                // the chain when enabled.
                                if (dow_financeiro == 1){

                                    // First task on this path; the payment tail waits for it to
                                    // report true.
                                    Importar_Financeiro task = new Importar_Financeiro(context){
                                        @Override
                                        protected void onPostExecute(Boolean resposta) {
                                            super.onPostExecute(resposta);

                                            if (resposta){

                                                if (dow_form_pay == 1) {

                                                    Importar_Form_Pay task = new Importar_Form_Pay(context){
                                                        @Override
                                                        protected void onPostExecute(Boolean resposta) {
                                                            super.onPostExecute(resposta);
                                                            if (resposta){
                                                                if (dow_cond_pay == 1) {

                                                                    Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                                        @Override
                                                                        protected void onPostExecute(Boolean resposta) {
                                                                            super.onPostExecute(resposta);
                                                                        }
                                                                    };
                                                                    task.execute();

                                                                }
                                                            }
                                                        }
                                                    };
                                                    task.execute();

                                                } else if (dow_cond_pay == 1) {

                                                    Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                        @Override
                                                        protected void onPostExecute(Boolean resposta) {
                                                            super.onPostExecute(resposta);
                                                        }
                                                    };
                                                    task.execute();

                                                }

                                            }
                                        }
                                    };
                                    // Started directly from onClick because no earlier import is
                                    // enabled.
                                    task.execute();

                                } else {

                                    // Path with all of the first four flags off: payment forms
                                    // start the chain when enabled.
                                    if (dow_form_pay == 1) {

                                        Importar_Form_Pay task = new Importar_Form_Pay(context){
                                            @Override
                                            protected void onPostExecute(Boolean resposta) {
                                                super.onPostExecute(resposta);
                                                if (resposta){
                                                    if (dow_cond_pay == 1) {

                                                        Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                                            @Override
                                                            protected void onPostExecute(Boolean resposta) {
                                                                super.onPostExecute(resposta);
                                                            }
                                                        };
                                                        task.execute();

                                                    }
                                                }
                                            }
                                        };
                                        // A single payment-form task, with the condition import,
                                        // if enabled, nested in its callback.
                                        task.execute();

                                    } else if (dow_cond_pay == 1) {

                                        // Only payment conditions enabled: a single task runs.
                                        // When none of the six flags is 1, no branch matches and
                                        // the tap does nothing beyond reading the table.
                                        Importar_Cond_Pay task = new Importar_Cond_Pay(context){
                                            @Override
                                            protected void onPostExecute(Boolean resposta) {
                                                super.onPostExecute(resposta);
                                            }
                                        };
                                        // Last possible start point; after this the listener
                                        // returns.
                                        task.execute();

                                    }

                                }

                            }

                        }

                    }

                }
            });

            // show returns straight away; the user's choice is handled later by the button
            // listeners.
            msg.show();

        }catch (Exception ex){
            // Failures while building or showing the dialog are reported only as a short toast
            // carrying the exception's message, and the method then returns normally to its
            // caller.
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
