/*
 * Holds one payment condition as a mutable record: a code, a description and a number of
 * installments. Fields start as null with the no-argument constructor and are filled through the
 * setters.
 */
package mobile.ibrsoft.ibrsoft_mobile.New_Pedido;

public class State_Cond_Pay {

    private Integer codigo;
    private String descricao;
    private Integer parcelas;

    public State_Cond_Pay() {
        super();
    }

    public State_Cond_Pay(Integer codigo, String descricao, Integer parcelas) {
        this.codigo = codigo;
        this.descricao = descricao;
        this.parcelas = parcelas;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Integer getParcelas(){
        return parcelas;
    }

    public void setParcelas(Integer parcelas){
        this.parcelas = parcelas;
    }

    /**
     * Any widget that displays the object through toString shows only the description. This
     * returns null while the description has not been set.
     */
    @Override
    public String toString() {
        return getDescricao();
    }

}
