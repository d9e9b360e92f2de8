package br.com.bb.android.picturemanager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.protocol.ActionCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Tela sem layout que atende ao PictureManager: conforme o modo recebido, abre a câmera ou a
 * galeria e entrega ao {@link PictureManager#callback} a foto (Bitmap), ou o caminho do arquivo da
 * imagem escolhida, e se fecha.
 */
public class PictureActivity extends Activity {

	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;

	private TypeEnum mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = (TypeEnum) getIntent().getSerializableExtra(TypeEnum.type.toString());
		if (savedInstanceState != null) {
			// A câmera ou a galeria já foi aberta; o resultado chega em onActivityResult.
			return;
		}
		try {
			if (mType == TypeEnum.takePicture) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			} else {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_GALLERY);
			}
		} catch (ActivityNotFoundException e) {
			entrega(new ResultImpl(null, AsyncError.COULD_NOT_INITIATE_CAMERA));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			// Cancelado pelo usuário: nada é entregue.
			finish();
			return;
		}
		if (requestCode == REQUEST_CAMERA) {
			Bitmap foto = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
			entrega(new ResultImpl(foto, foto == null ? AsyncError.COULD_NOT_INITIATE_CAMERA : null));
		} else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
			Uri uri = data.getData();
			try {
				if (mType == TypeEnum.imageBitmap) {
					InputStream in = getContentResolver().openInputStream(uri);
					try {
						entrega(new ResultImpl(BitmapFactory.decodeStream(in), null));
					} finally {
						in.close();
					}
				} else {
					entrega(new ResultImpl(copiaParaArquivo(uri).getAbsolutePath(), null));
				}
			} catch (IOException | RuntimeException e) {
				entrega(new ResultImpl(null, AsyncError.COULD_NOT_CREATE_FILE));
			}
		} else {
			finish();
		}
	}

	/**
	 * Copia a imagem escolhida para um arquivo do cache do aplicativo, para que seja lida por
	 * caminho.
	 */
	private File copiaParaArquivo(Uri uri) throws IOException {
		File arquivo = new File(getCacheDir(), "picture_manager_image");
		InputStream in = getContentResolver().openInputStream(uri);
		if (in == null) {
			throw new IOException("Imagem indisponível: " + uri);
		}
		OutputStream out = new FileOutputStream(arquivo);
		try {
			byte[] buffer = new byte[8192];
			int lidos;
			while ((lidos = in.read(buffer)) > 0) {
				out.write(buffer, 0, lidos);
			}
		} finally {
			out.close();
			in.close();
		}
		return arquivo;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void entrega(ResultImpl resultado) {
		ActionCallback callback = PictureManager.callback;
		if (callback != null) {
			callback.actionDone(resultado);
		}
		finish();
	}
}
