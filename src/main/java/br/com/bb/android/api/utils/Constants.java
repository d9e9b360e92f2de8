/*
 * String constants shared across the app: key and parameter names, file suffixes and relative
 * service paths. As static final literals they are compile-time constants that javac copies into
 * every class that uses them, so changing a value means recompiling those classes too.
 */
package br.com.bb.android.api.utils;

/**
 * Attribute: String values
 */
public class Constants {

    public static final String KEYS_API_MANAGER_SERVER = "YOUR_API_MANAGER_KEY";

    public static final String TOKEN_AAPF = "key";

    /**
     * Same literal as ASSINATURA further down. The two names give equal strings, but editing one
     * does not change the other.
     */
    public static final String SIGNATURE_AAPF = "assinatura";

    public static final String TOKEN_BBCODE = "tokenBBCode";

    public static final String SESSION_ID = "idSessaoAvaliacao";

    public static final String TOKEN_PUSH = "tokenPush";

    public static final String NOTIFICATION_ID_REGISTER = "idRegistroNotificacao";

    public static final String SHOW_WELCOME_DIALOG = "showWelcomeDialog";

    public static final String SHOW_TUTORIAL = "show_tutorial";

    public static final String LATITUDE = "latitude";

    public static final String LONGITUDE = "longitude";

    public static final String DEFAULT_LOCATION = "";

    public static final String ID_DEVICE = "idDispositivo";

    public static final String AGENCY = "agencia";

    public static final String BRANCH = "dependenciaOrigem";

    public static final String ACCOUNT_NUMBER = "numeroContratoOrigem";

    public static final String CLIENT_NAME = "nomeCliente";
    public static final String JSON_DATA = "jsonData";

    public static final String MOBILE_SYSTEM = "sistemaMovel";

    public static final String NICKNAME_DEVICE = "apelidoDispositivo";

    public static final String PASSWORD = "senhaConta";

    public static final String ACCOUNT_HAS_BBCODE = "indBBCode";
    public static final String ACCOUNT_HAS_CARD = "indCartaoAtivo";
    public static final String ACCOUNT_IS_DIGITAL = "indContaDigital";
    public static final String ACCOUNT_HAS_BIOMETRY = "indBiometria";
    public static final String ACCOUNT_HAS_PUSH = "indPushAtivo";

    /**
     * Bare suffixes with no leading dot.
     */
    public static final String APPSUFIX = "jsbundle";
    public static final String HERMES_APPSUFFIX = "hbc";
    public static final String MOVAPP = "movapp";
    public static final String ZIP = "zip";

    public static final String PUSH_CHALLENGE_TYPE= "tipoDesafioPush";

    public static final String ASSINATURA = "assinatura";
    public static final String ASSINATURA_BBCODE_BIOMETRIA = "assinaturaSenha";

    /**
     * The two names differ only by the Pj suffix, and so do their values.
     */
    public static final String MCI = "mci";
    public static final String MCI_PJ = "mciPj";

    public static final String ACCOUNT = "conta";
    public static final String ACCOUNTS = "contas";
    public static final String HOLDER = "titularidade";
    public static final String FOTO = "imagem";
    public static final String COMPONENT_VALUE = "valor";


    /**
     * These paths have no leading slash and follow the servico/Service/operation form, as does
     * mRelativePilotUrl below.
     */
    public static final String LOGIN_SERVICE = "servico/ServicoLogin/login";

    public static final String LOGIN_SERVICE_BIOMETRY = "servico/ServicoLoginBiometria/login";

    public static final String TITULARITY_SERVICE = "servico/ServicoTitularidade/titularidade";

    public static final String mRelativePilotUrl = "servico/ServicoPiloto/aplicativosEmPiloto";

    public static final String HEADER_INTERCEPTOR_READY = "HeaderInterceptorReady";
}
