/*
 * Describes the device and app: required fields such as brand, model, OS name, version and build,
 * app name and version and locale, plus optional hardware details. Values are set through
 * UserAgentBuilder, which writes into one static shared UserAgent instance and, in builder(),
 * checks that the eight required fields are non-null. toString joins the required fields with ';'
 * and appends a '|'-separated key=value hardware segment from montaStringHardware.
 */
package br.com.bb.android.domain;

import br.com.bb.android.Global;
import br.com.bb.android.R;

import java.util.Locale;

/**
 * Classe que define o UserAgent do dispositivo em que o
 * aplicativo Android está rodando. Atribui valores para marca, modelo,
 * versão e build do sistema operacional e versão do aplicativo.
 */
public class UserAgent {


    /**
     * marca through versaoAplicativo are checked by builder() and appear in toString in this
     * order; all must be non-null before builder() returns.
     */
    private String marca;
    private String modelo;
    private String sistemaOperacional;
    private String versaoSistemaOperacional;
    private String buildSistemaOperacional;
    private String aplicativo;
    private String versaoAplicativo;
    /**
     * Optional, unlike the fields above: omitted from the hardware segment when null.
     */
    private String resolucao;

    /**
     * Optional hardware details; each String field is left out of montaStringHardware when null.
     */
    private String cpu;
    private String clock;
    /**
     * Always written to the hardware segment, as 0 when never set.
     */
    private long ram;
    private String espacoSDInterno;
    private String espacoSDExterno;
    /**
     * Set to false explicitly, the same value the other booleans get by default; all five booleans
     * are always written.
     */
    private boolean nfc = false;
    private boolean camera;
    private boolean cameraFrontal;
    private boolean root;
    private boolean reconhecimentoVoz;

    /**
     * Required by builder(); its toString form goes into the user-agent string.
     */
    private Locale locale;

    /**
     * Instância única, criada pelo UserAgentBuilder caso ainda não exista.
     */
    private UserAgent() {

    }

    /**
     * Fluent builder whose setters write straight into the shared instance instead of collecting
     * values locally.
     */
    public static class UserAgentBuilder {

        /**
         * Static, so every UserAgentBuilder in the process targets the same UserAgent; values set
         * through one builder persist and are seen by the next unless overwritten.
         */
        private static UserAgent userAgent;

        public UserAgentBuilder() {
            // Creates the instance only once; later constructors reuse it, so a new builder does
            // not reset earlier values.
            if(userAgent == null){
                userAgent = new UserAgent();
            }
        }

        /**
         * This setter and the seven after it return the builder so they can be chained.
         */
        public UserAgentBuilder setMarca(String marca){
            userAgent.setMarca(marca);
            return this;
        }

        public UserAgentBuilder setModelo(String modelo){
            userAgent.setModelo(modelo);
            return this;
        }

        public UserAgentBuilder setSistemaOperacional(String sistemaOperacional){
            userAgent.setSistemaOperacional(sistemaOperacional);
            return this;
        }

        public UserAgentBuilder setVersaoSistemaOperacional(String versaoSistemaOperacional){
            userAgent.setVersaoSistemaOperacional(versaoSistemaOperacional);
            return this;
        }

        public UserAgentBuilder setBuildSistemaOperacional(String buildSistemaOperacional){
            userAgent.setBuildSistemaOperacional(buildSistemaOperacional);
            return this;
        }

        public UserAgentBuilder setAplicativo(String aplicativo){
            userAgent.setAplicativo(aplicativo);
            return this;
        }

        public UserAgentBuilder setVersaoAplicativo(String versaoAplicativo){
            userAgent.setVersaoAplicativo(versaoAplicativo);
            return this;
        }

        public UserAgentBuilder setLocale(Locale locale){
            userAgent.setLocale(locale);
            return this;
        }
        /**
         * The hardware setters return void, so they cannot be chained and must be called as
         * separate statements.
         */
        public void setCpu(String cpu) {
            userAgent.setCpu(cpu);
        }

        public void setClock(String clock) {
            userAgent.setClock(clock);
        }

        public void setRam(long ram) {
            userAgent.setRam(ram);
        }

        public void setEspacoSDInterno(String espacoSDInterno) {
            userAgent.setEspacoSDInterno(espacoSDInterno);
        }

        public void setEspacoSDExterno(String espacoSDExterno) {
            userAgent.setEspacoSDExterno(espacoSDExterno);
        }

        public void setNfc(boolean nfc) {
            userAgent.setNfc(nfc);
        }

        public void setCamera(boolean camera) {
            userAgent.setCamera(camera);
        }

        public void setCameraFrontal(boolean cameraFrontal) {
            userAgent.setCameraFrontal(cameraFrontal);
        }

        public void setRoot(boolean root) {
            userAgent.setRoot(root);
        }

        public void setReconhecimentoVoz(boolean reconhecimentoVoz) {
            userAgent.setReconhecimentoVoz(reconhecimentoVoz);
        }

        public void setResolucao(String resolucao) {
            userAgent.setResolucao(resolucao);
        }

        /**
         * Validates the shared instance and returns it; the hardware fields are optional and not
         * checked here.
         */
        public UserAgent builder(){
            // Checks run in a fixed order (model, brand, OS, build, app, app version, OS version,
            // locale) and the first null one throws, so only that field is reported.
            if (userAgent.getModelo() == null) {
                // The message is a string resource read through the session's current context, so
                // Global's session must have one when validation fails.
                throw new IllegalArgumentException(Global.getSessao().getContextoAtual().getString(R.string.definir_modelo));
            }
            if (userAgent.getMarca() == null) {
                throw new IllegalArgumentException(Global.getSessao().getContextoAtual().getString(R.string.definir_marca));
            }
            if (userAgent.getSistemaOperacional() == null) {
                throw new IllegalArgumentException(Global.getSessao().getContextoAtual().getString(R.string.definir_so));
            }
            if (userAgent.getBuildSistemaOperacional() == null) {
                throw new IllegalArgumentException(Global.getSessao().getContextoAtual().getString(R.string.definir_build));
            }
            if (userAgent.getAplicativo() == null) {
                throw new IllegalArgumentException(Global.getSessao().getContextoAtual().getString(R.string.definir_aplicativo));
            }
            if (userAgent.getVersaoAplicativo() == null) {
                throw new IllegalArgumentException(Global.getSessao().getContextoAtual().getString(R.string.definir_versao));
            }
            if (userAgent.getVersaoSistemaOperacional() == null) {
                throw new IllegalArgumentException(Global.getSessao().getContextoAtual().getString(R.string.definir_versao_so));

            }
            if (userAgent.getLocale() == null) {
                throw new IllegalArgumentException(Global.getSessao().getContextoAtual().getString(R.string.definir_locale));
            }
            // Returns the shared instance itself, so later calls through any builder change the
            // object already handed out.
            return userAgent;
        }

    }

    public String getCpu() {
        return cpu;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public String getClock() {
        return clock;
    }

    public void setClock(String clock) {
        this.clock = clock;
    }

    public long getRam() {
        return ram;
    }

    public void setRam(long ram) {
        this.ram = ram;
    }

    public String getEspacoSDInterno() {
        return espacoSDInterno;
    }

    public void setEspacoSDInterno(String espacoSDInterno) {
        this.espacoSDInterno = espacoSDInterno;
    }

    public String getEspacoSDExterno() {
        return espacoSDExterno;
    }

    public void setEspacoSDExterno(String espacoSDExterno) {
        this.espacoSDExterno = espacoSDExterno;
    }

    public boolean isNfc() {
        return nfc;
    }

    public void setNfc(boolean nfc) {
        this.nfc = nfc;
    }

    public boolean isCamera() {
        return camera;
    }

    public void setCamera(boolean camera) {
        this.camera = camera;
    }

    public boolean isCameraFrontal() {
        return cameraFrontal;
    }

    public void setCameraFrontal(boolean cameraFrontal) {
        this.cameraFrontal = cameraFrontal;
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public boolean isReconhecimentoVoz() {
        return reconhecimentoVoz;
    }

    public void setReconhecimentoVoz(boolean reconhecimentoVoz) {
        this.reconhecimentoVoz = reconhecimentoVoz;
    }

    public String getResolucao() {
        return resolucao;
    }

    public void setResolucao(String resolucao) {
        this.resolucao = resolucao;
    }

    public String getMarca() {
        return marca;
    }
    public void setMarca(String marca) {
        this.marca = marca;
    }
    public String getModelo() {
        return modelo;
    }
    public void setModelo(String modelo) {
        this.modelo = modelo;
    }
    public String getSistemaOperacional() {
        return sistemaOperacional;
    }
    public void setSistemaOperacional(String sistemaOperacional) {
        this.sistemaOperacional = sistemaOperacional;
    }
    public String getVersaoSistemaOperacional() {
        return versaoSistemaOperacional;
    }
    public void setVersaoSistemaOperacional(String versaoSistemaOperacional) {
        this.versaoSistemaOperacional = versaoSistemaOperacional;
    }
    public String getBuildSistemaOperacional() {
        return buildSistemaOperacional;
    }
    public void setBuildSistemaOperacional(String buildSistemaOperacional) {
        this.buildSistemaOperacional = buildSistemaOperacional;
    }
    public String getAplicativo() {
        return aplicativo;
    }
    public void setAplicativo(String aplicativo) {
        this.aplicativo = aplicativo;
    }
    public String getVersaoAplicativo() {
        return versaoAplicativo;
    }
    public void setVersaoAplicativo(String versaoAplicativo) {
        this.versaoAplicativo = versaoAplicativo;
    }
    public Locale getLocale() {
        return locale;
    }
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    @Override
    public String toString() {
        // Top-level fields are separated by ';' here, while the hardware segment uses '|' and '='.
        final char separador = ';';
        StringBuilder sb = new StringBuilder();
        sb.append(getMarca()).append(separador);
        sb.append(getModelo()).append(separador);
        sb.append(getSistemaOperacional()).append(separador);
        sb.append(getVersaoSistemaOperacional()).append(separador);
        sb.append(getBuildSistemaOperacional()).append(separador);
        sb.append(getAplicativo()).append(separador);
        sb.append(getVersaoAplicativo()).append(separador);
        // Locale.toString gives language and country joined by an underscore, such as pt_BR.
        sb.append(getLocale()).append(separador);
        sb.append(montaStringHardware()).append(separador);
        return sb.toString();
    }

    /**
     * Builds key=value pairs separated by '|', each pair including the last followed by '|'; the
     * keys are the field names.
     */
    public String montaStringHardware(){

        final char separador = '|';
        final char concatenador = '=';

        StringBuilder b = new StringBuilder();

        // cpu, clock, both storage fields and resolucao are skipped entirely when null, so which
        // keys appear varies.
        if(getCpu() != null){
            b.append("cpu" + concatenador + getCpu()).append(separador);
        }

        if(getClock() != null){
            b.append("clock" + concatenador + getClock()).append(separador);
        }

        // ram and the five booleans are always present, so the segment is never empty.
        b.append("ram" + concatenador + getRam()).append(separador);

        if(getEspacoSDInterno() != null){
            b.append("espacoSDInterno" + concatenador + getEspacoSDInterno()).append(separador);
        }

        if(getEspacoSDExterno() != null){
            b.append("espacoSDExterno" + concatenador + getEspacoSDExterno()).append(separador);
        }

        b.append("nfc" + concatenador + isNfc()).append(separador);

        b.append("camera" + concatenador + isCamera()).append(separador);

        b.append("cameraFrontal" + concatenador + isCameraFrontal()).append(separador);

        b.append("root" + concatenador + isRoot()).append(separador);

        // Example: cpu "arm", ram 1024 and everything else unset give
        // cpu=arm|ram=1024|nfc=false|camera=false|cameraFrontal=false|root=false|reconhecimentoVoz=false|.
        b.append("reconhecimentoVoz" + concatenador + isReconhecimentoVoz()).append(separador);

        if(getResolucao() != null){
            b.append("resolucao" + concatenador + getResolucao()).append(separador);
        }

        return b.toString();
    }


}
