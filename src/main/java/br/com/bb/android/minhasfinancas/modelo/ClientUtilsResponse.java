/*
 * Jackson model of the client data query response: the single JSON property consultarDadosV3 maps
 * to a nested bean whose fields each carry an explicit JSON name. LoadManager reads the nested
 * bean through getDadosCliente, which gives null when the property was absent. Both classes
 * implement Serializable.
 */
package br.com.bb.android.minhasfinancas.modelo;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ClientUtilsResponse implements Serializable {

    /**
     * The annotation links the JSON name to this field, although neither the field nor its getter
     * uses that name.
     */
    @JsonProperty("consultarDadosV3")
    private ClientUtilsResponseBean listaDadosCliente;

    public ClientUtilsResponseBean getDadosCliente() {
        return listaDadosCliente;
    }

    public void setListaDadosCliente(ClientUtilsResponseBean listaDadosCliente) {
        this.listaDadosCliente = listaDadosCliente;
    }

    /**
     * Static nested class, so Jackson can create it without an outer instance.
     */
    public static class ClientUtilsResponseBean implements Serializable {

        /**
         * LoadManager treats a null value here as a failed load and saves the value as the system
         * date.
         */
        @JsonProperty("dataAtual")
        private String dataAtual;

        @JsonProperty("dataPrimeiroLancamento")
        private String dataPrimeiroLancamento;

        /**
         * Int fields read as 0 when the property is absent; LoadManager saves this value as the
         * user's default start day and passes it to onClientDataReceived.
         */
        @JsonProperty("diaInicioMes")
        private int diaInicioMes;

        @JsonProperty("indicadorExibicaoCartaoAdicional")
        private String indicadorExibicaoCartaoAdicional;

        @JsonProperty("quantidadeCategoria")
        private int quantidadeCategoria;

        @JsonProperty("quantidadeDiaUtilizadoLimite")
        private int quantidadeDiaUtilizadoLimite;

        @JsonProperty("quantidadeGrupoCategoria")
        private int quantidadeGrupoCategoria;

        /**
         * Kept as a String, while the other quantity fields are int.
         */
        @JsonProperty("quantidadeMesPonderacao")
        private String quantidadeMesPonderacao;

        @JsonProperty("quantidadeProduto")
        private int quantidadeProduto;

        @JsonProperty("quantidadeTextoTag")
        private int quantidadeTextoTag;

        /**
         * LoadManager fills this with the device's current time when it arrives empty.
         */
        @JsonProperty("timestampAdesao")
        private String timestampAdesao;

        @JsonProperty("timestampUltimoAcesso")
        private String timestampUltimoAcesso;

        public String getDataAtual() {
            return dataAtual;
        }

        public String getDataPrimeiroLancamento() {
            return dataPrimeiroLancamento;
        }

        /**
         * Both spellings of this getter return the same field.
         */
        public String getDataprimeirolancamento() {
            return dataPrimeiroLancamento;
        }

        public int getDiaInicioMes() {
            return diaInicioMes;
        }

        public String getIndicadorExibicaoCartaoAdicional() {
            return indicadorExibicaoCartaoAdicional;
        }

        public int getQuantidadeCategoria() {
            return quantidadeCategoria;
        }

        public int getQuantidadeDiaUtilizadoLimite() {
            return quantidadeDiaUtilizadoLimite;
        }

        public int getQuantidadeGrupoCategoria() {
            return quantidadeGrupoCategoria;
        }

        public String getQuantidadeMesPonderacao() {
            return quantidadeMesPonderacao;
        }

        public int getQuantidadeProduto() {
            return quantidadeProduto;
        }

        public int getQuantidadeTextoTag() {
            return quantidadeTextoTag;
        }

        public String getTimestampAdesao() {
            return timestampAdesao;
        }

        public String getTimestampUltimoAcesso() {
            return timestampUltimoAcesso;
        }

        public void setDataAtual(String dataAtual) {
            this.dataAtual = dataAtual;
        }

        public void setDataPrimeiroLancamento(String dataPrimeiroLancamento) {
            this.dataPrimeiroLancamento = dataPrimeiroLancamento;
        }

        /**
         * Both spellings of this setter write the same field.
         */
        public void setDataprimeirolancamento(String dataPrimeiroLancamento) {
            this.dataPrimeiroLancamento = dataPrimeiroLancamento;
        }

        public void setDiaInicioMes(int diaInicioMes) {
            this.diaInicioMes = diaInicioMes;
        }

        public void setIndicadorExibicaoCartaoAdicional(String indicadorExibicaoCartaoAdicional) {
            this.indicadorExibicaoCartaoAdicional = indicadorExibicaoCartaoAdicional;
        }

        public void setQuantidadeCategoria(int quantidadeCategoria) {
            this.quantidadeCategoria = quantidadeCategoria;
        }

        public void setQuantidadeDiaUtilizadoLimite(int quantidadeDiaUtilizadoLimite) {
            this.quantidadeDiaUtilizadoLimite = quantidadeDiaUtilizadoLimite;
        }

        public void setQuantidadeGrupoCategoria(int quantidadeGrupoCategoria) {
            this.quantidadeGrupoCategoria = quantidadeGrupoCategoria;
        }

        public void setQuantidadeMesPonderacao(String quantidadeMesPonderacao) {
            this.quantidadeMesPonderacao = quantidadeMesPonderacao;
        }

        public void setQuantidadeProduto(int quantidadeProduto) {
            this.quantidadeProduto = quantidadeProduto;
        }

        public void setQuantidadeTextoTag(int quantidadeTextoTag) {
            this.quantidadeTextoTag = quantidadeTextoTag;
        }

        public void setTimestampAdesao(String timestampAdesao) {
            this.timestampAdesao = timestampAdesao;
        }

        public void setTimestampUltimoAcesso(String timestampUltimoAcesso) {
            this.timestampUltimoAcesso = timestampUltimoAcesso;
        }
    }
}
