/*
 * Counts how many times the same error code is reported in a row and signals when the streak
 * reaches three.
 */
package br.com.bb.util;

public class TratadorExcecao {

    public static final int ERRO_INTEGRIDADE_HMAC = 1;

    public static final int ERRO_TAMANHO_CHAVE_INVALIDO = 2;

    public static final int ERRO_LAYOUT_INVALIDO = 3;

    public static final int ERRO_CHAVES_IGUAIS = 4;

    private int countErros;

    private int erroAnterior = 0;

    public int getErroAnterior() {
        return erroAnterior;
    }

    public void setErroAnterior(int erroAnterior) {
        this.erroAnterior = erroAnterior;
    }

    public int getCountErros() {
        return countErros;
    }

    public void setCountErros(int countErros) {
        this.countErros = countErros;
    }

    /**
     * Example: codes 1, 1, 2, 2, 2 return false, false, false, false, true; a different code
     * restarts the count at one.
     */
    public boolean tratarTresErroSeguidos(int erroAtual){
        if(erroAnterior != erroAtual){
            erroAnterior = erroAtual;
            countErros = 1;
        }else{
            countErros++;
        }
        return countErros >= 3;
    }
}
