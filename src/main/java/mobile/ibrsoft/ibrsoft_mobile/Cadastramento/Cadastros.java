/*
 * Lists the registration requests stored in the cadastramento table of the local SQLite database
 * "mobile" and lets the user search, edit and delete them, with a navigation drawer to other
 * screens. createListView loads every row at start-up and after a delete, while updateListView
 * reloads on search-text changes and filters by client name when "Cliente" is checked. A long
 * press stores the row's id and status in fields that the Editar and Apagar context-menu actions
 * read afterwards. Editing hands the id to Edit_Cadastro through a static field rather than the
 * Intent. Drawer items open other activities, show the flex balance dialog, or run import and
 * export.
 */
package mobile.ibrsoft.ibrsoft_mobile.Cadastramento;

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

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import mobile.ibrsoft.ibrsoft_mobile.Configuracoes.Configs;
import mobile.ibrsoft.ibrsoft_mobile.Exportacoes.Exportacoes;
import mobile.ibrsoft.ibrsoft_mobile.Importacoes.Importacoes;
import mobile.ibrsoft.ibrsoft_mobile.Menu_Inicial;
import mobile.ibrsoft.ibrsoft_mobile.R;

public class Cadastros extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private EditText txt_search_cadastro;
    private RadioGroup rg_filtro;
    private ListView listView;
    private ArrayList<ItemList_Cadastros> itens;
    private AdapterList_Cadastros adapterListView;
    /**
     * Written by the long-click listener from the pressed row and read by the context-menu
     * actions; before any row is pressed they hold 0 and an empty string.
     */
    private Integer id_cadastro = 0;
    private String status_cadastro = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastros);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //Instanciando Objetos
        txt_search_cadastro = (EditText) findViewById(R.id.editText3);
        rg_filtro = (RadioGroup) findViewById(R.id.radioGroup);
        listView = (ListView) findViewById(R.id.listView);

        //Listeners dos Objetos
        txt_search_cadastro.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                //RadioGroup
                int selectedId = rg_filtro.getCheckedRadioButtonId();
                // The checked button's label decides the search mode, so these labels must match
                // the strings compared below.
                RadioButton select_radio = (RadioButton) findViewById(selectedId);

                if(select_radio.getText().equals("Cliente")){
                    // Under "Cliente", searching starts only from 3 characters and shorter text
                    // leaves the current list as it is; under any other filter every edit reloads
                    // the list.
                    if(txt_search_cadastro.getText().length() >= 3)
                    {
                        updateListView();
                    }
                }else {
                    updateListView();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("Log","esse");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("Log","outro");
            }
        });

        rg_filtro.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //Reset data
                txt_search_cadastro.selectAll();
                txt_search_cadastro.requestFocus();

                //RadioGroup
                int selectedId = rg_filtro.getCheckedRadioButtonId();
                RadioButton select_radio = (RadioButton) findViewById(selectedId);

                // Choosing "Data" fills the field with today's date as dd.MM.yyyy; setText fires
                // the TextWatcher above, so the list reloads straight away.
                if(select_radio.getText().equals("Data")){
                    SimpleDateFormat data = new SimpleDateFormat("dd.MM.yyyy");
                    Calendar calendario = new GregorianCalendar();
                    String Data = data.format(calendario.getTime());
                    txt_search_cadastro.setText(Data);
                }
            }
        });

        // Registering the list makes a long press open the menu built in onCreateContextMenu.
        registerForContextMenu(listView);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                //Cria Objeto da Lista de Itens
                ItemList_Cadastros item = adapterListView.getItem(position);
                // Integer.parseInt throws NumberFormatException if the stored id is not a whole
                // number.
                id_cadastro = Integer.parseInt(item.getId());
                status_cadastro = item.getStatus();
                // Returning false leaves the long press unconsumed, so the context menu still
                // opens after the id and status have been stored.
                return false;
            }
        });

        createListView();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // The items are rebuilt each time the menu opens, with their click listeners attached
        // directly instead of through onContextItemSelected.
        MenuItem editar = menu.add("Editar");
        MenuItem apagar = menu.add("Apagar");

        editar.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only requests whose status is not "Enviado" can be edited; the delete action
                // below makes no status check.
                if(status_cadastro.equals("Enviado")){
                    Toast.makeText(Cadastros.this, "Esta solicitação de cadastro já foi enviado para o servidor!", Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        AlertDialog.Builder msg = new AlertDialog.Builder(Cadastros.this);
                        msg.setIcon(R.mipmap.img_inf);
                        msg.setTitle("Confirmação");
                        msg.setMessage("Deseja Editar Esta Solicitação de Cadastro?");
                        msg.setNegativeButton("Não", null);
                        msg.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The static field must be set before startActivity, since
                                // Edit_Cadastro reads the id from it and not from the Intent.
                                Edit_Cadastro.id_cadastro = id_cadastro;
                                startActivity(new Intent(Cadastros.this, Edit_Cadastro.class));
                            }
                        });
                        msg.show();
                    } catch (Exception ex) {
                        Toast.makeText(Cadastros.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });

        apagar.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                try {
                    AlertDialog.Builder msg = new AlertDialog.Builder(Cadastros.this);
                    msg.setIcon(R.mipmap.img_inf);
                    msg.setTitle("Confirmação");
                    msg.setMessage("Deseja Remover Esta Solicitação de Cadastro?");
                    msg.setNegativeButton("Não", null);
                    msg.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletes the row whose id the last long press stored in id_cadastro.
                            Dell_Cadastro();
                        }
                    });
                    msg.show();
                } catch (Exception ex) {
                    Toast.makeText(Cadastros.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and only leaves the screen when the drawer is already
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

        // This check does not return early; the else-if chain below cannot match the same id, so
        // the drawer is still closed at the end.
        if (id == R.id.nav_home) {
            startActivity(new Intent(this,Menu_Inicial.class));
        }

        if (id == R.id.nav_saldo_flex) {
            Dialog_Flex();
        } else if (id == R.id.nav_metas) {
            Toast.makeText(this,"Esta função esta em desenvolvimento!",Toast.LENGTH_LONG).show();
        } else if(id == R.id.nav_add){
        } else if (id == R.id.nav_importar) {
            Atualizar();
        } else if (id == R.id.nav_upload) {
            Exportar();
        } else if (id == R.id.nav_config) {
            startActivity(new Intent(this, Configs.class));
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void Exportar(){
        Exportacoes exportacoes = new Exportacoes();
        exportacoes.Exportacoes(Cadastros.this);
    }

    public void Atualizar(){
        Importacoes importacao = new Importacoes();
        importacao.Importacoes(Cadastros.this);
    }

    private void Dialog_Flex() {
        // show is called before the findViewById lookups because the dialog's views from
        // saldo_flex are only available once the dialog has been created and shown.
        AlertDialog diag = new AlertDialog.Builder(Cadastros.this).
                setView(R.layout.saldo_flex).
                create();
        //Mostrando o AlertDialog
        diag.show();

        TextView flex_inicial = (TextView) diag.findViewById(R.id.textView2);
        TextView flex_utilizado = (TextView) diag.findViewById(R.id.tv_subtotal);
        TextView flex_acumulado = (TextView) diag.findViewById(R.id.tv_desc_ped);
        TextView flex_final = (TextView) diag.findViewById(R.id.textView8);

        SQLiteDatabase database = openOrCreateDatabase("mobile", MODE_PRIVATE, null);
        // Only the first row of saldo_flex is read, with columns 1, 2 and 3 holding the initial,
        // used and accumulated amounts.
        Cursor c = database.rawQuery("SELECT * FROM saldo_flex", null);
        int col = c.getCount();

        Double fx_inicial = 0.0;
        Double fx_utilizado = 0.0;
        Double fx_acumulado = 0.0;
        Double fx_final = 0.0;

        // An empty table leaves all four amounts at 0.0.
        if(col == 0) {

        }else{
            c.moveToFirst();
            fx_inicial = c.getDouble(1);
            fx_utilizado = c.getDouble(2);
            fx_acumulado = c.getDouble(3);
            // The final balance is the plain sum of the three columns, for example 100 + 20 + 30
            // gives 150.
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

        //Alterar Cor do Texto de Acordo com o valor
        if(fx_final > 0){
            flex_final.setTextColor(this.getResources().getColor(R.color.Positivo));
        }else {
            flex_final.setTextColor(this.getResources().getColor(R.color.Negativo));
        }
    }
//Metodo utilizado para criar a lista de Cadastros
    private void createListView() {

        // Rebuilds the list from every row of the table, with no filter and no ORDER BY.
        itens = new ArrayList<ItemList_Cadastros>();
        SQLiteDatabase database = openOrCreateDatabase("mobile", MODE_PRIVATE, null);

        Cursor c = database.rawQuery("SELECT * FROM cadastramento", null);
        int col = c.getCount();
        if(col == 0){
            //empty
        }else{
            c.moveToFirst();
            // Columns 0, 1, 4, 7, 12 and 8 are passed by position, in that order, to the
            // ItemList_Cadastros constructor; trim is called on each one, so none of these columns
            // may be null.
            ItemList_Cadastros item = new ItemList_Cadastros(c.getString(0).trim(),c.getString(1).trim(),c.getString(4).trim(),c.getString(7).trim(),c.getString(12).trim(),c.getString(8).trim());
            itens.add(item);

            // The first row is handled after moveToFirst, so the loop starts from the second row.
            while(c.moveToNext()){
                ItemList_Cadastros items = new ItemList_Cadastros(c.getString(0).trim(),c.getString(1).trim(),c.getString(4).trim(),c.getString(7).trim(),c.getString(12).trim(),c.getString(8).trim());
                itens.add(items);
            }
        }

        c.close();
        database.close();

        //Cria o Adapter
        adapterListView = new AdapterList_Cadastros(Cadastros.this, itens);

        //Define o Adapter
        listView.setAdapter(adapterListView);
        //Cor quando a lista é selecionada para rolagem.
        listView.setCacheColorHint(Color.TRANSPARENT);
    }
    //Metodo utilizado para atualizar a lista de Cadastros
    private void updateListView(){
        try{
            //RadioGroup
            int selectedId = rg_filtro.getCheckedRadioButtonId();
            RadioButton select_radio = (RadioButton) findViewById(selectedId);

            // Each search builds a new list and a new adapter instead of updating the existing
            // ones.
            itens = new ArrayList<ItemList_Cadastros>();
            SQLiteDatabase database = openOrCreateDatabase("mobile", MODE_PRIVATE, null);

            Cursor c = null;

            if(select_radio.getText().equals("Cliente")){
                // The typed text is wrapped in % on both sides and bound as a parameter, so it
                // matches anywhere in cad_razao and quotes in the text need no escaping; for
                // example, "sil" matches "Silva Ltda".
                c = database.rawQuery("SELECT * FROM cadastramento where cad_razao LIKE ? ORDER BY _id ASC", new String[]{"%"+txt_search_cadastro.getText()+"%"});
            }else{
                // A registration stores no date, so under "Data" every registration is listed.
                c = database.rawQuery("SELECT * FROM cadastramento ORDER BY _id ASC", null);
            }

            int col = c.getCount();
            if(col == 0){
                // With no matches a message is shown and the code below still installs an empty
                // adapter, so the list is cleared.
                Toast.makeText(Cadastros.this,"Não Foi Encontrado Dados Para a Pesquisa!",Toast.LENGTH_SHORT).show();
            }else{
                c.moveToFirst();

                ItemList_Cadastros item = new ItemList_Cadastros(c.getString(0).trim(),c.getString(1).trim(),c.getString(4).trim(),c.getString(7).trim(),c.getString(12).trim(),c.getString(8).trim());
                itens.add(item);
                while(c.moveToNext()){

                    ItemList_Cadastros items = new ItemList_Cadastros(c.getString(0).trim(),c.getString(1).trim(),c.getString(4).trim(),c.getString(7).trim(),c.getString(12).trim(),c.getString(8).trim());
                    itens.add(items);
                }
            }

            c.close();
            database.close();

            //Cria o Adapter
            adapterListView = new AdapterList_Cadastros(this, itens);

            //Define o Adapter
            listView.setAdapter(adapterListView);
            //Cor quando a lista é selecionada para rolagem.
            listView.setCacheColorHint(Color.TRANSPARENT);

        }catch (Exception e){
            // Any failure here is only logged, and the adapter set by the last successful load
            // stays in place.
            e.printStackTrace();
        }
    }
    //Metodo Responsável em remover a Solicitação de Cadastro Selecionada da ListView do Banco de Dados
    public void Dell_Cadastro(){
        try{
            SQLiteDatabase database = openOrCreateDatabase("mobile", MODE_PRIVATE, null);

            // exec is the number of rows removed; it is 0 when no row has that id, for example
            // when id_cadastro is still 0.
            int exec = database.delete("cadastramento", "_id=?", new String[]{String.valueOf(id_cadastro)});
            database.close();

            if (exec > 0) {
                // Reloading through createListView shows every row again, dropping any search
                // filter that was active.
                createListView();
            }else{
                Toast.makeText(Cadastros.this,"Falha ao Remover a Solicitação de Cadastro!", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception ex){
            Toast.makeText(Cadastros.this,ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes a View so that it has the form of a click handler; it opens the new-registration
     * screen.
     */
    public void New_Cadastro_Click(View v){
        startActivity(new Intent(this,New_Cadastro.class));
    }
}
