/*
 * Holds one client as a mutable record of six text values: code, name, CPF/CNPJ, street, district
 * and city. All values are plain strings with no checks or formatting. The no-argument constructor
 * leaves every field null until the setters fill it.
 */
package mobile.ibrsoft.ibrsoft_mobile.New_Pedido;

public class State_New_Ped_Client {

    private String codigo;
    private String name;
    private String cpf_cnpj;
    private String logradouro;
    private String bairro;
    private String cidade;

    public State_New_Ped_Client() {
        super();
    }

    /**
     * The parameter order is code, name, cpf_cnpj, logradouro, bairro, cidade. Every argument is a
     * String, so passing them in the wrong order still compiles and silently swaps the values.
     */
    public State_New_Ped_Client(String codigo, String name,  String cpf_cnpj, String logradouro, String bairro, String cidade) {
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

    public void setCodigo(String codigo) {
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

    public void setLogradouro(String logradouro){
        this.logradouro = logradouro;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro){
        this.bairro = bairro;
    }

    /**
     * The accessor is spelled Cpf_Cnpj while the field is cpf_cnpj, so the lookup must match this
     * exact spelling.
     */
    public String getCpf_Cnpj() {
        return cpf_cnpj;
    }

    public void setCpf_Cnpj(String cpf_cnpj){
        this.cpf_cnpj = cpf_cnpj;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade){
        this.cidade = cidade;
    }


    /**
     * Only the name is shown when the object is printed or listed, and it is null if the name was
     * never set.
     */
    @Override
    public String toString() {
        return getName();
    }
}
