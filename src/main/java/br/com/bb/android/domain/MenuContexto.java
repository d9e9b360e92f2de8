/*
 * A component that holds a list of OpcaoMenuContexto entries and converts them, in order, into
 * OpcaoDeContexto objects; its name and type are always null.
 */
package br.com.bb.android.domain;

import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.OpcaoDeContexto;

import java.util.ArrayList;
import java.util.List;

public class MenuContexto implements Componente{

    private List<OpcaoMenuContexto> opcaoMenuContextos;

    public MenuContexto() {
    }

    public List<OpcaoMenuContexto> getOpcaoMenuContextos() {
        return opcaoMenuContextos;
    }

    public void setOpcaoMenuContextos(List<OpcaoMenuContexto> opcaoMenuContextos) {
        this.opcaoMenuContextos = opcaoMenuContextos;
    }

    public List<OpcaoDeContexto> toListOpcaoDeContexto(){
        List<OpcaoDeContexto> opcaoDeContextos = new ArrayList<OpcaoDeContexto>();
        // The list is null until setOpcaoMenuContextos is called, and iterating it before then
        // throws NullPointerException.
        for(OpcaoMenuContexto omc : opcaoMenuContextos){
            opcaoDeContextos.add(omc.toOpcaoDeContexto());
        }
        return opcaoDeContextos;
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
