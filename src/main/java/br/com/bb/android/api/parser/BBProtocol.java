/*
 * Jackson-mapped model of a server protocol object, wrapped under the root name protocolo when
 * Jackson root wrapping is enabled. It carries an action, a parameter map, a type and many
 * optional display and navigation fields. It can also hold nested protocols, one under protocolo
 * and one under protocoloAcaoRetorno. hasActionProtocol and getActionFromProcolAction look only
 * one level down, at the nested protocolo. In JSON, parameters arrive as a list of key/value
 * pairs, and the list-based setParameters turns them into a map.
 */
package br.com.bb.android.api.parser;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonRootName(value = "protocolo")
public class BBProtocol implements Serializable {

    /**
     * Fixed serialVersionUID; Java serialization rejects a stream whose class declares a different
     * value.
     */
    private static final long serialVersionUID = -2238108249917680588L;

    /**
     * Action (acao) of the protocol
     */
    @JsonProperty("acao")
    private String mAction;

    /**
     * Optional parameters (parametros)
     */
    @JsonProperty("parametros")
    private Map<String, String> mParameters;

    /**
     * Type identifies which type of protocol you receive, e.g. ACAO.
     */
    @JsonProperty("TIPO")
    private String mType;

    /**
     * Internal BB Protocol retrieved from tag protocolo that may
     * contain an action
     */
    @JsonProperty("protocolo")
    private BBProtocol mBBProtocol;

    /**
     * Banner first image URLs
     */
    @JsonProperty("imagemBanner")
    private String imagemBanner;

    /**
     * URL for banner 2 images
     */
    @JsonProperty("imagemBanner2")
    private String imagemBanner2;

    /**
     * The campaign
     */
    @JsonProperty("campanha")
    private String campanha;

    /**
     * Invoked URL
     */
    @JsonProperty("urlInvocada")
    private String urlInvocada;

    /**
     * Set a password
     */
    @JsonProperty("codigoSenha")
    private String codigoSenha;

    /**
     * Value of tag mensagem
     */
    @JsonProperty("mensagem")
    private String mMensagem;

    /**
     * Value of tag duracao
     */
    @JsonProperty("duracao")
    private int mDuracao;

    /**
     * Value of tag contaCorrente
     */
    @JsonProperty("contaCorrente")
    private String mContaCorrente;

    /**
     * Value of tag texto
     */
    @JsonProperty("texto")
    private String mText;

    /**
     * Value of tag agencia
     */
    @JsonProperty("agencia")
    private String mAgencia;

    /**
     * Value of tag schemeAndroid
     */
    @JsonProperty("schemeAndroid")
    private String mSchemeAndroid;

    /**
     * Value of tag urlLojaAndroid
     */
    @JsonProperty("urlLojaAndroid")
    private String mUrlLojaAndroid;

    /**
     * Value of tag urlPng
     */
    @JsonProperty("urlPng")
    private String mUrlPng;

    /**
     * Value of tag urlJpg
     */
    @JsonProperty("urlJpg")
    private String mUrlJpg;

    /**
     * Value of tag urlPdf
     */
    @JsonProperty("urlPdf")
    private String mUrlPdf;

    /**
     * Value of tag operacao
     */
    @JsonProperty("operacao")
    private String mOperation;

    /**
     * Value of tag numeroProtocoloAtendimento
     */
    @JsonProperty("numeroProtocoloAtendimento")
    private String mNumeroProtocoloAtendimento;

    /**
     * Value of tag horarioPrevisaoAtendimento
     */
    @JsonProperty("horarioPrevisaoAtendimento")
    private String mHorarioPrevisaoAtendimento;

    /**
     * Value of tag prefixoAgenciaSolicitacao
     */
    @JsonProperty("prefixoAgenciaSolicitacao")
    private String mPrefixoAgenciaSolicitacao;

    /**
     * Value of tag subordinadaAgenciaSolicitacao
     */
    @JsonProperty("subordinadaAgenciaSolicitacao")
    private String mSubordinadaAgenciaSolicitacao;

    /**
     * Value of tag protocoloAcaoRetorno
     */
    @JsonProperty("protocoloAcaoRetorno")
    private BBProtocol mProtocolReturnAction;

    /**
     * Value of tag quantidadeMaximaRegistros
     */
    @JsonProperty("quantidadeMaximaRegistros")
    private int mMaxRegisters;

    /**
     * Value of tag grupoDeRegistros
     */
    @JsonProperty("grupoDeRegistros")
    private String mRegisterGroup;

    /**
     * Value of tag nomeDoParametroDosRegistros
     */
    @JsonProperty("nomeDoParametroDosRegistros")
    private String mRegisterParameterName;

    /**
     * Value of tag identificadorDoRegistro
     */
    @JsonProperty("identificadorDoRegistro")
    private String mRegisterIdentifier;

    /**
     * The banner, campaign, invoked URL and password-code accessors below pass values straight
     * through, with no checking or trimming.
     */
    public String getImagemBanner() {
        return imagemBanner;
    }

    public void setImagemBanner(String imagemBanner) {
        this.imagemBanner = imagemBanner;
    }

    public String getImagemBanner2() {
        return imagemBanner2;
    }

    public void setImagemBanner2(String imagemBanner2) {
        this.imagemBanner2 = imagemBanner2;
    }

    public String getCampanha() {
        return campanha;
    }

    public void setCampanha(String campanha) {
        this.campanha = campanha;
    }

    public String getUrlInvocada() {
        return urlInvocada;
    }

    public void setUrlInvocada(String urlInvocada) {
        this.urlInvocada = urlInvocada;
    }

    public String getCodigoSenha() {
        return codigoSenha;
    }

    public void setCodigoSenha(String codigoSenha) {
        this.codigoSenha = codigoSenha;
    }

    /**
     * Stores the given map object itself, so later changes made by the caller show up here. Being
     * raw, the map is not checked for String keys and values; a wrong type fails only when an
     * entry is read as a String.
     */
    public void setParameters(HashMap parameters) {
        mParameters = parameters;
    }

    /**
     * Bound to the JSON key parametros as a list of [key, value] lists. A null list sets the map
     * to null, not to an empty map. Example: [["conta","123"],["agencia","1"]] gives {conta=123,
     * agencia=1}.
     */
    @JsonSetter("parametros")
    public void setParameters(List<List<String>> parameters) {
        if (parameters != null) {
            mParameters = new HashMap<String, String>();
            for (List<String> pair : parameters) {
                // Each pair needs at least two items: a one-item pair throws
                // IndexOutOfBoundsException, and items past the second are ignored. A repeated key
                // keeps the last value. This is stricter than
                // BBAsyncProtocol.setParametersFromJson, which skips any pair whose size is not
                // exactly two.
                mParameters.put(pair.get(0), pair.get(1));
            }
        } else {
            mParameters = null;
        }
    }

    public Map<String, String> getParameters() {
        return mParameters;
    }

    @JsonSetter("acao")
    public void setAction(String action) {
        mAction = action;
    }

    public String getAction() {
        return mAction;
    }

    @JsonSetter("TIPO")
    public void setType(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    /**
     * May be null, and may nest further protocols, but the helper methods here inspect only this
     * first level.
     */
    public BBProtocol getBBProtocol() {
        return mBBProtocol;
    }

    public void setBBProtocol(BBProtocol bbProtocol) {

        mBBProtocol = bbProtocol;

    }

    /**
     * True only when a nested protocolo exists and its type is exactly "ACAO"; the match is
     * case-sensitive. The outer protocol's own type is not checked, so an outer type of "ACAO"
     * with no nested protocol gives false.
     */
    public boolean hasActionProtocol() {

        if (mBBProtocol != null) {
            return "ACAO".equals(mBBProtocol.getType());
        }

        return false;
    }

    @JsonSetter("schemeAndroid")
    public void setmSchemeAndroid(String schemeAndroid) {
        this.mSchemeAndroid = schemeAndroid;
    }

    @JsonSetter("urlLojaAndroid")
    public void setmUrlLojaAndroid(String urlLojaAndroid) {
        this.mUrlLojaAndroid = urlLojaAndroid;
    }

    public String getmSchemeAndroid() {
        return mSchemeAndroid;
    }

    public String getmUrlLojaAndroid() {
        return mUrlLojaAndroid;
    }

    public void setMensagem(String mMensagem) {
        this.mMensagem = mMensagem;
    }

    public String getMensagem() {
        return mMensagem;
    }

    /**
     * Bound to duracao as a primitive int, so a missing key leaves 0, and that cannot be told
     * apart from an explicit 0.
     */
    public void setDuracao(int mDuracao) {
        this.mDuracao = mDuracao;
    }

    public int getDuracao() {
        return mDuracao;
    }

    public void setContaCorrente(String mContaCorrente) {
        this.mContaCorrente = mContaCorrente;
    }

    public String getContaCorrente() {
        return mContaCorrente;
    }

    /**
     * Has no setter; the value arrives only through Jackson binding the annotated texto field. The
     * same holds for urlJpg, urlPdf and urlPng below.
     */
    public String getText() {
        return mText;
    }

    public void setAgencia(String mAgencia) {
        this.mAgencia = mAgencia;
    }

    public String getAgencia() {
        return mAgencia;
    }

    public String getUrlJpg() {
        return mUrlJpg;
    }

    public String getUrlPdf() {
        return mUrlPdf;
    }

    public String getUrlPng() {
        return mUrlPng;
    }

    @JsonSetter("operacao")
    public void setOperation(String mOperation) {
        this.mOperation = mOperation;
    }

    public String getOperation() {
        return mOperation;
    }

    public String getNumeroProtocoloAtendimento() {
        return mNumeroProtocoloAtendimento;
    }

    public void setNumeroProtocoloAtendimento(String mNumeroProtocoloAtendimento) {
        this.mNumeroProtocoloAtendimento = mNumeroProtocoloAtendimento;
    }

    public String getHorarioPrevisaoAtendimento() {
        return mHorarioPrevisaoAtendimento;
    }

    public void setHorarioPrevisaoAtendimento(String horarioPrevisaoAtendimento) {
        mHorarioPrevisaoAtendimento = horarioPrevisaoAtendimento;
    }

    public String getPrefixoAgenciaSolicitacao() {
        return mPrefixoAgenciaSolicitacao;
    }

    public void setPrefixoAgenciaSolicitacao(String prefixoAgenciaSolicitacao) {
        mPrefixoAgenciaSolicitacao = prefixoAgenciaSolicitacao;
    }

    public String getSubordinadaAgenciaSolicitacao() {
        return mSubordinadaAgenciaSolicitacao;
    }

    public void setSubordinadaAgenciaSolicitacao(
            String subordinadaAgenciaSolicitacao) {
        mSubordinadaAgenciaSolicitacao = subordinadaAgenciaSolicitacao;
    }

    /**
     * This return-action protocol is separate from the nested protocolo; hasActionProtocol and
     * getActionFromProcolAction never look at it.
     */
    @JsonSetter("protocoloAcaoRetorno")
    public void setProtocolReturnAction(BBProtocol protocolReturnAction) {
        mProtocolReturnAction = protocolReturnAction;
    }

    public BBProtocol getProtocolReturnAction() {
        return mProtocolReturnAction;
    }

    /**
     * Like duracao, a missing quantidadeMaximaRegistros leaves this at 0.
     */
    @JsonSetter(value = "quantidadeMaximaRegistros")
    public void setMaxRegisters(int mMaxRegisters) {
        this.mMaxRegisters = mMaxRegisters;
    }

    public int getMaxRegisters() {
        return mMaxRegisters;
    }

    /**
     * The register group, parameter name and identifier accessors only store and return the bound
     * values.
     */
    @JsonSetter("grupoDeRegistros")
    public void setRegisterGroup(String mRegisterGroup) {
        this.mRegisterGroup = mRegisterGroup;
    }

    public String getRegisterGroup() {
        return mRegisterGroup;
    }

    @JsonSetter("nomeDoParametroDosRegistros")
    public void setRegisterParameterName(String mRegisterParameterName) {
        this.mRegisterParameterName = mRegisterParameterName;
    }

    public String getRegisterParameterName() {
        return mRegisterParameterName;
    }

    @JsonSetter("identificadorDoRegistro")
    public void setRegisterIdentifier(String mRegisterIdentifier) {
        this.mRegisterIdentifier = mRegisterIdentifier;
    }

    public String getRegisterIdentifier() {
        return mRegisterIdentifier;
    }

    /**
     * Returns the nested protocol's action only when hasActionProtocol is true. Example: a nested
     * protocol with TIPO "ACAO" and acao "x" gives "x". A missing nested protocol, or any other
     * type, gives null, and so does an ACAO nested protocol without acao.
     */
    public String getActionFromProcolAction() {

        if (this.hasActionProtocol()) {
            return mBBProtocol.getAction();
        } else {
            return null;
        }
    }
}
