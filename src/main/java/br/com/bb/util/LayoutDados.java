/*
 * Holds one layout field: its label, whether it consumes a message value, whether a line break
 * follows it, and whether its value is a bank code to be shown as a bank name.
 */
package br.com.bb.util;

public class LayoutDados {

    private boolean temDado;

    private String nome;

    private boolean temQuebraDeLinha;

    private boolean heBanco;

    public boolean isTemDado() {
        return temDado;
    }

    public void setTemDado(boolean temDado) {
        this.temDado = temDado;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public boolean isTemQuebraDeLinha() {
        return temQuebraDeLinha;
    }

    public void setTemQuebraDeLinha(boolean temQuebraDeLinha) {
        this.temQuebraDeLinha = temQuebraDeLinha;
    }

    public boolean isHeBanco() {
        return heBanco;
    }

    public void setHeBanco(boolean heBanco) {
        this.heBanco = heBanco;
    }
}
