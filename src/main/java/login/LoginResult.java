package login;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

/**
 * Resposta do serviço de login de uma conta: o MCI do cliente e os indicadores de BB Code, push,
 * cartão, biometria e conta digital. Indicadores ausentes na resposta ficam null.
 */
@JsonRootName("login")
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResult implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("mci")
    private Long mci;

    @JsonProperty("indBBCode")
    private Boolean indBBCode;

    @JsonProperty("indPushAtivo")
    private Boolean indPushAtivo;

    @JsonProperty("indCartaoAtivo")
    private Boolean indCartaoAtivo;

    @JsonProperty("indBiometria")
    private Boolean indBiometria;

    @JsonProperty("indContaDigital")
    private Boolean indContaDigital;

    public Long getMci() {
        return mci;
    }

    public Boolean getIndBBCode() {
        return indBBCode;
    }

    public Boolean getIndPushAtivo() {
        return indPushAtivo;
    }

    public Boolean getIndCartaoAtivo() {
        return indCartaoAtivo;
    }

    public Boolean getIndBiometria() {
        return indBiometria;
    }

    public Boolean getIndContaDigital() {
        return indContaDigital;
    }

    @JsonIgnore
    public Boolean hasBBCode() {
        return indBBCode;
    }

    @JsonIgnore
    public Boolean hasPush() {
        return indPushAtivo;
    }

    @JsonIgnore
    public Boolean hasCard() {
        return indCartaoAtivo;
    }

    @JsonIgnore
    public Boolean hasBiometry() {
        return indBiometria;
    }

    @JsonIgnore
    public Boolean isContaDigital() {
        return indContaDigital;
    }
}
