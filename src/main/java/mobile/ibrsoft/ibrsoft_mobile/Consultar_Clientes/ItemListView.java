/*
 * Holds one client row for a list: five text fields and five int values, filled either through the
 * ten-argument constructor or through the setters after the empty constructor. Nothing here
 * checks, parses or copies a value, so each getter returns exactly what was last stored.
 */
package mobile.ibrsoft.ibrsoft_mobile.Consultar_Clientes;

public class ItemListView {

    private String cliente;
    private String logradouro;
    private String bairro;
    private String codigo;
    private String cidade;

    /**
     * The five int fields are stored and returned unchanged, and nothing in this class reads or
     * interprets their values.
     */
    private int img_1;
    private int img_2;
    private int img_3;
    private int img_4;
    private int img_5;



    // Constructor
    public ItemListView(){

    }

    /**
     * All ten arguments are positional, and the first five share the type String. Swapping, say,
     * bairro and cidade at a call site compiles and silently stores each in the other's field.
     */
    public ItemListView( String cliente, String logradouro, String bairro, String codigo, String cidade,
                         int img_1, int img_2, int img_3, int img_4, int img_5)
    {
        super();
        this.cliente    = cliente;
        this.logradouro = logradouro;
        this.bairro     = bairro;
        this.codigo     = codigo;
        this.cidade     = cidade;
        this.img_1      = img_1;
        this.img_2      = img_2;
        this.img_3      = img_3;
        this.img_4      = img_4;
        this.img_5      = img_5;
    }

    public int getImg_1() {
        return img_1;
    }

    public void setImg_1(int img_1) {
        this.img_1 = img_1;
    }

    public int getImg_2() {
        return img_2;
    }

    public void setImg_2(int img_2) {
        this.img_2 = img_2;
    }

    public int getImg_3() {
        return img_3;
    }

    public void setImg_3(int img_3) {
        this.img_3 = img_3;
    }

    public int getImg_4() {
        return img_4;
    }

    public void setImg_4(int img_4) {
        this.img_4 = img_4;
    }

    public int getImg_5() {
        return img_5;
    }

    public void setImg_5(int img_5) {
        this.img_5 = img_5;
    }


    // Getters e Setters
    public String getCliente() {
        // Each getter and setter pair below touches only its own field, so setting one value never
        // changes another.
        return this.cliente;
    }

    public void setCliente(String texto) {
        this.cliente = texto;
    }

    public String getLogradouro() {
        return this.logradouro;
    }

    public void setLogradouro(String texto) {
        this.logradouro = texto;
    }

    public String getBairro() {
        return this.bairro;
    }

    public void setBairro(String texto) {
        this.bairro = texto;
    }

    public String getCodigo() {
        return this.codigo;
    }

    public void setCodigo(String texto) {
        this.codigo = texto;
    }

    public String getCidade() {
        return this.cidade;
    }

    public void setCidade(String texto) {
        this.cidade = texto;
    }

}
