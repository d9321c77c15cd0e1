/*
 * A menu activity for the reports. It sets up the toolbar, and each public View-taking handler
 * starts one report activity with an explicit Intent.
 */
package mobile.ibrsoft.ibrsoft_mobile.Relatorios;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import mobile.ibrsoft.ibrsoft_mobile.R;

/**
 * Menu of the reports: one button per report screen.
 */
public class Relatorios extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relatorios);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * The general report opens Rel_Geral_Show directly, with no filter screen in between.
     */
    public void Geral_Click(View v) {
        startActivity(new Intent(this, Rel_Geral_Show.class));
    }

    public void Diario_Click(View v) {
        startActivity(new Intent(this, Rel_Diario.class));
    }

    public void Periodo_Click(View v) {
        startActivity(new Intent(this, Rel_Periodo.class));
    }

    /**
     * The per-client report opens Rel_Client, which handles choosing the client.
     */
    public void Por_Cliente_Click(View v) {
        startActivity(new Intent(this, Rel_Client.class));
    }
}
