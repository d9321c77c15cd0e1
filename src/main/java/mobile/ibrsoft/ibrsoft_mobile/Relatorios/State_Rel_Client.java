package mobile.ibrsoft.ibrsoft_mobile.Relatorios;

import mobile.ibrsoft.ibrsoft_mobile.Graficos.State_Graf_Search_Prod_Client;

/**
 * One client row of the report's client search: the same client row as the chart's search, whose
 * toString gives the name that Rel_Client looks up by cliente_nome.
 */
public class State_Rel_Client extends State_Graf_Search_Prod_Client {

    public State_Rel_Client(String codigo, String name, String cpf_cnpj, String logradouro, String bairro, String cidade) {
        super(codigo, name, cpf_cnpj, logradouro, bairro, cidade);
    }
}
