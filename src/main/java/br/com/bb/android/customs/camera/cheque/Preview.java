package br.com.bb.android.customs.camera.cheque;

import java.io.IOException;
import java.util.List;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import br.com.bb.android.utils.Logger;

/**
 * Superfície de pré-visualização da captura de cheques. Usa o tamanho de pré-visualização da
 * câmera mais próximo da superfície e avisa o listener da largura em que a imagem é exibida, para
 * que a caixa do cheque a acompanhe.
 */
public class Preview extends SurfaceView implements SurfaceHolder.Callback {

	private final Camera mCamera;
	private final CallBackSizeListener mListener;

	@SuppressWarnings("deprecation")
	public Preview(Context context, Camera camera, CallBackSizeListener listener) {
		super(context);
		mCamera = camera;
		mListener = listener;
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mCamera == null) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(holder);
		} catch (IOException e) {
			Logger.getInstancia().log(e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mCamera == null || holder.getSurface() == null) {
			return;
		}
		try {
			mCamera.stopPreview();
		} catch (RuntimeException e) {
			// A pré-visualização ainda não tinha começado.
		}
		Camera.Parameters parameters = mCamera.getParameters();
		Camera.Size size = escolheTamanho(parameters.getSupportedPreviewSizes(), width, height);
		if (size != null) {
			parameters.setPreviewSize(size.width, size.height);
			mCamera.setParameters(parameters);
			// A imagem ocupa a altura da superfície; sua largura segue a proporção da câmera.
			int larguraExibida = Math.min(width, (int) ((long) height * size.width / size.height));
			if (mListener != null) {
				mListener.sizeChanged(larguraExibida);
			}
		}
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException | RuntimeException e) {
			Logger.getInstancia().log(e);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// A câmera é liberada pela activity.
	}

	/**
	 * O tamanho cuja proporção mais se aproxima da superfície, e entre esses o de altura mais
	 * próxima.
	 */
	private static Camera.Size escolheTamanho(List<Camera.Size> sizes, int width, int height) {
		if (sizes == null || width == 0 || height == 0) {
			return null;
		}
		double proporcao = (double) Math.max(width, height) / Math.min(width, height);
		Camera.Size melhor = null;
		double menorDiferenca = Double.MAX_VALUE;
		for (Camera.Size size : sizes) {
			double diferenca = Math.abs((double) size.width / size.height - proporcao) * 1000
					+ Math.abs(size.height - Math.min(width, height)) / 1000.0;
			if (diferenca < menorDiferenca) {
				menorDiferenca = diferenca;
				melhor = size;
			}
		}
		return melhor;
	}
}
