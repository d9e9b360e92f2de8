/*
 * Builds the named server configurations that RetrofitConfigureService uses for each backend, and
 * prepares the shared ServerConfig singleton for the environment stored on the device. initialize
 * sets the gzip flag, loads the request table through ServerConfigLoader and registers
 * dependencies. It then reads the environment through EnvironmentReader, applies it to
 * ServerConfig, builds the map and hands it to RetrofitConfigureService before applying any pilot
 * override. Several builders briefly switch the singleton's environment to read other URLs and
 * then restore it, so the environment set by applyEnvironmentSettings is what remains. The static
 * useGzip flag is shared by the header builders.
 */
package app.session;

import android.content.ContentValues;
import android.content.Context;
import android.preference.PreferenceManager;

import br.com.bb.android.api.cachecnl.CacheCNLTicketPreference;
import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.connector.HttpParametersEnum;
import br.com.bb.android.api.environment.EnvironmentContentProvider;
import br.com.bb.android.api.environment.EnvironmentReader;
import br.com.bb.android.api.manager.KeystoreManager;
import br.com.bb.android.api.security.DeviceNicknameManager;
import br.com.bb.android.api.useragent.UserAgent;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.connector.lib.RetrofitConfigureService;
import br.com.bb.android.connector.lib.configurations.BodyTypeEnum;
import br.com.bb.android.connector.lib.configurations.ConnectionTypeEnum;
import br.com.bb.android.connector.lib.configurations.DefaultServerConfig;
import br.com.bb.android.connector.lib.configurations.MultipleServerConfig;
import br.com.bb.android.reactnative.nativemodules.BBRNLoginManager;
import br.com.bb.android.reactnative.nativemodules.BBRNNativeConstants;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.config.AnalyticsEnvironment;
import app.config.BundleRepoEnvironment;
import app.config.CommentAnalysisEnvironment;
import app.config.ConnectionBrokerEnvironment;
import app.config.DocsEnvironment;
import app.config.OperationsUrl;
import app.config.KodiakEngine;
import app.config.NiaEnvironment;
import app.config.BaseUrl;
import app.config.VtexAssetsEnvironment;
import app.config.VtexImageEnvironment;
import app.config2.EncodedValueProvider;
import app.util.EndpointSettings;

import analytics2.BBAnalytics;
import backend.environment.ServerEnvironment;
import registry.AnalyticsRegistry;
import tables.AnalyticsLogger;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class EnvironmentConfigurator {
    /**
     * Read by the header builders. It starts true, so headers built before initialize runs, or
     * through a direct buildServerConfigs call, ask for gzip. initialize sets it to false when the
     * remote flag disableGzipAndroid is true.
     */
    private static boolean useGzip = true;

    /**
     * Only pilot environments change anything: the Retrofit service is switched to its pilot
     * config and the React Native login manager is forced to pilot. initialize calls this after
     * configureInstance, so the switch acts on the configs just registered.
     */
    private void applyPilotOverride(ServerEnvironment environment) {
        if (ServerEnvironment.isPilot(environment)) {
            RetrofitConfigureService.getInstance().changeConfigToPilot();
            BBRNLoginManager.doForcePilot = true;
        }
    }

    /**
     * Reads four URLs by pointing the ServerConfig singleton at production, pilot, production PJ
     * and pilot PJ in turn and calling getURL after each. It then puts back the saved group and
     * environment; without that restore the rest of the app would be left on pilot PJ. The header
     * and device maps pass through unchanged, with query-parameter bodies.
     */
    private DefaultServerConfig buildCentralizadorConfig(Map<String, String> headers, Map<String, String> deviceInfo) {
        ServerEnvironment environmentGroup = ServerConfig.getInstance().getEnvironmentGroup();
        String environment = ServerConfig.getInstance().getEnvironment();
        ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PRODUCAO);
        String production = ServerConfig.getInstance().getURL();
        ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PILOT);
        String pilot = ServerConfig.getInstance().getURL();
        ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PRODUCAO_PJ);
        String productionPj = ServerConfig.getInstance().getURL();
        ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PILOTO_PJ);
        String pilotPj = ServerConfig.getInstance().getURL();
        ServerConfig.getInstance().setEnvironmentGroup(environmentGroup);
        ServerConfig.getInstance().setEnvironment(environment);
        // The constructor takes production, production PJ, pilot, pilot PJ, which is not the order
        // the URLs were read in, so keep each argument matched to its variable.
        return new MultipleServerConfig(production, productionPj, pilot, pilotPj, headers, deviceInfo, ConnectionTypeEnum.ALL, 
                BodyTypeEnum.QUERY_PARAMETER, new ServerConfigHandler());
    }

    /**
     * Builds its own header map with user agent, device info, ticket, device id and nickname, but
     * no Accept-Language. The four URLs come from the BaseUrl constant named like the environment:
     * production is the constant's own string, and the other three come from resolve, toPj and
     * resolvePj with the same environment. Bodies are JSON and the device-info map is empty.
     */
    private DefaultServerConfig buildGrafenoConfig(Context context, ServerEnvironment environment) {
        Map<String, String> headers = new HashMap<>();
        headers.put(HttpParametersEnum.USER_AGENT.toString(), UserAgent.getUserAgent(context).toString());
        headers.put(HttpParametersEnum.DEVICE_INFO.toString(), UserAgent.getUserAgent(context).getDeviceInfo());
        headers.put(HttpParametersEnum.X_CNL_TICKET.toString(), CacheCNLTicketPreference.init(context).getTicket());
        headers.put("idDispositivo", AndroidUtil.getDeviceId(context));
        headers.put("apelido", DeviceNicknameManager.getNickName(context));
        if (useGzip) {
            headers.put(HttpParametersEnum.ACCEPT_ENCODING.toString(), HttpParametersEnum.ACCEPT_ENCODING_GZIP.toString());
        }
        // valueOf throws IllegalArgumentException when BaseUrl has no constant with the
        // environment's name.
        BaseUrl region = BaseUrl.valueOf(environment.name());
        String production = region.toString();
        String pilot = region.resolve(environment).toString();
        String productionPj = region.toPj(environment).toString();
        String pilotPj = region.resolvePj(environment).toString();
        return new MultipleServerConfig(production, productionPj, pilot, pilotPj, headers, new HashMap<>(), ConnectionTypeEnum.ALL, BodyTypeEnum.JSON, new ServerConfigHandler());
    }

    /**
     * Switches the singleton's group to AAI and its environment to BBINTERNATIONAL only long
     * enough to read one URL, then restores both saved values. With a single URL it returns a
     * plain DefaultServerConfig, so this server has no pilot or PJ variants.
     */
    private DefaultServerConfig buildInternationalConfig(Context context, Map<String, String> headers, Map<String, String> deviceInfo) {
        ServerEnvironment environmentGroup = ServerConfig.getInstance().getEnvironmentGroup();
        String environment = ServerConfig.getInstance().getEnvironment();
        ServerConfig.getInstance().changeEnvironmentGroupToAAI(context);
        ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_BBINTERNATIONAL);
        String url = ServerConfig.getInstance().getURL();
        ServerConfig.getInstance().setEnvironmentGroup(environmentGroup);
        ServerConfig.getInstance().setEnvironment(environment);
        return new DefaultServerConfig(url, headers, deviceInfo, ConnectionTypeEnum.ALL, BodyTypeEnum.QUERY_PARAMETER);
    }

    /**
     * Same shape as buildGrafenoConfig but without the device id and nickname headers, and its
     * four URLs come from the OperationsUrl constant named like the environment.
     */
    private DefaultServerConfig buildMovConfig(Context context, ServerEnvironment environment) {
        Map<String, String> headers = new HashMap<>();
        headers.put(HttpParametersEnum.USER_AGENT.toString(), UserAgent.getUserAgent(context).toString());
        headers.put(HttpParametersEnum.DEVICE_INFO.toString(), UserAgent.getUserAgent(context).getDeviceInfo());
        headers.put(HttpParametersEnum.X_CNL_TICKET.toString(), CacheCNLTicketPreference.init(context).getTicket());
        if (useGzip) {
            headers.put(HttpParametersEnum.ACCEPT_ENCODING.toString(), HttpParametersEnum.ACCEPT_ENCODING_GZIP.toString());
        }
        // Requires an OperationsUrl constant with the same name as the environment.
        OperationsUrl fontResources = OperationsUrl.valueOf(environment.name());
        String production = fontResources.toString();
        String pilot = fontResources.resolve(environment).toString();
        String productionPj = fontResources.toPj(environment).toString();
        String pilotPj = fontResources.resolvePj(environment).toString();
        return new MultipleServerConfig(production, productionPj, pilot, pilotPj, headers, new HashMap<>(), ConnectionTypeEnum.ALL, BodyTypeEnum.JSON, new ServerConfigHandler());
    }

    /**
     * Creates a new map on each call. Accept-Language is the default locale with underscores
     * turned into hyphens, so a pt_BR locale yields pt-BR. buildServerConfigs passes the one map
     * it gets from here to several configs.
     */
    private Map<String, String> buildCommonHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put(HttpParametersEnum.USER_AGENT.toString(), UserAgent.getUserAgent(context).toString());
        headers.put(HttpParametersEnum.DEVICE_INFO.toString(), UserAgent.getUserAgent(context).getDeviceInfo());
        headers.put(HttpParametersEnum.X_CNL_TICKET.toString(), CacheCNLTicketPreference.init(context).getTicket());
        headers.put(HttpParametersEnum.ACCEPT_LANGUAGE.toString(), Locale.getDefault().toString().replace("_", "-"));
        if (useGzip) {
            headers.put(HttpParametersEnum.ACCEPT_ENCODING.toString(), HttpParametersEnum.ACCEPT_ENCODING_GZIP.toString());
        }
        return headers;
    }

    /**
     * Starts from the common headers, adds device id and nickname, then removes Accept-Language
     * again. The result is the common set without language plus the device fields; it is used for
     * the Kodiak server.
     */
    private Map<String, String> buildHeadersWithoutLanguage(Context context) {
        Map<String, String> headers = buildCommonHeaders(context);
        headers.put("idDispositivo", AndroidUtil.getDeviceId(context));
        headers.put("apelido", DeviceNicknameManager.getNickName(context));
        headers.remove(HttpParametersEnum.ACCEPT_LANGUAGE.toString());
        return headers;
    }

    /**
     * Holds only device id and nickname; buildServerConfigs passes it as the device-info argument
     * of the Centralizador and international configs.
     */
    private Map<String, String> buildDeviceHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("idDispositivo", AndroidUtil.getDeviceId(context));
        headers.put("apelido", DeviceNicknameManager.getNickName(context));
        return headers;
    }

    /**
     * Sets the singleton's group from the environment plus the stored context and PJ context
     * strings, read through the content resolver. The environment is set to production first and
     * replaced by the environment's own value only for pilot environments, so each non-pilot
     * environment reads production URLs within its group. This must run before buildServerConfigs,
     * whose builders save and restore what is set here.
     */
    private void applyEnvironmentSettings(Context context, ServerEnvironment environment) {
        ContentValues prefs = EnvironmentReader.readPreference(context.getContentResolver());
        ServerConfig config = ServerConfig.getInstance();
        config.setEnvironmentGroup(environment, prefs.getAsString(EnvironmentContentProvider.ENVIRONMENT_CONTEXT),
                prefs.getAsString(EnvironmentContentProvider.ENVIRONMENT_CONTEXT_PJ));
        config.setEnvironment(ServerConfig.ENVIRONMENT_PRODUCAO);
        if (ServerEnvironment.isPilot(environment)) {
            config.setEnvironment(environment.getValue());
        }
    }

    /**
     * Order matters. useGzip is set before any headers are built, the request table is loaded
     * before ServerConfig URLs are read, and the environment is applied before the configs are
     * built. The pilot override comes last because it acts on the service configured with these
     * configs.
     */
    public void initialize(Context context) {
        useGzip = !FirebaseRemoteConfig.getInstance().getBoolean("disableGzipAndroid");
        new ServerConfigLoader().load();
        initDependencies();
        ServerEnvironment serverEnvironment = EnvironmentReader.readBBHostEnum(context.getContentResolver());
        applyEnvironmentSettings(context, serverEnvironment);
        Map<String, DefaultServerConfig> serverConfigs = buildServerConfigs(context, serverEnvironment);
        // The key of the first entry is passed as a server name. Because the map is a
        // LinkedHashMap, the first key is the first one inserted.
        RetrofitConfigureService.getInstance().configureInstance(context, serverConfigs.entrySet().iterator().next().getKey(), "trustedcas.bks", 
                KeystoreManager.get(), serverConfigs, new SessionManager(context));
        applyPilotOverride(serverEnvironment);
    }

    public Map<String, DefaultServerConfig> buildServerConfigs(Context context, ServerEnvironment env) {
        Map<String, DefaultServerConfig> configs = new LinkedHashMap<>();
        // Inserted first, so its key is the server name initialize passes to configureInstance;
        // moving another put above this one changes that default. Like the other valueOf lookups
        // here, it needs an enum constant named like the environment.
        configs.put(BBRNNativeConstants.get("BUNDLE_SERVER"), new DefaultServerConfig(BundleRepoEnvironment.valueOf(env.name()).toString(), 
                new HashMap<>(), new HashMap<>(), ConnectionTypeEnum.ALL, BodyTypeEnum.JSON));
        // Only with staging enabled are the three local development servers added, plus entries
        // for a React host stored on the device. A non-empty host is registered twice: under its
        // own name with a trailing slash, and under REACT_NATIVE_LOCAL_SERVER without one. It is
        // also saved as debug_http_host in the default shared preferences.
        if (EndpointSettings.INSTANCE.isStagingEnabled()) {
            configs.put(BBRNNativeConstants.get("LOCAL_SERVER1"), new DefaultServerConfig("http://10.0.2.2:8081/", 
                    new HashMap<>(), new HashMap<>(), ConnectionTypeEnum.ALL, BodyTypeEnum.JSON));
            configs.put(BBRNNativeConstants.get("LOCAL_SERVER2"), new DefaultServerConfig("http://localhost:8081/", 
                    new HashMap<>(), new HashMap<>(), ConnectionTypeEnum.ALL, BodyTypeEnum.JSON));
            configs.put(BBRNNativeConstants.get("LOCAL_SERVER3"), new DefaultServerConfig("http://localhost:7001/", 
                    new HashMap<>(), new HashMap<>(), ConnectionTypeEnum.ALL, BodyTypeEnum.QUERY_PARAMETER));
            String hostReact = EnvironmentReader.readBBHostReactContext(context.getContentResolver());
            if (!StringUtil.isEmptyString(hostReact)) {
                configs.put(hostReact, new DefaultServerConfig("http://" + hostReact + "/", new HashMap<>(), new HashMap<>(), ConnectionTypeEnum.ALL, BodyTypeEnum.JSON));
                configs.put("REACT_NATIVE_LOCAL_SERVER", new DefaultServerConfig("http://" + hostReact, new HashMap<>(), new HashMap<>(), ConnectionTypeEnum.ALL, BodyTypeEnum.JSON));
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("debug_http_host", hostReact).apply();
            }
        }
        // Each of these two maps is created once and shared by several configs below:
        // Centralizador and international take both, and analytics and SUPERAPP_IMG take the
        // common headers.
        Map<String, String> commonHeaders = buildCommonHeaders(context);
        Map<String, String> deviceHeaders = buildDeviceHeaders(context);
        configs.put(BBRNNativeConstants.get("CENTRALIZADOR_SERVER"), buildCentralizadorConfig(commonHeaders, deviceHeaders));
        configs.put(BBRNNativeConstants.get("INTERNACIONAL_SERVER_NOVO"), buildInternationalConfig(context, commonHeaders, deviceHeaders));
        configs.put(BBRNNativeConstants.get("GRAFENO_SERVER"), buildGrafenoConfig(context, env));
        Map<String, String> headersNoLang = buildHeadersWithoutLanguage(context);
        configs.put(BBRNNativeConstants.get("KODIAK_SERVER"), new DefaultServerConfig(KodiakEngine.fromName(env.name()).toString(), 
                headersNoLang, new HashMap<>(), ConnectionTypeEnum.ALL, BodyTypeEnum.RAW_JSON));
        configs.put(BBRNNativeConstants.get("ANALYTICS_SERVER"), new DefaultServerConfig(NiaEnvironment.valueOf(env.name()).toString(), 
                commonHeaders, new HashMap<>(), ConnectionTypeEnum.ALL, BodyTypeEnum.RAW_JSON));
        configs.put(BBRNNativeConstants.get("ANALYTICS_SERVER"), new DefaultServerConfig(NiaEnvironment.valueOf(env.name()).toString(), 
                commonHeaders, new HashMap<>(), ConnectionTypeEnum.ALL, BodyTypeEnum.RAW_JSON));
        configs.put(BBRNNativeConstants.get("LABBS_SERVER"), new DefaultServerConfig(CommentAnalysisEnvironment.valueOf(env.name()).toString(), 
                new HashMap<>(), new HashMap<>(), ConnectionTypeEnum.ALL, BodyTypeEnum.JSON));
        // Always uses the production docs URL, whatever the environment, and the same config
        // instance is registered under both SGW keys.
        DefaultServerConfig docsServer = new DefaultServerConfig(DocsEnvironment.PRODUCAO.toString(), new HashMap<>(), new HashMap<>(), 
                ConnectionTypeEnum.ALL, BodyTypeEnum.RAW_JSON);
        configs.put(BBRNNativeConstants.get("SGW"), docsServer);
        configs.put(BBRNNativeConstants.get("SGW_COM_WWW"), docsServer);
        configs.put(BBRNNativeConstants.get("SUPERAPP_IMG"), new DefaultServerConfig(ConnectionBrokerEnvironment.valueOf(env.name()).toString(), 
                commonHeaders, new HashMap<>(), ConnectionTypeEnum.ALL, BodyTypeEnum.RAW_JSON));
        // Side effect while building: BBAnalytics is configured with the URL and dispatch interval
        // of the matching AnalyticsEnvironment constant, so each call to this method reconfigures
        // analytics.
        AnalyticsEnvironment analyticsEnv = AnalyticsEnvironment.valueOf(env.name());
        BBAnalytics.configure(analyticsEnv.getUrl(), analyticsEnv.getDispatchInterval());
        configs.put(BBRNNativeConstants.get("MOV_SERVER"), buildMovConfig(context, env));
        // compareTo returns 0 only for the same enum constant. Production and pilot register
        // VTEX_IMG and VTEX_ASSETS with production URLs; any other environment registers the _HM
        // keys with homologation URLs instead, so the set of keys depends on the environment.
        if (env.compareTo(ServerEnvironment.PRODUCAO) == 0 || env.compareTo(ServerEnvironment.PILOTO) == 0) {
            configs.put(BBRNNativeConstants.get("VTEX_IMG"), new DefaultServerConfig(VtexImageEnvironment.PRODUCAO.toString(), 
                    new HashMap<>(), new HashMap<>(), ConnectionTypeEnum.ALL, BodyTypeEnum.RAW_JSON));
            configs.put(BBRNNativeConstants.get("VTEX_ASSETS"), new DefaultServerConfig(VtexAssetsEnvironment.PRODUCAO.toString(), 
                    new HashMap<>(), new HashMap<>(), ConnectionTypeEnum.ALL, BodyTypeEnum.RAW_JSON));
        } else {
            configs.put(BBRNNativeConstants.get("VTEX_IMG_HM"), new DefaultServerConfig(VtexImageEnvironment.HOMOLOGACAO.toString(), 
                    new HashMap<>(), new HashMap<>(), ConnectionTypeEnum.ALL, BodyTypeEnum.RAW_JSON));
            configs.put(BBRNNativeConstants.get("VTEX_ASSETS_HM"), new DefaultServerConfig(VtexAssetsEnvironment.HOMOLOGACAO.toString(), 
                    new HashMap<>(), new HashMap<>(), ConnectionTypeEnum.ALL, BodyTypeEnum.RAW_JSON));
        }
        return configs;
    }

    /**
     * Replaces the static keystore with a new EncodedValueProvider and registers an
     * AnalyticsLogger. initialize runs this before configureInstance, which receives
     * KeystoreManager.get().
     */
    public void initDependencies() {
        KeystoreManager.keystore = new EncodedValueProvider();
        AnalyticsRegistry.register(new AnalyticsLogger());
    }
}
