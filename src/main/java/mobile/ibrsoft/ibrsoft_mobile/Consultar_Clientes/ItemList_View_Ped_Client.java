/*
 * Holds one order row for a client list as nine strings, set all at once through the nine-argument
 * constructor or one by one through the setters. Nothing is parsed, so data, hora and total keep
 * the exact text the caller passed.
 */
package mobile.ibrsoft.ibrsoft_mobile.Consultar_Clientes;

public class ItemList_View_Ped_Client {

    private String id_pedido;
    private String data;
    private String hora;
    private String cod_name_client;
    private String status;
    private String form_pay;
    private String cond_pay;
    private String parcelamento;
    private String total;


    // Constructor
    public ItemList_View_Ped_Client(){

    }

    /**
     * The parameters forma_pagamento and cond_pagamento land in the fields form_pay and cond_pay,
     * and are read back through getForm_Pay and getCond_Pay. All nine parameters are Strings, so
     * only their position decides which field each one fills; a swapped data and hora compiles
     * unnoticed.
     */
    public ItemList_View_Ped_Client(String id_pedido, String data, String hora, String cod_name_client, String status,
                                    String forma_pagamento, String cond_pagamento, String parcelamento, String total)
    {
        super();
        this.id_pedido          = id_pedido;
        this.data               = data;
        this.hora               = hora;
        this.cod_name_client    = cod_name_client;
        this.status             = status;
        this.form_pay           = forma_pagamento;
        this.cond_pay           = cond_pagamento;
        this.parcelamento       = parcelamento;
        this.total              = total;
    }

    // Getters e Setters
    public String getId_Pedido() {
        return this.id_pedido;
    }

    public void setId_Pedido(String texto) {
        this.id_pedido = texto;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String texto) {
        this.data = texto;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getCod_Name_Client() {
        return this.cod_name_client;
    }

    public void setCod_Name_Client(String texto) {
        this.cod_name_client = texto;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String texto) {
        this.status = texto;
    }

    /**
     * Each getter returns the stored reference as is. After the empty constructor, every field
     * stays null until its setter runs.
     */
    public String getForm_Pay() {
        return this.form_pay;
    }

    public void setForm_Pay(String texto) {
        this.form_pay = texto;
    }

    public String getCond_Pay() {
        return this.cond_pay;
    }

    public void setCond_Pay(String texto) {
        this.cond_pay = texto;
    }

    public String getParcelamento() {
        return this.parcelamento;
    }

    public void setParcelamento(String texto) {
        this.parcelamento = texto;
    }

    public String getTotal() {
        return this.total;
    }

    public void setTotal(String texto) {
        this.total = texto;
    }

}
