/*
 * Runs the product step of building an order, backed by the local "mobile" SQLite database.
 * Picking a suggestion in the code field loads that product into the quantity, price and discount
 * fields, and the add button writes the line into the scratch table now_prod_ped, from which the
 * list below is rebuilt after every insert or delete. Three text watchers keep price, discount in
 * reais and discount in percent consistent, measured against valor_venda and valor_compra and
 * guarded by flags so their writes don't re-trigger each other. On creation the static ids decide
 * whether an existing order's lines are copied from new_ped_prod or the scratch table is cleared,
 * and the static listener is told to refresh totals after each change.
 */
package mobile.ibrsoft.ibrsoft_mobile.Fragment_New_Pedido;

import SQLite.BD;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import mobile.ibrsoft.ibrsoft_mobile.New_Pedido.AutoCompleteAdapter_New_Ped_Prod;
import mobile.ibrsoft.ibrsoft_mobile.New_Pedido.Communication;
import mobile.ibrsoft.ibrsoft_mobile.New_Pedido.Model_Show_Adapter_ListView;
import mobile.ibrsoft.ibrsoft_mobile.New_Pedido.Model_Show_Item_ListView;
import mobile.ibrsoft.ibrsoft_mobile.New_Pedido.State_New_Ped_Prod;
import mobile.ibrsoft.ibrsoft_mobile.R;
import mobile.ibrsoft.ibrsoft_mobile.System_Settings;

public class Fragment_New_Pedido_Prod extends Fragment {

    /**************Variaveis para armazenar o id de um ped quando editar ou refaze o pedido*************/
    public static Integer id_Pedido = 0;
    /**
     * Like id_Pedido, this is read once in onActivityCreated and then reset to 0, so it must be
     * set before the fragment's view is created to take effect.
     */
    public static Integer refresh_last = 0;
    /**********************************************************************************************************/
    private static EditText qnt;
    /**
     * The view fields are static, so the listeners and helper methods all reach the same widgets
     * through these names. Numeric text in them is read by removing "." and turning "," into ".",
     * so "1.234,50" parses as 1234.50 and "0.00" parses as 0.
     */
    private static EditText valor;
    /**
     * Reference price of the loaded product. The discount watchers measure both discounts from it,
     * and the flex calculation compares the entered price against it. It is reset to 0 after each
     * successful add.
     */
    private Double valor_venda = 0.00;
    /**
     * Lower bound for the price. The watchers refuse to derive a price below it, and the add
     * button checks the price against it when Config_Val_Minino is 1.
     */
    private Double valor_compra = 0.00;
    private static AutoCompleteTextView codigo;
    private static TextView produto;
    private static EditText desc_rs;
    private static EditText desc_perc;
    private static EditText inf_add;
    private static Button bt_add;
    private static Button bt_diminuir;
    private static Button bt_aumentar;
    private static TextView txt_cod;
    /**
     * Each of these three flags is cleared by a watcher just before it writes into the other two
     * fields, and set again afterwards. That way a programmatic write does not start the target
     * field's watcher and bounce values back and forth.
     */
    private Boolean Watcher_valor = true;
    private Boolean Watcher_desc_rs = true;
    private Boolean Watcher_desc_perc = true;
    private ListView lv_show_prod;
    private Model_Show_Adapter_ListView adapter_show_prod;
    private ArrayList<Model_Show_Item_ListView> itens_show_prod;
    private Model_Show_Item_ListView item_show_prod;
    /**
     * Row index of the last long-pressed list item, which the context menu's edit and delete
     * actions read back.
     */
    private Integer posicao_selecionada = 0;
    /**
     * Static, so other code can register before or after this fragment exists. Each call is
     * null-checked, and updateTot is called after every successful add or delete.
     */
    public static Communication listener;
    /**
     * Products loaded by Carregar_Produtos, used as the suggestion source for the code field.
     */
    List<State_New_Ped_Prod> lista_produtos = null;

    private RadioGroup rg_filtro;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // All widget lookups and listener setup happen in onActivityCreated, which runs after this
        // view exists, so getView() is non-null there.
        return inflater.inflate(R.layout.content_new_ped_prod, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        txt_cod = (TextView) getView().findViewById(R.id.textView);
        codigo = (AutoCompleteTextView) getView().findViewById(R.id.new_ped_prod_codigo);
        produto = (TextView) getView().findViewById(R.id.new_ped_prod_nome);
        inf_add = (EditText) getView().findViewById(R.id.editText);
        qnt = (EditText) getView().findViewById(R.id.new_ped_prod_qnt);
        valor = (EditText) getView().findViewById(R.id.new_ped_prod_val);
        desc_rs = (EditText) getView().findViewById(R.id.new_ped_prod_desc_rs);
        desc_perc = (EditText) getView().findViewById(R.id.new_ped_prod_desc_perc);

        rg_filtro = (RadioGroup) getView().findViewById(R.id.radioGroup);

        bt_add = (Button) getView().findViewById(R.id.button02);
        bt_diminuir = (Button) getView().findViewById(R.id.button);
        bt_aumentar = (Button) getView().findViewById(R.id.button01);

        lv_show_prod = (ListView) getView().findViewById(R.id.listView);

        // When the setting is 0 the price cannot be typed. It can still change, because the
        // discount watchers write into it.
        if (System_Settings.Config_Edit_Val == 0){
            valor.setEnabled(false);
        }

        // A radio change copies the checked button's label into the static filtro of the
        // suggestion adapter, then selects and focuses the code field so the next search starts
        // with the new filter.
        rg_filtro.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                codigo.selectAll();
                codigo.requestFocus();

                // Getting the index of the current selected Radio Button
                int selectedId = rg_filtro.getCheckedRadioButtonId();

                // Getting currently selected Radio Button
                RadioButton select_radio = (RadioButton) getView().findViewById(selectedId);

                AutoCompleteAdapter_New_Ped_Prod.filtro = select_radio.getText().toString();

            }
        });

        // This has to run before the adapter below is built, because the adapter is handed
        // lista_produtos at construction.
        Carregar_Produtos();

        codigo.setAdapter(new AutoCompleteAdapter_New_Ped_Prod(getContext(), R.layout.model_new_ped_prod, R.id.text_id, lista_produtos));
        codigo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapter, View view, int position, long id) {

                // Searches by the prod_id column using whatever text the suggestion wrote into the
                // code field.
                Buscar_Produto("prod_id", codigo.getText().toString());

            }
        });

        // The checks run in order, and the first one that fails shows its own message. The code
        // must be non-empty, not "0" and digits only. The price must be above 0. When
        // Config_Val_Minino is 1 it must also be strictly above valor_compra.
        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!codigo.getText().toString().isEmpty()) {

                    if (!codigo.getText().toString().equals("0")) {

                        if (codigo.getText().toString().matches("[0-9]+")) {

                            if (Double.parseDouble(valor.getText().toString().replace(".", "").replace(",", ".")) > 0) {

                                if (System_Settings.Config_Val_Minino == 1) {

                                    // The test is strict, so with valor_compra 60 a price of
                                    // exactly 60,00 is refused. The percent watcher, by contrast,
                                    // accepts a derived price equal to the floor.
                                    if (Double.parseDouble(valor.getText().toString().replace(".","").replace(",","."))>valor_compra) {

                                        Add_Prod();

                                    } else Toast.makeText(getContext(), "Valor Não Permitido Para Este Produto!", Toast.LENGTH_LONG).show();

                                }else {

                                    Add_Prod();

                                }//Fim Verificar se o Produto Tem Valor Mínimo de Venda/Compra

                            } else Toast.makeText(getContext(), "O Valor Deve Ser Maior do que 0.00!", Toast.LENGTH_LONG).show();

                        } else Toast.makeText(getContext(), "Código do produto incorreto!", Toast.LENGTH_LONG).show();

                    } else Toast.makeText(getContext(), "O código do produto deve ser diferente de 0!", Toast.LENGTH_LONG).show();

                } else Toast.makeText(getContext(), "O campo código esta em branco!", Toast.LENGTH_LONG).show();

            }
        });

        bt_diminuir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No lower bound is applied, so pressing minus at "0,00" yields -1.00. The result
                // is formatted back with String.format, which follows the default locale's decimal
                // mark.
                Double new_qnt = Double.parseDouble(qnt.getText().toString().replace(".", "").replace(",", "."));

                new_qnt = new_qnt - 1.00;

                qnt.setText(String.format("%.02f", new_qnt));
            }
        });

        bt_aumentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Double new_qnt = Double.parseDouble(qnt.getText().toString().replace(".", "").replace(",", "."));

                new_qnt = new_qnt + 1.00;

                qnt.setText(String.format("%.02f", new_qnt));

            }
        });

        // Typing a price recomputes both discounts from valor_venda. With venda 100 and compra 60:
        // entering 80 gives 20,00 in reais and 100 - 8000/100 = 20,00 percent. Entering 50 (below
        // compra) or 120 (not below venda) zeroes both discounts.
        valor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (Watcher_valor) {

                    // The discount watchers are switched off here because the two setText calls
                    // below would otherwise rewrite valor.
                    Watcher_desc_rs = false;
                    Watcher_desc_perc = false;

                    if (valor_compra > Double.parseDouble(valor.getText().toString().replace(".", "").replace(",", "."))) {

                        desc_rs.setText("0.00");
                        desc_perc.setText("0.00");

                    } else {

                        if (valor_venda > Double.parseDouble(valor.getText().toString().replace(".", "").replace(",", "."))) {

                            Double val_desc_rs = valor_venda - Double.parseDouble(valor.getText().toString().replace(".", "").replace(",", "."));

                            desc_rs.setText(String.format("%.02f", val_desc_rs));

                            Double val_desc_perc = 100 - ((Double.parseDouble(valor.getText().toString().replace(".", "").replace(",", ".")) * 100) / valor_venda);

                            desc_perc.setText(String.format("%.02f", val_desc_perc));

                        } else {

                            desc_rs.setText("0.00");
                            desc_perc.setText("0.00");

                        }//Fim Do If Respnsavel Por Validar Valor Deve Ser Menor Que O Valor De Venda Do Produto

                    }

                    Watcher_desc_rs = true;
                    Watcher_desc_perc = true;

                }//Fim Do If Responsavel Por Verificar Se A Ação Vem De Um Operador Ou Propriedade Que Não Permite Interferencia De Outros Campos/Propriedades
            }
        });

        // Typing a discount in reais derives the price and the percent. With venda 100 and compra
        // 60: a discount of 30 gives price 70,00 and 30,00 percent. A discount of 50 would give
        // 50, which is under compra, so the price goes back to 100,00 and the percent to 0,00.
        desc_rs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (Watcher_desc_rs) {

                    Double valor_desc = Double.parseDouble(desc_rs.getText().toString().replace(".", "").replace(",", "."));

                    Double new_val = valor_venda - valor_desc;

                    // If valor_venda is 0 this divides by zero and gives NaN or infinity. The
                    // value is only written out on the branch where the discount is below
                    // valor_venda.
                    Double perc_desc = 100 - ((new_val * 100) / valor_venda);

                    Watcher_valor = false;
                    Watcher_desc_perc = false;

                    if (valor_desc > 0) {

                        if (valor_venda - valor_desc < valor_compra) {

                            valor.setText(String.format("%.02f", valor_venda));

                            desc_perc.setText("0.00");

                        } else {

                            // When the discount equals or exceeds valor_venda and the compra check
                            // passed (only possible when compra is 0 or less), neither field is
                            // changed.
                            if (valor_desc < valor_venda) {

                                valor.setText(String.format("%.02f", new_val));

                                desc_perc.setText(String.format("%.02f", perc_desc));

                            }//Fim Do If Resposvavel Por Validar Desconto Deve Ser Menor Que Valor De Venda Do Produto

                        } //Fim Do If Responsavel Por Impedir Que O Valor Do Produto Seja Menor Que A Compra

                    } else {

                        desc_perc.setText("0.00");
                        valor.setText(String.format("%.02f", valor_venda));

                    }//Fim Verificar Se Foi Informado Algum Valor Para Desconto Em Rs.

                    Watcher_valor = true;
                    Watcher_desc_perc = true;

                }//Fim Do If Responsavel Por Verificar Se A Ação Vem De Um Operador Ou Propriedade Que Não Permite Interferencia De Outros Campos/Propriedades
            }
        });

        // Typing a percent derives the price and the reais discount. With venda 100 and compra 60:
        // 25 percent gives a discount of 25, price 75,00 and 25,00 in reais. 50 percent would give
        // 50, which is under compra, so the price returns to 100,00 and the reais discount to
        // 0,00.
        desc_perc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (Watcher_desc_perc) {

                    Double perc_desc = Double.parseDouble(desc_perc.getText().toString().replace(".", "").replace(",", "."));

                    if (perc_desc > 0) {

                        // This local shadows the desc_rs field, which is why the two writes below
                        // qualify the field with the class name.
                        Double desc_rs = (valor_venda * perc_desc) / 100;

                        Double new_val = valor_venda - desc_rs;

                        Watcher_valor = false;
                        Watcher_desc_rs = false;

                        // Here the floor test uses >=, so a price equal to valor_compra is
                        // accepted.
                        if (new_val >= valor_compra) {

                            valor.setText(String.format("%.02f", new_val));

                            Fragment_New_Pedido_Prod.desc_rs.setText(String.format("%.02f", valor_venda - new_val));

                        } else {

                            valor.setText(String.format("%.02f", valor_venda));

                            Fragment_New_Pedido_Prod.desc_rs.setText("0.00");

                        }//Fim Do If Responsavel Por Impedir Que O Valor Do Produto Seja Menor Que A Compra

                        Watcher_valor = true;
                        Watcher_desc_rs = true;

                    } else {

                        // These writes run with the other watchers' flags still set, so the reais
                        // watcher and then the price watcher each run and settle the fields on the
                        // full price with zero discounts.
                        desc_rs.setText("0.00");
                        valor.setText(String.format("%.02f", valor_venda));

                    }//Fim Verificar Se Foi Informado Algum Valor Para Desconto Em %.
                }//Fim Do If Responsavel Por Verificar Se A Ação Vem De Um Operador Ou Propriedade Que Não Permite Interferencia De Outros Campos/Propriedades
            }
        });

        // The context menu built in onCreateContextMenu is shown on long press over this list.
        registerForContextMenu(lv_show_prod);

        lv_show_prod.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                posicao_selecionada = position;

                // Returning false leaves the long press unconsumed, so the context menu still
                // opens after the position is stored.
                return false;
            }
        });

        // The action is not checked, so this fires on both key-down and key-up of DEL. Either way
        // the field ends as "0.00", which parses to 0.
        qnt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DEL) {

                    qnt.setText("0.00");

                }

                return false;
            }
        });//Fim Qnt

        valor.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DEL) {

                    valor.setText("0.00");

                }

                return false;
            }
        });//Fim Valor

        desc_rs.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DEL) {

                    desc_rs.setText("0.00");

                }

                return false;
            }
        });//Fim Desc RS

        desc_perc.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DEL) {

                    desc_perc.setText("0.00");

                }

                return false;
            }
        });//Fim Desc Perc

        // Editing takes priority over redoing. Each id is reset to 0 after use, so a later
        // creation with neither set clears the scratch table and starts an empty order.
        if (id_Pedido != 0) {

            Editar_Pedido();

            id_Pedido = 0;

        } else if (refresh_last != 0) {

            Refresh_Last();

            refresh_last = 0;

        } else {

            Dell_Tab();

        }//Fim Verificar se Edita ou Refaz Pedido

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // Both items are added every time the menu opens. Each asks for confirmation before acting
        // on the row stored in posicao_selecionada.
        MenuItem editar = menu.add("Editar");
        MenuItem apagar = menu.add("Apagar");


        editar.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                try {

                    AlertDialog.Builder msg = new AlertDialog.Builder(getActivity());
                    msg.setIcon(R.mipmap.img_inf);
                    msg.setTitle("Confirmação");
                    msg.setMessage("Deseja Editar Este Produto?");
                    msg.setNegativeButton("Não", null);
                    msg.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // The row is only deleted when it was loaded into the form without an
                            // exception. Deleting it also reverses its flex, so adding it again
                            // from the form replaces it with the edited values.
                            if (Edit_Prod_List()) {

                                Dell_Prod_List();

                            }

                        }
                    });
                    msg.show();

                } catch (Exception ex) {

                    Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();

                }

                return true;
            }
        });

        apagar.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                try {

                    AlertDialog.Builder msg = new AlertDialog.Builder(getActivity());
                    msg.setIcon(R.mipmap.img_inf);
                    msg.setTitle("Confirmação");
                    msg.setMessage("Deseja Remover Este Produto?");
                    msg.setNegativeButton("Não", null);
                    msg.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            Dell_Prod_List();

                        }
                    });
                    msg.show();

                } catch (Exception ex) {

                    Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();

                }

                return true;
            }
        });

    }//Fim Menu Do ListView

    /**
     * Loads every product into lista_produtos. This must run before the code field's adapter is
     * created, because the adapter receives this list.
     */
    public void Carregar_Produtos() {

        // The list is replaced on every call. An empty products table leaves an empty list rather
        // than null.
        lista_produtos = new ArrayList<>();

        SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        Cursor c = database.rawQuery("SELECT * FROM produtos", null);
        int col = c.getCount();

        if (col != 0) {

            // The first row is read before the loop because moveToNext advances from the current
            // row. Without this, row 0 would be skipped.
            c.moveToFirst();

            State_New_Ped_Prod stt = new State_New_Ped_Prod(c.getString(1), c.getString(2), c.getDouble(6), c.getDouble(7), c.getString(5), c.getString(3), c.getString(4));

            lista_produtos.add(stt);

            while (c.moveToNext()) {

                State_New_Ped_Prod stte = new State_New_Ped_Prod(c.getString(1), c.getString(2), c.getDouble(6), c.getDouble(7), c.getString(5), c.getString(3), c.getString(4));

                lista_produtos.add(stte);

            }

        }

        c.close();
        database.close();

    }

    public void Buscar_Produto(String column, String search) {

        SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        // Only the first matching row is used.
        Cursor c = database.rawQuery("SELECT * FROM produtos WHERE " + column + " = ?", new String[]{search});

        c.moveToFirst();

        c.isAfterLast();

        // When the setting is 0, a product whose column 6 is not above 0 is refused: the add
        // button is disabled and nothing in the form changes. Any other setting skips the check.
        if (System_Settings.Config_Vend_Estoq == 0) {

            if (c.getDouble(6) > 0) {

                bt_add.setEnabled(true);

                txt_cod.setText("Código:");

                if (!c.getString(1).trim().isEmpty()) {

                    codigo.setText(c.getString(1).trim());

                } else codigo.setText("");

                if (!c.getString(2).trim().isEmpty()) {

                    produto.setText(c.getString(2).trim());

                } else produto.setText("");

                qnt.setText(String.format("%.02f", 1.00));

                // Writing valor runs its watcher against the previous product's prices. The
                // discount fields are written after valor_venda and valor_compra are updated, so
                // their watchers run again with the new prices and set valor back to the full
                // price.
                valor.setText(String.format("%.02f", c.getDouble(7)));

                valor_venda = c.getDouble(7);
                valor_compra = c.getDouble(8);

                desc_rs.setText("0.00");

                desc_perc.setText("0.00");

            } else {

                bt_add.setEnabled(false);

                Toast.makeText(getContext(), "Produto em Falta no Estoque!", Toast.LENGTH_SHORT).show();

            }

        } else {

            // Same filling as the branch above, without the column 6 check.
            bt_add.setEnabled(true);
            txt_cod.setText("Código:");

            if (!c.getString(1).trim().isEmpty()) {

                codigo.setText(c.getString(1).trim());

            } else codigo.setText("");

            if (!c.getString(2).trim().isEmpty()) {

                produto.setText(c.getString(2).trim());

            } else produto.setText("");

            qnt.setText(String.format("%.02f", 1.00));

            valor.setText(String.format("%.02f", c.getDouble(7)));

            valor_venda = c.getDouble(7);
            valor_compra = c.getDouble(8);

            desc_rs.setText("0.00");

            desc_perc.setText("0.00");

        }

        c.close();
        database.close();

    }

    private void create_List_Show_Prod() {

        SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        // Newest rows come first because the order is by _id descending.
        Cursor c = database.rawQuery("SELECT * FROM now_prod_ped ORDER BY _id DESC", null);
        int col_show_prod = c.getCount();

        if (col_show_prod != 0) {

            itens_show_prod = new ArrayList<>();

            c.moveToFirst();

            // Both formatters use the default locale. Columns 5 to 8 are shown as currency and
            // column 4 as a plain number.
            NumberFormat moeda = NumberFormat.getCurrencyInstance();

            NumberFormat quant = NumberFormat.getInstance();

            // Each item carries the row _id first. The delete and edit actions later use it to
            // find the row again.
            item_show_prod = new Model_Show_Item_ListView(
                    c.getString(0).trim(),
                    c.getString(1).trim() + " - " + c.getString(2).trim(),
                    quant.format(c.getDouble(4)),
                    moeda.format(c.getDouble(5)),
                    moeda.format(c.getDouble(6)),
                    moeda.format(c.getDouble(7)),
                    moeda.format(c.getDouble(8)),
                    c.getString(3).trim());

            itens_show_prod.add(item_show_prod);

            while (c.moveToNext()) {

                Model_Show_Item_ListView item = new Model_Show_Item_ListView(
                        c.getString(0).trim(),
                        c.getString(1).trim() + " - " + c.getString(2).trim(),
                        quant.format(c.getDouble(4)),
                        moeda.format(c.getDouble(5)),
                        moeda.format(c.getDouble(6)),
                        moeda.format(c.getDouble(7)),
                        moeda.format(c.getDouble(8)),
                        c.getString(3).trim());


                itens_show_prod.add(item);

            }

            adapter_show_prod = new Model_Show_Adapter_ListView(getActivity(), itens_show_prod);

            // A new adapter is built on each refresh instead of notifying the old one.
            lv_show_prod.setAdapter(adapter_show_prod);

            lv_show_prod.setCacheColorHint(Color.TRANSPARENT);

        } else {

            // When the table is empty, a list that was filled before is cleared and rebound, so
            // deleting the last line empties the view. If no list was ever built, nothing changes.
            if (itens_show_prod != null) {

                itens_show_prod.clear();

                adapter_show_prod = new Model_Show_Adapter_ListView(getActivity(), itens_show_prod);

                lv_show_prod.setAdapter(adapter_show_prod);

                lv_show_prod.setCacheColorHint(Color.TRANSPARENT);

            }

        }

        c.close();
        database.close();

    }//Fim do Preenchimento da Listview

    /**
     * Returns the updated flex balance for the line in the form: flex = qty × (entered price −
     * valor_venda). For example, qty 2, venda 100 and entered 110 give +20, added to column 3 of
     * the first saldo_flex row. Entered 90 gives −20, added to column 2. Flex 0 returns 0.
     */
    public Double New_Valor_Flex() {

        SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        // Only the first row is read, so the table is expected to hold the balance in one row.
        Cursor c = database.rawQuery("SELECT * FROM saldo_flex", null);

        c.moveToFirst();

        Double valor_anterior_flex = 0.00;

        /*********************************CALCULA O NOVO FLEX POR CAUSA DO PRODUTO QUE ESTA SENDO ADICIONADO*************************************/
        Double qnt_prod = Double.parseDouble(qnt.getText().toString().replace(".", "").replace(",", "."));

        Double val_venda = Double.parseDouble(valor.getText().toString().replace(".", "").replace(",", "."));

        Double tot_vend_norm = qnt_prod * valor_venda;

        Double tot_vend = qnt_prod * val_venda;

        Double valor_flex = tot_vend - tot_vend_norm;
        /***********************************************************************************************************************************************/

        /*************************************************VERIFICAR SE É POSITIVO OU NEGATIVO*****************************************************/
        if (valor_flex > 0) {

            valor_anterior_flex = c.getDouble(3);

        } else if (valor_flex < 0) {

            valor_anterior_flex = c.getDouble(2);

        }

        /***********************************************************************************************************************************************/

        Double new_valor_flex = valor_anterior_flex + valor_flex;

        c.close();
        database.close();

        return new_valor_flex;

    }

    /**
     * Reverses one line's stored flex: the balance is taken from column 3 when flex_prod is
     * positive or column 2 when negative, and flex_prod is subtracted. For example, flex 20 with
     * column 3 at 50 returns 30. Flex −20 with column 2 at −35 returns −15. Flex 0 returns 0.
     */
    public Double Edit_Valor_Flex(Double flex_prod) {

        SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        Cursor c = database.rawQuery("SELECT * FROM saldo_flex", null);

        c.moveToFirst();

        Double valor_anterior_flex = 0.00;

        /*************************************************VERIFICAR SE É POSITIVO OU NEGATIVO*****************************************************/
        if (flex_prod > 0) {

            valor_anterior_flex = c.getDouble(3);

        } else if (flex_prod < 0) {

            valor_anterior_flex = c.getDouble(2);

        }

        /***********************************************************************************************************************************************/

        Double new_valor_flex = valor_anterior_flex - flex_prod;

        c.close();
        database.close();

        return new_valor_flex;

    }

    /**
     * Called only after the add button's checks pass. The form fields are read as they stand, and
     * the form is reset only after the insert reports success.
     */
    public void Add_Prod() {

        BD bd = new BD(getActivity());

        Double valor_flex = 0.00;

        if (System_Settings.Config_Flex == 1) {

            // The balance is updated before the insert. The same flex is then recomputed here so
            // it can be stored with the line, and Edit_Valor_Flex can subtract it when the line is
            // deleted.
            bd.update_flex(New_Valor_Flex());

            /*********************************CALCULA O NOVO FLEX POR CAUSA DO PRODUTO QUE ESTA SENDO ADICIONADO*************************************/
            Double qnt_prod = Double.parseDouble(qnt.getText().toString().replace(".", "").replace(",", "."));

            Double val_venda = Double.parseDouble(valor.getText().toString().replace(".", "").replace(",", "."));

            Double tot_vend_norm = qnt_prod * valor_venda;

            Double tot_vend = qnt_prod * val_venda;

            valor_flex = tot_vend - tot_vend_norm;
            /***********************************************************************************************************************************************/

        }

        try {

            // The line total passed in is price × quantity, for example 75,00 × 2,00 = 150.00.
            // Discounts are stored alongside it, not subtracted again.
            if (bd.inserir_now_prod_ped(
                    codigo.getText().toString(),
                    produto.getText().toString(),
                    inf_add.getText().toString(),
                    Double.parseDouble(qnt.getText().toString().replace(".", "").replace(",", ".")),
                    Double.parseDouble(valor.getText().toString().replace(".", "").replace(",", ".")),
                    valor_compra,
                    Double.parseDouble(desc_rs.getText().toString().replace(".", "").replace(",", ".")),
                    Double.parseDouble(desc_perc.getText().toString().replace(".", "").replace(",", ".")),
                    Double.parseDouble(valor.getText().toString().replace(".", "").replace(",", ".")) * Double.parseDouble(qnt.getText().toString().replace(".", "").replace(",", ".")),
                    valor_flex
            )) {

                create_List_Show_Prod();

                if (listener != null) {

                    listener.updateTot();

                }

                // Zeroing both reference prices stops the discount watchers, which the resets
                // below trigger, from deriving a price from the product just added.
                valor_venda = 0.00;
                valor_compra = 0.00;

                txt_cod.setText("Buscar:");
                codigo.setText("");
                produto.setText("");
                qnt.setText("0.00");
                valor.setText("0.00");
                desc_rs.setText("0.00");
                desc_perc.setText("0.00");
                inf_add.setText("");
                codigo.requestFocus();

            }
        } catch (Exception e) {

            e.printStackTrace();

        }
    }//Fim Add Porduto da Nota

    public void Dell_Prod_List() {

        // posicao_selecionada holds the row picked by the last long press. It must be set before
        // this runs, which the context menu ensures.
        Model_Show_Item_ListView item_selecionado = adapter_show_prod.getItem(posicao_selecionada);

        try {

            SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);

            // Column 10 of this row is the flex stored by Add_Prod, read below to reverse it.
            Cursor c = database.rawQuery("SELECT * FROM now_prod_ped WHERE _id = '" + item_selecionado.get_Id() + "'", null);

            c.moveToFirst();

            /****************************************************************VALIDAR FLEX**************************************************************/
            if (System_Settings.Config_Flex == 1) {

                BD bd = new BD(getActivity());

                Double valor_flex = Edit_Valor_Flex(c.getDouble(10));

                // When the reversed balance lands exactly on 0, the static BD.column is set to
                // match the sign of the line's flex, and BD.dell is set to 1 before update_flex.
                // For example, flex 20 against a column 3 balance of 20 picks "flex_acumulado".
                // With flex 0 neither name is set, but dell still becomes 1.
                if (valor_flex == 0) {

                    if (c.getDouble(10) > 0) {

                        BD.column = "flex_acumulado";

                    } else if (c.getDouble(10) < 0) {

                        BD.column = "flex_utilizado";

                    }

                    BD.dell = 1;

                }

                bd.update_flex(valor_flex);

            }

            /********************************************************************************************************************************************/

            if (database.delete("now_prod_ped", "_id=?", new String[]{String.valueOf(item_selecionado.get_Id())}) > 0) {

                // After a successful delete, the list is rebuilt and totals are refreshed, the
                // same follow-up as after an add.
                create_List_Show_Prod();

                if (listener != null) {

                    listener.updateTot();

                }

                Toast.makeText(getContext(), "Produto Removido com Sucesso!", Toast.LENGTH_SHORT).show();

            } else {

                Toast.makeText(getContext(), "Falha ao Remover o Produto!", Toast.LENGTH_SHORT).show();

            }

            c.close();
            database.close();

        } catch (Exception ex) {

            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();

        }

    }//Fim Dell Item do Pedido na Listview

    /**
     * Returns false only when reading the row or filling the form throws. The caller deletes the
     * row only on true.
     */
    public boolean Edit_Prod_List() {

        boolean inf = true;

        Model_Show_Item_ListView item_selecionado = adapter_show_prod.getItem(posicao_selecionada);

        try {

            SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
            Cursor c = database.rawQuery("SELECT * FROM now_prod_ped WHERE _id = '" + item_selecionado.get_Id() + "'", null);

            c.moveToFirst();

            // The label switches to "Código:" as in Buscar_Produto, and Add_Prod switches it back
            // to "Buscar:" after an add.
            txt_cod.setText("Código:");

            if (!c.getString(1).trim().isEmpty()) {

                codigo.setText(c.getString(1).trim());

            } else codigo.setText("");

            if (!c.getString(2).trim().isEmpty()) {

                produto.setText(c.getString(2).trim());

            } else produto.setText("");

            if (!c.getString(3).trim().isEmpty()) {

                inf_add.setText(c.getString(3).trim());

            } else inf_add.setText("");

            qnt.setText(String.format("%.02f", c.getDouble(4)));

            valor.setText(String.format("%.02f", c.getDouble(5)));
            // Column 5 is the price that was entered and column 7 its discount in reais, so their
            // sum is the sale price the discounts and flex are measured from, with column 9 as the
            // purchase floor.
            valor_venda = c.getDouble(5) + c.getDouble(7);
            valor_compra = c.getDouble(9);

            desc_rs.setText(String.format("%.02f", c.getDouble(7)));

            // The stored percent is written last. Its watcher then re-derives price and reais
            // discount from the reconstructed valor_venda, with the same floor rule as when
            // typing.
            desc_perc.setText(String.format("%.02f", c.getDouble(8)));

            c.close();
            database.close();

        } catch (Exception ex) {

            inf = false;

            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();

        }

        return inf;

    }

    //Parte Editar Pedido||Preenchimento Do ListView//
    public void Editar_Pedido() {

        // Copies every line of order id_Pedido from new_ped_prod into the scratch table with the
        // same insert Add_Prod uses. The total is recomputed as column 6 × column 5. Column 11 is
        // passed as the line's flex.
        BD bd = new BD(getActivity());

        SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        Cursor c = database.rawQuery("SELECT * FROM new_ped_prod WHERE ped_prod_id = '" + id_Pedido + "' ORDER BY _id DESC", null);

        c.moveToFirst();

        try {

            if (bd.inserir_now_prod_ped(
                    c.getString(2),
                    c.getString(3),
                    c.getString(4),
                    c.getDouble(5),
                    c.getDouble(6),
                    c.getDouble(10),
                    c.getDouble(8),
                    c.getDouble(9),
                    c.getDouble(6) * c.getDouble(5),
                    c.getDouble(11)
            )) {

                // The list is rebuilt after each successful insert, so it grows line by line while
                // loading.
                create_List_Show_Prod();

                while (c.moveToNext()) {

                    if (bd.inserir_now_prod_ped(
                            c.getString(2),
                            c.getString(3),
                            c.getString(4),
                            c.getDouble(5),
                            c.getDouble(6),
                            c.getDouble(10),
                            c.getDouble(8),
                            c.getDouble(9),
                            c.getDouble(6) * c.getDouble(5),
                            c.getDouble(11)
                    )) {

                        create_List_Show_Prod();

                    }
                }
            }
        } catch (Exception e) {

            // If the order has no lines, reading the first row throws and only the trace is
            // printed, so the list stays empty.
            e.printStackTrace();

        }
    }

    //Parte Refazer Pedido||Preenchimento Do ListView//
    public void Refresh_Last() {

        // Identical copy to Editar_Pedido, but keyed on refresh_last, so an earlier order's lines
        // become the start of a new one.
        BD bd = new BD(getActivity());

        SQLiteDatabase database = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        Cursor c = database.rawQuery("SELECT * FROM new_ped_prod WHERE ped_prod_id = '" + refresh_last + "' ORDER BY _id DESC", null);

        c.moveToFirst();

        try {

            if (bd.inserir_now_prod_ped(
                    c.getString(2),
                    c.getString(3),
                    c.getString(4),
                    c.getDouble(5),
                    c.getDouble(6),
                    c.getDouble(10),
                    c.getDouble(8),
                    c.getDouble(9),
                    c.getDouble(6) * c.getDouble(5),
                    c.getDouble(11)
            )) {

                create_List_Show_Prod();

                while (c.moveToNext()) {

                    if (bd.inserir_now_prod_ped(
                            c.getString(2),
                            c.getString(3),
                            c.getString(4),
                            c.getDouble(5),
                            c.getDouble(6),
                            c.getDouble(10),
                            c.getDouble(8),
                            c.getDouble(9),
                            c.getDouble(6) * c.getDouble(5),
                            c.getDouble(11)
                    )) {

                        create_List_Show_Prod();

                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    //Limpa a tabela now_prod_ped ao iniciar um novo pedido
    public boolean Dell_Tab() {

        // Returns false when opening the database or deleting throws. A new order always starts
        // from an empty now_prod_ped, so Add_Prod and the list only see lines of the current
        // order.
        boolean inf = true;

        try {

            SQLiteDatabase db = getActivity().openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);

            db.execSQL("DELETE FROM now_prod_ped");

            db.close();

        } catch (Exception e) {

            inf = false;

        }

        return inf;

    }

}
