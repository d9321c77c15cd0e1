/*
 * Tests of the New_Cadastro form's CNPJ lookup and wake lock. A StandInRule serves a canned JSON
 * answer for one digits-only CNPJ path. Setup seeds city 7 (Curitiba, PR) and opens the form from
 * the registration list. The tests check that a known CNPJ fills every field, that an unknown CNPJ
 * leaves the fields as typed, and that the wake lock follows the activity's resume and stop.
 */
package mobile.ibrsoft.ibrsoft_mobile.Cadastramento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.PowerManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import mobile.ibrsoft.ibrsoft_mobile.R;
import mobile.ibrsoft.ibrsoft_mobile.Screens;
import standin.StandInRule;

public class New_CadastroTest extends Screens {

    /**
     * The rule answers requests for registered paths; a CNPJ with no registered path gets no
     * usable answer.
     */
    @Rule
    public StandInRule server = new StandInRule();

    private New_Cadastro screen;

    @Before
    public void openNewCadastro() throws Exception {
        // The path uses the CNPJ digits without punctuation, while the form is given the masked
        // "12.345.678/0001-90".
        server.put("v1/cnpj/12345678000190.json", "{\"nome\":\"LOJA X LTDA\",\"cnpj\":\"12.345.678/0001-90\","
                + "\"logradouro\":\"RUA A\",\"numero\":\"10\",\"complemento\":\"SALA 2\",\"bairro\":\"CENTRO\","
                + "\"municipio\":\"CURITIBA\",\"cep\":\"80.000-000\",\"telefone\":\"(41) 3333-4444\"}");
        // The answer's "CURITIBA" is matched to this city, so the city field is expected to show
        // "7 - Curitiba - PR".
        bd.inserir_city(7, "Curitiba", "PR");
        drawer(R.id.nav_add);
        screen = open(follow(menu, Cadastros.class), "Novo", New_Cadastro.class);
    }

    private void search(String cnpj) {
        setText(screen, R.id.cad_cpf, cnpj);
        click(screen, "Buscar");
    }

    @Test
    public void buscarFillsTheFormFromTheCnpjService() throws Exception {
        search("12.345.678/0001-90");
        // The lookup completes asynchronously, so the test waits until the name field is no longer
        // empty.
        waitUntil(() -> !texts(screen, R.id.cad_razao).isEmpty());

        assertEquals("LOJA X LTDA|12.345.678/0001-90|RUA A|10|SALA 2|CENTRO|7 - Curitiba - PR|80.000-000|(41) 3333-4444",
                texts(screen, R.id.cad_razao, R.id.cad_cpf, R.id.cad_endereco, R.id.cad_numero,
                        R.id.cad_complemento, R.id.cad_bairro, R.id.cad_cidade, R.id.cad_cep, R.id.cad_fone));
    }

    @Test
    public void anUnknownCnpjLeavesTheFormAsItWas() throws Exception {
        // Typing a name first lets the test prove that a failed lookup does not overwrite it.
        setText(screen, R.id.cad_razao, "Digitado");
        search("99.999.999/0001-99");
        // the lookup posts its answer back to the main thread; run it once it is there
        long end = System.currentTimeMillis() + 20000;
        // The loop waits, for up to twenty seconds, until something is posted to the main looper;
        // idle() then runs it.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        idle();

        // The name stays as typed, the CNPJ keeps its mask and the address stays empty.
        assertEquals("Digitado|99.999.999/0001-99|", texts(screen, R.id.cad_razao, R.id.cad_cpf, R.id.cad_endereco));
    }

    @Test
    public void theScreenIsKeptLitOnlyWhileTheFormIsInFront() {
        // The activity is built on its own rather than through the menu, so the latest wake lock
        // belongs to this form.
        ActivityController<New_Cadastro> form = Robolectric.buildActivity(New_Cadastro.class).setup();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        form.pause().stop();
        // Stopping the activity releases the lock, and restarting and resuming takes it again.
        assertFalse(lock.isHeld());
        form.restart().resume();
        assertTrue(lock.isHeld());
    }
}
