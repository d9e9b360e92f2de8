package br.com.bb.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.customs.BBCaixaDeSelecao;

/**
 * Nome e valor de uma caixa de seleção de tela local, levados de uma activity a outra como extra
 * "entradaTelaLocal" e devolvidos como parâmetros da tela.
 */
public class EntradaTelaLocal implements Parcelable {

    private String nome;
    private String valor;

    public EntradaTelaLocal(BBCaixaDeSelecao caixaDeSelecao) {
        this.nome = caixaDeSelecao.getNome();
        this.valor = caixaDeSelecao.getValor();
    }

    private EntradaTelaLocal(Parcel origem) {
        this.nome = origem.readString();
        this.valor = origem.readString();
    }

    public String getNome() {
        return nome;
    }

    public String getValor() {
        return valor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel destino, int flags) {
        destino.writeString(nome);
        destino.writeString(valor);
    }

    public static final Parcelable.Creator<EntradaTelaLocal> CREATOR = new Parcelable.Creator<EntradaTelaLocal>() {
        @Override
        public EntradaTelaLocal createFromParcel(Parcel origem) {
            return new EntradaTelaLocal(origem);
        }

        @Override
        public EntradaTelaLocal[] newArray(int tamanho) {
            return new EntradaTelaLocal[tamanho];
        }
    };
}
