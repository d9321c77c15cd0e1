/*
 * Holds one product row for the search list as five strings. Quantity and sale value are text, so
 * the adapter prints them exactly as stored, with no number formatting.
 */
package mobile.ibrsoft.ibrsoft_mobile.Consultar_Produtos;

public class Item_ListView_Prod {

    private String produto;
    private String codigo;
    private String quantidade;
    private String val_venda;
    private String unidade;


    // Constructor
    public Item_ListView_Prod(){

    }

    /**
     * All five parameters are Strings, so the order produto, codigo, quantidade, val_venda,
     * unidade decides each field; a swap compiles silently.
     */
    public Item_ListView_Prod(String produto, String codigo, String quantidade, String val_venda, String unidade)
    {
        super();
        this.produto    = produto;
        this.codigo     = codigo;
        this.quantidade = quantidade;
        this.val_venda  = val_venda;
        this.unidade    = unidade;
    }

    // Getters e Setters
    public String getProduto() {
        return this.produto;
    }

    public void setProduto(String texto) {
        this.produto = texto;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String texto) {
        this.codigo = texto;
    }

    /**
     * Getters return what was stored, or null for any field left unset after the empty
     * constructor.
     */
    public String getQuantidade() {
        return this.quantidade;
    }

    public void setQuantidade (String texto) {
        this.quantidade = texto;
    }

    public String getVal_Venda() {
        return this.val_venda;
    }

    public void setVal_Venda(String texto) {
        this.val_venda = texto;
    }

    public String getUnidade() {
        return this.unidade;
    }

    public void setUnidade(String texto) {
        this.unidade = texto;
    }

}
