/*
 * A context-menu option with text, action and icon strings that is converted into an
 * OpcaoDeContexto, copying only the values that are not null or empty.
 */
package br.com.bb.android.domain;

import br.com.bb.android.utils.UtilString;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.OpcaoDeContexto;

public class OpcaoMenuContexto implements Componente
{
    private String texto;
    private String acao;
    private String iconeDeContexto;

    public OpcaoMenuContexto(){
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public String getAcao() {
        return acao;
    }

    public void setAcao(String acao) {
        this.acao = acao;
    }

    public String getIconeDeContexto() {
        return iconeDeContexto;
    }

    public void setIconeDeContexto(String iconeDeContexto) {
        this.iconeDeContexto = iconeDeContexto;
    }

    public boolean temIconeDeContexto(){
        // Uses the same null-or-empty test as toOpcaoDeContexto, so it is true exactly when the
        // conversion will set an icon.
        return !UtilString.isNullOrEmpty(iconeDeContexto);
    }

    /**
     * Each field that is null or empty is skipped and is not set on the result.
     */
    public OpcaoDeContexto toOpcaoDeContexto(){
        OpcaoDeContexto opcaoDeContexto = new OpcaoDeContexto();
        if(!UtilString.isNullOrEmpty(acao)){
            opcaoDeContexto.setAcao(acao);
        }
        if(!UtilString.isNullOrEmpty(iconeDeContexto)){
            // The icon string's content is not inspected: any non-empty value maps to the MAIS
            // icon.
            opcaoDeContexto.setIconeDeContexto(OpcaoDeContexto.IconeDeContexto.MAIS);
        }
        if(!UtilString.isNullOrEmpty(texto)){
            opcaoDeContexto.setTexto(texto);
        }
        return opcaoDeContexto;
    }

    @Override
    public String getNome() {
        return null;
    }

    @Override
    public String getTIPO() {
        return null;
    }
}
