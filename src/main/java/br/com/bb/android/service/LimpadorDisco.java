/*
 * Wipes the app's private files directory and resets its stored tables whenever the installed
 * version name or version code differs from what versao_render.properties recorded.
 * executarLimpeza loads that file and asks isVersaoDiferente. Only on a difference does it delete
 * every file, clear the embedded configuration, menu, image and NFC tables, rebuild the
 * installed-app list, rewrite the version file and flag first use. A missing or incomplete version
 * file is treated as a first install: the file is written and first use flagged, but nothing is
 * deleted.
 */
package br.com.bb.android.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.dao.ConfiguracaoEmbarcadaDAO;
import br.com.bb.android.dao.GerenciadorImagemDAO;
import br.com.bb.android.dao.MenuIconicoDAO;
import br.com.bb.android.dao.MenuTelasDAO;
import br.com.bb.android.dao.TransacaoNfcDAO;
import br.com.bb.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class LimpadorDisco {
	
	/**
	 * Session read once, when the class is loaded; persisteAPPsInstalados takes its app parameters
	 * from it.
	 */
	private static Global global = Global.getSessao();
	private File arquivoPropertie;
	private Context context;
	private Logger logger = Logger.getInstancia();
	
	public LimpadorDisco(Context context) {
		this.context = context;
		// ModoCapturaCamera keeps its capture mode in this same file, so both classes read and
		// write one shared set of keys.
		arquivoPropertie = new File(context.getFilesDir() + "/versao_render.properties");
	}

	public void executarLimpeza() {

		Properties properties = new Properties();
		try {
			// If loading fails, the empty Properties stays, and isVersaoDiferente treats it like a
			// first install.
			properties = carregarPropertiesConfiguracao();
		} catch (Exception e) {
			logger.erro(context.getString(R.string.erro), e.getMessage());
		} 

		/*Atualiza todos os arquivos se a versao for diferente da atual*/
		if(isVersaoDiferente(properties)){

			// This also deletes versao_render.properties itself. The keys loaded above stay in
			// memory and are written back by atualizarArquivoComVersao, so a stored modo_captura
			// value survives the wipe.
			apagarArquivos();
			
			// If anything here throws, the version is never rewritten. The file is then gone, so
			// the next start takes the first-install branch.
			resetaCFGEmbarcada();

			atualizarArquivoComVersao(properties);

			Global.getSessao().setPrimeiroUso(true);
		}
	}

	/**
	 * Clears four tables, then rebuilds the installed-app table from its own previous contents.
	 */
	private void resetaCFGEmbarcada() {
	///Apaga as configuracoes do arquivo
		ConfiguracaoEmbarcadaDAO.limpaTabela(context);
		
	///Apaga Menu Conteiner
		MenuTelasDAO.limpaTabela(context);
		
	//Apaga Imagens dos Apps	
		GerenciadorImagemDAO.getInstance().limpaTabela(context);
	
	///Apaga NFC
		TransacaoNfcDAO.getInstance().limpaTabela(context);
	
	///persiste aplicativos instalados
		persisteAPPsInstalados();
		
	}

	private Properties carregarPropertiesConfiguracao() throws IOException,
	PackageManager.NameNotFoundException {
		Properties properties = new Properties();
		if (arquivoPropertie.exists()) {
			FileInputStream fileInputStream = new FileInputStream(arquivoPropertie);
			properties.load(fileInputStream);
			fileInputStream.close();
		}
		return properties;
	}

	/**
	 * Sets versao to versionName and versionCode to its decimal text, keeps every other key, and
	 * overwrites the file. Failures are only logged.
	 */
	private void atualizarArquivoComVersao(Properties properties){
		FileOutputStream fileOutputStream;

		try {
			String versaoAppFromManifest = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

			properties.setProperty("versao",versaoAppFromManifest);
			properties.setProperty("versionCode", ""+versionCode);
			fileOutputStream = new FileOutputStream(arquivoPropertie);
			properties.store(fileOutputStream, context.getString(R.string.criado_com_versao) + versaoAppFromManifest);
			fileOutputStream.close();

		}catch (PackageManager.NameNotFoundException e){
			logger.erro(context.getString(R.string.erro), e.getMessage());
		}catch (Resources.NotFoundException e) {
			logger.erro(context.getString(R.string.erro), e.getMessage());
		} catch (IOException e) {
			logger.erro(context.getString(R.string.erro), e.getMessage());
		}	
	}

	/**
	 * Both keys must be present before any comparison is made, and a difference in either field is
	 * enough. Example: stored versao 2.0 with versionCode 15, installed 2.0 with code 16. The
	 * names match, but "15" and "16" differ as strings, so the result is true.
	 */
	private boolean isVersaoDiferente(Properties properties){
		boolean isVersaoDiferente = false;

		try {
			String versaoAppFromManifest = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

			if(properties.containsKey("versao") &&
					properties.containsKey("versionCode")){

				String versao = properties.getProperty("versao");
				String versionCodeProperties = properties.getProperty("versionCode");

				if(versaoAppFromManifest != null && !versaoAppFromManifest.equals(versao)){
					isVersaoDiferente = true;
				}
				
				if(versionCodeProperties != null && !versionCodeProperties.equals(""+versionCode)){
					isVersaoDiferente = true;
				} 
				
			}else{
				// First run or incomplete file: record the current version and flag first use. The
				// method still returns false, so no wipe happens.
				atualizarArquivoComVersao(properties);

				Global.getSessao().setPrimeiroUso(true);
			}
		}catch (PackageManager.NameNotFoundException e) {
			logger.erro(context.getString(R.string.erro), e.getMessage());

		}catch (Resources.NotFoundException e) {
			logger.erro(context.getString(R.string.erro), e.getMessage());
		}
		// Also false when the package info or a string resource cannot be read.
		return isVersaoDiferente;
	}

	/**
	 * Removes every entry directly under the files directory, recursing into subdirectories.
	 */
	private void apagarArquivos(){

		File[] arquivos = context.getFilesDir().listFiles();
		for (File f : arquivos) {
			deleteRecursive(f);
		}
	}

	private void deleteRecursive(File fileOrDirectory) {
		// Children go first because File.delete does not remove a non-empty directory.
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles()){
				deleteRecursive(child);
			}

		String nomeArquivo = fileOrDirectory.getName();

		// Both outcomes are logged with the file name through logger.erro.
		if(fileOrDirectory.delete()){
			logger.erro(nomeArquivo, context.getString(R.string.apagado));
		}else{
			logger.erro(nomeArquivo, context.getString(R.string.nao_apagado));
		}
	}



	/**
	 * The installed list must be read before limpaTabela clears it. The list saved at the end
	 * holds map keys, which are display names, not the original entries.
	 */
	private void persisteAPPsInstalados(){


		//Consulta lista de apps instalados
		List<String> appsIntalados = MenuIconicoDAO.getInstance().consultaAplicativo(context);


		//reseta aplicativos instalados
		MenuIconicoDAO.getInstance().limpaTabela(context);


		//Mapeia aplicativos e seus respectivos padroes
		Map<String, String> appNovoPadrao = new HashMap<String, String>();


		//Aplicativos que sao iguais
		appNovoPadrao.put("Acesse sua conta", global.getParametrosApp().get("acesseSuaConta"));
		appNovoPadrao.put("BB Seguro Auto", global.getParametrosApp().get("seguroAuto"));
		appNovoPadrao.put("Telefones", global.getParametrosApp().get("telefones"));
		appNovoPadrao.put("Portal BB", global.getParametrosApp().get("portal"));
		appNovoPadrao.put("BB Code", global.getParametrosApp().get("bbcode"));
		appNovoPadrao.put("BB Empresa", global.getParametrosApp().get("bbEmpresa"));



		//URLs de aplicativos que sao diferentes
		
		String urlBBGov = (global.getParametrosApp().get("bbGov")+"&"+"loja"+"="+global.getParametrosApp().get("urlGooglePlay")+global.getParametrosApp().get("idbbGov"));
		// Both store entries are built as the app's parameter, then "&loja=", then the store base
		// URL followed by that app's id parameter.
		String urlHomeBroker = (global.getParametrosApp().get("homeBroker")+"&"+"loja"+"="+global.getParametrosApp().get("urlGooglePlay")+global.getParametrosApp().get("idhomeBroker"));

		
		appNovoPadrao.put("BB Governo", urlBBGov);
		appNovoPadrao.put("Home Broker", urlHomeBroker);
		appNovoPadrao.put("Rede de atendimento", global.getParametrosApp().get("redesAtendimento"));
		appNovoPadrao.put("Segunda via de boleto", global.getParametrosApp().get("boleto"));

		List<String> listaApps = new ArrayList<String>();

		//Logica para verificar se o app persiste no padrao
		//Verifica sua URL interna para colocar em forma de chave de requisicao do Menu Iconico
		for(String app: appsIntalados){
			// For each installed entry, the first key that matches is added. A key matches when
			// the entry contains its URL, the URL equals the entry ignoring case, or the key
			// itself equals the entry ignoring case. HashMap order is unspecified, so when several
			// keys match, which one wins is not fixed. An entry that matches no key is dropped.
			for(String key: appNovoPadrao.keySet()){

				String objeto = appNovoPadrao.get(key);

				if (app.contains(objeto) || objeto.equalsIgnoreCase(app)){
					listaApps.add(key);
					break;
				} else if (key.equalsIgnoreCase(app)){
					listaApps.add(key);
					break;
				} 

			}
		}

		//Salva os aplicativos padrao da lista 
		MenuIconicoDAO.getInstance().salvarListaDeAplicativos(context, listaApps);

	}

}
