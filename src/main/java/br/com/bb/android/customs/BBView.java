/*
 * Contract the custom views implement to exchange name, action, event, enabled state, value and
 * informative text as strings, plus a Protocolo.
 */
package br.com.bb.android.customs;

import br.com.bb.android.customs.builder.view.Protocolo;
import br.com.bb.android.utils.Logger;

public interface BBView {

    /**
     * Interface fields are implicitly static, so every implementing class shares this one Logger
     * and can refer to it as logger.
     */
    public static final Logger logger = Logger.getInstancia();

    public String getAcao();

    public void setAcao(String acao);

    public String getNome();

    public void setNome(String nome);

    public String getEvento();

    public void setEvento(String evento);

    public String getAtivo();

    public void setAtivo(String ativo);

    public String getValor();

    public void setValor(String valor);

    public String getTextoInformativo();

    public void setTextoInformativo(String textoInformativo);

    public void setProtocolo(Protocolo protocolo);

    public Protocolo getProtocolo();

}
