/*
 * Writes rows into the local SQLite database: clients, products, receivables, payment terms and
 * methods, cities, orders with their items, a registration form, and single-row tables for
 * configuration, device settings, the flex balance and its update date. The constructor opens a
 * writable database through BDCore. Each method then fills a ContentValues map, whose keys must
 * match the column names BDCore creates, and calls insert, update or execSQL on that shared
 * handle. The single-row tables are seeded by inserir_* methods and later changed by update_*
 * methods that match _id 1, so seeding has to come first. Most methods return a boolean that is
 * false only when an exception was caught.
 */
package SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class BD {

    /**
     * Static, so every BD instance shares it. update_flex writes its zero case only while this
     * equals 1, then resets it to 0.
     */
    public static Integer dell = 0;
    /**
     * Guard for update_flex_positiv. A zero flex_acumulado is written only while this is 1, and
     * the method sets it back to 0 after that write.
     */
    public static Integer dell_positiv = 0;
    /**
     * Guard for update_flex_negativ. A zero flex_utilizado is written only while this is 1, and
     * the method sets it back to 0 after that write.
     */
    public static Integer dell_negativ = 0;

    /**
     * Name of the saldo_flex column that update_flex sets to zero in its dell case. It is cleared
     * to null right after that write.
     */
    public static String column = null;

    /**
     * One writable handle per BD instance, used by every method below.
     */
    private SQLiteDatabase bd;

    public BD(Context context){
        // getWritableDatabase runs BDCore.onCreate on the first open of a new file, or onUpgrade
        // when VERSAO_BD is above the stored version, before it returns the handle.
        bd = new BDCore(context).getWritableDatabase();
    }

    /**
     * Returns nothing and has no try, so an exception here reaches the caller.
     * SQLiteDatabase.insert reports its own SQL errors as a -1 row id, which is not read.
     */
    public void inserir_cliente(String id, String nome, String cpf_cnpj, String ie_rg, String endereco, String numero, String complemento, String bairro, String cidade, String cep,
                                String uf, String fone, String inf_add, String mail){

        ContentValues valores = new ContentValues();

        valores.put("cliente_id", id);
        valores.put("cliente_nome", nome);
        valores.put("cliente_cpf_cnpj", cpf_cnpj);
        valores.put("cliente_rg_ie", ie_rg);
        valores.put("cliente_endereco", endereco);
        valores.put("cliente_numero", numero);
        valores.put("cliente_complemento", complemento);
        valores.put("cliente_bairro", bairro);
        valores.put("cliente_cidade", cidade);
        valores.put("cliente_cep", cep);
        valores.put("cliente_uf", uf);
        valores.put("cliente_fone", fone);
        valores.put("cliente_inf_add", inf_add);
        valores.put("cliente_mail", mail);

        bd.insert("clientes", null, valores);
    }

    /**
     * The keys mix fin_ and fina_ prefixes exactly as BDCore names the columns. In a file made
     * before fina_juros existed, that column is present only after onUpgrade adds it.
     */
    public void inserir_financeiro(String id_divida, String id_cliente, String parcela, String motivo, Double valor_atual, Double juros, String vencimento){

        ContentValues valores = new ContentValues();

        valores.put("fin_id_cli", id_cliente);
        valores.put("fin_id_divida", id_divida);
        valores.put("fin_parcela", parcela);
        valores.put("fin_descricao", motivo);
        valores.put("fina_valor_atual", valor_atual);
        valores.put("fina_juros", juros);
        valores.put("fin_vencimento", vencimento);

        bd.insert("financeiro", null, valores);
    }

    /**
     * Stock and prices go into DOUBLE PRECISION columns, which SQLite stores with REAL affinity.
     * prod_id is stored as text.
     */
    public void inserir_produto(String id, String descricao, String marca, String modelo, String un, Double estoque, Double valor, Double valor_compra){

        ContentValues valores = new ContentValues();

        valores.put("prod_id", id);
        valores.put("prod_descricao", descricao);
        valores.put("prod_marca", marca);
        valores.put("prod_modelo", modelo);
        valores.put("prod_un", un);
        valores.put("prod_estoque", estoque);
        valores.put("prod_valor",valor);
        valores.put("prod_valor_comp",valor_compra);

        bd.insert("produtos", null, valores);
    }

    /**
     * Stores one line of the order being built, with the same fields new_ped_prod uses except the
     * order id. A true result means only that no exception reached the catch; the row id from
     * insert is not checked.
     */
    public boolean inserir_now_prod_ped(String cod, String desc, String inf_add, Double qnt, Double val_vend, Double val_comp,
                                     Double desconto_rs, Double desconto_perc, Double sub_total, Double flex){

        boolean inf = true;

        try{
            ContentValues valores = new ContentValues();

            valores.put("now_prod_cod", cod);
            valores.put("now_prod_desc", desc);
            valores.put("now_prod_inf_add", inf_add);
            valores.put("now_prod_qnt", qnt);
            valores.put("now_prod_val_vend", val_vend);
            valores.put("now_prod_val_comp", val_comp);
            valores.put("now_prod_desc_rs", desconto_rs);
            valores.put("now_prod_desc_perc", desconto_perc);
            valores.put("now_prod_sub_total", sub_total);
            valores.put("now_prod_val_flex", flex);

            bd.insert("now_prod_ped", null, valores);

        }catch(Exception e){
            inf = false;
        }

        return inf;
    }

    /**
     * Writes one order header. Its _id comes from AUTOINCREMENT, which setPed can move forward by
     * editing sqlite_sequence. ped_data receives the caller's string as given.
     */
    public boolean inserir_new_ped(String data, String hora, Integer cod_client, String client, String status, String form_pay, String cond_pay,
                                String parcelameto, String obs, Integer env_mail, String email, Double desc_rs,
                                Double desc_perc, Double total, Double flex_positiv, Double flex_negativ, String cnpj){

        boolean inf = true;

        try{

            ContentValues valores = new ContentValues();

            valores.put("ped_data", data);
            valores.put("ped_hora", hora);
            valores.put("ped_cod_client", cod_client);
            valores.put("ped_client", client);
            valores.put("ped_status", status);
            valores.put("ped_form_pay", form_pay);
            valores.put("ped_cond_pay", cond_pay);
            valores.put("ped_parcelameto", parcelameto);
            valores.put("ped_obs", obs);
            valores.put("ped_env_mail", env_mail);
            valores.put("ped_email", email);
            valores.put("ped_desc_rs", desc_rs);
            valores.put("ped_desc_perc", desc_perc);
            valores.put("ped_total", total);
            valores.put("ped_flex_positiv", flex_positiv);
            valores.put("ped_flex_negativ", flex_negativ);
            valores.put("ped_cnpj", cnpj);

            bd.insert("new_ped", null, valores);

        }catch(Exception e){
            inf = false;
        }

        return inf;
    }

    /**
     * ped_prod_id takes the caller's id_pedido. It is separate from this table's own autoincrement
     * _id, so each item row carries the order number it was saved with.
     */
    public boolean inserir_new_ped_prod(Integer id_pedido, String cod, String desc, String inf_add, Double qnt, Double val_vend, Double val_comp,
                                     Double desconto_rs, Double desconto_perc, Double sub_total, Double flex){
        boolean inf = true;

        try{

            ContentValues valores = new ContentValues();

            valores.put("ped_prod_id", id_pedido);
            valores.put("ped_prod_cod", cod);
            valores.put("ped_prod_desc", desc);
            valores.put("ped_prod_inf_add", inf_add);
            valores.put("ped_prod_qnt", qnt);
            valores.put("ped_prod_val_vend", val_vend);
            valores.put("ped_prod_val_comp", val_comp);
            valores.put("ped_prod_desc_rs", desconto_rs);
            valores.put("ped_prod_desc_perc", desconto_perc);
            valores.put("ped_prod_sub_total", sub_total);
            valores.put("ped_prod_val_flex", flex);

            bd.insert("new_ped_prod", null, valores);


        }catch(Exception e){
            inf = false;
        }

        return inf;
    }

    /**
     * Seeds the configuracoes row that the update_config_* methods later match as _id 1. The "1"
     * strings land in INT columns, whose integer affinity stores them as the number 1.
     * config_dow_clients_vinculados is not set, so it stays NULL until update_config_imports
     * writes it.
     */
    public boolean inserir_configs(){


        boolean inf = true;

        try{

            ContentValues valores = new ContentValues();

            valores.put("config_flex", "1");
            valores.put("config_val_minimo", "1");
            valores.put("config_edit_val", "1");
            valores.put("config_vend_estoq", "1");
            valores.put("config_financeiro", "1");
            valores.put("config_dow_clients", "1");
            valores.put("config_dow_prod", "1");
            valores.put("config_dow_cond_pay", "1");
            valores.put("config_dow_form_pay", "1");
            valores.put("config_dow_financeiro", "1");
            valores.put("config_dow_city", "1");

            bd.insert("configuracoes", null, valores);

        }catch (Exception e){
            inf = false;
        }

        return inf;
    }


    /**
     * Seeds the settings row that update_settings later matches as _id 1. sett_identificacao_2 is
     * not set and stays NULL until then.
     */
    public boolean inserir_settings(){

        boolean inf = true;

        try{

            ContentValues valores = new ContentValues();

            valores.put("sett_dispositivo", "1");
            valores.put("sett_identificacao", "00000000000000");

            bd.insert("settings", null, valores);

        }catch (Exception e){
            inf = false;
        }

        return inf;
    }

    /**
     * Picks the column by sign. A positive value goes to flex_acumulado and a negative one to
     * flex_utilizado. Zero writes into the column named by the static column field, and only while
     * dell is 1. For example, 12.5 updates flex_acumulado on row 1, and -3.0 updates
     * flex_utilizado.
     */
    public boolean update_flex(Double valor_flex){ //flex_acumulado, flex_utilizado

        boolean inf = true;

        try{

            ContentValues valores = new ContentValues();
            String where[] = {"1"};

            // A null valor_flex throws NullPointerException when it is unboxed for this
            // comparison, and the catch then returns false.
            if(valor_flex > 0){

                valores.put("flex_acumulado", valor_flex);

            } else if(valor_flex < 0){
                valores.put("flex_utilizado", valor_flex);
            }else if(valor_flex == 0 && dell == 1){

                Log.d("log", "column " + column);
                Log.d("log", "valor_flex " + valor_flex);

                // Writes the zero into whichever column the caller stored in column, then clears
                // dell and column, so a later zero call adds nothing.
                valores.put(column, valor_flex);
                dell = 0;
                column = null;
            }

            // If no branch added a value, valores is empty and SQLiteDatabase.update throws
            // IllegalArgumentException, which the catch turns into false. This happens with zero
            // while dell is not 1.
            bd.update("saldo_flex", valores, "_id=?", where);

        }catch(Exception e){
            inf = false;
        }

        return inf;
    }

    /**
     * Changes only flex_acumulado. Positive values are always written, and zero is written only
     * while dell_positiv is 1. A negative value leaves valores empty, so update throws and the
     * method returns false.
     */
    public boolean update_flex_positiv(Double valor_flex){ //flex_acumulado

        boolean inf = true;

        try{

            ContentValues valores = new ContentValues();
            String where[] = {"1"};

            if(valor_flex > 0){

                valores.put("flex_acumulado", valor_flex);

            }else if(valor_flex == 0 && dell_positiv == 1){
                valores.put("flex_acumulado", valor_flex);
                dell_positiv = 0;
            }

            bd.update("saldo_flex", valores, "_id=?", where);

        }catch(Exception e){
            inf = false;
        }

        return inf;
    }

    /**
     * Counterpart of update_flex_positiv for flex_utilizado. Negative values are written, and zero
     * needs dell_negativ equal to 1. A positive value leaves valores empty and ends in the caught
     * exception and false.
     */
    public boolean update_flex_negativ(Double valor_flex){ //flex_utilizado

        boolean inf = true;

        try{

            ContentValues valores = new ContentValues();
            String where[] = {"1"};

            if(valor_flex < 0){

                valores.put("flex_utilizado", valor_flex);

            }else if(valor_flex == 0 && dell_negativ == 1){
                valores.put("flex_utilizado", valor_flex);
                dell_negativ = 0;
            }

            bd.update("saldo_flex", valores, "_id=?", where);

        }catch(Exception e){
            inf = false;
        }

        return inf;
    }

    /**
     * Creates the saldo_flex row that every flex update matches as _id 1; on a fresh table
     * AUTOINCREMENT gives the first row that id. The "0.00" strings become 0.0 under the columns'
     * REAL affinity.
     */
    public boolean inserir_saldo_flex_inicial(){

        boolean inf = true;

        try{

            ContentValues valores = new ContentValues();

            valores.put("flex_inicial", "0.00");
            valores.put("flex_acumulado", "0.00");
            valores.put("flex_utilizado", "0.00");

            bd.insert("saldo_flex", null, valores);

        }catch(Exception e){
            e.printStackTrace();
            inf = false;
        }

        return inf;
    }

    /**
     * cond_qnt stores the installment count given with the description. Nothing here checks it for
     * null or zero.
     */
    public boolean inserir_cond_pay(String descricao, Integer parcelas){

        boolean inf = true;

        try{

            ContentValues valores = new ContentValues();

            valores.put("cond_desc", descricao);
            valores.put("cond_qnt", parcelas);

            bd.insert("cond_pay", null, valores);

        }catch(Exception e){
            e.printStackTrace();
            inf = false;
        }

        return inf;
    }

    public boolean inserir_form_pay(String descricao){

        boolean inf = true;

        try{

            ContentValues valores = new ContentValues();

            valores.put("form_desc", descricao);

            bd.insert("form_pay", null, valores);

        }catch(Exception e){
            e.printStackTrace();
            inf = false;
        }

        return inf;
    }

    /**
     * city_id holds the caller's id, kept apart from the table's own autoincrement _id.
     */
    public boolean inserir_city(Integer id, String descricao, String uf){

        boolean inf = true;

        try{

            ContentValues valores = new ContentValues();

            valores.put("city_id", id);
            valores.put("city_cidade", descricao);
            valores.put("city_uf", uf);

            bd.insert("cidades", null, valores);

        }catch(Exception e){
            e.printStackTrace();
            inf = false;
        }

        return inf;
    }

    /**
     * Sets flex_inicial, flex_utilizado and flex_acumulado to the same value on row 1, so 0.0
     * clears the whole balance. update_saldo_flex below changes flex_inicial alone.
     */
    public  boolean zerar_saldo_flex(Double valor_flex){

        boolean inf = true;

        try{

            ContentValues valores = new ContentValues();
            valores.put("flex_inicial", valor_flex);
            valores.put("flex_utilizado", valor_flex);
            valores.put("flex_acumulado", valor_flex);

            String where[] = { "1" };

            bd.update("saldo_flex", valores, "_id=?", where);

        }catch (Exception e){
            inf = false;
        }

        return inf;
    }

    /**
     * Replaces only flex_inicial on row 1 and keeps the accumulated and used amounts.
     */
    public boolean update_saldo_flex(Double valor_flex){

        boolean inf = true;

        try{

            ContentValues valores = new ContentValues();
            valores.put("flex_inicial", valor_flex);

            String where[] = { "1" };

            bd.update("saldo_flex", valores, "_id=?", where);

        }catch (Exception e){
            inf = false;
        }

        return inf;
    }

    /**
     * Seeds the update_flex row with a fixed date string, stored as given. update_data_flex later
     * overwrites update_date on _id 1.
     */
    public boolean inserir_data_flex(){

        Log.d("log", "veio");
        boolean inf = true;

        try{

            ContentValues valores = new ContentValues();
            valores.put("update_date", "08.11.2018");

            bd.insert("update_flex", null, valores);

        }catch (Exception e){
            e.printStackTrace();
            inf = false;
        }

        return  inf;
    }

    /**
     * Replaces update_date on row 1 with the caller's string. If inserir_data_flex never ran, no
     * row matches and update changes nothing, with no exception.
     */
    public boolean update_data_flex(String data){

        boolean inf = true;

        try{

            ContentValues valores = new ContentValues();
            valores.put("update_date", data);

            String where[] = { "1" };

            bd.update("update_flex", valores, "_id=?", where);

        }catch (Exception e){
            inf = false;
        }

        return inf;
    }

    /**
     * Rewrites all seven download flags on the configuracoes row in one update. A null argument
     * writes NULL into its column.
     */
    public boolean update_config_imports(Integer clientes, Integer produtos, Integer cond_pay, Integer form_pay, Integer financeiro,
                                         Integer city, Integer clientes_vinculados){

        boolean inf = true;

        try{

            ContentValues valores = new ContentValues();

            valores.put("config_dow_clients", clientes);
            valores.put("config_dow_clients_vinculados", clientes_vinculados);
            valores.put("config_dow_prod", produtos);
            valores.put("config_dow_cond_pay", cond_pay);
            valores.put("config_dow_form_pay", form_pay);
            valores.put("config_dow_financeiro", financeiro);
            valores.put("config_dow_city", city);

            String where[] = { "1" };

            bd.update("configuracoes", valores, "_id=?", where);

        }catch (Exception e){
            inf = false;
        }

        return inf;
    }

    /**
     * Changes only config_flex on row 1 and leaves the other flags as they are.
     */
    public boolean update_config_flex(Integer flex){

        boolean inf = true;

        try{

            ContentValues valores = new ContentValues();

            valores.put("config_flex", flex);

            String where[] = { "1" };

            bd.update("configuracoes", valores, "_id=?", where);

        }catch (Exception e){
            inf = false;
        }

        return inf;
    }

    /**
     * Overwrites all three settings columns together, so the caller must pass both identificacao
     * values, including any it means to keep.
     */
    public boolean update_settings(Integer dispositivo, String identificacao, String identificacao_2){

        boolean inf = true;

        try{

            ContentValues valores = new ContentValues();

            valores.put("sett_dispositivo", dispositivo);
            valores.put("sett_identificacao", identificacao);
            valores.put("sett_identificacao_2", identificacao_2);

            String where[] = { "1" };

            bd.update("settings", valores, "_id=?", where);

        }catch (Exception e){
            inf = false;
        }

        return inf;
    }

    /**
     * Changes only config_financeiro on row 1.
     */
    public boolean update_config_financeiro(Integer financeiro){

        boolean inf = true;

        try{

            ContentValues valores = new ContentValues();

            valores.put("config_financeiro", financeiro);

            String where[] = { "1" };

            bd.update("configuracoes", valores, "_id=?", where);

        }catch (Exception e){
            inf = false;
        }

        return inf;
    }

    /**
     * Updates the minimum-value, price-edit and stock-sale flags together on row 1.
     */
    public boolean update_config_val_minimo(Integer val_minimo, Integer edit_val, Integer  vend_estoq){

        boolean inf = true;

        try{

            ContentValues valores = new ContentValues();

            valores.put("config_val_minimo", val_minimo);
            valores.put("config_edit_val", edit_val);
            valores.put("config_vend_estoq", vend_estoq);

            String where[] = { "1" };

            bd.update("configuracoes", valores, "_id=?", where);

        }catch (Exception e){
            inf = false;
        }

        return inf;
    }

    /**
     * Each new registration starts with cad_status set to a fixed not-sent text, which
     * update_cadastro does not change. cad_uf is never set here and stays NULL.
     */
    public boolean inserir_cadastro(String razao, String cnpj, String ie, String endereco, String numero, String complemento,
                                    String bairro, String cidade, String cep, String fone){

        boolean inf = true;

        try{

            ContentValues valores = new ContentValues();

            valores.put("cad_razao", razao);
            valores.put("cad_cnpj", cnpj);
            valores.put("cad_ie", ie);
            valores.put("cad_logradouro", endereco);
            valores.put("cad_numero", numero);
            valores.put("cad_compl", complemento);
            valores.put("cad_bairro", bairro);
            valores.put("cad_cidade", cidade);
            valores.put("cad_cep", cep);
            valores.put("cad_fone", fone);
            valores.put("cad_status", "Não Enviado");

            bd.insert("cadastramento", null, valores);

        }catch (Exception e){
            inf = false;
        }

        return inf;
    }

    /**
     * Unlike the other updates, this matches the caller's id instead of _id 1, so only that
     * registration row changes. An id with no row changes nothing.
     */
    public boolean update_cadastro(String id, String razao, String cnpj, String ie, String endereco, String numero, String complemento,
                                   String bairro, String cidade, String cep, String fone){

        boolean inf = true;

        try{

            ContentValues valores = new ContentValues();

            valores.put("cad_razao", razao);
            valores.put("cad_cnpj", cnpj);
            valores.put("cad_ie", ie);
            valores.put("cad_logradouro", endereco);
            valores.put("cad_numero", numero);
            valores.put("cad_compl", complemento);
            valores.put("cad_bairro", bairro);
            valores.put("cad_cidade", cidade);
            valores.put("cad_cep", cep);
            valores.put("cad_fone", fone);

            String where[] = { id };

            bd.update("cadastramento", valores, "_id=?", where);

        }catch (Exception e){
            inf = false;
        }

        return inf;
    }

    /**
     * Moves the new_ped autoincrement counter to id_pedido, so the next inserir_new_ped normally
     * gets _id id_pedido + 1. For example, 41 gives 42, unless a stored row already has a larger
     * _id.
     */
    public boolean setPed(Integer id_pedido){

        boolean inf = true;

        try {

            String strSQL = "UPDATE sqlite_sequence SET seq = '" + id_pedido + "' WHERE name = 'new_ped'";
            bd.execSQL(strSQL);
            // The UPDATE above changes a counter row that already exists. This INSERT adds the row
            // only when new_ped has none yet, so running both in this order covers either case
            // without creating a duplicate.
            bd.execSQL("INSERT INTO sqlite_sequence (name, seq) SELECT 'new_ped', ? WHERE NOT EXISTS (SELECT 1 FROM sqlite_sequence WHERE name = 'new_ped')", new Object[]{id_pedido});

        }catch (Exception e){

            // A failed execSQL is logged and the method returns false.
            inf = false;
            try{
                Log.d("Log", "errro " + e.toString());
            }catch (Exception e2){
                inf = false;
            }

        }

        return inf;
    }

}
