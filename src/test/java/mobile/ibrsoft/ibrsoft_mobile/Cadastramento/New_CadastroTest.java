package mobile.ibrsoft.ibrsoft_mobile.Cadastramento;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandInRule.click;
import static standin.StandInRule.waitUntil;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import SQLite.BD;
import mobile.ibrsoft.ibrsoft_mobile.Menu_Inicial;
import mobile.ibrsoft.ibrsoft_mobile.R;
import standin.StandInRule;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class New_CadastroTest {

    @Rule
    public StandInRule server = new StandInRule();

    private New_Cadastro screen;

    @Before
    public void openNewCadastro() throws Exception {
        server.put("v1/cnpj/12345678000190.json", "{\"nome\":\"LOJA X LTDA\",\"cnpj\":\"12.345.678/0001-90\","
                + "\"logradouro\":\"RUA A\",\"numero\":\"10\",\"complemento\":\"SALA 2\",\"bairro\":\"CENTRO\","
                + "\"municipio\":\"CURITIBA\",\"cep\":\"80.000-000\",\"telefone\":\"(41) 3333-4444\"}");
        Menu_Inicial menu = Robolectric.buildActivity(Menu_Inicial.class).setup().get();
        new BD(menu).inserir_city(7, "Curitiba", "PR");
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_add, 0);
        Cadastros list = Robolectric.buildActivity(Cadastros.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        click(list, "Novo");
        screen = Robolectric.buildActivity(New_Cadastro.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private String text(int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    private void search(String cnpj) {
        ((EditText) screen.findViewById(R.id.cad_cpf)).setText(cnpj);
        click(screen, "Buscar");
    }

    @Test
    public void buscarFillsTheFormFromTheCnpjService() throws Exception {
        search("12.345.678/0001-90");
        waitUntil(() -> !text(R.id.cad_razao).isEmpty());

        assertEquals("LOJA X LTDA|12.345.678/0001-90|RUA A|10|SALA 2|CENTRO|7 - Curitiba - PR|80.000-000|(41) 3333-4444",
                String.join("|", text(R.id.cad_razao), text(R.id.cad_cpf), text(R.id.cad_endereco), text(R.id.cad_numero),
                        text(R.id.cad_complemento), text(R.id.cad_bairro), text(R.id.cad_cidade), text(R.id.cad_cep),
                        text(R.id.cad_fone)));
    }

    @Test
    public void anUnknownCnpjLeavesTheFormAsItWas() throws Exception {
        ((EditText) screen.findViewById(R.id.cad_razao)).setText("Digitado");
        search("99.999.999/0001-99");
        // the lookup posts its answer back to the main thread; run it once it is there
        long end = System.currentTimeMillis() + 20000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Digitado|99.999.999/0001-99|", text(R.id.cad_razao) + "|" + text(R.id.cad_cpf) + "|" + text(R.id.cad_endereco));
    }
}
