/*
 * Holds one row of a client's financial list as six strings, set through the six-argument
 * constructor or the setters. Values stay as text, so any amount or date is kept exactly as
 * supplied and is never parsed or checked.
 */
package mobile.ibrsoft.ibrsoft_mobile.Consultar_Clientes;

public class ItemList_View_Financ_Client {

    private String id_div;
    private String num_parcela;
    private String descricao;
    private String val_atual;
    private String juros;
    private String vencimento;


    // Constructor
    public ItemList_View_Financ_Client(){

    }

    /**
     * Every parameter is a String, so the caller must pass them in this exact order. A swapped
     * val_atual and juros would compile and be stored without complaint.
     */
    public ItemList_View_Financ_Client(String id_div, String num_parcela, String descricao, String val_atual,
                                       String juros, String vencimento)
    {
        super();
        this.id_div         = id_div;
        this.num_parcela    = num_parcela;
        this.descricao      = descricao;
        this.val_atual      = val_atual;
        this.juros          = juros;
        this.vencimento     = vencimento;
    }




    // Getters e Setters
    public String getId_Div() {
        // Accessor names use a capitalised suffix, such as getId_Div for the field id_div, so
        // search by the accessor name when tracing uses.
        return this.id_div;
    }

    public void setId_Div(String texto) {
        this.id_div = texto;
    }

    public String getNum_Parcela() {
        return this.num_parcela;
    }

    public void setNum_Parcela(String texto) {
        this.num_parcela = texto;
    }

    public String getDescricao() {
        return this.descricao;
    }

    public void setDescricao(String texto) {
        this.descricao = texto;
    }

    public String getVal_Atual() {
        return this.val_atual;
    }

    public void setVal_Atual(String texto) {
        this.val_atual = texto;
    }

    public String getJuros() {
        return this.juros;
    }

    public void setJuros(String texto) {
        this.juros = texto;
    }

    public String getVencimento() {
        return this.vencimento;
    }

    public void setVencimento(String texto) {
        this.vencimento = texto;
    }

}
