/*
 * Holds one client row for the search autocomplete as six strings: code, name, CPF/CNPJ, street
 * address, district and city. Carregar_Clientes builds each one through the six-argument
 * constructor, in the same order as its query columns.
 */
package mobile.ibrsoft.ibrsoft_mobile.Graficos;

public class State_Graf_Search_Prod_Client {

    private String codigo;
    private String name,cpf_cnpj,logradouro,bairro,cidade;

    /**
     * Leaves every field null until the setters are called.
     */
    public State_Graf_Search_Prod_Client( ) {
    }

    public State_Graf_Search_Prod_Client( String codigo, String name,String cpf_cnpj,String logradouro,String bairro,String cidade ) {
        this.codigo = codigo;
        this.name = name;
        this.cpf_cnpj = cpf_cnpj;
        this.logradouro = logradouro;
        this.bairro = bairro;
        this.cidade = cidade;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo( String codigo) {
        this.codigo = codigo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public void setLogradouro(String logradouro) {
        this.logradouro = logradouro;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getCpf_Cnpj() {
        return cpf_cnpj;
    }

    public void setCpf_Cnpj(String cpf_cnpj) {
        this.cpf_cnpj = cpf_cnpj;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    /**
     * Returns only the name, so wherever the object is turned into text, such as a default adapter
     * row, just the client name appears.
     */
    @Override
    public String toString() {
        return getName();
    }

}
