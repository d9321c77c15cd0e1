/*
 * Lets the user pick a client for a client report. On creation it loads the clients that have
 * orders from the local mobile SQLite database into an autocomplete field, and radio buttons
 * choose which field the search matches. Choosing a suggestion looks the client up again by name
 * and keeps the result in the static Codigo_Client. Gerar_Relatorio_Click then passes that code to
 * Rel_Client_Show through its static Cod_Client and starts it. A navigation drawer and the options
 * menu lead to other screens, to imports and exports, and to a flex-balance dialog.
 */
package mobile.ibrsoft.ibrsoft_mobile.Relatorios;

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

public class Rel_Client extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

	private RadioGroup rg_filtro;
	/**
	 * Static, so a code chosen earlier stays set for the life of the process, even after this
	 * screen is opened again. Gerar_Relatorio_Click then accepts that code without a new
	 * selection.
	 */
	public static String Codigo_Client;
	private AutoCompleteTextView ac_name_client;
	List<State_Rel_Client> lista_clientes = null;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rel_client);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		toggle.syncState();
		
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		
		ac_name_client = (AutoCompleteTextView) findViewById(R.id.ac_name_client);
		
		rg_filtro = (RadioGroup) findViewById(R.id.radioGroup);
		rg_filtro.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Selecting the current text and focusing the field lets the user type a new
				// search for the newly chosen field at once.
				ac_name_client.selectAll();
				ac_name_client.requestFocus();
				int selectedId = rg_filtro.getCheckedRadioButtonId();
				RadioButton select_radio = (RadioButton) findViewById(selectedId);
				// The button's visible label becomes the filter mode, so labels must read exactly
				// Código, Nome, CNPJ/CPF or Cidade for the adapter to match anything.
				AutoCompleteAdapter_Rel_Client.filtro = select_radio.getText().toString();
			}
		});
		
		// Must run before setAdapter, which takes lista_clientes as the adapter's full list.
		Carregar_Clientes();
		
		ac_name_client.setAdapter(new AutoCompleteAdapter_Rel_Client(this, R.layout.model_rel_client, R.id.txt_show_client, lista_clientes));
		
		ac_name_client.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView adapter, View view, int position, long id) {
				// The choice is resolved by an exact match of cliente_nome against the field's
				// current text. Two clients with the same name therefore resolve to whichever row
				// the query returns first.
				Buscar_Cliente("cliente_nome", ac_name_client.getText().toString());
				
			}
		});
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
		
		// This is a separate if, so after home starts Menu_Inicial the else-if chain below is
		// still tested, though no other branch matches that id.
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
		// Every item closes the drawer and returns true, which marks the item as handled.
		return true;
	}

	public void Exportar(){
		Exportacoes exportacoes = new Exportacoes();
		exportacoes.Exportacoes(this);
	}
	
	public void Atualizar(){
		Importacoes importacao = new Importacoes();
		importacao.Importacoes(this);
	}
	
	private void Dialog_Flex() {
		AlertDialog diag = new AlertDialog.Builder(this).setView(R.layout.saldo_flex).create();
		diag.show();
		
		TextView flex_inicial = (TextView) diag.findViewById(R.id.textView2);
		TextView flex_utilizado = (TextView) diag.findViewById(R.id.tv_subtotal);
		TextView flex_acumulado = (TextView) diag.findViewById(R.id.tv_desc_ped);
		TextView flex_final = (TextView) diag.findViewById(R.id.textView8);
		
		SQLiteDatabase database = openOrCreateDatabase("mobile", MODE_PRIVATE, null);
		Cursor c = database.rawQuery("SELECT * FROM saldo_flex", null);
		
		// Only the first row of saldo_flex is read, from columns 1 to 3. With an empty table all
		// four amounts stay 0.00.
		int col = c.getCount();
		
		Double fx_inicial = 0.00;
		Double fx_utilizado = 0.00;
		Double fx_acumulado = 0.00;
		Double fx_final = 0.00;
		
		if(col != 0){
			
			c.moveToFirst();
			
			fx_inicial = c.getDouble(1);
			fx_utilizado = c.getDouble(2);
			fx_acumulado = c.getDouble(3);
			// The final balance is the plain sum of the three stored values. For example, 100.00 +
			// 20.00 + 5.00 gives 125.00.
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
		
		// Only a balance strictly above zero gets the Positivo colour; exactly 0.00 is shown in
		// Negativo.
		if(fx_final > 0.00)
			flex_final.setTextColor(getResources().getColor(R.color.Positivo));
		else
			flex_final.setTextColor(getResources().getColor(R.color.Negativo));
		
	}
	
	public void Carregar_Clientes(){

		lista_clientes = new ArrayList<>();

		SQLiteDatabase database = openOrCreateDatabase("mobile", MODE_PRIVATE, null);
		// The INNER JOIN keeps only clients that have an order in new_ped and yields one row per
		// order; DISTINCT lists a client with three orders once.
		Cursor c = database.rawQuery("SELECT DISTINCT ped_cod_client, cliente_nome, cliente_cpf_cnpj, cliente_endereco, cliente_bairro, cliente_cidade FROM clientes INNER JOIN new_ped ON clientes.cliente_id = new_ped.ped_cod_client", null);
		
		int col = c.getCount();
		
		// The first row is read after moveToFirst and the rest through moveToNext, so each result
		// row becomes one State_Rel_Client with columns 0 to 5 in constructor order. With no rows
		// the list stays empty.
		if(col!=0){
			c.moveToFirst();
			State_Rel_Client stt = new State_Rel_Client(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5));
			lista_clientes.add(stt);
			
			while (c.moveToNext()){
				State_Rel_Client stte = new State_Rel_Client(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5));
				lista_clientes.add(stte);
			}
		}
		
		c.close();
		database.close();
	}
	
	/**
	 * The column name is placed into the SQL text, while the search value is bound as a parameter.
	 * The method reads the first row directly, so it expects at least one match, and it stores
	 * that row's column 1, trimmed, in Codigo_Client.
	 */
	public void Buscar_Cliente(String column, String search){
		
		SQLiteDatabase database = openOrCreateDatabase("mobile", MODE_PRIVATE, null);
		Cursor c = database.rawQuery("SELECT * FROM clientes WHERE "+column+" = ?", new String[]{search});
		
		c.moveToFirst();
		c.isAfterLast();
		
		Codigo_Client = c.getString(1).trim();
		
		c.close();
		database.close();
		
	}
	
	public void Gerar_Relatorio_Click(View v) {
		
		// Codigo_Client is null only while no client has been chosen in this process.
		if (Codigo_Client != null) {
			Rel_Client_Show.Cod_Client = Codigo_Client;
			startActivity(new Intent(this, Rel_Client_Show.class));
		} else {
			Toast.makeText(getBaseContext(), "É necessario selecionar um Cliente!", Toast.LENGTH_SHORT).show();
		}
	}
}
