/*
 * A menu activity for the charts. It sets up the toolbar, and each click handler opens one chart
 * activity with an explicit Intent.
 */
package mobile.ibrsoft.ibrsoft_mobile.Graficos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import mobile.ibrsoft.ibrsoft_mobile.R;

/**
 * Menu of the charts: one button per chart screen.
 */
public class Graficos extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graficos);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * The handlers are public, take a single View and return void, which is the signature a
     * layout's android:onClick attribute requires.
     */
    public void Melhores_Compradores_Click(View v) {
        startActivity(new Intent(this, Graf_Melhor_Compr.class));
    }

    /**
     * Opens the best-selling products chart, following the same pattern as the other handlers.
     */
    public void Produtos_Mais_Vendidos_Click(View v) {
        startActivity(new Intent(this, Graf_Prod_Vend.class));
    }

    /**
     * Opens the product search by client; that activity handles choosing the client.
     */
    public void Produtos_Por_Cliente_Click(View v) {
        startActivity(new Intent(this, Graf_Search_Prod_Client.class));
    }
}
