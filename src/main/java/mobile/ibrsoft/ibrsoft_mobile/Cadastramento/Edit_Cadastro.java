/*
 * Shows one saved registration record from the local SQLite database "mobile" in an editable form
 * and saves changes back through BD.update_cadastro. The record is chosen by the static
 * id_cadastro, which must be set before the activity starts, because onCreate reads it at once
 * through Cadastro(). The city field autocompletes from the cidades table and holds text in the
 * form "a - b - c". Atualizar_Click saves only the part before the first " -". Edge_Click can
 * refill the form from a remote CNPJ lookup, and the navigation drawer opens other screens or runs
 * import and export.
 */
package mobile.ibrsoft.ibrsoft_mobile.Cadastramento;

import SQLite.BD;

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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import mobile.ibrsoft.ibrsoft_mobile.Configuracoes.Configs;
import mobile.ibrsoft.ibrsoft_mobile.Exportacoes.Exportacoes;
import com.github.kevinsawicki.http.HttpRequest;
import mobile.ibrsoft.ibrsoft_mobile.Importacoes.Importacoes;
import mobile.ibrsoft.ibrsoft_mobile.Menu_Inicial;
import mobile.ibrsoft.ibrsoft_mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Edit_Cadastro extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private EditText edt_razao;
    /**
     * Static, so it is shared by every instance and keeps its last value between launches. It
     * defaults to 0, and both Cadastro() and Atualizar_Click use it as the row _id.
     */
    public static Integer id_cadastro = 0;
    private EditText edt_cpf;
    private EditText edt_end;
    private EditText edt_num;
    private EditText edt_compl;
    private EditText edt_bairro;
    private AutoCompleteTextView edt_city;
    private EditText edt_cep;
    private EditText edt_fone;
    private EditText edt_ie;

    /**
     * Stays null until Carregar_Cidades builds it. The city adapter is given this same list.
     */
    List<State_Cad_City> lista_cidades = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_cadastro);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        edt_razao = (EditText) findViewById(R.id.cad_razao);
        edt_cpf = (EditText) findViewById(R.id.cad_cpf);
        edt_end = (EditText) findViewById(R.id.cad_endereco);
        edt_num = (EditText) findViewById(R.id.cad_numero);
        edt_compl = (EditText) findViewById(R.id.cad_complemento);
        edt_bairro = (EditText) findViewById(R.id.cad_bairro);
        edt_city = (AutoCompleteTextView) findViewById(R.id.cad_cidade);
        edt_cep = (EditText) findViewById(R.id.cad_cep);
        edt_fone = (EditText) findViewById(R.id.cad_fone);
        edt_ie = (EditText) findViewById(R.id.cad_rg);

        // Must run after the findViewById calls above, because it writes into those fields and
        // they would still be null before them.
        Cadastro();

        // Carregar_Cidades must run before the adapter is created, because the adapter is given the
        // list lista_cidades that it fills.
        Carregar_Cidades();
        edt_city.setAdapter(new AutoCompleteAdapter_Cad_City(this, R.layout.model_cad_city, R.id.txt_show_city, lista_cidades));

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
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
        // Handle action bar item clicks here.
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

    /**
     * Reads only the first row of saldo_flex, columns 1 to 3. The final balance is inicial +
     * acumulado + utilizado; for example 100, 30 and 20 give 150. An empty table shows all four as
     * zero.
     */
    private void Dialog_Flex() {
        AlertDialog diag = new AlertDialog.Builder(this)
                .setView(R.layout.saldo_flex)
                .create();
        // The dialog is shown before its TextViews are looked up, so that its layout is in place
        // when findViewById runs.
        diag.show();

        TextView flex_inicial = (TextView) diag.findViewById(R.id.textView2);
        TextView flex_utilizado = (TextView) diag.findViewById(R.id.tv_subtotal);
        TextView flex_acumulado = (TextView) diag.findViewById(R.id.tv_desc_ped);
        TextView flex_final = (TextView) diag.findViewById(R.id.textView8);

        SQLiteDatabase database = this.openOrCreateDatabase("mobile", MODE_PRIVATE, null);
        Cursor c = database.rawQuery("SELECT * FROM saldo_flex", null);
        int col = c.getCount();
        Double fx_inicial = 0.0;
        Double fx_utilizado = 0.0;
        Double fx_acumulado = 0.0;
        Double fx_final = 0.0;
        if (col != 0) {
            c.moveToFirst();

            fx_inicial = c.getDouble(1);
            fx_utilizado = c.getDouble(2);
            fx_acumulado = c.getDouble(3);
            fx_final = fx_inicial + fx_acumulado + fx_utilizado;
        }
        c.close();
        database.close();
        NumberFormat moeda = NumberFormat.getCurrencyInstance();
        flex_inicial.setText(moeda.format(fx_inicial));
        flex_utilizado.setText(moeda.format(fx_utilizado));
        flex_acumulado.setText(moeda.format(fx_acumulado));
        flex_final.setText(moeda.format(fx_final));

        // Only a balance above zero uses the Positivo colour, so exactly zero is drawn in
        // Negativo.
        if (fx_final > 0) {
            flex_final.setTextColor(getResources().getColor(R.color.Positivo));
        } else {
            flex_final.setTextColor(getResources().getColor(R.color.Negativo));
        }
    }

    /**
     * Hands this activity to Exportacoes, which does the upload work. It is reached from the
     * nav_upload item.
     */
    public void Exportar() {

        Exportacoes exportacoes = new Exportacoes();
        exportacoes.Exportacoes(Edit_Cadastro.this);
    }

    /**
     * Runs the import through Importacoes, using this activity as its context. It is reached from
     * nav_importar.
     */
    public void Atualizar() {

        Importacoes importacao = new Importacoes();

        importacao.Importacoes(Edit_Cadastro.this);
    }

    /**
     * Looks up the cadastramento row whose _id equals id_cadastro. Columns 1 to 7 fill the text
     * fields, 10 fills the CEP and 11 the phone. Column 8 is matched against cidades.city_id to
     * build the city text. If no row matches, every field stays empty.
     */
    public void Cadastro() {

        SQLiteDatabase database = this.openOrCreateDatabase("mobile", MODE_PRIVATE, null);

        Cursor c = database.rawQuery("SELECT * FROM cadastramento WHERE _id = '" + id_cadastro + "'", null);
        int col = c.getCount();

        if (col != 0) {
            c.moveToFirst();


            edt_razao.setText(c.getString(1).trim());
            edt_cpf.setText(c.getString(2).trim());
            edt_ie.setText(c.getString(3).trim());
            edt_end.setText(c.getString(4).trim());
            edt_num.setText(c.getString(5).trim());
            edt_compl.setText(c.getString(6).trim());
            edt_bairro.setText(c.getString(7).trim());
            edt_cep.setText(c.getString(10).trim());
            edt_fone.setText(c.getString(11).trim());

            // A second handle on the same database is opened for the city lookup while the first
            // is still open. Both are closed before the method returns.
            SQLiteDatabase db = this.openOrCreateDatabase("mobile", MODE_PRIVATE, null);
            Cursor cs = db.rawQuery("SELECT * FROM cidades WHERE city_id = ?", new String[]{c.getString(8).trim()});
            int cols = cs.getCount();
            if (cols != 0) {
                cs.moveToFirst();

                // Uses the same "a - b - c" format as the autocomplete list, so Atualizar_Click
                // can later take the part before " -".
                edt_city.setText(cs.getString(1) + " - " + cs.getString(2) + " - " + cs.getString(3));
            }

            cs.close();
            db.close();
        }

        c.close();
        database.close();
    }

    /**
     * Click handler for the CNPJ lookup. The network request runs off the main thread, and the
     * field updates are posted back with runOnUiThread, because views may only be changed on the
     * UI thread.
     */
    public void Edge_Click(View v) {

        new Thread(new Runnable() {
            public void run() {

                try {

                    // Only the digits of the CPF/CNPJ field are sent, so "12.345.678/0001-90"
                    // becomes "12345678000190".
                    HttpRequest request = HttpRequest.get("http://www.receitaws.com.br/v1/cnpj/" + edt_cpf.getText().toString().trim().replaceAll("[^0-9]", ""));
                    String response = request.body();
                    final JSONObject obj = new JSONObject(response);

                    // This extra thread does no work of its own. It only posts the update to the
                    // UI thread.
                    Thread t = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {

                                public void run() {
                                    try {

                                        edt_razao.setText(obj.getString("nome"));
                                        edt_cpf.setText(obj.getString("cnpj"));
                                        edt_end.setText(obj.getString("logradouro"));
                                        edt_num.setText(obj.getString("numero"));
                                        edt_compl.setText(obj.getString("complemento"));
                                        edt_bairro.setText(obj.getString("bairro"));
                                        edt_cep.setText(obj.getString("cep"));
                                        edt_fone.setText(obj.getString("telefone"));

                                        SQLiteDatabase database = Edit_Cadastro.this.openOrCreateDatabase("mobile", MODE_PRIVATE, null);
                                        // Matches the returned municipality against city_cidade
                                        // without regard to case. If nothing matches, the city
                                        // field keeps its earlier text.
                                        Cursor c = database.rawQuery("SELECT * FROM cidades WHERE UPPER(city_cidade) = ?", new String[]{obj.getString("municipio").toUpperCase()});
                                        int col = c.getCount();
                                        if (col != 0) {
                                            c.moveToFirst();

                                            edt_city.setText(c.getString(1) + " - " + c.getString(2) + " - " + c.getString(3));
                                        }
                                        c.close();
                                        database.close();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(Edit_Cadastro.this, "Falha ao Consultar o CNPJ!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                        }
                    });
                    t.start();

                } catch (JSONException | HttpRequest.HttpRequestException e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * Takes the city from the autocomplete text, then writes every field to the row id_cadastro.
     * On success it opens Cadastros with a toast. On a false result nothing is shown, and any
     * exception is only logged.
     */
    public void Atualizar_Click(View v) {

        BD bd = new BD(this);

        try {

            String id_city = "";

            // Only the text before the first " -" is saved as the city, e.g. "X - Y - Z" stores
            // "X". Text without " -" is not a city picked from the list: the user is told and
            // nothing is updated.
            if (!edt_city.getText().toString().isEmpty()) {

                int index = edt_city.getText().toString().indexOf(" -");
                if (index < 0) {
                    Toast.makeText(this, "Selecione a Cidade na Lista!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty city field skips this step, so an empty string is saved as the city.
                id_city = edt_city.getText().toString().substring(0, index).toString();
            }

            if (bd.update_cadastro(String.valueOf(id_cadastro),
                    edt_razao.getText().toString(),
                    edt_cpf.getText().toString(),
                    edt_ie.getText().toString(),
                    edt_end.getText().toString(),
                    edt_num.getText().toString(),
                    edt_compl.getText().toString(),
                    edt_bairro.getText().toString(),
                    id_city,
                    edt_cep.getText().toString(),
                    edt_fone.getText().toString())) {

                // Only runs when update_cadastro reports success, so a failed save leaves the user
                // on this form.
                startActivity(new Intent(this, Cadastros.class));
                Toast.makeText(getBaseContext(), "Solicitação de cadastro atualizada com sucesso!", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Log.d("log", "teste " + e.toString());
            e.printStackTrace();
        }
    }

    // Loads every city for the AutoComplete adapter
    public void Carregar_Cidades() {

        lista_cidades = new ArrayList<State_Cad_City>();
        SQLiteDatabase database = this.openOrCreateDatabase("mobile", MODE_PRIVATE, null);
        Cursor c = database.rawQuery("SELECT * FROM cidades", null);
        int col = c.getCount();
        if (col != 0) {
            c.moveToFirst();
            State_Cad_City stt = new State_Cad_City(c.getString(1), c.getString(2), c.getString(3));
            lista_cidades.add(stt);
            while (c.moveToNext()) {

                State_Cad_City stte = new State_Cad_City(c.getString(1), c.getString(2), c.getString(3));
                lista_cidades.add(stte);
            }
        }

        c.close();
        database.close();
    }

}
