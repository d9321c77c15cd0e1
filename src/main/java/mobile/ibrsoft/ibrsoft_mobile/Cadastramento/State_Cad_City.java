package mobile.ibrsoft.ibrsoft_mobile.Cadastramento;

/**
 * A city suggested in the registration form: code, name and UF, all held as text.
 */
public class State_Cad_City {

    private String codigo;
    private String name;
    private String uf;

    public State_Cad_City(String codigo, String name, String uf) {
        this.codigo = codigo;
        this.name = name;
        this.uf = uf;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getName() {
        return name;
    }

    public String getUf() {
        return uf;
    }

    @Override
    public String toString() {
        return codigo + " - " + name + " - " + uf;
    }
}
