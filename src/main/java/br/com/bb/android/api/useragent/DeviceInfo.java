/*
 * Copies a UserAgent's values into two string maps: one holds identity and environment properties
 * under upper-case keys, and the other holds hardware facts under the same camel-case keys that
 * UserAgent.montaStringHardware writes. The constructor fills both maps once, and no shown code
 * changes them afterwards, so the object is a snapshot of the UserAgent at construction time. The
 * field-visibility setting lets Jackson read the two private maps even though the class declares
 * no getters.
 */
package br.com.bb.android.api.useragent;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.HashMap;
import java.util.Map;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class DeviceInfo {

    public static final String MARCA = "MARCA";
    public static final String MODELO = "MODELO";
    public static final String SISTEMA_OPERACIONAL = "SISTEMA_OPERACIONAL";
    public static final String VERSAO_DO_SISTEMA_OPERACIONAL = "VERSAO_DO_SISTEMA_OPERACIONAL";
    public static final String BUILD_DO_SISTEMA_OPERACIONAL = "BUILD_DO_SISTEMA_OPERACIONAL";
    public static final String APLICATIVO = "APLICATIVO";
    public static final String VERSAO_DO_APLICATIVO = "VERSAO_DO_APLICATIVO";
    public static final String LOCALE = "LOCALE";
    public static final String OPERADORA = "OPERADORA";
    public static final String CODIGO_AREA = "CODIGO_AREA";
    public static final String TIPO_CONEXAO = "TIPO_CONEXAO";
    public static final String TEMA_APLICATIVO = "TEMA_APLICATIVO";

    public static final String ACESSIBILIDADE = "ACESSIBILIDADE";
    public static final String MOBILE40 = "MOBILE40";

    public static final String CPU = "cpu";
    public static final String CLOCK = "clock";
    public static final String RAM = "ram";
    public static final String SDINTERNO = "espacoSDInterno";
    public static final String SDEXTERNO = "espacoSDExterno";
    public static final String SMARTPHONE = "isSmartphone";
    public static final String NFC = "nfc";
    public static final String CAMERA_TRASEIRA = "camera";
    public static final String CAMERA_FRONTAL = "cameraFrontal";
    public static final String ROOT = "root";
    public static final String RECONHECIMENTO_VOZ = "reconhecimentoVoz";
    public static final String RESOLUCAO = "resolucao";
    public static final String DENSIDADE = "densidade";
    public static final String IMEI = "imei";
    public static final String SO_ID = "soID";

    /**
     * Every key here is put unconditionally, so a null returned by the matching UserAgent getter
     * is stored as a null value rather than left out.
     */
    private final Map<String, String> propriedadesUserAgent = new HashMap<>();
    /**
     * Optional string entries are omitted when their getter returns null, while the boolean
     * entries are always present as "true" or "false".
     */
    private final Map<String, String> informacoesDeHardware = new HashMap<>();

    /**
     * The UserAgent must already have its locale set, because the property step calls toString on
     * it; UserAgent.getUserAgent sets the locale before it builds this object.
     */
    public DeviceInfo(final UserAgent userAgent, final Context context) {
        this.montaMapPropriedadesUserAgent(userAgent, context);
        this.montaMapInformacoesDeHardware(userAgent);
    }

    /**
     * Uses the same keys and the same skip-when-null rule as UserAgent.montaStringHardware, so the
     * map and that pipe-delimited string describe the same hardware facts.
     */
    private void montaMapInformacoesDeHardware(final UserAgent userAgent) {
        if (userAgent.getCpu() != null) {
            informacoesDeHardware.put(CPU, userAgent.getCpu());
        }
        if (userAgent.getClock() != null) {
            informacoesDeHardware.put(CLOCK, userAgent.getClock());
        }
        if (userAgent.getRam() != null) {
            informacoesDeHardware.put(RAM, userAgent.getRam());
        }
        if (userAgent.getEspacoSDInterno() != null) {
            informacoesDeHardware.put(SDINTERNO, userAgent.getEspacoSDInterno());
        }
        if (userAgent.getEspacoSDExterno() != null) {
            informacoesDeHardware.put(SDEXTERNO, userAgent.getEspacoSDExterno());
        }
        // Booleans are stored through String.valueOf, so a rooted device yields root="true". These
        // six entries are never skipped.
        informacoesDeHardware.put(SMARTPHONE, String.valueOf(userAgent.isSmartphone()));
        informacoesDeHardware.put(NFC, String.valueOf(userAgent.isNfc()));
        informacoesDeHardware.put(CAMERA_TRASEIRA, String.valueOf(userAgent.isCameraTraseira()));
        informacoesDeHardware.put(CAMERA_FRONTAL, String.valueOf(userAgent.isCameraFrontal()));
        informacoesDeHardware.put(ROOT, String.valueOf(userAgent.isRoot()));
        informacoesDeHardware.put(RECONHECIMENTO_VOZ, String.valueOf(userAgent.isReconhecimentoVoz()));
        if (userAgent.getResolucao() != null) {
            informacoesDeHardware.put(RESOLUCAO, userAgent.getResolucao());
        }
        if (userAgent.getDensidade() != null) {
            informacoesDeHardware.put(DENSIDADE, userAgent.getDensidade());
        }
        // Stored without a null check; UserAgent.getImei returns an empty string, so this key is
        // always present with an empty value.
        informacoesDeHardware.put(IMEI, userAgent.getImei());
        if (userAgent.getSoID() != null) {
            informacoesDeHardware.put(SO_ID, userAgent.getSoID());
        }
    }

    private void montaMapPropriedadesUserAgent(final UserAgent userAgent, final Context context) {
        propriedadesUserAgent.put(MARCA, userAgent.getBrand());
        propriedadesUserAgent.put(MODELO, userAgent.getModel());
        propriedadesUserAgent.put(SISTEMA_OPERACIONAL, userAgent.getOperationalSystem());
        propriedadesUserAgent.put(VERSAO_DO_SISTEMA_OPERACIONAL, userAgent.getOperationalSystemVersion());
        propriedadesUserAgent.put(BUILD_DO_SISTEMA_OPERACIONAL, userAgent.getOperationalSystemBuild());
        propriedadesUserAgent.put(APLICATIVO, userAgent.getApplication());
        propriedadesUserAgent.put(VERSAO_DO_APLICATIVO, userAgent.getApplicationVersion());
        // Locale.toString gives forms such as "pt_BR". A null locale here would throw
        // NullPointerException out of the constructor.
        propriedadesUserAgent.put(LOCALE, userAgent.getLocale().toString());
        propriedadesUserAgent.put(OPERADORA, userAgent.getOperadora());
        propriedadesUserAgent.put(CODIGO_AREA, userAgent.getCodigoArea());
        propriedadesUserAgent.put(TIPO_CONEXAO, userAgent.getTipoConexao());
        propriedadesUserAgent.put(TEMA_APLICATIVO, userAgent.getTemaAplicativo());
        // These two entries are fixed values and are not read from the UserAgent.
        propriedadesUserAgent.put(ACESSIBILIDADE, "false");
        propriedadesUserAgent.put(MOBILE40, "true");
    }

}
