package br.com.bb.android.barcode.decodebyphoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import br.com.bb.android.Global;
import br.com.bb.android.R;

import com.google.zxing.LuminanceSource;

/**
 * This class is used to help decode images from files which arrive as RGB data from
 * an ARGB pixel array. It does not support rotation.
 */
public final class ARGBLuminanceSource extends LuminanceSource {

	private final int left;//left e top são as coordenadas iniciais
	private final int top;	
	private Bitmap bitmap;

	/**
	 * Construtor da classe
	 * 
	 * @param x  : posição em x
	 * @param y  : posição em y
	 * @param width : largura da iimagem
	 * @param height : altura da imagem
	 */
	public ARGBLuminanceSource(byte[] jpegData, int dataWidth, int dataHeight, int x, int y, int width, int height) {
		super(width, height);

		if (jpegData == null)
			throw new IllegalArgumentException(Global.getSessao().getContextoAtual().getString(R.string.jpeg_null));

		this.top = y;
		this.left = x;

		// The crop must lie inside the declared data size; this checks against dataWidth and
		// dataHeight, not the decoded bitmap.
		if (left + width > dataWidth || top + height > dataHeight)
			throw new IllegalArgumentException(Global.getSessao().getContextoAtual().getString(R.string.crop_rectangle_error));
		
		bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, configuraOptions());
	}

	/**
	 * Cria as opções usadas para decodificar o jpeg
	 * @return BitmapFactory.Options
	 */
	private static BitmapFactory.Options configuraOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		options.inScaled = false;
		options.inDither = false;
		// Purgeable, shareable RGB_565 bitmaps use 2 bytes per pixel and let the system reclaim
		// pixel memory.
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inPreferredConfig =  Bitmap.Config.RGB_565;
		return options;
	}

	/**
	* Construtor da classe que inicia os pixeis em coordenadas 0,0
	*/
	public ARGBLuminanceSource(byte[] jpegData, int dataWidth, int dataHeight) {
		this(jpegData, dataWidth, dataHeight, 0, 0, dataWidth, dataHeight);
	}
	
	/*
	 * Converte a linha RGB dada para uma Luminance:
	 * escolhe luminâncias ignorando o canal de transparencia e é proporcional
	 * a percepção de cores humanas de vermelho, verde e azul
	 *
	 * @param y linha na matriz baseada em zero, a partir do topo
	 * @return linha decodificada como a variavel byte array contendo as luminancias
	 */
	@Override
	public byte[] getRow(int y, byte[] row) {
		if (y < 0 || y >= getHeight()) {
			throw new IllegalArgumentException(
					Global.getSessao().getContextoAtual().getString(R.string.row_image_error) + y);
		}

		int width = getWidth();
		// A caller buffer shorter than the width is replaced, so callers must use the returned
		// array.
		if (row == null || row.length < width) {
			row = new byte[width];
		}
		
		int pixel;
		int luminance;
		for (int x = 0; x < width; x++) {
			pixel = bitmap.getPixel(left + x, top + y);
			// Weights 306/601/117 sum to 1024, so >>10 divides by 1024 and +0x200 rounds; white
			// (255,255,255) gives 255.
			luminance = ((306 * ((pixel >> 16) & 0xFF) +
						 601 * ((pixel >> 8) & 0xFF) +
						 117 * (pixel & 0xFF) +
						 0x200) >> 10);
			// Values 128..255 wrap to negative bytes; readers mask with 0xFF.
			row[x] = (byte) luminance;
		}
		return row;
	}

	/**
	 * Não fornece a matriz de luminâncias
	 * 
	 * @return sempre null
	 */
	@Override
	public byte[] getMatrix() {
		return null;
	}

	/**
	 * Indica se este luminance suporta crop
	 * 
	 * @return falso -> não suporta crop
	 */
	@Override
	public boolean isCropSupported() {
		return false;
	}

	/**
	 * Faz um recorte na imagem baseado nos valores de posições
	 * 
	 * @return partição da imagem
	 */
	public Bitmap getCroppedBitmap() {
		// Returns a new bitmap of the crop region; the source bitmap is left unchanged.
		return Bitmap.createBitmap(bitmap, left, top, getWidth(), getHeight());
	}

}
