/*
 * Lets the user pick a client that has orders from an autocomplete field, then opens
 * Graf_Prod_Client for that client. onCreate sets up the toolbar and drawer, loads the clients
 * into lista_clientes and builds the autocomplete adapter over that list. Picking a suggestion
 * looks the client up by name and stores its code in the static Codigo_Client, while the radio
 * group writes the selected button's text into the adapter's static filtro. Gerar_Grafico_Click
 * hands the stored code and the field's current text to Graf_Prod_Client through its static fields
 * and starts it. The drawer, menu and flex-balance dialog work as in Graf_Prod_Vend.
 */
package mobile.ibrsoft.ibrsoft_mobile.Graficos;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import mobile.ibrsoft.ibrsoft_mobile.Cadastramento.Cadastros;
import mobile.ibrsoft.ibrsoft_mobile.Configuracoes.Configs;
import mobile.ibrsoft.ibrsoft_mobile.Exportacoes.Exportacoes;
import mobile.ibrsoft.ibrsoft_mobile.Importacoes.Importacoes;
import mobile.ibrsoft.ibrsoft_mobile.Menu_Inicial;
import mobile.ibrsoft.ibrsoft_mobile.R;

public class Graf_Search_Prod_Client extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static, so it outlives this activity instance and holds the last client code found by
     * Buscar_Cliente, or null if none ran in this process.
     */
    public static String Codigo_Client;
    private AutoCompleteTextView ac_name_client;
    private RadioGroup rg_filtro;
    /**
     * Filled by Carregar_Clientes and then handed to the adapter; it is null until that method
     * runs.
     */
    List<State_Graf_Search_Prod_Client> lista_clientes = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graf_search_prod_client);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //Aoutocomplete
        ac_name_client = (AutoCompleteTextView) findViewById(R.id.ac_name_client);
        rg_filtro = (RadioGroup) findViewById(R.id.radioGroup);

        rg_filtro.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Selecting all the text and focusing the field lets the user type a new search at
                // once under the new filter.
                ac_name_client.selectAll();
                ac_name_client.requestFocus();

                int selectedId = rg_filtro.getCheckedRadioButtonId();
                RadioButton select_radio = (RadioButton) findViewById(selectedId);

                // The filter is the visible text of the checked button, stored in a static field
                // of the adapter class, so it applies to every instance of that adapter.
                AutoCompleteAdapter_Graf_Search_Prod_Client.filtro = select_radio.getText().toString();
            }
        });

        // Must run before the adapter is built, because it fills lista_clientes; otherwise the
        // adapter would receive null.
        Carregar_Clientes();

        ac_name_client.setAdapter(new AutoCompleteAdapter_Graf_Search_Prod_Client(this, R.layout.model_graf_search_prod_client, R.id.txt_show_client, lista_clientes));
        ac_name_client.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapter, View view, int position, long id) {

                // Searches by the field's current text after the pick rather than by the clicked
                // item, so the lookup matches on cliente_nome, and when two clients share a name
                // the first row found is used.
                Buscar_Cliente("cliente_nome", ac_name_client.getText().toString());
            }
        });
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the activity only when the drawer is already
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
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            Toast.makeText(this.getBaseContext(), "Configurações...!", Toast.LENGTH_SHORT).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // nav_home sits outside the else-if chain, but its id matches none of the later branches,
        // so only Menu_Inicial starts and then the drawer closes.
        if (id == R.id.nav_home) {
            Intent i = new Intent(this, Menu_Inicial.class);
            startActivity(i);
        }
        if (id == R.id.nav_saldo_flex) {
            Dialog_Flex();
        } else if (id == R.id.nav_metas) {
            Toast.makeText(this, "Esta função esta em desenvolvimento!", Toast.LENGTH_LONG).show();
        } else if (id == R.id.nav_add) {
            Intent i = new Intent(this, Cadastros.class);
            startActivity(i);
        } else if (id == R.id.nav_importar) {
            Atualizar();
        } else if (id == R.id.nav_upload) {
            Exportar();
        } else if (id == R.id.nav_config) {
            Intent i = new Intent(this, Configs.class);
            startActivity(i);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    //Realiza a exportação dos dados- Camada Bussiness------------------------------------------------------------------------------------------------------------------------------------
    public void Exportar() {
        Exportacoes exportacoes = new Exportacoes();
        exportacoes.Exportacoes(this);
        return;
    }

    //Realiza a atualização dos dados- Camada Bussiness-----------------------------------------------------------------------------------------------------------------------------------
    public void Atualizar() {
        Importacoes importacao = new Importacoes();
        importacao.Importacoes(this);
    }

    //Exibe o Dialog dos Saldos Flex ---------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private void Dialog_Flex() {
        // Shown before the lookups because the dialog's custom layout is installed only once it is
        // created and shown.
        AlertDialog diag = new AlertDialog.Builder(this).setView(R.layout.saldo_flex).create();
        diag.show();

        final TextView flex_inicial = (TextView) diag.findViewById(R.id.textView2);
        final TextView flex_utilizado = (TextView) diag.findViewById(R.id.tv_subtotal);
        final TextView flex_acumulado = (TextView) diag.findViewById(R.id.tv_desc_ped);
        final TextView flex_final = (TextView) diag.findViewById(R.id.textView8);

        int col = 0;
        SQLiteDatabase database = openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);

        Cursor c = database.rawQuery("SELECT * FROM saldo_flex", null);
        col = c.getCount();
        Double fx_i = 0.0, fx_uti = 0.0, fx_acu = 0.0, fx_fin = 0.0;

        // Uses only the first row of saldo_flex, reading columns 1 to 3; with an empty table every
        // amount stays 0.0 and the final balance appears in the Negativo colour.
        if (col != 0) {
            c.moveToFirst();

            fx_i = c.getDouble(1);
            fx_uti = c.getDouble(2);
            fx_acu = c.getDouble(3);
            // Plain sum of the three amounts, e.g. 100 + 20 + (-30) = 90.
            fx_fin = fx_i + fx_acu + fx_uti;

        }
        c.close();
        database.close();

        NumberFormat moeda = NumberFormat.getCurrencyInstance();

        flex_inicial.setText(moeda.format(fx_i));
        flex_utilizado.setText(moeda.format(fx_uti));
        flex_acumulado.setText(moeda.format(fx_acu));
        flex_final.setText(moeda.format(fx_fin));

        if (fx_fin > 0) {
            flex_final.setTextColor(getResources().getColor(R.color.Positivo));
        } else {
            flex_final.setTextColor(getResources().getColor(R.color.Negativo));
        }
    }

    // Carrega os clientes que possuem pedidos para o autocomplete
    public void Carregar_Clientes() {

        // Each call starts a new list, so calling it again replaces the previous clients instead
        // of appending to them.
        lista_clientes = new ArrayList<>();
        State_Graf_Search_Prod_Client stt;
        SQLiteDatabase database = openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);

        // The inner join yields one row per order; DISTINCT lists a client with several orders once,
        // and clients without orders are left out.
        Cursor c = database.rawQuery("SELECT DISTINCT ped_cod_client, cliente_nome, cliente_cpf_cnpj, cliente_endereco, cliente_bairro, cliente_cidade FROM clientes INNER JOIN new_ped ON clientes.cliente_id = new_ped.ped_cod_client", null);

        int col = c.getCount();

        // With no rows lista_clientes stays an empty list, not null.
        if (col != 0) {

            c.moveToFirst();

            // The column order matches the constructor: the code taken from new_ped, then name,
            // CPF/CNPJ, address, district and city.
            stt = new State_Graf_Search_Prod_Client(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5));
            lista_clientes.add(stt);

            // The first row was added above, so this loop starts from the second row, and
            // moveToNext returns false past the last row to end it.
            while (c.moveToNext()) {

                State_Graf_Search_Prod_Client stte = new State_Graf_Search_Prod_Client(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5));
                lista_clientes.add(stte);
            }
        }
        c.close();
        database.close();
    }

    // Busca o código do cliente selecionado
    public void Buscar_Cliente(String column, String search) {

        SQLiteDatabase database = openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);

        // Only search is bound as a parameter; column goes into the SQL text exactly as given, so
        // it has to name a real column of clientes.
        Cursor c = database.rawQuery("SELECT * FROM clientes WHERE " + column + " = ?", new String[]{search});

        c.moveToFirst();

        while (!c.isAfterLast()) {
            break;
        }

        // The code is the second column of the first matching row, trimmed of surrounding spaces;
        // it stays in this static field until the next lookup.
        Codigo_Client = c.getString(1).trim();

        c.close();
        database.close();
    }

    /**
     * Copies the code from the last lookup and the name currently in the field into
     * Graf_Prod_Client's static fields before startActivity, since the intent carries no extras.
     */
    public void Gerar_Grafico_Click(View v) {
        Graf_Prod_Client.ID_CLient = Codigo_Client;
        Graf_Prod_Client.Name_CLient =ac_name_client.getText().toString();
        Intent i = new Intent(this, Graf_Prod_Client.class);
        startActivity(i);
    }
}
