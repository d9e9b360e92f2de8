package facial.auth;

/**
 * Classe utilizada para configuração do cabeçalho da requisição.
 */
public class RequestHeaders {

    /**
     * Fields are package-private so FaceServiceImpl reads them directly when building headers.
     */
    String userAgent;
    String deviceInfo;
    /**
     * Sent as the X-CFE-GCS-PR-TOKEN header by validateFace3d.
     */
    String gcsPrToken;
    /**
     * Sent as the X-CFE-ID-ATO header by validateFace3d.
     */
    String atoId;


    /**
     * Para recuperar o valor para identificação do dispositivo utilizado na requisição.
     *
     * @return valor do agente do usuário.
     */
    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Para recuperar o valor do dispositivo utilizado na requisição.
     *
     * @return valor do dispositivo.
     */
    public String getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Para recuperar o valor do token obtido da aplicação.
     *
     * @return valor do token obtido da aplicação.
     */
    public String getGcsPrToken() {
        return gcsPrToken;
    }

    /**
     * Para recuperar o valor do atoId.
     *
     * @return valor do atoId.
     */
    public String getAtoId() {
        return atoId;
    }

    /**
     * Para atribuir o valor para identificação do dispositivo utilizado na requisição.
     *
     * @param userAgent valor do agente do usuário.
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * Para atribuir o valor do dispositivo utilizado na requisição.
     *
     * @param deviceInfo valor do dispositivo.
     */
    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Para atribuir o valor do token obtido da aplicação.
     *
     * @param gcsPrToken valor do token obtido da aplicação.
     */
    public void setGcsPrToken(String gcsPrToken) {
        this.gcsPrToken = gcsPrToken;
    }

    /**
     * Para atribuir o valor do atoId.
     *
     * @param atoId valor do atoId.
     */
    public void setAtoId(String atoId) {
        this.atoId = atoId;
    }
}
