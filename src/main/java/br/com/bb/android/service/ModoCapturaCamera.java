/*
 * Keeps the camera capture mode under the modo_captura key of versao_render.properties, the file
 * LimpadorDisco uses for its version keys. Writing loads the file first and stores every key back,
 * so the version entries are kept. Reading returns the stored value. Error messages come from the
 * session's current context.
 */
package br.com.bb.android.service;

import android.content.Context;
import android.content.res.Resources;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class ModoCapturaCamera {

	private Logger logger = Logger.getInstancia();
	private File arquivoPropertie;

	public ModoCapturaCamera(Context context) {
		arquivoPropertie = new File(context.getFilesDir() + "/versao_render.properties");
	}


	/**
	 * Overwrites the whole file. The header comment is the criado_com_versao string followed by
	 * the mode.
	 */
	public void atualizarArquivoComVersao(String modoDeCaptura) {

		FileOutputStream fileOutputStream;

		try {
			Properties properties = carregarPropertiesVersao(arquivoPropertie);
			
			properties.setProperty("modo_captura", modoDeCaptura);

			fileOutputStream = new FileOutputStream(arquivoPropertie);

			properties.store(fileOutputStream, Global.getSessao().getContextoAtual().getString(R.string.criado_com_versao) + modoDeCaptura);

			fileOutputStream.close();

		} catch (Resources.NotFoundException e) {
			logger.erro(Global.getSessao().getContextoAtual().getString(R.string.erro), e.getMessage());
		} catch (IOException e) {
			logger.erro(Global.getSessao().getContextoAtual().getString(R.string.erro), e.getMessage());

		}	

	}
	
	/**
	 * Returns null when the file or key is absent, and "" only when loading fails.
	 */
	public String getModoCaptura() {

		Properties properties;
		String modoDeCaptura = "";
		try {
			properties = carregarPropertiesVersao(arquivoPropertie);
			modoDeCaptura = (String) properties.get("modo_captura");
		} catch (Resources.NotFoundException e) {
			logger.erro(Global.getSessao().getContextoAtual().getString(R.string.erro), e.getMessage());
		} catch (IOException e) {
			logger.erro(Global.getSessao().getContextoAtual().getString(R.string.erro), e.getMessage());
		}

		return modoDeCaptura;
	}
	
	private Properties carregarPropertiesVersao(File arquivoPropertie) throws IOException {

		Properties properties = new Properties();

		// A missing file gives an empty Properties rather than an error.
		if (arquivoPropertie.exists()) {
			FileInputStream fileInputStream = new FileInputStream(arquivoPropertie);
			properties.load(fileInputStream);
			fileInputStream.close();
		}
		return properties;
	}

}
