/*
 * Carries the eight display strings for one ordered product row, and Model_Show_Adapter_ListView
 * shows every field except _id. All values are text that has already been formatted, and no
 * arithmetic happens here.
 */
package mobile.ibrsoft.ibrsoft_mobile.New_Pedido;

public class Model_Show_Item_ListView
{
    /**
     * Kept with the row but not displayed by the adapter.
     */
    private String _id;
    private String produto;
    private String qnt;
    private String val_unit;
    private String val_tot;
    private String desc_rs;
    private String desc_perc;
    private String inf_add;

    /**
     * Leaves every field null until the setters are called.
     */
    public Model_Show_Item_ListView()
    {
        super();
    }

    /**
     * The arguments are assigned in declaration order: id, product, quantity, unit value, total,
     * discount amount, discount percent, extra info.
     */
    public Model_Show_Item_ListView(String _id, String produto, String qnt, String val_unit, String val_tot, String desc_rs, String desc_perc, String inf_add)
    {
        super();
        this._id = _id;
        this.produto = produto;
        this.qnt = qnt;
        this.val_unit = val_unit;
        this.val_tot = val_tot;
        this.desc_rs = desc_rs;
        this.desc_perc = desc_perc;
        this.inf_add = inf_add;

    }

    public String get_Id() {
        return _id;
    }

    public void set_Id(String texto) {
        _id = texto;
    }

    public String getProduto() {
        return produto;
    }

    public void setProduto(String texto) {
        produto = texto;
    }

    public String getQnt() {
        return qnt;
    }

    public void setQnt(String texto) {
        qnt = texto;
    }

    public String getVal_Unit() {
        return val_unit;
    }

    public void setVal_Unit(String texto) {
        val_unit = texto;
    }

    public String getVal_Tot() {
        return val_tot;
    }

    public void setVal_Tot(String texto) {
        val_tot = texto;
    }

    public String getDesc_Rs() {
        return desc_rs;
    }

    public void setDesc_Rs(String texto) {
        desc_rs = texto;
    }

    public String getDesc_Perc() {
        return desc_perc;
    }

    public void setDesc_Perc(String texto) {
        desc_perc = texto;
    }

    public String getInf_Add() {
        return inf_add;
    }

    public void setInf_Add(String texto) {
        inf_add = texto;
    }

}
