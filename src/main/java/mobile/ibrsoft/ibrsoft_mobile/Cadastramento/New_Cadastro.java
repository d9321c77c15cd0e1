/*
 * A screen for entering a new registration record: name, CPF/CNPJ, IE, address, city, postal code
 * and phone. onCreate binds the form fields and loads every city from the local SQLite database
 * "mobile" into the city field's autocomplete. Edge_Click fetches the company data for the typed
 * CNPJ over HTTP and fills the form, and Salvar_Click passes the form to BD.inserir_cadastro. The
 * city text format "id - name - UF" ties together the autocomplete, the CNPJ lookup and the save
 * step. A navigation drawer leads to other screens, import and export, and a flex balance dialog.
 */
package mobile.ibrsoft.ibrsoft_mobile.Cadastramento;

import SQLite.BD;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.PowerManager;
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

public class New_Cadastro extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Form fields bound once in onCreate. Edge_Click writes to them on the UI thread, and
     * Salvar_Click reads them as plain text.
     */
    private EditText edt_razao;
    private EditText edt_num, edt_end, edt_compl, edt_bairro,
            edt_cep, edt_fone, edt_cpf, edt_ie;
    private AutoCompleteTextView edt_city;
    /**
     * City rows loaded by Carregar_Cidades. Rebuilt on each call and handed to the city field's
     * adapter.
     */
    List<State_Cad_City> lista_cidades = null;
    /**
     * Keeps the screen on while the form is in front: taken in onResume, released in onPause.
     */
    private PowerManager.WakeLock wl;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_cadastro);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on, possibly dimmed, for as long as the lock is
        // held.
        wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "teste");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's menu button, and syncState makes its icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        edt_razao   =   (EditText) findViewById(R.id.cad_razao);
        edt_cpf     =   (EditText) findViewById(R.id.cad_cpf);
        edt_end     =   (EditText) findViewById(R.id.cad_endereco);
        edt_num     =   (EditText) findViewById(R.id.cad_numero);
        edt_compl   =   (EditText) findViewById(R.id.cad_complemento);
        edt_bairro  =   (EditText) findViewById(R.id.cad_bairro);
        edt_city    =   (AutoCompleteTextView) findViewById(R.id.cad_cidade);
        edt_cep     =   (EditText) findViewById(R.id.cad_cep);
        edt_fone    =   (EditText) findViewById(R.id.cad_fone);
        edt_ie      =   (EditText) findViewById(R.id.cad_rg);


        //Captura de cidade para autocompletar
        Carregar_Cidades();
        // The adapter gets lista_cidades as Carregar_Cidades just filled it, so Carregar_Cidades
        // must run before this line.
        edt_city.setAdapter(new AutoCompleteAdapter_Cad_City(New_Cadastro.this, R.layout.model_cad_city,R.id.txt_show_city,lista_cidades));

    }

    @Override
    protected void onResume() {
        super.onResume();
        wl.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every onResume is followed by an onPause, so each acquire is matched by one release and
        // the lock is held only while the activity is resumed.
        wl.release();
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
        int id = item.getItemId();

        // The settings item only shows a toast; every other item goes to the default handling.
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

        // Home is checked in its own if, outside the chain below. An id that matches none of the
        // items opens nothing.
        if (id == R.id.nav_home) {
            Intent intent = new Intent(this, Menu_Inicial.class);
            startActivity(intent);
        }

        if (id == R.id.nav_saldo_flex) {
            Dialog_Flex();
        } else if (id == R.id.nav_metas) {
            Toast.makeText(this, "Esta função esta em desenvolvimento!", Toast.LENGTH_LONG).show();
        } else if (id == R.id.nav_add) {
            Intent intent = new Intent(this, Cadastros.class);
            startActivity(intent);
        } else if (id == R.id.nav_importar) {
            Atualizar();
        } else if (id == R.id.nav_upload) {
            Exportar();
        } else if (id == R.id.nav_config) {
            Intent intent = new Intent(this, Configs.class);
            startActivity(intent);
        }

        // The drawer is closed and true is returned for every item, including ones that matched
        // nothing.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Hands this activity to Exportacoes as its context; the export work itself happens there.
     */
    public void Exportar(){
        Exportacoes exportacoes = new Exportacoes();
        exportacoes.Exportacoes(New_Cadastro.this);
    }

    /**
     * Hands this activity to Importacoes as its context; the import work itself happens there.
     */
    public void Atualizar(){
        Importacoes importacao = new Importacoes();
        importacao.Importacoes(New_Cadastro.this);
    }

    /**
     * Shows the flex balance in a dialog. The dialog is shown before its views are looked up,
     * because findViewById on an AlertDialog finds them only after its content is set up.
     */
    private void Dialog_Flex(){
        final AlertDialog diag = new AlertDialog.Builder(this).setView(R.layout.saldo_flex).create();
        diag.show();

        TextView flex_inicial = (TextView) diag.findViewById(R.id.textView2);
        TextView flex_utilizado = (TextView) diag.findViewById(R.id.tv_subtotal);
        TextView flex_acumulado = (TextView) diag.findViewById(R.id.tv_desc_ped);
        TextView flex_final = (TextView) diag.findViewById(R.id.textView8);

        // The database is opened for this one read and closed right after the values are taken.
        SQLiteDatabase database = openOrCreateDatabase("mobile",MODE_PRIVATE,null);
        Cursor c = database.rawQuery("SELECT * FROM saldo_flex",null);
        int col = c.getCount();

        Double fx_inicial = 0.0;
        Double fx_utilizado = 0.0;
        Double fx_acumulado = 0.0;
        Double fx_final = 0.0;

        // Only the first row is read, with columns 1 to 3 as initial, used and accumulated. With
        // no rows, all four values stay 0.0.
        if(col != 0){
            c.moveToFirst();
            fx_inicial = c.getDouble(1);
            fx_utilizado = c.getDouble(2);
            fx_acumulado = c.getDouble(3);
            // The final balance is the sum of all three, so a negative "used" value lowers it. For
            // example, 100 + 10 + (-30) = 80.
            fx_final = fx_inicial+fx_acumulado+fx_utilizado;
        }

        c.close();
        database.close();

        // Formats the amounts as currency in the device's default locale.
        NumberFormat moeda = NumberFormat.getCurrencyInstance();

        flex_inicial.setText(moeda.format(fx_inicial));
        flex_utilizado.setText(moeda.format(fx_utilizado));
        flex_acumulado.setText(moeda.format(fx_acumulado));
        flex_final.setText(moeda.format(fx_final));

        // Only a strictly positive balance gets the positive color. A balance of exactly 0.0, as
        // with an empty table, is shown in the negative color.
        if(fx_final > 0.0){
            flex_final.setTextColor(getResources().getColor(R.color.Positivo));
        }else{
            flex_final.setTextColor(getResources().getColor(R.color.Negativo));
        }

    }

    /**
     * Looks up the typed CNPJ and fills the form with the result. The network call runs off the UI
     * thread, and every view update goes through runOnUiThread.
     */
    public void Edge_Click(View v){

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Keeps only the digits, so "12.345.678/0001-90" becomes "12345678000190".
                    String cnpj = edt_cpf.getText().toString().trim().replaceAll("[^0-9]", "");

                    // A blocking GET whose body is parsed as a JSON object. It runs on the
                    // background thread because network calls are not allowed on the UI thread.
                    String response = HttpRequest.get("https://www.receitaws.com.br/v1/cnpj/" + cnpj).body();
                     final JSONObject obj = new JSONObject(response);

                    Thread th = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Android views may only be changed on the UI thread, so all the
                            // setText calls and the city lookup run inside this Runnable.
                            New_Cadastro.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        edt_razao.setText(obj.getString("nome"));
                                        edt_cpf.setText(obj.getString("cnpj"));
                                        edt_end.setText(obj.getString("logradouro"));
                                        edt_num.setText(obj.getString("numero"));
                                        edt_compl.setText(obj.getString("complemento"));
                                        edt_bairro.setText(obj.getString("bairro"));
                                        edt_city.setText(obj.getString("municipio"));
                                        edt_cep.setText(obj.getString("cep"));
                                        edt_fone.setText(obj.getString("telefone"));

                                        SQLiteDatabase database = openOrCreateDatabase("mobile",MODE_PRIVATE,null);
                                        // Matches the municipio case-insensitively: the column is
                                        // uppercased by SQL, and the argument by toUpperCase.
                                        Cursor c = database.rawQuery("SELECT * FROM cidades WHERE UPPER(city_cidade) = ?",
                                                new String[]{obj.getString("municipio").toUpperCase()});
                                        int col = c.getCount();

                                        if(col != 0){
                                            c.moveToFirst();
                                            // Same column layout that Carregar_Cidades logs as id,
                                            // name and UF. On a match this overwrites the plain
                                            // municipio with the "id - name - UF" text that
                                            // Salvar_Click parses.
                                            edt_city.setText(c.getString(1) +" - "+c.getString(2)+" - "+c.getString(3));
                                        }

                                        c.close();
                                        database.close();

                                    } catch (JSONException e) {
                                        Log.d("log","errrrooo");
                                        e.printStackTrace();
                                        Toast.makeText(New_Cadastro.this, "Falha ao Consultar o CNPJ!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                    th.start();

                } catch (JSONException | HttpRequest.HttpRequestException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Saves the form through BD. It moves to the Cadastros screen only when the insert reports
     * success.
     */
    public void Salvar_Click(View v){
        BD bd = new BD(this);

        try{
            String id_city = "";
            // An empty city field is allowed: id_city stays "" and is saved that way.
            if(!edt_city.getText().toString().isEmpty()){
                // The city id is the text before the first " -". Text without " -" is not a city
                // picked from the list: the user is told and nothing is saved.
                int index = edt_city.getText().toString().indexOf(" -");
                if(index < 0){
                    Toast.makeText(this, "Selecione a Cidade na Lista!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // For "123 - Cidade - UF", indexOf(" -") returns 3, so id_city is "123".
                id_city = edt_city.getText().toString().substring(0,index);
            }


            // When inserir_cadastro returns false, nothing happens: no navigation and no message.
            if(bd.inserir_cadastro(
                    edt_razao.getText().toString(),
                    edt_cpf.getText().toString(),
                    edt_ie.getText().toString(),
                    edt_end.getText().toString(),
                    edt_num.getText().toString(),
                    edt_compl.getText().toString(),
                    edt_bairro.getText().toString(),
                    id_city,
                    edt_cep.getText().toString(),
                    edt_fone.getText().toString())){


                Intent intent = new Intent(this, Cadastros.class);
                startActivity(intent);
                Toast.makeText(getBaseContext(), "Solicitação de cadastro salva com sucesso!", Toast.LENGTH_SHORT).show();
            }

        }catch(Exception e){
            Log.d("log","teste "+e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Replaces lista_cidades with every row of cidades, columns 1 to 3. An empty table leaves
     * lista_cidades empty.
     */
    public void Carregar_Cidades(){
        lista_cidades = new ArrayList<>();

        SQLiteDatabase database = openOrCreateDatabase("mobile",MODE_PRIVATE,null);
        Cursor c = database.rawQuery("SELECT * FROM cidades",null);
        int col = c.getCount();

        if(col != 0){
            c.moveToFirst();
            // moveToFirst has already placed the cursor on the first row, so that row is added
            // here, before the loop starts advancing with moveToNext.
            State_Cad_City stt = new State_Cad_City(c.getString(1),c.getString(2), c.getString(3));
            lista_cidades.add(stt);

            while(c.moveToNext()){
                // These logs cover only the rows after the first.
                Log.d("log", "id "+c.getString(1));
                Log.d("log", "nome "+c.getString(2));
                Log.d("log", "uf "+c.getString(3));

                State_Cad_City stte = new State_Cad_City(c.getString(1),c.getString(2), c.getString(3));
                lista_cidades.add(stte);
            }
        }

        c.close();
        database.close();
    }

}
