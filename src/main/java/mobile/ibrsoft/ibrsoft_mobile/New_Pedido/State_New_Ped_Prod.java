/*
 * An immutable product row offered while building a new order. The constructor fills all seven
 * fields and only getters read them. toString yields the product code alone.
 */
package mobile.ibrsoft.ibrsoft_mobile.New_Pedido;

/**
 * A product offered for the new order: code, name, stock, sale price, unit, brand and model.
 */
public class State_New_Ped_Prod {

    private String codigo;
    private String name;
    /**
     * qnt and valor are boxed Doubles, so they can hold null and must be unboxed with care.
     */
    private Double qnt;
    private Double valor;
    private String un;
    private String marca;
    private String modelo;

    public State_New_Ped_Prod(String codigo, String name, Double qnt, Double valor, String un, String marca, String modelo) {
        this.codigo = codigo;
        this.name = name;
        this.qnt = qnt;
        this.valor = valor;
        this.un = un;
        this.marca = marca;
        this.modelo = modelo;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getName() {
        return name;
    }

    public Double getQnt() {
        return qnt;
    }

    public Double getValor() {
        return valor;
    }

    public String getUn() {
        return un;
    }

    public String getMarca() {
        return marca;
    }

    public String getModelo() {
        return modelo;
    }

    /**
     * Widgets that render items through toString, such as an ArrayAdapter, show only the product
     * code, not the name.
     */
    @Override
    public String toString() {
        return getCodigo();
    }
}
