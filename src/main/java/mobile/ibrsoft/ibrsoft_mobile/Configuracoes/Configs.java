/*
 * A password-gated settings screen. onCreate shows the password dialog through DialogUtils and
 * passes this activity as the callback. onPasswordSubmited then either closes the screen or fills
 * the form from the first rows of settings and configuracoes and makes form_configs visible.
 * Salvar_Click writes the form back through BD in one pass. The check, value and text helpers
 * translate between the stored 0/1 integers, switch states and trimmed field text. Saving only
 * makes sense after a correct password, because until then the fields hold layout defaults, not
 * stored values.
 */
package mobile.ibrsoft.ibrsoft_mobile.Configuracoes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import SQLite.BD;
import mobile.ibrsoft.ibrsoft_mobile.R;

/**
 * Settings screen. It asks for the password first (the CNPJ 1 stored in settings); only the right
 * one shows the current values, which Salvar_Click saves through BD.
 */
public class Configs extends AppCompatActivity implements PasswordSubmitedInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configs);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DialogUtils.Dialog_Senha(this, this);
    }

    @Override
    public void onPasswordSubmited(String senha) {
        // The database is opened by name here rather than through BD. Every early exit below must
        // close both cursors and the database.
        SQLiteDatabase database = openOrCreateDatabase("mobile", Context.MODE_PRIVATE, null);
        Cursor s = database.rawQuery("SELECT * FROM settings", null);
        // Only the first row is read. As ConfigsTest shows, column 1 is the device number, column
        // 2 the identification and column 3 the second CNPJ.
        s.moveToFirst();
        String identificacao = s.getString(2);

        // An empty answer is refused even when the stored identification is also empty. The cursor
        // and database are closed before finish(), because onPasswordSubmited returns without
        // reaching the later close calls.
        if (senha.isEmpty() || !senha.equals(identificacao)) {
            s.close();
            database.close();
            Toast.makeText(this, "Senha Inválida!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        ((EditText) findViewById(R.id.edt_dispositivo)).setText(s.getString(1));
        ((EditText) findViewById(R.id.edt_cnpj)).setText(identificacao);
        ((EditText) findViewById(R.id.edt_cnpj_2)).setText(s.getString(3));
        // The settings cursor is closed before the configuracoes query reuses the same open
        // database.
        s.close();

        // Columns 1 to 12 of the first configuracoes row feed the switches in column order; column
        // 0 is _id. For example, with the row 1,0,1,... sw_flex is on, sw_val_minimo is off and
        // sw_dow_clients is on. Reordering these calls would bind the wrong column to a switch.
        Cursor c = database.rawQuery("SELECT * FROM configuracoes", null);
        c.moveToFirst();
        check(R.id.sw_flex, c.getInt(1));
        check(R.id.sw_val_minimo, c.getInt(2));
        check(R.id.sw_dow_clients, c.getInt(3));
        check(R.id.sw_dow_prod, c.getInt(4));
        check(R.id.sw_dow_cond_pay, c.getInt(5));
        check(R.id.sw_edit_val, c.getInt(6));
        check(R.id.sw_dow_form_pay, c.getInt(7));
        check(R.id.sw_dow_financeiro, c.getInt(8));
        check(R.id.sw_vend_estoq, c.getInt(9));
        check(R.id.sw_financeiro, c.getInt(10));
        check(R.id.sw_dow_city, c.getInt(11));
        check(R.id.sw_dow_clients_vinculados, c.getInt(12));
        c.close();
        database.close();

        // The form is revealed only on this success path, so a wrong password leaves it GONE.
        findViewById(R.id.form_configs).setVisibility(View.VISIBLE);
    }

    public void Salvar_Click(View v) {
        // When both fields are empty, the device message is shown, because the ternary tests the
        // device field first. Nothing is written on either refusal.
        if (text(R.id.edt_dispositivo).isEmpty() || text(R.id.edt_cnpj).isEmpty()) {
            Toast.makeText(this, text(R.id.edt_dispositivo).isEmpty() ? "Informe o Número do Dispositivo!" : "Informe o CNPJ 1!", Toast.LENGTH_SHORT).show();
            return;
        }
        BD bd = new BD(this);
        // The switches are grouped by the BD update that owns their columns: seven download flags
        // here, then flex, financeiro, and the three sale-value flags.
        bd.update_config_imports(value(R.id.sw_dow_clients), value(R.id.sw_dow_prod), value(R.id.sw_dow_cond_pay),
                value(R.id.sw_dow_form_pay), value(R.id.sw_dow_financeiro), value(R.id.sw_dow_city),
                value(R.id.sw_dow_clients_vinculados));
        bd.update_config_flex(value(R.id.sw_flex));
        bd.update_config_financeiro(value(R.id.sw_financeiro));
        bd.update_config_val_minimo(value(R.id.sw_val_minimo), value(R.id.sw_edit_val), value(R.id.sw_vend_estoq));
        // The settings row is written last among the updates. The device number is stored as an
        // int parsed from the trimmed text.
        bd.update_settings(Integer.parseInt(text(R.id.edt_dispositivo)), text(R.id.edt_cnpj), text(R.id.edt_cnpj_2));

        // The order counter is optional; an empty field leaves it untouched. ConfigsTest enters 41
        // and then sees the next new_ped row get id 42.
        String ped = text(R.id.edt_ped);
        if (!ped.isEmpty()) {
            bd.setPed(Integer.parseInt(ped));
        }
        Toast.makeText(this, "Configurações Salvas!", Toast.LENGTH_LONG).show();
    }

    /**
     * Only the stored value 1 turns a switch on; 0 or any other number leaves it off.
     */
    private void check(int id, int valor) {
        ((CompoundButton) findViewById(id)).setChecked(valor == 1);
    }

    /**
     * This is the inverse of check: a checked switch is written as 1 and an unchecked one as 0.
     */
    private Integer value(int id) {
        return ((CompoundButton) findViewById(id)).isChecked() ? 1 : 0;
    }

    /**
     * Text is trimmed, so a field holding only spaces counts as empty in Salvar_Click's checks.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }
}
