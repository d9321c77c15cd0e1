/*
 * Robolectric tests for the SQLite layer, run with a pt-BR locale. The first test runs BD's four
 * insert helpers and then reads through a separate BDCore connection. It checks that the data
 * tables are empty and that the settings, configuracoes, saldo_flex and update_flex tables each
 * hold a single row with _id 1. The second test checks that onUpgrade from version 1 to 2 keeps an
 * existing financeiro row.
 */
package SQLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class BDTest {

    @Test
    public void createsSchemaAndSingleDefaultRows() {
        // Each inserir_ helper reports success as a boolean, and all four must return true.
        BD schema = new BD(RuntimeEnvironment.getApplication());
        assertTrue(schema.inserir_settings());
        assertTrue(schema.inserir_configs());
        assertTrue(schema.inserir_saldo_flex_inicial());
        assertTrue(schema.inserir_data_flex());

        // Reading through a fresh BDCore shows that the inserts reached the shared database and
        // were not held only by BD.
        SQLiteDatabase db = new BDCore(RuntimeEnvironment.getApplication()).getReadableDatabase();
        for (String table : new String[]{"clientes", "produtos", "now_prod_ped", "cond_pay", "form_pay", "new_ped",
                "new_ped_prod", "financeiro", "cadastramento", "cidades"}) {
            Cursor c = db.rawQuery("SELECT * FROM " + table, null);
            // The table name is used as the assertion message, so a failure names the table that
            // was not empty.
            assertEquals(table, 0, c.getCount());
            c.close();
        }
        Cursor s = db.rawQuery("SELECT _id, sett_dispositivo, sett_identificacao FROM settings", null);
        assertEquals(1, s.getCount());
        s.moveToFirst();
        assertEquals(1, s.getInt(0));
        assertEquals(1, s.getInt(1));
        // The default identification is fourteen zeros. ConfigsTest types this same value as the
        // settings password.
        assertEquals("00000000000000", s.getString(2));
        s.close();
        Cursor c = db.rawQuery("SELECT _id, config_flex, config_dow_city FROM configuracoes", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        // config_dow_city defaults to 1, so city downloads are on until the settings screen turns
        // them off.
        assertEquals(1, c.getInt(2));
        c.close();
        for (String table : new String[]{"saldo_flex", "update_flex"}) {
            Cursor one = db.rawQuery("SELECT _id FROM " + table, null);
            assertEquals(table, 1, one.getCount());
            one.moveToFirst();
            assertEquals(1, one.getInt(0));
            one.close();
        }
    }

    @Test
    public void upgradingADatabaseThisVersionMadeKeepsItsFinanceiro() {
        BDCore core = new BDCore(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = core.getWritableDatabase();
        new BD(RuntimeEnvironment.getApplication()).inserir_financeiro("5", "10", "1", "Boleto", 99.9, 0.5, "01.02.2024");

        // The upgrade is run directly on the already-open writable database, after one financeiro
        // row was inserted through BD.
        core.onUpgrade(db, 1, 2);

        Cursor c = db.rawQuery("SELECT fina_juros FROM financeiro", null);
        c.moveToFirst();
        // The interest value 0.5 must still read back exactly, so the upgrade preserved the row
        // and its fina_juros column.
        assertEquals(0.5, c.getDouble(0), 0.0);
        c.close();
    }
}
