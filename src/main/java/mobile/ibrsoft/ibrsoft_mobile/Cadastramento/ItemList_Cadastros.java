/*
 * Holds one registration entry as six strings: id, name, street, district, status and city. They
 * are set through the full constructor or the setters, and nothing is checked or converted.
 */
package mobile.ibrsoft.ibrsoft_mobile.Cadastramento;

public class ItemList_Cadastros
{

    private String id;
    private String name;
    private String logradouro;
    private String bairro;
    private String status;
    private String city;

    /**
     * Leaves every field null until the setters are called.
     */
    public ItemList_Cadastros()
    {

    }

    /**
     * Fields are stored as given, in argument order, and null is allowed.
     */
    public ItemList_Cadastros( String id, String name, String logradouro, String bairro, String status, String city)
    {
        super();
        this.id = id;
        this.name = name;
        this.logradouro = logradouro;
        this.bairro = bairro;
        this.status = status;
        this.city = city;
    }

    public String getId()
    {
        return this.id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getLogradouro()
    {
        return this.logradouro;
    }

    public void setLogradouro(String logradouro)
    {
        this.logradouro = logradouro;
    }

    public String getBairro()
    {
        return this.bairro;
    }

    public void setBairro(String bairro)
    {
        this.bairro = bairro;
    }

    public String getStatus()
    {
        return this.status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getCity()
    {
        return this.city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    /**
     * Writes the id field, which has the same effect as setId.
     */
    public void setTotal(String aux_id)
    {
        this.id = aux_id;

    }
}
