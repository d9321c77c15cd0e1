/*
 * Shows a password prompt dialog and passes the entered text to a callback.
 */
package mobile.ibrsoft.ibrsoft_mobile.Configuracoes;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import mobile.ibrsoft.ibrsoft_mobile.R;

public class DialogUtils {
    /**
     * The dialog is shown before its views are looked up, so that findViewById can find them.
     * Nothing is checked here; the listener decides what to do with the text.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void Dialog_Senha(final Context context, final PasswordSubmitedInterface listener){
        final AlertDialog diag = new AlertDialog.Builder(context).setView(R.layout.config_senha).create();
        diag.show();

        final EditText edt_senha = (EditText) diag.findViewById(R.id.edt_senha);
        Button bt_ok = (Button) diag.findViewById(R.id.button);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the raw text, which may be empty, before the dialog is
                // dismissed.
                listener.onPasswordSubmited(edt_senha.getText().toString());
                diag.dismiss();
            }
        });
    }
}
