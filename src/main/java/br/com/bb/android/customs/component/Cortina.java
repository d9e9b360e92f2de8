package br.com.bb.android.customs.component;

import br.com.bb.android.json.ObjetoJSON;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.Imagem;
import br.com.bb.mov.componentes.Tela;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen holding a list of images. getTIPO returns null, not TIPO.
 */
public class Cortina extends Tela implements Componente {
    /**
     * Atributo que define o tipo da cortina.
     */
    public static final String TIPO = ObjetoJSON.cortina.toString();

    /**
     * Lista das imagens.
     */
    private final List<Imagem> listaImagem = new ArrayList<Imagem>();

    /**
     * Adiciona imagens na lista
     *
     * @param imagem
     */
    public void add(final Imagem imagem) {
        // Null images are skipped, so the list never holds null.
        if (imagem != null) {
            listaImagem.add(imagem);
        }
    }

    /**
     * @return lista das imagens.
     */
    public List<Imagem> getListaImagem() {
        // Returns the live list; callers can change it.
        return listaImagem;
    }

    @Override
    public String getTIPO() {
        return null;
    }
}
