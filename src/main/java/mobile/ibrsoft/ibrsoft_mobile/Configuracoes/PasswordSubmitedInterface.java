/*
 * Callback that receives the password text typed into DialogUtils' dialog.
 */
package mobile.ibrsoft.ibrsoft_mobile.Configuracoes;

public interface PasswordSubmitedInterface {
    void onPasswordSubmited(String senha);
}
