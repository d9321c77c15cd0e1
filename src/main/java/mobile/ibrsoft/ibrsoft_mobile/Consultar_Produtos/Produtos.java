/*
 * Lets the user search the produtos table of the local "mobile" SQLite database and open a detail
 * screen for a chosen row. Typing three or more characters in the search box calls updateListView.
 * That method picks the column to filter on from the checked radio button's label, runs a
 * substring LIKE query and rebuilds the list adapter from the rows it returns. A list click stores
 * the row's code in View_Produtos.id_prod, the static field that screen reads when it starts. The
 * navigation drawer leads to other screens, to import or export, or to Dialog_Flex, which sums the
 * saldo_flex amounts into a currency dialog.
 */
package mobile.ibrsoft.ibrsoft_mobile.Consultar_Produtos;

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
import java.util.ArrayList;

import mobile.ibrsoft.ibrsoft_mobile.Cadastramento.Cadastros;
import mobile.ibrsoft.ibrsoft_mobile.Configuracoes.Configs;
import mobile.ibrsoft.ibrsoft_mobile.Exportacoes.Exportacoes;
import mobile.ibrsoft.ibrsoft_mobile.Importacoes.Importacoes;
import mobile.ibrsoft.ibrsoft_mobile.Menu_Inicial;
import mobile.ibrsoft.ibrsoft_mobile.R;

public class Produtos extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private EditText txt_search_prod;
    private RadioGroup rg_filtro;

    private ListView listView;
    /**
     * Rebuilt as a new list on every search, so results from earlier queries never pile up.
     */
    private ArrayList<Item_ListView_Prod> itens;
    /**
     * Replaced on each search; the click listener reads items through whichever adapter is
     * current.
     */
    private Adapter_ListView_Prod adapterListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_produtos);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        txt_search_prod = (EditText) findViewById(R.id.editText3);
        rg_filtro = (RadioGroup) findViewById(R.id.radioGroup);
        listView = (ListView) findViewById(R.id.listView);

        txt_search_prod.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searches start at three characters: "ab" leaves the previous results on screen
                // and "abc" runs a query. Every later edit of three or more characters runs
                // another full query and adapter rebuild.
                if (txt_search_prod.getText().length() >= 3) {
                    updateListView();
                }
            }
        });

        rg_filtro.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Changing the filter does not query by itself. Selecting the text means the next
                // keystroke replaces the old term and starts a search under the new filter.
                txt_search_prod.selectAll();
                txt_search_prod.requestFocus();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapter, View view, int position, long id) {
                Item_ListView_Prod item = adapterListView.getItem(position);
                // View_Produtos reads id_prod in its onCreate, which runs after this handler
                // returns because startActivity only schedules the launch, so the code assigned
                // here is the one that screen shows.
                startActivity(new Intent(Produtos.this, View_Produtos.class));
                View_Produtos.id_prod = item.getCodigo();
            }
        });

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when the drawer is already closed does it leave
        // the screen.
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

        //noinspection SimplifiableIfStatement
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

        // Home is tested in its own if, outside the chain below. Every path ends with the drawer
        // closed and the selection reported as handled.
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

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    public void Exportar() {
        Exportacoes exportacoes = new Exportacoes();
        exportacoes.Exportacoes(Produtos.this);
    }

    public void Atualizar() {
        Importacoes importacao = new Importacoes();
        importacao.Importacoes(Produtos.this);
    }

    private void Dialog_Flex() {
        android.support.v7.app.AlertDialog diag = new android.support.v7.app.AlertDialog.Builder(Produtos.this)
                .setView(R.layout.saldo_flex)
                .create();

        // The dialog is shown before the lookups because a layout given by id to an AlertDialog is
        // only installed when the dialog is shown; until then these findViewById calls would find
        // nothing.
        diag.show();

        TextView flex_inicial = (TextView) diag.findViewById(R.id.textView2);
        TextView flex_utilizado = (TextView) diag.findViewById(R.id.tv_subtotal);
        TextView flex_acumulado = (TextView) diag.findViewById(R.id.tv_desc_ped);
        TextView flex_final = (TextView) diag.findViewById(R.id.textView8);

        SQLiteDatabase database = openOrCreateDatabase("mobile", MODE_PRIVATE, null);
        Cursor c = database.rawQuery("SELECT * FROM saldo_flex", null);


        int col = c.getCount();

        Double fx_inicial =0.0;
        Double fx_utilizado = 0.0;
        Double fx_acumulado = 0.0;
        Double fx_final = 0.0;

        // Only the first saldo_flex row is read, columns 1 to 3; with an empty table all four
        // amounts stay 0.0.
        if (col != 0) {
            c.moveToFirst();
            fx_inicial = c.getDouble(1);
            fx_utilizado = c.getDouble(2);
            fx_acumulado = c.getDouble(3);

            // Example: inicial 100, acumulado 20 and utilizado -30 give a final of 90.
            fx_final = fx_inicial + fx_acumulado + fx_utilizado;
        }
        c.close();
        database.close();

        // The currency format follows the device's default locale.
        NumberFormat moeda = NumberFormat.getCurrencyInstance();

        flex_inicial.setText(moeda.format(fx_inicial));
        flex_utilizado.setText(moeda.format(fx_utilizado));
        flex_acumulado.setText(moeda.format(fx_acumulado));
        flex_final.setText(moeda.format(fx_final));

        // Only a strictly positive total uses Positivo; zero, including the empty-table case, and
        // negative totals use Negativo.
        if (fx_final > 0) {
            flex_final.setTextColor(getResources().getColor(R.color.Positivo));
        } else {
            flex_final.setTextColor(getResources().getColor(R.color.Negativo));
        }

    }

    private void updateListView() {
        try {
            int selectedId = rg_filtro.getCheckedRadioButtonId();

            RadioButton select_radio = (RadioButton) findViewById(selectedId);

            itens = new ArrayList<>();

            SQLiteDatabase database = openOrCreateDatabase("mobile", MODE_PRIVATE, null);

            Cursor c = null;

            // The filter column is chosen by comparing the checked button's visible text with
            // these four labels, so the strings here must match the layout text exactly.
            if (select_radio.getText().equals("Código")) {
                // The term is wrapped in % so it matches anywhere in the column: "12" finds 12,
                // 120 and 312. Results sort by prod_id as a number, so 9 comes before 10.
                c = database.rawQuery("SELECT * FROM produtos where prod_id LIKE ? ORDER BY CAST(prod_id as INT) ASC", new String[]{"%" + txt_search_prod.getText().toString() + "%"});
            } else if (select_radio.getText().equals("Descrição")) {
                c = database.rawQuery("SELECT * FROM produtos where prod_descricao LIKE ? ORDER BY CAST(prod_id as INT) ASC", new String[]{"%" + txt_search_prod.getText() + "%"});
            } else if (select_radio.getText().equals("Marca")) {
                c = database.rawQuery("SELECT * FROM produtos where prod_marca LIKE ? ORDER BY CAST(prod_id as INT) ASC", new String[]{"%" + txt_search_prod.getText() + "%"});
            } else if (select_radio.getText().equals("Modelo")) {
                c = database.rawQuery("SELECT * FROM produtos where prod_modelo LIKE ? ORDER BY CAST(prod_id as INT) ASC", new String[]{"%" + txt_search_prod.getText() + "%"});
            }

            int col_prod = c.getCount();

            // With no match a toast is shown, and the list is still replaced by an empty adapter
            // below.
            if (col_prod == 0) {
                Toast.makeText(this, "Não Foi Encontrado Dados Para a Pesquisa!", Toast.LENGTH_SHORT).show();
            } else {
                while (c.moveToNext()) {
                    // Rows whose column 1 is blank are left out of the list.
                    if (!c.getString(1).trim().isEmpty()) {
                        NumberFormat moeda = NumberFormat.getCurrencyInstance();
                        NumberFormat quant = NumberFormat.getInstance();
                        Log.d("log","c.getString(2) "+c.getString(1));

                        // Item fields come from columns 2 and 1, column 6 formatted as a quantity,
                        // column 7 formatted as currency, and column 5. The click handler later
                        // reads getCodigo from this item.
                        Item_ListView_Prod item = new Item_ListView_Prod(c.getString(2).trim(), c.getString(1).trim(), quant.format(c.getDouble(6)), moeda.format(c.getDouble(7)), c.getString(5).trim());
                        itens.add(item);
                    }
                }
            }

            c.close();
            database.close();

            adapterListView = new Adapter_ListView_Prod(Produtos.this, itens);

            listView.setAdapter(adapterListView);
            listView.setCacheColorHint(Color.TRANSPARENT);

        }catch (Exception e){
            // Any failure during the lookup or query is only printed, and the list keeps the
            // adapter it had before.
            e.printStackTrace();
        }



    }

}
