/*
 * Shows the orders saved in the local SQLite table new_ped as a list and lets the user search it,
 * open an order for editing, repeat it or delete it. The full list is built once in onCreate,
 * newest first; the search box and the radio group rebuild it through a filtered query. A long
 * press stores the chosen order's id and status in two fields, and the context menu handlers read
 * them afterwards. Deleting an order can also adjust the flex balance rows before the order and
 * its product rows are removed. A navigation drawer and a flex balance dialog complete the screen.
 */
package mobile.ibrsoft.ibrsoft_mobile.Pedidos_Realizados;

import SQLite.BD;

import android.content.Context;
import android.content.DialogInterface;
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
import android.view.ContextMenu;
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

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import mobile.ibrsoft.ibrsoft_mobile.Cadastramento.Cadastros;
import mobile.ibrsoft.ibrsoft_mobile.Configuracoes.Configs;
import mobile.ibrsoft.ibrsoft_mobile.Exportacoes.Exportacoes;
import mobile.ibrsoft.ibrsoft_mobile.Fragment_New_Pedido.Fragment_New_Pedido_Client;
import mobile.ibrsoft.ibrsoft_mobile.Fragment_New_Pedido.Fragment_New_Pedido_Dados;
import mobile.ibrsoft.ibrsoft_mobile.Fragment_New_Pedido.Fragment_New_Pedido_Prod;
import mobile.ibrsoft.ibrsoft_mobile.Importacoes.Importacoes;
import mobile.ibrsoft.ibrsoft_mobile.Menu_Inicial;
import mobile.ibrsoft.ibrsoft_mobile.New_Pedido.New_Pedido;
import mobile.ibrsoft.ibrsoft_mobile.R;
import mobile.ibrsoft.ibrsoft_mobile.System_Settings;

/**
 * Each list refresh opens the database named "mobile", builds a new item list and adapter, and
 * closes the database again; no connection is kept between calls.
 */
public class Pedidos_Realizados extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private EditText txt_search_client;
    private RadioGroup rg_filtro;
    private ListView listView;
    /**
     * Replaced with a new list on every refresh rather than cleared, so the adapter built beside
     * it always owns the list it shows.
     */
    private ArrayList<ItemList_Ped_Realizados> itens;
    /**
     * Read by the long-click listener to find the pressed row; it must point at the adapter
     * currently set on the list.
     */
    private AdapterList_Ped_Realizados adapterListView;

    /**
     * Order id of the last long-pressed row, shared with the context menu handlers and
     * Dell_Pedido. It stays 0 until a row has been long-pressed.
     */
    private Integer id_pedido = 0;
    /**
     * Status text of the same row, compared against the literals "Enviado" and "Não Enviado" to
     * block editing or repeating.
     */
    private String status_pedido = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ped_relizados);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        txt_search_client = (EditText) findViewById(R.id.editText3);
        rg_filtro = (RadioGroup) findViewById(R.id.radioGroup);
        listView = (ListView) findViewById(R.id.listView);

        // The search runs only once enough text is typed: at least 3 characters for "Cliente" and
        // at least 10 for "Data", which is the length of a full dd.MM.yyyy value such as
        // 05.03.2024. Any other filter searches on every change.
        txt_search_client.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
               int selectedId = rg_filtro.getCheckedRadioButtonId();
                RadioButton select_radio = (RadioButton) findViewById(selectedId);

                if (select_radio.getText().equals("Cliente")) {
                    if (txt_search_client.getText().length() >=3) {
                        updateListView();
                    }
                } else if (select_radio.getText().equals("Data")) {
                    if (txt_search_client.getText().length() >= 10) {
                        updateListView();
                    }
                } else {
                    // With an empty box this queries with LIKE "%%", which matches every row, so
                    // the whole list comes back in ascending id order.
                    updateListView();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("Log", "esse");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("Log", "outro");
            }
        });

        rg_filtro.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Selecting the old text lets the user overwrite it at once with a value for the
                // new filter.
                txt_search_client.selectAll();
                txt_search_client.requestFocus();

                int selectedId = rg_filtro.getCheckedRadioButtonId();
                RadioButton select_radio = (RadioButton) findViewById(selectedId);
                if (select_radio.getText().equals("Data")) {
                    SimpleDateFormat data = new SimpleDateFormat("dd.MM.yyyy");
                    Calendar calendario = new GregorianCalendar();
                    // setText fires the TextWatcher above; the 10-character date meets the "Data"
                    // threshold, so choosing that filter immediately lists today's orders.
                    txt_search_client.setText(data.format(calendario.getTime()));
                }
            }
        });

        // The context menu is opened by the same long press handled just below.
        registerForContextMenu(listView);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                ItemList_Ped_Realizados item = adapterListView.getItem(position);
                // parseInt throws if the row's id text is not a plain integer.
                id_pedido = Integer.parseInt(item.getId_Pedido());
                status_pedido = item.getStatus();

                // Returning false leaves the long press unconsumed, so the list still opens the
                // registered context menu; the id and status are stored before onCreateContextMenu
                // runs.
                return false;
            }
        });

        createListView();
    }

    /**
     * The three actions act on id_pedido and status_pedido as set by the latest long press. Each
     * listener returns true, which consumes the click so onContextItemSelected is not called for
     * these items.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuItem editar = menu.add("Editar");
        MenuItem apagar = menu.add("Apagar");
        MenuItem refresh = menu.add("Repetir o Pedido");

        editar.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Orders marked "Enviado" cannot be edited; any other status goes on to the
                // confirmation dialog.
                if (status_pedido.equals("Enviado")) {
                    Toast.makeText(Pedidos_Realizados.this, "Esse pedido já foi enviado para o servidor!", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        AlertDialog.Builder msg = new AlertDialog.Builder(Pedidos_Realizados.this);
                        msg.setIcon(R.mipmap.img_inf);
                        msg.setTitle("Confirmação");
                        msg.setMessage("Deseja Editar Este Pedido?");
                        msg.setNegativeButton("Não", null);
                        msg.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The id is written to static fields of all three order fragments
                                // before New_Pedido starts, so each fragment can read it when it
                                // is created.
                                Fragment_New_Pedido_Client.id_Pedido = id_pedido;
                                Fragment_New_Pedido_Prod.id_Pedido = id_pedido;
                                Fragment_New_Pedido_Dados.id_Pedido = id_pedido;
                                startActivity(new Intent(Pedidos_Realizados.this, New_Pedido.class));
                            }
                        });
                        msg.show();
                    } catch (Exception ex) {
                        Toast.makeText(Pedidos_Realizados.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                return true;
            }
        });

        // Deleting has no status check: sent and unsent orders can both be removed after
        // confirmation.
        apagar.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                try {
                    AlertDialog.Builder msg = new AlertDialog.Builder(Pedidos_Realizados.this);
                    msg.setIcon(R.mipmap.img_inf);
                    msg.setTitle("Confirmação");
                    msg.setMessage("Deseja Remover Este Pedido?");
                    msg.setNegativeButton("Não", null);
                    msg.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Dell_Pedido();
                        }
                    });
                    msg.show();
                } catch (Exception ex) {
                    Toast.makeText(Pedidos_Realizados.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }

                return true;
            }
        });

        refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                // Repeating needs an order that is no longer "Não Enviado"; editing needs the
                // opposite, so the two actions exclude each other for these two statuses.
                if (status_pedido.equals("Não Enviado")) {
                    Toast.makeText(Pedidos_Realizados.this, "Esse pedido ainda não foi enviado, você somente pode alterá-lo!", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        AlertDialog.Builder msg = new AlertDialog.Builder(Pedidos_Realizados.this);
                        msg.setIcon(R.mipmap.img_inf);
                        msg.setTitle("Confirmação");
                        msg.setMessage("Deseja Repetir Este Pedido?");
                        msg.setNegativeButton("Não", null);
                        msg.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses refresh_last instead of id_Pedido, which lets the fragments
                                // tell a repeated order from an edited one.
                                Fragment_New_Pedido_Client.refresh_last = id_pedido;
                                Fragment_New_Pedido_Prod.refresh_last = id_pedido;
                                Fragment_New_Pedido_Dados.refresh_last = id_pedido;
                                startActivity(new Intent(Pedidos_Realizados.this, New_Pedido.class));
                            }
                        });
                        msg.show();
                    } catch (Exception ex) {
                        Toast.makeText(Pedidos_Realizados.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_inicial, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings entry only shows a toast here; it does not open Configs.
        if (id == R.id.action_settings) {
            Toast.makeText(getBaseContext(), "Configurações...!", Toast.LENGTH_SHORT).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // This check stands apart from the else-if chain below, but nav_home matches none of its
        // ids, so only one action runs per click.
        if (id == R.id.nav_home) {
            startActivity(new Intent(this, Menu_Inicial.class));
        }

        if (id == R.id.nav_saldo_flex) {
            Dialog_Flex();
        } else if (id == R.id.nav_metas) {
            Toast.makeText(this, "Esta função esta em desenvolvimento!", Toast.LENGTH_LONG).show();
        } else if (id == R.id.nav_add) {
            startActivity(new Intent(this, Cadastros.class));
        } else if (id == R.id.nav_importar) {
            Atualizar();
        } else if (id == R.id.nav_upload) {
            Exportar();
        } else if (id == R.id.nav_config) {
            startActivity(new Intent(this, Configs.class));
        }

        // The drawer is closed whatever item was chosen, and returning true marks the item as
        // selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    //Metodo Para Exportação
    public void Exportar() {
        // Export work is handed to Exportacoes, with this activity passed as its context.
        Exportacoes exportacoes = new Exportacoes();
        exportacoes.Exportacoes(this);
    }

    //Metodo Para Importação
    public void Atualizar() {
        // Import work is handed to Importacoes, with this activity passed as its context.
        Importacoes importacao = new Importacoes();
        importacao.Importacoes(this);
    }

    //Dialog Saldo Flex
    private void Dialog_Flex() {
        // show() has to come before the findViewById calls, because the dialog's content view from
        // setView is only created when the dialog is shown.
        AlertDialog diag = new AlertDialog.Builder(this).setView(R.layout.saldo_flex).create();
        diag.show();
        TextView flex_inicial = (TextView) diag.findViewById(R.id.textView2);
        TextView flex_utilizado = (TextView) diag.findViewById(R.id.tv_subtotal);
        TextView flex_acumulado = (TextView) diag.findViewById(R.id.tv_desc_ped);
        TextView flex_final = (TextView) diag.findViewById(R.id.textView8);

        SQLiteDatabase database = openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        Cursor c = database.rawQuery("SELECT * FROM saldo_flex", null);
        int col = c.getCount();

        Double fx_inicial = 0.0;
        Double fx_utilizado = 0.0;
        Double fx_acumulado = 0.0;
        Double fx_final = 0.0;

        // Only the first row of saldo_flex is read, using columns 1, 2 and 3. An empty table
        // leaves every value at 0.0.
        if (col != 0) {
            c.moveToFirst();
            fx_inicial = c.getDouble(1);
            fx_utilizado = c.getDouble(2);
            fx_acumulado = c.getDouble(3);
            // Used and accumulated flex are added to the starting amount. For example 100 + 30 +
            // (-20) gives 110, which is shown in the Positivo color.
            fx_final = fx_inicial + fx_acumulado + fx_utilizado;
        }

        c.close();
        database.close();

        NumberFormat moeda = NumberFormat.getCurrencyInstance();
        String fx_ini = moeda.format(fx_inicial);
        String fx_util = moeda.format(fx_utilizado);
        String fx_fim = moeda.format(fx_final);
        String fx_acum = moeda.format(fx_acumulado);

        flex_inicial.setText(fx_ini);
        flex_utilizado.setText(fx_util);
        flex_acumulado.setText(fx_acum);
        flex_final.setText(fx_fim);

        // A final balance of exactly 0 falls into the else branch and gets the Negativo color.
        if (fx_final > 0) {
            flex_final.setTextColor(getResources().getColor(R.color.Positivo));
        } else {
            flex_final.setTextColor(getResources().getColor(R.color.Negativo));
        }
    }

    //Sistema de Exibição de Resultados
    private void createListView() {
        // Cria os itens do MyListView
        itens = new ArrayList<ItemList_Ped_Realizados>();
        SQLiteDatabase database = openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        // Sorting by descending _id puts the newest orders at the top; filtered searches in
        // updateListView sort the other way.
        Cursor c = database.rawQuery("SELECT * FROM new_ped order by _id desc", null);

        int col = c.getCount();

        // The first row is handled before the loop because moveToFirst is done here; the same item
        // construction is repeated in the loop, so a column change must be made in both places.
        if (col != 0) {
            c.moveToFirst();

            NumberFormat moeda = NumberFormat.getCurrencyInstance();

            // Column 1 holds the stored date text, and it is shown again in the dotted pattern. A
            // value that fails to parse is shown as stored.
            DateFormat formatUS = new SimpleDateFormat("yyyy-mm-dd");
            DateFormat formatBR = new SimpleDateFormat("dd.mm.yyyy");
            Date date = null;

            try {
                date = formatUS.parse(c.getString(1).trim());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String dateFormated = date == null ? c.getString(1).trim() : formatBR.format(date);

            // Column 0 is the order id read later by parseInt, columns 3 and 4 are joined with " -
            // " into one field, and column 14 is formatted as currency. trim throws if any of
            // these string columns is null.
            ItemList_Ped_Realizados item = new ItemList_Ped_Realizados(
                    c.getString(0).trim(), dateFormated, c.getString(2).trim(), c.getString(3).trim() + " - "
                    + c.getString(4).trim(), c.getString(5).trim(), c.getString(6).trim(),
                    c.getString(7).trim(), c.getString(8).trim(), moeda.format(c.getDouble(14)));
            itens.add(item);

            // Each later row goes through the same parse and fallback as the first, one row per
            // loop pass.
            while (c.moveToNext()) {
                Date datee = null;

                try {
                    datee = formatUS.parse(c.getString(1).trim());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String dateFormatede = datee == null ? c.getString(1).trim() : formatBR.format(datee);

                ItemList_Ped_Realizados items = new ItemList_Ped_Realizados(
                        c.getString(0).trim(), dateFormatede, c.getString(2).trim(), c.getString(3).trim() + " - "
                        + c.getString(4).trim(), c.getString(5).trim(), c.getString(6).trim(),
                        c.getString(7).trim(), c.getString(8).trim(), moeda.format(c.getDouble(14)));
                itens.add(items);
            }
        }
        // The cursor and database are closed before the adapter is built, since the items already
        // hold plain strings.
        c.close();
        database.close();
        //Cria o adapter
        adapterListView = new AdapterList_Ped_Realizados(this, itens);
        //Define o Adapter
        listView.setAdapter(adapterListView);
        //Cor quando a lista é selecionada para ralagem.
        listView.setCacheColorHint(Color.TRANSPARENT);
    }

    private void updateListView() {
        // Any exception in the refresh, including a date that cannot be parsed, is only logged.
        // The adapter is then not replaced, so the previous list stays on screen.
        try {
            int selectedId = rg_filtro.getCheckedRadioButtonId();
            RadioButton select_radio = (RadioButton) findViewById(selectedId);
            itens = new ArrayList<ItemList_Ped_Realizados>();
            SQLiteDatabase database = openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
            Cursor c = null;
            if (select_radio.getText().equals("Cliente")) {
                // The typed text is passed as a bound argument inside %...%, so it matches any
                // part of the client field.
                c = database.rawQuery("SELECT * FROM new_ped where ped_client LIKE ? ORDER BY _id ASC",
                        new String[]{"%" + txt_search_client.getText() + "%"});
            } else if (select_radio.getText().equals("Nº Pedido")) {
                // _id is also matched as text, so typing 12 finds orders 12, 112 and 120.
                c = database.rawQuery("SELECT * FROM new_ped where _id LIKE ? ORDER BY _id ASC",
                        new String[]{"%" + txt_search_client.getText() + "%"});
            } else if (select_radio.getText().equals("Data")) {
                // The typed date is rebuilt in the stored pattern: 05.03.2024 becomes 2024-03-05,
                // and that text is matched inside ped_data.
                DateFormat formatUS = new SimpleDateFormat("yyyy-mm-dd");
                DateFormat formatBR = new SimpleDateFormat("dd.mm.yyyy");
                Date date = null;

                try {
                    date = formatBR.parse(txt_search_client.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // If the typed text did not parse, date is null, format throws, and the outer
                // catch ends the refresh.
                String dateFormated = formatUS.format(date);

                c = database.rawQuery("SELECT * FROM new_ped where ped_data LIKE ? ORDER BY _id ASC",
                        new String[]{"%" + dateFormated + "%"});
            }

            // c is still null when the checked button's text matches none of the three labels; the
            // outer catch then handles the exception.
            int col = c.getCount();

            // With no matches the toast is shown and an empty adapter still replaces the list, so
            // no earlier results remain visible.
            if (col == 0) {
                Toast.makeText(this, "Não Foi Encontrado Dados Para a Pesquisa!", Toast.LENGTH_SHORT).show();
            } else {
                // Rows are turned into items in the same way as in createListView, date fallback
                // included.
                c.moveToFirst();

                NumberFormat moeda = NumberFormat.getCurrencyInstance();

                DateFormat formatUS = new SimpleDateFormat("yyyy-mm-dd");
                DateFormat formatBR = new SimpleDateFormat("dd.mm.yyyy");
                Date date = null;

                try {
                    date = formatUS.parse(c.getString(1).trim());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String dateFormated = date == null ? c.getString(1).trim() : formatBR.format(date);

                ItemList_Ped_Realizados item = new ItemList_Ped_Realizados(
                        c.getString(0).trim(), dateFormated, c.getString(2).trim(), c.getString(3).trim() + " - "
                        + c.getString(4).trim(), c.getString(5).trim(), c.getString(6).trim(),
                        c.getString(7).trim(), c.getString(8).trim(), moeda.format(c.getDouble(14)));
                itens.add(item);

                while (c.moveToNext()) {
                    Date datee = null;

                    try {
                        datee = formatUS.parse(c.getString(1).trim());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    String dateFormatede = datee == null ? c.getString(1).trim() : formatBR.format(datee);

                    ItemList_Ped_Realizados items = new ItemList_Ped_Realizados(
                            c.getString(0).trim(), dateFormatede, c.getString(2).trim(), c.getString(3).trim() + " - "
                            + c.getString(4).trim(), c.getString(5).trim(), c.getString(6).trim(),
                            c.getString(7).trim(), c.getString(8).trim(), moeda.format(c.getDouble(14)));
                    itens.add(items);
                }
            }
            c.close();
            database.close();
            //Cria o adapter
            adapterListView = new AdapterList_Ped_Realizados(this, itens);
            //Define o Adapter
            listView.setAdapter(adapterListView);
            //Cor quando a lista é selecionada para ralagem.
            listView.setCacheColorHint(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Remover Itens do Banco de Dados
    public void Dell_Pedido() {
        // Both are declared outside the try so the finally block can close them whatever path the
        // method takes.
        SQLiteDatabase database = null;
        Cursor c = null;
        try {
            database = openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
            // Loads the order row so that its flex columns 15 and 16 can be read before the row is
            // deleted.
            c = database.rawQuery("SELECT * FROM new_ped WHERE _id = '" + id_pedido + "'", null);
            // The result of moveToFirst is not checked. If flex is enabled and no row matches,
            // reading column 15 throws, the catch shows the exception message, and nothing is
            // deleted.
            c.moveToFirst();
            //Atualização do Saldo Flex
            if (System_Settings.Config_Flex == 1) {
                // Flex balances are adjusted before the delete runs, so they have already changed
                // when the delete then reports failure.
                BD bd = new BD(this);
                Log.d("log", "c.getDouble(15) " + c.getDouble(15));
                Log.d("log", "c.getDouble(16) " + c.getDouble(16));
                // A positive flex value on the order is taken back out of the accumulated balance;
                // a zero value leaves the balance untouched.
                if (c.getDouble(15) != 0) {
                    Double flex_positiv = Edit_Valor_Flex(c.getDouble(15));
                    // When the new balance is exactly zero, the static BD.dell_positiv flag is set
                    // before update_flex_positiv is called.
                    if (flex_positiv == 0) {
                        BD.dell_positiv = 1;
                    }
                    bd.update_flex_positiv(flex_positiv);
                    Log.d("log", "flex_positiv " + flex_positiv);
                }
                // The negative flex value is handled in the same way against the used balance,
                // with BD.dell_negativ as its flag.
                if (c.getDouble(16) != 0) {
                    Double flex_negativ = Edit_Valor_Flex(c.getDouble(16));
                    if (flex_negativ == 0) {
                        BD.dell_negativ = 1;
                    }
                    bd.update_flex_negativ(flex_negativ);
                    Log.d("log", "flex_negativ " + flex_negativ);
                }
            }

            // Product rows are deleted only after the order row is. The list refresh and success
            // message follow the order row's removal, also for an order with no product rows.
            if (database.delete("new_ped", "_id=?", new String[]{String.valueOf(id_pedido)}) > 0) {
                database.delete("new_ped_prod", "ped_prod_id=?", new String[]{String.valueOf(id_pedido)});
                createListView();
                Toast.makeText(this, "Pedido Removido com Sucesso!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Falha ao Remover o Pedido!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(Pedidos_Realizados.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            // Runs on success, failure and exception alike, so the cursor and database opened in
            // this method are always released.
            if (c != null) c.close();
            if (database != null) database.close();
        }
    }

    /**
     * Returns the balance that remains once an order's flex value is removed. A positive value is
     * subtracted from column 3 of the first saldo_flex row: 50 - 20 = 30. A negative value is
     * subtracted from column 2: -40 - (-15) = -25. An empty saldo_flex table makes getDouble
     * throw, and Dell_Pedido's catch reports it.
     */
    public Double Edit_Valor_Flex(Double flex_prod) {
        SQLiteDatabase database = openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        Cursor c = database.rawQuery("SELECT * FROM saldo_flex", null);
        c.moveToFirst();

        Double valor_anterior_flex = 0.0;
        // A flex_prod of exactly 0 matches neither branch and returns 0.0 - 0.0 = 0.0, though
        // Dell_Pedido only calls this with non-zero values.
        if (flex_prod > 0) {
            valor_anterior_flex = c.getDouble(3);
        } else if (flex_prod < 0) {
            valor_anterior_flex = c.getDouble(2);
        }
        // The subtraction works the same for both signs, so one formula handles positive and
        // negative flex.
        Double new_valor_flex = valor_anterior_flex - flex_prod;
        c.close();
        database.close();

        return new_valor_flex;
    }
}
