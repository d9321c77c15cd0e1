/*
 * Lists the clients stored in the local "mobile" database on a screen with a navigation drawer,
 * lets the user search them, and opens a detail screen for the row tapped. On start,
 * createListView loads every row of the clients table into ItemListView objects and binds them
 * through AdapterListView. Afterwards the search box and the checked filter radio button drive
 * updateListView, which rebuilds the list from a LIKE query on one column. For each client, both
 * loaders count the client's rows in new_ped for the current month and turn that count into five
 * smile or tired icons. Tapping a row copies the client code into static fields of three fragment
 * classes, and the drawer leads to other screens, to import, to export or to a balance dialog.
 */
package mobile.ibrsoft.ibrsoft_mobile.Consultar_Clientes;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import mobile.ibrsoft.ibrsoft_mobile.Cadastramento.Cadastros;
import mobile.ibrsoft.ibrsoft_mobile.Configuracoes.Configs;
import mobile.ibrsoft.ibrsoft_mobile.Exportacoes.Exportacoes;
import mobile.ibrsoft.ibrsoft_mobile.Fragment_Consulta_Client.Fragment_View_Financ_Client;
import mobile.ibrsoft.ibrsoft_mobile.Fragment_Consulta_Client.Fragment_View_Inf_Client;
import mobile.ibrsoft.ibrsoft_mobile.Fragment_Consulta_Client.Fragment_View_Ped_Client;
import mobile.ibrsoft.ibrsoft_mobile.Importacoes.Importacoes;
import mobile.ibrsoft.ibrsoft_mobile.Menu_Inicial;
import mobile.ibrsoft.ibrsoft_mobile.R;

/**
 * Implements the NavigationView listener so that drawer taps arrive in onNavigationItemSelected.
 */
public class Clientes extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    //////// VARIAVEIS /////////
    //ListView
    private AdapterListView adapterListView;
    /**
     * Replaced by a new list on every load; the adapter keeps the list it was built with, so the
     * list and the adapter are always replaced together.
     */
    private ArrayList<ItemListView> itens;
    //Radiogroup
    private RadioGroup rg_filtro;
    private EditText txt_search_client;
    private ListView listView;

    /**
     * The views are looked up before createListView runs, because createListView calls
     * listView.setAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clientes);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer, and syncState makes the icon
        // match whether the drawer is open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //Puxa Elementos
        txt_search_client = (EditText) findViewById(R.id.editText3);
        rg_filtro = (RadioGroup) findViewById(R.id.radioGroup);
        listView = (ListView) findViewById(R.id.listView);
        //Aplica monitoramento no texto editext
        txt_search_client.addTextChangedListener(new TextWatcher() {

            // The checked button is read again on every edit, so changing the filter affects the
            // next keystroke. Its label is compared as text, so it must match the layout's label
            // exactly.
            @Override
            public void afterTextChanged(Editable s) {
                //Pega o radiobutton selecionado
                int selectedId = rg_filtro.getCheckedRadioButtonId();
                RadioButton select_radio = (RadioButton) findViewById(selectedId);
                //Verifica se é Nome
                if (select_radio.getText().equals("Nome")) {
                    //Se for, adiciona uma contagem de letras para não fazer sempre uma pesquisa
                    if (txt_search_client.getText().length() >= 3) {
                        // For example, typing "Mar" searches on the third letter but "Ma" does
                        // not. Deleting back below three letters leaves the last results on
                        // screen.
                        updateListView();
                    }
                } else {
                    //Se não for nome, faz a pesquisa verificando o campo de forma insensitive
                    updateListView();
                }
            }

            // Only logs; neither of these two callbacks changes the search.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                Log.d("Log", "esse");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.d("Log", "outro");
            }
        });
        //Verifica se muda o valor do radiobutton
        rg_filtro.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Selecting all the text lets the next typing replace the old term. Switching buttons
            // does not run a search by itself.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //Ao mudar o radiobutton o foco volta para o editext
                txt_search_client.selectAll();
                txt_search_client.requestFocus();
            }
        });

        //Verifica o evento de click no listview
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The position indexes the adapter that is currently bound, which is the list shown on
            // screen.
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                //pega o cliente da posição
                ItemListView item = adapterListView.getItem(position);
                //Chama a janela Ver Clientes
                Intent intent = new Intent(Clientes.this,View_Clientes.class);
                // No extras are put in the Intent. The client code is passed instead through the
                // static id_cliente fields set just below, and each tap overwrites them.
                startActivity(intent);
                //Passa o código do cliente para as fragmentos
                Fragment_View_Inf_Client.id_cliente = item.getCodigo();
                Fragment_View_Ped_Client.id_cliente = item.getCodigo();
                Fragment_View_Financ_Client.id_cliente = item.getCodigo();
            }
        });


        //Faz a chamada do metodo createListView para preencher o ARRAY inicial
        createListView();
    }

    /**
     * When the drawer is open, Back only closes it; only when it is closed does Back leave the
     * screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returning true makes the inflated menu appear in the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_inicial, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings entry only shows a toast here; the Configs screen is reached from the
            // drawer.
            Toast.makeText(getBaseContext(), "Configurações...!", Toast.LENGTH_SHORT).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * After any branch, the drawer is closed and true is returned, which marks the tapped item as
     * selected. An id that matches no branch just closes the drawer.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            Intent intent = new Intent(this, Menu_Inicial.class);
            startActivity(intent);
        } else if (id == R.id.nav_saldo_flex) {
            // Opens a dialog that shows the flex balance read from the saldo_flex table.
            Dialog_Flex();
        } else if (id == R.id.nav_metas) {
            Toast.makeText(this, "Esta função esta em desenvolvimento!", Toast.LENGTH_LONG).show();
        } else if (id == R.id.nav_add) {
            Intent intent = new Intent(this, Cadastros.class);
            startActivity(intent);
            // Puxa a atualização
        } else if (id == R.id.nav_importar) {
            // Starts the import, passing this activity as the context.
            Atualizar();
            //Puxa Exportação
        } else if (id == R.id.nav_upload) {
            Exportar();
            //Puxa Configurações
        } else if (id == R.id.nav_config) {
            Intent intent = new Intent(this, Configs.class);
            startActivity(intent);

        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    //Chama os metodos de exportar
    public void Exportar() {
        Exportacoes exportacoes = new Exportacoes();
        exportacoes.Exportacoes(this);
    }

    //Chama os metodos de import
    public void Atualizar() {
        // Same pattern as Exportar, using Importacoes for the import.
        Importacoes importacao = new Importacoes();
        importacao.Importacoes(this);
    }

    //Janela Saldo Flex
    private void Dialog_Flex() {

        // The dialog is shown before the findViewById calls below, because the inflated layout's
        // views exist only after the dialog is created.
        AlertDialog diag = new AlertDialog.Builder(this)
                .setView(R.layout.saldo_flex)
                .create();
        diag.show();
        //Acessa xml da view
        TextView flex_inicial = (TextView) diag.findViewById(R.id.textView2);
        TextView flex_utilizado = (TextView) diag.findViewById(R.id.tv_subtotal);
        TextView flex_acumulado = (TextView) diag.findViewById(R.id.tv_desc_ped);
        TextView flex_final = (TextView) diag.findViewById(R.id.textView8);
        // Opens the same private "mobile" database that the list loaders use, creating it if it
        // does not exist.
        SQLiteDatabase database = openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        Cursor c = database.rawQuery("SELECT * FROM saldo_flex", null);
        int col = c.getCount();
        Double fx_inicial = 0.0;
        Double fx_utilizado = 0.0;
        Double fx_acumulado = 0.0;
        Double fx_final = 0.0;

        // On an empty table, all four values stay 0.0 and the dialog shows zero currency amounts.
        if (col != 0) {
            //Puxa os valores do BD
            //##############################
            c.moveToFirst();
            // Only the first row is read, and columns 1 to 3 are taken by position, so the column
            // order of the table matters.
            fx_inicial = c.getDouble(1);
            fx_utilizado = c.getDouble(2);
            fx_acumulado = c.getDouble(3);
            // The final value is the sum of the three stored values; for example, 100.0 + 20.0 +
            // 30.0 gives 150.0.
            fx_final = fx_inicial + fx_acumulado + fx_utilizado;
        }
        //##############################
        //Fecha Tudo
        //##############################
        c.close();
        // The cursor and database are closed once the values are in locals, so nothing below
        // touches the database.
        database.close();
        //##############################
        //Formata Dados
        //##############################
        NumberFormat moeda = NumberFormat.getCurrencyInstance();
        //##############################
        //Coloca Os Valores
        flex_inicial.setText(moeda.format(fx_inicial));
        // The currency instance formats using the device's default locale.
        flex_utilizado.setText(moeda.format(fx_utilizado));
        flex_acumulado.setText(moeda.format(fx_acumulado));
        flex_final.setText(moeda.format(fx_final));

        //############################ ##
        //Verfica se é positivo ou Negativo para Pintar o Valor
        //##############################
        if (fx_final > 0) {
            // Only a value strictly above zero gets the Positivo color. Zero, including the
            // empty-table case, is painted with Negativo.
            flex_final.setTextColor(getResources().getColor(R.color.Positivo));
        } else {
            flex_final.setTextColor(getResources().getColor(R.color.Negativo));
        }
    }


    /* Lista de itens */
    private void createListView() {
        //Cria nossa Lista de itens que preencherá o ListView
        itens = new ArrayList<ItemListView>();

        // Loads all clients sorted by name, with no filter. It is called once from onCreate.
        SQLiteDatabase database = openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        //#################
        //Puxa Clientes
        //#################
        Cursor c = database.rawQuery("SELECT * FROM clientes ORDER BY cliente_nome ASC", null);
        //#################
        //Puxa Quantidade por mes de Pedidos
        //#################
        int col = c.getCount();
        // With no clients, a toast is shown, but the empty list is still bound below, so the
        // ListView always ends up with an adapter.
        if (col == 0) {
            Toast.makeText(this, "Não Há Registros no Banco de Dados!", Toast.LENGTH_LONG).show();
        } else {
            // One branch below always matches, because the count is never negative and the cases
            // cover 0, 1, 2, 3, 4 and 5 or more. So items is replaced on every pass and never
            // carries over a previous client.
            ItemListView items = null;
            while (c.moveToNext()) {

                // Characters 0–6 of "yyyy-MM-dd" are the current year and month. They are compared
                // with strftime('%Y-%m'), so only orders from this month of this year are counted.
                SimpleDateFormat data = new SimpleDateFormat("yyyy-MM-dd");
                // The date is rebuilt for each client row but gives the same month prefix for the
                // whole load.
                Calendar calendario = new GregorianCalendar();
                String Data = data.format(calendario.getTime());
                // Runs one count query per client, matching column 1 of the clients row against
                // ped_cod_client. A long client list therefore means as many extra queries.
                Cursor quant = database.rawQuery("SELECT * FROM new_ped WHERE ped_cod_client = ? " +
                        "AND strftime('%Y-%m', ped_data) = ?", new String[]{c.getString(1), Data.substring(0, 7)});
                int col_quant = quant.getCount();
                // Only the row count is needed, so the cursor is closed right away instead of
                // being read.
                quant.close();
                // With n orders this month, the first n icons are smiles and the rest are tired.
                // For example, 3 orders give smile, smile, smile, tired, tired.
                if (col_quant == 0) {

                    //Cria Item 1
                    items = new ItemListView(c.getString(2).trim(), c.getString(5).trim(),
                            c.getString(8).trim(), c.getString(1).trim(), c.getString(9).trim(), R.mipmap.icon_tired,
                            R.mipmap.icon_tired, R.mipmap.icon_tired, R.mipmap.icon_tired, R.mipmap.icon_tired);
                }
                if (col_quant == 1) {

                    //Cria Item 1
                    items = new ItemListView(c.getString(2).trim(), c.getString(5).trim(),
                            c.getString(8).trim(), c.getString(1).trim(), c.getString(9).trim(), R.mipmap.icon_smile,
                            R.mipmap.icon_tired, R.mipmap.icon_tired, R.mipmap.icon_tired, R.mipmap.icon_tired);
                }
                if (col_quant == 2) {
                    //Cria Item 1
                    items = new ItemListView(c.getString(2).trim(), c.getString(5).trim(),
                            c.getString(8).trim(), c.getString(1).trim(), c.getString(9).trim(), R.mipmap.icon_smile,
                            R.mipmap.icon_smile, R.mipmap.icon_tired, R.mipmap.icon_tired, R.mipmap.icon_tired);

                }
                if (col_quant == 3) {
                    //Cria Item 1
                    items = new ItemListView(c.getString(2).trim(), c.getString(5).trim(),
                            c.getString(8).trim(), c.getString(1).trim(), c.getString(9).trim(), R.mipmap.icon_smile,
                            R.mipmap.icon_smile, R.mipmap.icon_smile, R.mipmap.icon_tired, R.mipmap.icon_tired);

                }
                if (col_quant == 4) {
                    //Cria Item 1
                    items = new ItemListView(c.getString(2).trim(), c.getString(5).trim(),
                            c.getString(8).trim(), c.getString(1).trim(), c.getString(9).trim(), R.mipmap.icon_smile,
                            R.mipmap.icon_smile, R.mipmap.icon_smile, R.mipmap.icon_smile, R.mipmap.icon_tired);

                }
                // Counts above five are capped, so 7 orders show the same five smiles as 5.
                if (col_quant >= 5) {
                    //Cria Item 1
                    items = new ItemListView(c.getString(2).trim(), c.getString(5).trim(),
                            c.getString(8).trim(), c.getString(1).trim(), c.getString(9).trim(), R.mipmap.icon_smile,
                            R.mipmap.icon_smile, R.mipmap.icon_smile, R.mipmap.icon_smile, R.mipmap.icon_smile);

                }

                // Items are added in the cursor's order, so the list stays sorted by cliente_nome.
                itens.add(items);

            }
        }

        //Fecha Cursor
        c.close();
        // Closed before the adapter is built; the items already hold copies of the column strings.
        database.close();

        //cria adaptador
        adapterListView = new AdapterListView(this, itens);

        //adiciona adaptador na listview
        listView.setAdapter(adapterListView);
        // A transparent cache color hint stops a solid background from showing behind the rows
        // while the list scrolls.
        listView.setCacheColorHint(Color.TRANSPARENT);
    }

    //Atualiza o ListView
    private void updateListView() {
        // Any exception while rebuilding is caught and printed. In that case the previous list and
        // adapter stay on screen unchanged.
        try {
            //Pega o radiobutton selecionado
            int selectedId = rg_filtro.getCheckedRadioButtonId();
            RadioButton select_radio = (RadioButton) findViewById(selectedId);
            //Cria Nova Lista de Itens
            itens = new ArrayList<ItemListView>();
            // Opened for each search, that is, on every qualifying keystroke, and closed at the
            // end of a successful run.
            SQLiteDatabase database = openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
            //Executa a pesquisa no banco dados de acordo com o radiobutton e da caixa de texto
            //##################
            //Monta Texto
            //##################
            String[] filtro = new String[]{"%" + txt_search_client.getText() + "%"};
            Cursor c = null;
            // The search text is wrapped in % on both sides, so "ana" becomes "%ana%" and also
            // matches "Mariana". SQLite's LIKE ignores case for ASCII letters. If the label
            // matches none of the four branches, c stays null, and getCount then throws into the
            // catch below.
            if (select_radio.getText().equals("Código")) {
                // Only the search text is bound as a parameter; the column name is a fixed literal
                // chosen by the branch.
                c = database.rawQuery("SELECT * FROM clientes where " + "cliente_id" + " LIKE ? ORDER BY cliente_nome ASC", filtro);
            } else if (select_radio.getText().equals("Nome")) {
                c = database.rawQuery("SELECT * FROM clientes where " + "cliente_nome" + " LIKE ? ORDER BY cliente_nome ASC", filtro);
            } else if (select_radio.getText().equals("CNPJ/CPF")) {
                c = database.rawQuery("SELECT * FROM clientes where " + "cliente_cpf_cnpj" + " LIKE ? ORDER BY cliente_nome ASC", filtro);
            } else if (select_radio.getText().equals("Cidade")) {
                c = database.rawQuery("SELECT * FROM clientes where " + "cliente_cidade" + " LIKE ? ORDER BY cliente_nome ASC", filtro);
            }

            int col_Clientes = c.getCount();
            // When nothing matches, a toast is shown and an empty list is still bound, which
            // clears the previous results.
            if (col_Clientes == 0) {
                Toast.makeText(this, "Não Foi Encontrado Dados Para a Pesquisa!", Toast.LENGTH_SHORT).show();
            } else {
                while (c.moveToNext()) {
                    // Declared inside the loop, unlike in createListView, so each row starts from
                    // null before its branch assigns it.
                    ItemListView item = null;
                    // PUXA PEDIDOS
                    SimpleDateFormat data = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar calendario = new GregorianCalendar();
                    String Data = data.format(calendario.getTime());
                    // Same monthly order count as in createListView: one query per client that
                    // matches, with the cursor closed as soon as it is counted.
                    Cursor quant = database.rawQuery("SELECT * FROM new_ped WHERE ped_cod_client = ? " +
                            "AND strftime('%Y-%m', ped_data) = ?", new String[]{c.getString(1), Data.substring(0, 7)});
                    int col_quant = quant.getCount();
                    quant.close();
                    // Same count-to-icon mapping as createListView: n smiles followed by tired
                    // icons, capped at five smiles.
                    if (col_quant == 0) {

                        //Cria Item 1
                        item = new ItemListView(c.getString(2).trim(), c.getString(5).trim(),
                                c.getString(8).trim(), c.getString(1).trim(), c.getString(9).trim(), R.mipmap.icon_tired,
                                R.mipmap.icon_tired, R.mipmap.icon_tired, R.mipmap.icon_tired, R.mipmap.icon_tired);
                    }
                    if (col_quant == 1) {

                        //Cria Item 1
                        item = new ItemListView(c.getString(2).trim(), c.getString(5).trim(),
                                c.getString(8).trim(), c.getString(1).trim(), c.getString(9).trim(), R.mipmap.icon_smile,
                                R.mipmap.icon_tired, R.mipmap.icon_tired, R.mipmap.icon_tired, R.mipmap.icon_tired);
                    }
                    if (col_quant == 2) {
                        //Cria Item 1
                        item = new ItemListView(c.getString(2).trim(), c.getString(5).trim(),
                                c.getString(8).trim(), c.getString(1).trim(), c.getString(9).trim(), R.mipmap.icon_smile,
                                R.mipmap.icon_smile, R.mipmap.icon_tired, R.mipmap.icon_tired, R.mipmap.icon_tired);

                    }
                    if (col_quant == 3) {
                        //Cria Item 1
                        item = new ItemListView(c.getString(2).trim(), c.getString(5).trim(),
                                c.getString(8).trim(), c.getString(1).trim(), c.getString(9).trim(), R.mipmap.icon_smile,
                                R.mipmap.icon_smile, R.mipmap.icon_smile, R.mipmap.icon_tired, R.mipmap.icon_tired);

                    }
                    if (col_quant == 4) {
                        //Cria Item 1
                        item = new ItemListView(c.getString(2).trim(), c.getString(5).trim(),
                                c.getString(8).trim(), c.getString(1).trim(), c.getString(9).trim(), R.mipmap.icon_smile,
                                R.mipmap.icon_smile, R.mipmap.icon_smile, R.mipmap.icon_smile, R.mipmap.icon_tired);

                    }
                    if (col_quant >= 5) {
                        //Cria Item 1
                        item = new ItemListView(c.getString(2).trim(), c.getString(5).trim(),
                                c.getString(8).trim(), c.getString(1).trim(), c.getString(9).trim(), R.mipmap.icon_smile,
                                R.mipmap.icon_smile, R.mipmap.icon_smile, R.mipmap.icon_smile, R.mipmap.icon_smile);

                    }
                    //adiciona itens na lista
                    itens.add(item);
                }
            }

            //Fecha Cursor
            c.close();
            // Reached only when the query succeeded; a failure before this line skips both closes
            // and goes to the catch.
            database.close();

            //cria adaptador
            adapterListView = new AdapterListView(this, itens);

            //adiciona adaptador na listview
            listView.setAdapter(adapterListView);
            // Set again because a new adapter replaces the old one on every search.
            listView.setCacheColorHint(Color.TRANSPARENT);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
}
