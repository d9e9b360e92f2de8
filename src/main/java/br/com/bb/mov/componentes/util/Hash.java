package br.com.bb.mov.componentes.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Logger;

public class Hash {
	
	private static final Logger LOG = Logger.getLogger(Hash.class.getName());
	
	/**
	 * Abre um stream de entrada para o arquivo de imagem e gera um hash em md5.
	 * 
	 * @param imagem
	 *            caminho que corresponde a imagem que terá seu hash gerado.
	 * @param codificacao
	 *            forma de representação do hash gerado
	 * @return valor do hash da imagem
	 */
	public static String geraHashDaImagem(String imagem, Codificacao codificacao) {
		
		// Resolves the image relative to the application root by removing "/WEB-INF/classes" from
		// the classpath root.
		String path = Thread.currentThread()
				.getContextClassLoader().getResource("").getPath()
				.replaceAll("/WEB-INF/classes", "") + imagem;

		File arquivoDeImagem = new File(path);
		// The buffer is sized to the file length; a missing file gives length 0, so an empty
		// array.
		byte[] arrayDeBytesDaImagem = new byte[(int) arquivoDeImagem.length()];
		InputStream inputDaImagem = null;
        try {
            inputDaImagem = new FileInputStream(arquivoDeImagem);
            // A single read call; it may fill less than the whole buffer.
            if (inputDaImagem.read(arrayDeBytesDaImagem) == -1) {
                LOG.fine("Arquivo de imagem " + imagem + "não possui bytes");
            }
        } catch (FileNotFoundException e) {
            LOG.fine("Não foi possível encontrar o arquivo " + imagem);
        } catch (IOException e) {
            LOG.fine("Arquivo de imagem " + imagem + "não possui bytes");
        } finally {
            try {
                inputDaImagem.close();
            } catch (NullPointerException | IOException e) {
                LOG.fine("Não foi possível fechar o stream da imagem " + imagem);
            }
        }

		// An empty or missing file yields "" instead of a hash.
		if ( arrayDeBytesDaImagem.length > 0 ) {
			return Codificacao.ANTIGA_OLD_TOSCA_STRING_NADA_HAVER_HEHE.equals( codificacao )
					? toMD5( arrayDeBytesDaImagem )
					: toMD5BaseHexa( arrayDeBytesDaImagem );
		} else {
			return "";
		}
	}
	
	/**
	 * Converte um array de bytes em uma String com seu MD5
	 * 
	 * @param convertme
	 *            bytes de entrada
	 * @return bytes do MD5 como String
	 */
	private static String toMD5(byte[] convertme) {

		MessageDigest md;

		String s = "";

		try {
			md = MessageDigest.getInstance("md5");
			// Builds text from the raw digest bytes with the platform charset, so the result
			// depends on that charset.
			s = new String(md.digest(convertme));
		} catch (NoSuchAlgorithmException e) {
		}

		return s;

	}

	private static String toMD5BaseHexa(byte[] convertme) {
		MessageDigest md;
		String s = "";

		try {
			md = MessageDigest.getInstance("MD5");

			BigInteger md5Val = new BigInteger(md.digest(convertme));
			// Negative values are made positive. The hex string has no leading zeros, so it can be
			// shorter than 32 digits.
			if ( md5Val.signum() != 1 ) {
				md5Val = md5Val.multiply(BigInteger.valueOf(-1));
			}
			s = md5Val.toString(16);
		} catch (NoSuchAlgorithmException e) {
		}

		return s;
	}
	
	public enum Codificacao {
		ANTIGA_OLD_TOSCA_STRING_NADA_HAVER_HEHE, HEXADECIMAL;
	}

}
