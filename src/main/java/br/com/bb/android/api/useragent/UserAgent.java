/*
 * Gathers device, operating-system, application, carrier and hardware details once per process
 * into a lazily created singleton. It renders them as a semicolon- and pipe-delimited user-agent
 * string, and also as a serialized DeviceInfo snapshot. getUserAgent creates the instance, fills
 * the identity fields from Build and string resources, then calls initHardwareConfigurations, and
 * last wraps the instance in a DeviceInfo whose serialized text is cached. Because that snapshot
 * is taken at the end of first creation, later setter calls change the toString and
 * montaStringHardware output but not getDeviceInfo. Text that comes from the device is filtered:
 * brand and model fall back to a placeholder when they are not ASCII, and the carrier name loses
 * control characters.
 */
package br.com.bb.android.api.useragent;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import br.com.bb.android.api.R;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.HardwareUtil;
import br.com.bb.android.util.parser.LegacyKeyStoreFactory;
import session2.ApplicationSession;

import java.io.IOException;
import java.util.Locale;

/**
 * Representa os dados do user agent
 */
public class UserAgent {

	/**
	 * Initial value of mTemaAplicativo, set in the private constructor and replaceable through
	 * setTemaAplicativo.
	 */
	private static final String DEFAULT_APP_THEME = "BRANCO";
	/**
	 * Placeholder used when brand or model fail isAllASCII, and when the carrier name is null,
	 * empty or has no characters left after filtering.
	 */
	private static final String UNKNOWN_INFO = "Unknown";

	private String mBrand;
	private String mModel;

	private String mOperationalSystem;
	private String mOperationalSystemVersion;
	private String mOperationalSystemBuild;

	private String mApplication;
	private String mApplicationVersion;
	private Locale mLocale;

	private String mOperadora;
	private String mCodigoArea;
	private String mTipoConexao;
	private String mTemaAplicativo;

	private String mCpu;
	private String mClock;
	private String mRam;
	private String mEspacoSDInterno;
	private String mEspacoSDExterno;
	private boolean mSmartphone;
	private boolean mNfc = false;
	private boolean mCameraTraseira;
	private boolean mCameraFrontal;
	private boolean mRoot;
	private String mSoID;
	private boolean mReconhecimentoVoz;
	private String mResolucao;
	private String mDensidade;

	/**
	 * Created and filled only by the first getUserAgent call; later calls return the same object
	 * and ignore the Context they receive.
	 */
	private static UserAgent sUserAgentSingleton;

	/**
	 * Set only by setDeviceInfo. It holds the serialized DeviceInfo, or an empty string when
	 * serialization throws IOException, and it is null until setDeviceInfo runs.
	 */
	private String serializedDeviceInfo;

	private DeviceInfo deviceInfo;

	/**
	 * Private, so instances come only from getUserAgent. The theme starts at DEFAULT_APP_THEME,
	 * while every other field keeps its Java default until it is filled.
	 */
	private UserAgent(){
		mTemaAplicativo = DEFAULT_APP_THEME;
	}

	/**
	 * Cria o singleton UserAgent e preenche suas propriedades
	 * @param context contexto da aplicacao
	 * @return a instancia do singleton UserAgent
	 */
	public static UserAgent getUserAgent(Context context) {

		if (sUserAgentSingleton == null) {
			sUserAgentSingleton = new UserAgent();

			String currentVersionName;
			// The version name falls back to "0" when the package manager or the package info is
			// null. It becomes the api_error resource string when any exception is thrown, for
			// example PackageManager.NameNotFoundException.
			try {
				final PackageManager pm = context.getPackageManager();
				if (pm != null) {
					final PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
					if (pi != null) {
						currentVersionName = pi.versionName;
					}
					else {
						currentVersionName = "0";
					}
				}
				else {
					currentVersionName = "0";
				}
			}
			catch (final Exception e) {
				currentVersionName = context.getString(R.string.api_error);
			}

			final String brand = Build.MANUFACTURER;

			// Non-ASCII values are replaced by UNKNOWN_INFO
			if (sUserAgentSingleton.isAllASCII(brand)) {
				sUserAgentSingleton.setBrand(brand);
			}
			else {
				sUserAgentSingleton.setBrand(UNKNOWN_INFO);
			}

			final String model = Build.MODEL;
			// Non-ASCII values are replaced by UNKNOWN_INFO
			if (sUserAgentSingleton.isAllASCII(model)) {
				sUserAgentSingleton.setModel(model);
			}
			else {
				sUserAgentSingleton.setModel(UNKNOWN_INFO);
			}

			// The OS name and application code come from string resources rather than from Build,
			// so they follow the app's resource configuration.
			sUserAgentSingleton.setOperationalSystem(context.getString(R.string.api_userAgent_android_name));
			sUserAgentSingleton.setOperationalSystemVersion(Build.VERSION.RELEASE);
			sUserAgentSingleton.setOperationalSystemBuild(Build.DISPLAY);

			sUserAgentSingleton.setApplication(context.getString(R.string.api_userAgent_app_name_code));
			sUserAgentSingleton.setApplicationVersion(currentVersionName);

			// The default locale is captured once here, so a later change of the process default
			// locale is not reflected in this object.
			sUserAgentSingleton.setLocale(Locale.getDefault());

			// Resgata os dados do HardwareUtil
			initHardwareConfigurations(context);

			// Must come after every setter above. DeviceInfo copies the current values when it is
			// constructed, and setDeviceInfo serializes it immediately, so fields set later are
			// missing from getDeviceInfo.
			sUserAgentSingleton.setDeviceInfo(new DeviceInfo(sUserAgentSingleton, context));

		}

		return sUserAgentSingleton;
	}

	/**
	 * Returns null until getUserAgent has run once; this method never creates the instance.
	 */
	public static UserAgent getsUserAgentSingleton() {
		return sUserAgentSingleton;
	}

	/**
	 * Preenche as informacoes de hardware, rede e aparelho do singleton
	 */
	private static void initHardwareConfigurations(final Context context) {
		// Resgata os dados do HardwareUtil
		sUserAgentSingleton.setCpu(HardwareUtil.getCPUInfo());
		// These calls write through the static singleton rather than a parameter, so the method
		// only works after getUserAgent has assigned sUserAgentSingleton.
		sUserAgentSingleton.setClock(HardwareUtil.getCPUCurrentClock());
		sUserAgentSingleton.setRam(HardwareUtil.getRam(context));
		sUserAgentSingleton.setEspacoSDInterno(HardwareUtil.getSDIntern(context));
		sUserAgentSingleton.setNfc(HardwareUtil.hasNFC(context));
		sUserAgentSingleton.setCameraFrontal(HardwareUtil.hasFrontCamera(context));
		sUserAgentSingleton.setCameraTraseira(HardwareUtil.hasCamera(context));
		sUserAgentSingleton.setReconhecimentoVoz(HardwareUtil.hasSpeechReconizer(context));
		sUserAgentSingleton.setResolucao(HardwareUtil.getResolution(context));
		sUserAgentSingleton.setEspacoSDExterno(HardwareUtil.getSDExtern(context));
		sUserAgentSingleton.setRoot(HardwareUtil.isRooted(context));
		sUserAgentSingleton.setSmartphone(AndroidUtil.isSmartphone(context));
		sUserAgentSingleton.setDensidade("" + AndroidUtil.getScreenScale(context));
		// A null or empty operator name becomes "Unknown", and control characters are dropped, so
		// "\tNet A\n" becomes "Net A".
		final String operadoraName = sUserAgentSingleton.stripNonPrintableCharacters(AndroidUtil.getNetworkOperatorName(context));
		sUserAgentSingleton.setOperadora(operadoraName);
		sUserAgentSingleton.setCodigoArea(operadoraName);
		sUserAgentSingleton.setTipoConexao(AndroidUtil.getNetworkType(context));
		sUserAgentSingleton.setSoID(AndroidUtil.getAndroidID(context));
	}

	/**
	 * Returns false at the first char whose value exceeds 0x80, and true otherwise, including for
	 * an empty string. For example, "Pixel 7" passes, while a name containing "é" (0xE9) fails. A
	 * null input would throw NullPointerException.
	 */
	private boolean isAllASCII(final String input) {
        boolean isASCII = false;
        for (int i = 0; i < input.length(); i++) {
            final int c = input.charAt(i);
			if (c > 0x80)
			 {
                return isASCII;
            }
        }
        isASCII = true;
        return isASCII;
    }

	private void setApplication(final String application) {
		mApplication = application;
	}

	private void setApplicationVersion(final String applicationVersion) {
		mApplicationVersion = applicationVersion;
	}

	private void setBrand(final String brand) {
		mBrand = brand;
	}

	private void setLocale(final Locale locale) {
		mLocale = locale;
	}

	private void setModel(final String model) {
		mModel = model;
	}

	private void setOperationalSystem(final String operationalSystem) {
		mOperationalSystem = operationalSystem;
	}

	private void setOperationalSystemBuild(final String operationalSystemBuild) {
		mOperationalSystemBuild = operationalSystemBuild;
	}

	private void setOperationalSystemVersion(final String operationalSystemVersion) {
		mOperationalSystemVersion = operationalSystemVersion;
	}

	/**
	 * Keeps only chars from 0x20 to 0x80 inclusive, dropping control characters such as tab and
	 * newline. It returns UNKNOWN_INFO for null or empty input and when nothing survives the
	 * filter, so the result is never null or empty.
	 */
	private String stripNonPrintableCharacters(final String input) {
        String filteredInput = "";

        if ((input != null) && !input.isEmpty()) {
            for (int i = 0; i < input.length(); i++) {
                final char c = input.charAt(i);
                if ((c >= 0x20) && (c <= 0x80)) {
                    filteredInput += input.charAt(i);
                }
            }
            return (filteredInput.isEmpty()) ? UNKNOWN_INFO : filteredInput;
        } else {
            return UNKNOWN_INFO;
        }
    }

	public String getApplication() {
		return mApplication;
	}

	public String getApplicationVersion() {
		return mApplicationVersion;
	}

	public String getBrand() {
		return mBrand;
	}

	public String getClock(){
		return mClock;
	}

	public String getCodigoArea() { return mCodigoArea; }

	public String getCpu(){
		return mCpu;
	}

	public String getDensidade() {
		return mDensidade;
	}

	/**
	 * Returns the serialized DeviceInfo text, not the DeviceInfo object itself.
	 */
	public String getDeviceInfo() {
		return serializedDeviceInfo;
	}

	public String getEspacoSDExterno() {
		return mEspacoSDExterno;
	}

	public String getEspacoSDInterno() {
		return mEspacoSDInterno;
	}

	/**
	 * IMEI desabilitado
	 * @return vazio
	 */
	@Deprecated
	public String getImei() {
		return "";
	}

	public Locale getLocale() {
		return mLocale;
	}

	public String getModel() {
		return mModel;
	}
	public String getOperadora(){
		return mOperadora;
	}

	public String getOperationalSystem() {
		return mOperationalSystem;
	}

	public String getOperationalSystemBuild() {
		return mOperationalSystemBuild;
	}

	public String getOperationalSystemVersion() {
		return mOperationalSystemVersion;
	}

	public String getRam(){
		return mRam;
	}

	public String getResolucao() {
		return mResolucao;
	}

	public String getSoID(){
		return mSoID;
	}

	public String getTemaAplicativo(){
		return mTemaAplicativo;
	}

	public String getTipoConexao(){
		return mTipoConexao;
	}

	public boolean isCameraFrontal(){
		return mCameraFrontal;
	}

	public boolean isCameraTraseira(){
		return mCameraTraseira;
	}

	public boolean isNfc(){
		return mNfc;
	}

	public boolean isReconhecimentoVoz() {
		return mReconhecimentoVoz;
	}

	public boolean isRoot(){
		return mRoot;
	}

	public boolean isSmartphone(){
		return mSmartphone;
	}

	/**
	 * Builds key=value pairs, each followed by '|', including after the last one. The optional
	 * string entries are skipped when they are null, while the six boolean entries always appear.
	 * Booleans print as "true" or "false" through string concatenation.
	 */
	public String montaStringHardware() {
		final StringBuilder stringHardware = new StringBuilder();
		if (this.getCpu() != null) {
			stringHardware.append("cpu=" + this.getCpu());
			stringHardware.append('|');
		}
		if (this.getClock() != null) {
			stringHardware.append("clock=" + this.getClock());
			stringHardware.append('|');
		}
		if (this.getRam() != null) {
			stringHardware.append("ram=" + this.getRam());
			stringHardware.append('|');
		}
		if (this.getEspacoSDInterno() != null) {
			stringHardware.append("espacoSDInterno=" + this.getEspacoSDInterno());
			stringHardware.append('|');
		}
		if (this.getEspacoSDExterno() != null) {
			stringHardware.append("espacoSDExterno=" + this.getEspacoSDExterno());
			stringHardware.append('|');
		}
		stringHardware.append("isSmartphone=" + this.isSmartphone());
		stringHardware.append('|');
		stringHardware.append("nfc=" + this.isNfc());
		stringHardware.append('|');
		stringHardware.append("camera=" + this.isCameraTraseira());
		stringHardware.append('|');
		stringHardware.append("cameraFrontal=" + this.isCameraFrontal());
		stringHardware.append('|');
		stringHardware.append("root=" + this.isRoot());
		stringHardware.append('|');
		stringHardware.append("reconhecimentoVoz=" + this.isReconhecimentoVoz());
		stringHardware.append('|');
		if (this.getResolucao() != null) {
			stringHardware.append("resolucao=" + this.getResolucao());
			stringHardware.append('|');
		}
		if (this.getDensidade() != null) {
			stringHardware.append("densidade=" + this.getDensidade());
			stringHardware.append('|');
		}
		stringHardware.append("densidade=" + this.getDensidade());
		stringHardware.append('|');
		// getImei returns an empty string, so this always writes "imei=" followed by the
		// separator.
		stringHardware.append("imei=" + this.getImei());
		stringHardware.append('|');
		if (this.getSoID() != null) {
			stringHardware.append("soID=" + this.getSoID());
			stringHardware.append('|');
		}
		return stringHardware.toString();
	}

	/*
	 * Setters
	 */

	public void setCameraFrontal(final boolean hasFrontCamera) {
		this.mCameraFrontal = hasFrontCamera;
	}

	public void setCameraTraseira(final boolean hasCamera) {
		this.mCameraTraseira = hasCamera;
	}

	public void setClock(final String clock) {
		this.mClock = clock;
	}

	public void setCodigoArea(final String codigoArea) {
		mCodigoArea = codigoArea;
	}

	public void setCpu(final String cpu) {
		this.mCpu = cpu;
	}

	public void setDensidade(final String densidade) {
		this.mDensidade = densidade;
	}

	/**
	 * Serialization happens once, here, and the cached text is what getDeviceInfo returns. An
	 * IOException leaves that text empty instead of propagating to the caller.
	 */
	public void setDeviceInfo(final DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
		try {
			final LegacyKeyStoreFactory<DeviceInfo> broker = new LegacyKeyStoreFactory<>(DeviceInfo.class);
			this.serializedDeviceInfo = broker.serialize(this.deviceInfo);
		} catch (final IOException e) {
			this.serializedDeviceInfo = "";
		}
	}

	public void setEspacoSDExterno(final String espacoSDExterno) {
		this.mEspacoSDExterno = espacoSDExterno;
	}

	public void setEspacoSDInterno(final String espacoSDInterno) {
		this.mEspacoSDInterno = espacoSDInterno;
	}

	public void setNfc(final boolean nfc) {
		this.mNfc = nfc;
	}

	public void setOperadora(final String operadora){
		mOperadora = operadora;
	}

	public void setRam(final String ram) {
		this.mRam = ram;
	}

	public void setReconhecimentoVoz(final boolean reconhecimentoVoz) {
		this.mReconhecimentoVoz = reconhecimentoVoz;
	}

	public void setResolucao(final String resolucao) {
		this.mResolucao = resolucao;
	}

	public void setRoot(final boolean root) {
		this.mRoot = root;
	}

	public void setSmartphone(final boolean smartphone) {
		this.mSmartphone = smartphone;
	}

	public void setSoID(final String soID){
		mSoID = soID;
	}

	/**
	 * The theme appears in neither montaStringHardware nor toString; it reaches only DeviceInfo,
	 * so a change made after first creation is not serialized.
	 */
	public void setTemaAplicativo(final String temaAplicativo){
		mTemaAplicativo = temaAplicativo;
	}

	public void setTipoConexao(final String tipoConexao){
		mTipoConexao = tipoConexao;
	}

	/**
	 * Produces brand, model, OS, OS version, OS build, app, app version and locale, each followed
	 * by ';'. The carrier block follows only while ApplicationSession reports a logged-in session,
	 * and the pipe-delimited hardware string comes last. A null field prints as "null", because
	 * StringBuilder.append renders null that way.
	 */
	@Override
	public String toString() {
		// STRING USER AGENT
		final StringBuilder sb = new StringBuilder();

		sb.append(this.getBrand());
		sb.append(';');
		sb.append(this.getModel());
		sb.append(';');
		sb.append(this.getOperationalSystem());
		sb.append(';');
		sb.append(this.getOperationalSystemVersion());
		sb.append(';');
		sb.append(this.getOperationalSystemBuild());
		sb.append(';');
		sb.append(this.getApplication());
		sb.append(';');
		sb.append(this.getApplicationVersion());
		sb.append(';');
		sb.append(this.getLocale());
		sb.append(';');

		// SOMENTE SE LOGADO
		if (ApplicationSession.isLoggedIn()) {
			// INFORMACOES DE OPERADORA
			sb.append(this.getOperadora());
			sb.append(';');
			sb.append(this.getCodigoArea());
			sb.append(';');
			sb.append(this.getTipoConexao());
			sb.append(';');
		}

		// No separator is added here; the trailing ';' of the preceding field divides the two
		// parts, as in "...;pt_BR;isSmartphone=true|...".
		sb.append(this.montaStringHardware());

		return sb.toString();
	}
}
