package mobile.ibrsoft.ibrsoft_mobile.Exportacoes;

import com.github.kevinsawicki.http.HttpRequest;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts a form to the exporter and returns the answer's body as text.
 */
public class Class_Conexao {

    public static String executaHttpPost(String url, ArrayList<NameValuePair> parametrosPost) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (NameValuePair par : parametrosPost) {
            form.put(par.getName(), par.getValue());
        }
        return HttpRequest.post(url).form(form).body();
    }
}
