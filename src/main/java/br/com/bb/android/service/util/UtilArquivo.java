/*
 * Stores and loads image files in the app's private files directory, falling back to the APK
 * assets when an image is not yet on disk. Every disk path comes from constroiArvoreDeDiretorio,
 * which maps a name containing slashes to nested folders under getFilesDir and creates those
 * folders as a side effect. The readers try the disk copy first, then the asset of the same name,
 * and decode with memory-saving RGB_565 options. Most failures are logged through the shared
 * Logger, using messages from the session's current context, and end in a null or no-op result.
 * The sized reader instead rethrows as RenderException, and criaCopiaArquivo lets IOException
 * propagate.
 */
package br.com.bb.android.service.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.dto.ImagemDTO;
import br.com.bb.android.exception.RenderException;
import br.com.bb.android.utils.Base64;
import br.com.bb.android.utils.Logger;
import br.com.bb.android.utils.UtilMetricas;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public final class UtilArquivo {

	private static final int MAX_QUALITY = 100;

	private UtilArquivo() {
		super();
	}

	/**
	 * Encodes the bitmap as PNG into the image's cache path, replacing any earlier content. A null
	 * bitmap writes nothing, and errors are logged rather than thrown.
	 */
	public static void salvarArquivoImagem(final ImagemDTO imagem, final Bitmap imagemBm) {

		if (imagemBm != null) {

			FileOutputStream fos = null;

			try {

				// The path is resolved before the stream opens, so any subfolders already exist;
				// append=false truncates an existing file.
				fos = new FileOutputStream(constroiArvoreDeDiretorio(imagem.getOrigem(), imagem.getContext()), false);

				final BufferedOutputStream output = new BufferedOutputStream(fos);

				// PNG is lossless, so the encoder ignores the quality argument.
				imagemBm.compress(Bitmap.CompressFormat.PNG, 100, output);

				output.flush();
				output.close();

			} catch (final FileNotFoundException erro) {
				getLogger().erro(Global.getSessao().getContextoAtual().getString(R.string.erro),
				Global.getSessao().getContextoAtual().getString(R.string.arquivo_nao_encontrado), erro);
			} catch (final IOException erro) {
				getLogger().erro(Global.getSessao().getContextoAtual().getString(R.string.erro),
				Global.getSessao().getContextoAtual().getString(R.string.erro_gravar_arquivo), erro);
			} finally {
				// Closes the raw stream even when an exception skipped the normal close above;
				// closing it again after success has no effect.
				finalizarOutputStream(fos);
			}
		}
	}

	/**
	 * Copies the stream's bytes to the image's path verbatim, with no decoding or re-encoding. A
	 * null stream does nothing.
	 */
	public static void salvarArquivoImagem(final ImagemDTO imagem, final InputStream is) {

		if (is != null) {

			FileOutputStream fos = null;

			try {

				// limpa o arquivo
				fos = new FileOutputStream(constroiArvoreDeDiretorio(imagem.getOrigem(), imagem.getContext()), false);

				final BufferedOutputStream output = new BufferedOutputStream(fos);

				int leitura;
				// Buffer of 8*1024*4 = 32768 bytes, so each read moves up to 32 KiB.
				final byte buffer[] = new byte[8 * 1024 * 4];

				// read returns -1 only at end of stream; each chunk is written with its actual
				// length.
				while ((leitura = is.read(buffer)) > -1) {
					output.write(buffer, 0, leitura);
				}

				// Once the copy completes, the caller's stream is closed here.
				is.close();

				output.flush();
				output.close();

			} catch (final FileNotFoundException erro) {
				getLogger().erro(Global.getSessao().getContextoAtual().getString(R.string.erro),
				Global.getSessao().getContextoAtual().getString(R.string.arquivo_nao_encontrado), erro);
			} catch (final IOException erro) {
				getLogger().erro(Global.getSessao().getContextoAtual().getString(R.string.erro),
				Global.getSessao().getContextoAtual().getString(R.string.erro_gravar_arquivo), erro);
			} finally {
				finalizarOutputStream(fos);
			}
		}
	}

	/**
	 * Opens the image's path with append=false and closes it at once, leaving a zero-length file
	 * there, created together with its folders if absent.
	 */
	public static void salvarArquivoImagem(final ImagemDTO imagem, final Drawable drawable) {

		// limpar o arquivo se ele existir
		FileOutputStream fos = null;
		try {

			// limpa o arquivo
			fos = new FileOutputStream(constroiArvoreDeDiretorio(imagem.getOrigem(), imagem.getContext()), false);

			final BufferedOutputStream output = new BufferedOutputStream(fos);

			output.flush();
			output.close();

		} catch (final FileNotFoundException erro) {
			getLogger().erro(Global.getSessao().getContextoAtual().getString(R.string.erro),
			Global.getSessao().getContextoAtual().getString(R.string.arquivo_nao_encontrado), erro);
		} catch (final IOException erro) {
			getLogger().erro(Global.getSessao().getContextoAtual().getString(R.string.erro),
			Global.getSessao().getContextoAtual().getString(R.string.erro_gravar_arquivo), erro);
		} finally {
			finalizarOutputStream(fos);
		}
	}

	/**
	 * Returns the image downsampled for the requested altura/largura, using the disk copy if
	 * present and the asset otherwise. It first decodes only the bounds, derives inSampleSize from
	 * them, then decodes the pixels. I/O failures are logged and rethrown as RenderException.
	 */
	public static Bitmap obterArquivoImagem(final ImagemDTO imagem, final int altura, final int largura) throws RenderException {

		FileInputStream fis = null;

		final AssetManager assets = imagem.getContext().getAssets();

		Bitmap bitmap = null;

		try {

			final String localDisco = constroiArvoreDeDiretorio(imagem.getOrigem(), imagem.getContext());

			final File arquivo = new File(localDisco);

			final BitmapFactory.Options options = configuraOptions(altura, largura);

			final BitmapFactory.Options limites = new BitmapFactory.Options();
			// inJustDecodeBounds fills outWidth/outHeight without allocating pixels, so this pass
			// is cheap.
			limites.inJustDecodeBounds = true;

			if (!arquivo.exists()) {

				// The asset is opened twice because the bounds pass consumes the first stream.
				final InputStream isLimites = assets.open(imagem.getOrigem());
				BitmapFactory.decodeStream(isLimites, null, limites);
				isLimites.close();
				// Replaces the placeholder sample size from configuraOptions with one computed
				// from the real bounds; note the argument order, largura before altura.
				options.inSampleSize = UtilMetricas.calculateInSampleSize(limites, largura, altura);

				final InputStream is = assets.open(imagem.getOrigem());

				bitmap = decodeFromAssets(is, options);

				is.close();

			} else {

				// Reads the bounds through the path; the pixels are then read through a file
				// descriptor.
				BitmapFactory.decodeFile(localDisco, limites);
				options.inSampleSize = UtilMetricas.calculateInSampleSize(limites, largura, altura);

				fis = new FileInputStream(arquivo);

				bitmap = decodeFromDisco(fis, options);

			}

		} catch (final FileNotFoundException erro) {
			getLogger().erro(Global.getSessao().getContextoAtual().getString(R.string.arquivo_nao_encontrado),
			Global.getSessao().getContextoAtual().getString(R.string.arquivo_nao_encontrado), erro);
			// Both messages come from the same resource, so callers see "file not found" as both
			// title and text.
			throw new RenderException(Global.getSessao().getContextoAtual().getString(R.string.arquivo_nao_encontrado),
			Global.getSessao().getContextoAtual().getString(R.string.arquivo_nao_encontrado));
		} catch (final IOException erro) {
			getLogger().erro(Global.getSessao().getContextoAtual().getString(R.string.arquivo_nao_encontrado),
			Global.getSessao().getContextoAtual().getString(R.string.erro_carregar_arquivo), erro);
			throw new RenderException(Global.getSessao().getContextoAtual().getString(R.string.arquivo_nao_encontrado),
			Global.getSessao().getContextoAtual().getString(R.string.erro_carregar_arquivo));
		} finally {
			// Only the disk stream needs closing here; the asset streams are closed inline.
			finalizarInputStream(fis);
		}
		return bitmap;

	}

	private static Bitmap decodeFromAssets(final InputStream is, final BitmapFactory.Options options) {

		return BitmapFactory.decodeStream(is, null, options);
	}

	/**
	 * getFD can throw IOException, which the caller turns into a RenderException.
	 */
	private static Bitmap decodeFromDisco(final FileInputStream fis, final BitmapFactory.Options options) throws IOException {

		return BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
	}

	/**
	 * Builds the base decode options for the sized reader: no density scaling, a reusable 32 KiB
	 * temp buffer, and RGB_565.
	 */
	private static BitmapFactory.Options configuraOptions(final int altura, final int largura) {
		// otimiza o bGetImagemAssets
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Without decoded bounds this gives 1; obterArquivoImagem sets it from the image's bounds.
		options.inSampleSize = UtilMetricas.calculateInSampleSize(options, largura, altura);
		// With inScaled off, the density is not applied, so the output size depends only on the
		// image and inSampleSize.
		options.inScaled = false;
		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = new byte[32 * 1024];
		// RGB_565 uses 2 bytes per pixel and has no alpha. For example, 1000x1000 takes about 2 MB
		// instead of 4 MB with ARGB_8888, but transparent areas lose their alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return options;
	}

	/**
	 * Método utilizado para possiblitar a geração de layout complexos, para gerar o
	 * drawable de uma imagem, sem efetuar escala, muito útil para imagens que são
	 * utilizados no 9.patch (points) ele retorna um bitmap que será transformado em
	 * drawble. Obs. método lá de cima não trabalha com png 9patch.
	 *
	 * @param nomeImagem
	 * @param contexto
	 * @param useAssets
	 * @return Bitmap
	 */

	public static Bitmap obterArquivoImagem(final String nomeImagem, final Context contexto, final boolean useAssets) {

		FileInputStream fis = null;

		final AssetManager assets = contexto.getAssets();

		Bitmap drawable = null;

		try {

			final String localDisco = constroiArvoreDeDiretorio(nomeImagem, contexto);

			final File arquivo = new File(localDisco);

			// otimiza o bGetImagemAssets
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 1 decodes every pixel, which keeps the one-pixel 9-patch border
			// intact.
			options.inSampleSize = 1;
			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inTempStorage = new byte[32 * 1024];
			options.inPreferredConfig = Bitmap.Config.RGB_565;

			// The disk copy takes precedence; the asset is used only when no cached file exists.
			if (!arquivo.exists()) {

				// não existe no disco, carrega dos assets
				final InputStream is = assets.open(nomeImagem);

				drawable = decodeFromAssets(is, options);

				is.close();
			} else {

				fis = new FileInputStream(arquivo);

				drawable = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);

			}

		} catch (final FileNotFoundException erro) {
			// Failures are logged and null is returned; nothing is thrown to the caller.
			getLogger().erro(Global.getSessao().getContextoAtual().getString(R.string.erro),
			Global.getSessao().getContextoAtual().getString(R.string.arquivo_nao_encontrado), erro);
		} catch (final IOException erro) {
			getLogger().erro(Global.getSessao().getContextoAtual().getString(R.string.erro),
			Global.getSessao().getContextoAtual().getString(R.string.erro_carregar_arquivo), erro);
		} finally {
			finalizarInputStream(fis);
		}
		return drawable;

	}

	/**
	 * Método utilizado para possiblitar a geração de layout complexos ele retorna
	 * um drawable de uma imagem, sem efetuar escala, muito útil para imagens que
	 * são utilizados no 9.patch (points)
	 *
	 * @param nomeImagem
	 * @param contexto
	 * @return Drawable
	 */
	public static Drawable obterArquivoImagem(final String nomeImagem, final Context contexto) {

		FileInputStream fis = null;

		final AssetManager assets = contexto.getAssets();

		Drawable drawable = null;

		try {

			final String enderecoArquivo = constroiArvoreDeDiretorio(nomeImagem, contexto);
			final File arquivo = new File(enderecoArquivo);

			if (!arquivo.exists()) {

				// não existe no disco, carrega dos assets

				final InputStream is = assets.open(nomeImagem);

				// The second argument is only the source name recorded for the drawable, so an
				// empty string is enough.
				drawable = Drawable.createFromStream(is, "");

				is.close();
			} else {

				fis = new FileInputStream(arquivo);

				drawable = Drawable.createFromStream(fis, "");

			}

		} catch (final Exception erro) {
			// Catches every Exception, including a rejected path, logs it and returns null.
			getLogger().erro(Global.getSessao().getContextoAtual().getString(R.string.erro),
			Global.getSessao().getContextoAtual().getString(R.string.arquivo_nao_encontrado), erro);
		} finally {
			finalizarInputStream(fis);
		}
		return drawable;

	}

	/**
	 * Closes null-tolerantly and only logs a close failure, so the finally blocks never replace
	 * the original exception.
	 */
	private static void finalizarInputStream(final FileInputStream fis) {

		if (fis != null) {
			try {

				fis.close();

			} catch (final IOException anExc) {
				getLogger().erro(Global.getSessao().getContextoAtual().getString(R.string.erro),
				Global.getSessao().getContextoAtual().getString(R.string.erro), anExc);
			}
		}
	}

	/**
	 * Same null-tolerant close for output streams.
	 */
	private static void finalizarOutputStream(final FileOutputStream fos) {

		if (fos != null) {
			try {
				fos.close();
			} catch (final IOException anExc) {
				getLogger().erro(Global.getSessao().getContextoAtual().getString(R.string.erro),
				Global.getSessao().getContextoAtual().getString(R.string.erro), anExc);
			}
		}
	}

	/**
	 *
	 * Método utilizado para apagar imagem do cache local.
	 *
	 * @param caminhoImg
	 * @param contexto
	 */
	public static void excluirArquivoImagem(final String caminhoImg, final Context contexto) {

		try {

			// Resolving the path may create the parent folders even when nothing is deleted.
			final File arquivo = new File(constroiArvoreDeDiretorio(caminhoImg, contexto));

			if (arquivo.exists()) {

				arquivo.delete();
			}

		} catch (final Exception erro) {
			// Any failure, including a path with "..", is logged and swallowed.
			getLogger().erro(Global.getSessao().getContextoAtual().getString(R.string.erro),
			Global.getSessao().getContextoAtual().getString(R.string.arquivo_nao_encontrado), erro);
		}

	}

	/**
	 * Método utilizado para permitir a melhor utilização do espaço no cache. Cria
	 * novos diretórios internos de acordo com o caminho do arquivo.
	 */
	private static String constroiArvoreDeDiretorio(final String arquivo, final Context contexto) {

		// The extension comes from the session's app parameters, so the session must already be
		// loaded.
		final String ext = Global.getSessao().getParametrosApp().get("extensaoPNG");

		// split takes a regular expression, and the name is split at each match of ext. For
		// example, "img/menu/icone.png" with ".png" gives imgSemExt[0] = "img/menu/icone".
		final String[] imgSemExt = arquivo.split(ext);

		String localDisco = arquivo;

		// testa para ver se o nome possui caminho / os arquivos salvos na aplicação
		// deve ser descrito somente pelo nome
		// se possui / significa que ela está contida em um novo diretório
		if (imgSemExt[0].contains("/")) {

			// The scan moves left to the last "/". contains guarantees one exists, so j never goes
			// below 0. In the example, j stops at 8.
			int j = imgSemExt[0].length() - 1;

			for (; !String.valueOf(imgSemExt[0].charAt(j)).equals("/"); j--) {
				// vai andando
			}

			// For "img/menu/icone" with j = 8, subDiretorio is "img/menu".
			final String subDiretorio = imgSemExt[0].substring(0, j);

			// o diretório deve permanecer dentro da área de arquivos da aplicação
			for (final String parte : subDiretorio.split("/")) {
				// Any ".." segment is rejected. IllegalArgumentException is unchecked, so it
				// propagates from every caller except the Drawable reader and
				// excluirArquivoImagem, which catch Exception.
				if ("..".equals(parte)) {
					throw new IllegalArgumentException("Caminho de arquivo inválido: " + arquivo);
				}
			}

			// cria o diretório
			localDisco = contexto.getFilesDir() + "/" + subDiretorio + "/";

			final File dir = new File(localDisco);
			// Runs on every lookup, including reads and existence checks; mkdirs simply returns
			// false when the folders already exist.
			dir.mkdirs();

			// cria
			localDisco = localDisco + imgSemExt[0].substring(j + 1, imgSemExt[0].length()) + ext;

		}

		return localDisco;
	}

	/**
	 * Checks the disk cache only; an image that exists just in the assets reports false. The
	 * directory side effect of path resolution still applies.
	 */
	public static boolean arquivoExiste(final String pathFile, final Context contexto) {

		final String endereco = constroiArvoreDeDiretorio(pathFile, contexto);
		final File arquivo = new File(endereco);

		return arquivo.exists();
	}

	// blobfoto para bitmap
	public static Bitmap getBitmapFromBase64(final String imgBase64, final Context context) {

		Bitmap bitmapFoto = null;

		try {

			// otimiza o bGetImagemAssets
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inTempStorage = new byte[32 * 1024];
			options.inPreferredConfig = Bitmap.Config.RGB_565;

			// validaBase64 removes one leading "=" before decoding.
			final byte[] imageAsBytes = Base64.decode(validaBase64(imgBase64));
			bitmapFoto = BitmapFactory.decodeStream(new ByteArrayInputStream(imageAsBytes), null, options);
		} catch (final Exception erro) {
			// Any decoding failure is logged and the result is null.
			Logger.getInstancia().log(erro);
		}
		return bitmapFoto;
	}

	// blobfoto para bitmap em determinadas dimensoes
	public static Bitmap getBitmapFromBase64(final String imgBase64, final Context context, int altura, int largura) {

		Bitmap bitmapFoto = null;

		try {
			// If this returns null, createScaledBitmap throws; the exception is caught below and
			// null is returned.
			Bitmap fromBase64 = getBitmapFromBase64(imgBase64, context);

			// createScaledBitmap takes the width before the height, hence largura before altura;
			// true enables bilinear filtering.
			bitmapFoto = Bitmap.createScaledBitmap(fromBase64, largura, altura, true);
			// The full-size intermediate bitmap is recycled once a distinct scaled copy exists, so only
			// the scaled one remains usable.
			if (bitmapFoto != fromBase64) {
				fromBase64.recycle();
			}
		} catch (final Exception erro) {
			Logger.getInstancia().log(erro);
		}

		return bitmapFoto;
	}

	/**
	 * Null or empty input is returned unchanged. Only the first character is checked, so "==abc"
	 * becomes "=abc".
	 */
	private static String validaBase64(final String base64) {
		String valida = base64;
		if ((valida != null) && !"".equals(valida)) {
			if (String.valueOf(base64.charAt(0)).equals("=")) {
				valida = valida.substring(1);
			}
		}
		return valida;
	}

	public static Bitmap getBitmapPerfilSemFoto(final Context context) {

		// Decodes the bundled default profile image, applying the usual resource density scaling.
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.perfil_sem_foto);
	}

	private static Logger getLogger() {

		return Logger.getInstancia();
	}

	/**
	 * Overwrites destino with the bytes of origem, copied in 1 KiB chunks; IOException reaches the
	 * caller instead of being logged.
	 */
	public static void criaCopiaArquivo(final File origem, final File destino) throws IOException {
		final InputStream in = new FileInputStream(origem);
		final OutputStream out = new FileOutputStream(destino);

		// Transfer bytes from in to out
		final byte[] buf = new byte[1024];
		int len;
		// read returns -1 at end of stream, which ends the loop.
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		out.close();

	}
}
