package br.com.bb.android.activity.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.barcode.GuiUtil;
import br.com.bb.android.customs.camera.CameraActivity;
import br.com.bb.android.service.NavegadorService;
import br.com.bb.android.utils.Base64;
import br.com.bb.android.utils.UtilListener;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Classe base para upload de foto
 */
public class UploadDeFotoActivity extends BaseActivity {
	
	/** Constante de requisicao de camera */
	private static final int CAMERA_PIC_REQUEST = 1337;
	
	/** Constante de requisicao de galeria*/
	private static final int SELECT_PICTURE = 1;
	
	/** Largura da caixa de perfil */
	private static final int CAIXA_PERFIL_WIDTH = 78;
	
	/** Altura da caixa de perfil */
	private static final int CAIXA_PERFIL_HEIGTH = 78;
	
	/** Tamanho maximo, em bytes, da imagem comprimida para envio ao servidor */
	private static final int TAMANHO_IMAGEM = 3000;
	
	/** Nivel inicial de compressao **/
	private static final int COMPRESSAO_INICIAL = 50;
	
	/** Passo de reducao do nivel de compressao **/
	private static final int COMPRESSAO_STEP = 5;
	
	/**
	 * Imageview do perfil
	 */
	private static ImageView fotoPerfil;

	private String fotoPerfilBase64;
	
	/**
	 * Listener que escuta o click no botao de tirar foto
	 */
	private View.OnClickListener tirarFotoListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			exibeACamera();
		}
	};
	/**
	 * Listener que escuta o click no botao de escolher foto existente
	 */
	private View.OnClickListener escolherExistenteListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			exibeAGaleria();
		}
	};

	public UploadDeFotoActivity() {
		super(null);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_de_foto);

		Button btnTirarFoto = (Button) findViewById(R.id.tirarFoto);
		btnTirarFoto.setOnClickListener(tirarFotoListener);
		Button btnEscolherExistente = (Button) findViewById(R.id.escolherExistente);
		btnEscolherExistente.setOnClickListener(escolherExistenteListener);
	}

	@Override
	protected void onResume() {
		super.onResumeDefault();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateContextMenu(android.view.ContextMenu, android.view.View, android.view.ContextMenu.ContextMenuInfo)
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(getString(R.string.selecionar_foto));
		menu.add(0, v.getId(), 0, getString(R.string.tirar_foto));
		menu.add(0, v.getId(), 1, getString(R.string.escolher_existente));
	}

	/**
	 * is called when an item in a context menu is selected.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean ok = false;
		if (item.getTitle().equals(getString(R.string.tirar_foto))){
			exibeACamera();
			ok = true;
		}else if(item.getTitle().equals(getString(R.string.escolher_existente))){
			exibeAGaleria();
			ok = true;
		}
		return ok;
	}

	/**
	 * Exibe a camera para tirar uma nova foto
	 */
	public void exibeACamera(){
		Intent cameraIntent = new Intent(this, CameraActivity.class);
		cameraIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
	}

	/**
	 * Exibe o seletor de imagens existentes no aparelho
	 */
	public void exibeAGaleria(){
		Intent intent = new Intent();
		intent.setType(getGlobal().getParametrosApp().get("tipoArquivoImagem"));
		intent.setAction("android.intent.action.GET_CONTENT");
		startActivityForResult(Intent.createChooser(intent, getString(R.string.escolher_existente)), SELECT_PICTURE);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		//Rotina para tratar de acordo com o Origem da foto (galeria/camera)
		this.progressDialog = UtilListener.obterDialog(this);
		TaskProcessarImagem task = new TaskProcessarImagem(resultCode, requestCode, data, this);
		task.execute(data);
	}
	
	/**
	 * 
	 * Rotina para processar a imagem em segundo plano.
	 *
	 */
	class TaskProcessarImagem extends AsyncTask<Object, Void, Void>{

		private int resultCode;
		private int requestCode;
		private Intent data;
		private Activity activity;

		/**
		 * Construtor Padrão
		 */
		public TaskProcessarImagem(int rs, int rc, Intent it, Activity act){
			this.resultCode = rs;
			this.requestCode = rc;
			this.data = it;
			this.activity = act;
		}

		@Override
		protected Void doInBackground(Object... params) {
			BitmapFactory.Options options;
			String selectedImagePath;
			Bitmap imgPick;

			// Either code equal to CAMERA_PIC_REQUEST routes here, so a camera result is handled
			// even when it arrives as the result code rather than the request code, unless the
			// camera asked to be reopened or was cancelled.
			if (((this.resultCode == CAMERA_PIC_REQUEST) || (this.requestCode == CAMERA_PIC_REQUEST)) && (this.resultCode != 100) && (this.resultCode != Activity.RESULT_CANCELED)) { //Foto vindo da camera
				Bitmap bImg;

				// The camera image comes in as encoded bytes held by the global object, not
				// through the returned Intent; if those bytes are null, nothing is processed.
				if (getGlobal().getImgPerfil() != null) {
					options = getBitmapOptions();
					// RGB_565 decoding keeps two bytes per pixel, half of what ARGB_8888 would
					// take, which lowers the chance of running out of memory on large photos.
					bImg = BitmapFactory.decodeByteArray(getGlobal().getImgPerfil(), 0, getGlobal().getImgPerfil().length, options);
					if (bImg != null) {
						// After this call returns, bImg has already been recycled by
						// recortarImagem; the recycle() below runs on a bitmap that is already
						// recycled.
						tratarImagemDaCamera(bImg);
						bImg.recycle();

						System.gc();
						Runtime.getRuntime().gc();
					}	
				}

			} else if ((this.requestCode == SELECT_PICTURE) && (data != null) && (data.getData() != null)) { //Foto Vindo do GALLERY
				Uri selectedImageUri = data.getData();
				selectedImagePath = getPath(selectedImageUri);

				options = getBitmapOptions();

				try {
					imgPick = BitmapFactory.decodeFile(selectedImagePath, options);
					if (imgPick != null) {
						tratarImagemDaGaleria(selectedImagePath, imgPick);
					}
				}catch( OutOfMemoryError e ) {
					// The dialog is dismissed here and again after the branch, so on this path
					// dismiss() is called twice.
					progressDialog.dismiss();
					// Run on the main thread, otherwise crash the progress bar is closed :*[
					activity.runOnUiThread(
							new Runnable() {
								public void run() {
									Toast.makeText(getApplicationContext(), R.string.out_of_memory, Toast.LENGTH_SHORT).show();
								}
							}							
							);
					//Clear-up memory
					System.gc();
					Runtime.getRuntime().gc();
				}
			}
			//Reabre a camera
			else if (this.resultCode == 100) {
				exibeACamera();
			}

			if(progressDialog != null) {
				progressDialog.dismiss();
			}

			return null;
		}

	}


	/**
	 * tratamento da foto (rotação, compressao, redimensionamento) vindas do Album de Fotos do Aparelho/Galeria
	 * 
	 * @param selectedImagePath
	 * @param imageByPath
	 */
	private void tratarImagemDaGaleria(String selectedImagePath, Bitmap imageByPath) {
		// Imagem recuperada através do Gallery
		try {
			Bitmap bitScale;
			// The names are swapped relative to the constants, but both are 78 dp, so the target
			// is square whichever way they are paired.
			int heightPC = GuiUtil.convertDpsToPixels(getApplicationContext(), CAIXA_PERFIL_WIDTH);
			int widthPC = GuiUtil.convertDpsToPixels(getApplicationContext(), CAIXA_PERFIL_HEIGTH);
			bitScale = this.scaleCenterCrop(imageByPath,heightPC, widthPC);				    				

			// EXIF rotation is applied to the already scaled bitmap; the ExifInterface is read
			// from the file path, so it still works on the small copy.
			bitScale =  tratarRotacaoDaImagem(selectedImagePath, bitScale);				    					

			setFotoPerfilBase64(trataCompressaoDaImagemEConverteParaBase64(bitScale));

			bitScale.recycle();

			Intent intent = new Intent();
			intent.putExtra("pathImageSelect", getFotoPerfilBase64());
			ArrayList<String> acoes = new ArrayList<String>();
			acoes.add("conteinerLocal");
			intent.putStringArrayListExtra("acoesTela", acoes);
			// The Base64 image is sent under "pathImageSelect", even though that key name suggests
			// a path.
			new NavegadorService(this, "conteinerLocal", intent.getExtras()).execute();

		} catch( OutOfMemoryError e ) {
			logger.erro(getString(R.string.erro), getString(R.string.erro_foto_galeria));						     
		}
	}

	/**
	 * Trata a imagem recuperada através da camera
	 * 
	 * @param imgPick
	 */
	private void tratarImagemDaCamera(Bitmap imgPick) {
		// Imagem recuperada através da Camera
		try {

			// Each step below recycles its input and returns a new bitmap, so bitScale must always
			// be reassigned and never reused after the call.
			Bitmap bitScale = recortarImagem(imgPick);

			System.gc();
			DesempenhoActivity.imprimirInfosMemoria(this);

			bitScale = rotaciona(bitScale);

			System.gc();
			DesempenhoActivity.imprimirInfosMemoria(this);

			bitScale = trataRedimensionamentoImagem(bitScale);
			// Conversão da Imagem para BASE64

			System.gc();
			DesempenhoActivity.imprimirInfosMemoria(this);

			setFotoPerfilBase64(trataCompressaoDaImagemEConverteParaBase64(bitScale));

			//Clear-up memory
			System.gc();
			Runtime.getRuntime().gc();
			DesempenhoActivity.imprimirInfosMemoria(this);


			// Preparando variaveis para o envio da Imagem
			Intent intent = new Intent();
			intent.putExtra("pathImageSelect", getFotoPerfilBase64());
			ArrayList<String> acoes = new ArrayList<String>();
			acoes.add("conteinerLocal");
			intent.putStringArrayListExtra("acoesTela", acoes);
			new NavegadorService(this, "conteinerLocal", intent.getExtras()).execute();

		} catch( OutOfMemoryError e ) {
			//Clear-up memory
			System.gc();
			Runtime.getRuntime().gc();

			logger.erro(getString(R.string.erro), e.getMessage());
			// When memory runs out, the screen closes without sending anything.
			finish();
		}
	}
/**
 * Rotaciona a imagem adequadamente
 * 
 * @param imagem
 * @return
 */
private Bitmap rotaciona(Bitmap imagem) {
	// Setar a orientação da imagem recuperada em uma propriedade do Global.
	Matrix matrix = new Matrix();

	// Se foto pela camera frontal
	if (Global.getSessao().isFotoTiraPelaCameraFrontal() == true) {
		// This matrix flips the X axis (x becomes -x), mirroring the front-camera image
		// horizontally before it is rotated.
		float[] mirrorY = {
				-1, 0, 0,
				0, 1, 0,
				0, 0, 1};
		Matrix matrixMirrorY = new Matrix();
		matrixMirrorY.setValues(mirrorY);
		matrix.postConcat(matrixMirrorY);
	}

	// postRotate is applied after the mirror, so the flip happens in the unrotated frame.
	matrix.postRotate(getGlobal().getOrietacaoImgPerfil()); 

	Bitmap rotacionada = Bitmap.createBitmap(imagem, 0, 0, imagem.getWidth(), imagem.getHeight(), matrix, false);
	imagem.recycle();

	return rotacionada;
}
/**
 * recorta a imagem em quadradinho
 * 
 * @param imgPick
 * @return
 */	
private Bitmap recortarImagem(Bitmap imgPick) {
	float w = imgPick.getWidth();
	float h = imgPick.getHeight();
	int x, y;
	
	// The side length comes from the smaller dimension, and the offsets center the square; for
	// 800x720, x=40 and y=0.
	int tamanho = (int) Math.min(w, h); //Pega a menor medida. Por exemplo: 800x720 = Pega a altura (720)
	
	x = (int)((w - tamanho) / 2); //Pega Centro 1/2 Largura
	y = (int)((h - tamanho) / 2); //Pega Centro 1/2 Altura

	Bitmap bitmapCrop = null;
	try{
		bitmapCrop = Bitmap.createBitmap(imgPick, x, y, tamanho, tamanho);

		//Clear-up memory
		System.gc();
		Runtime.getRuntime().gc();

	}catch(Exception e){
		logger.erro(e.toString(), e.getMessage());
	}finally{
		// The source is recycled even when cropping fails, in which case null is returned.
		imgPick.recycle();
		//Clear-up memory
		System.gc();
		Runtime.getRuntime().gc();
	}
	return bitmapCrop;
}
/**
 * Trata a rotacao da imagem vindo da galeria e/ou camera
 * 
 * @param selectedImagePath
 * @param imgPick
 * @return
 */
private Bitmap tratarRotacaoDaImagem(String selectedImagePath, Bitmap imgPick) {
	// Setar a orientação da imagem recuperada em uma propriedade do Global.
	Bitmap rotatedBitmap = null;

	try {
		ExifInterface exif = new ExifInterface(selectedImagePath);
		// A missing tag defaults to 1 (normal), which leaves the matrix as identity.
		int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);				

		Matrix matrix = new Matrix();
		switch(orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			matrix.postRotate(90);
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			matrix.postRotate(180);
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			matrix.postRotate(270);
			break;				    						

		default:
			break;				    							
		}

		if (imgPick != null) {
			rotatedBitmap = Bitmap.createBitmap(imgPick , 0, 0, imgPick.getWidth(), imgPick.getHeight(), matrix, true);
		}				    					
	} catch (IOException e) {
		logger.erro(getString(R.string.erro), e.getMessage());
	}

	// This returns null if the EXIF read throws IOException; the caller would then fail when
	// recycling.
	return rotatedBitmap;
}

	/**
	 * Metodo para realizar a selecao do caminho do arquivo
	 * @param contentUri
	 * @return
	 */
	public String getPath(Uri contentUri) {
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		// Only the first row is read; a URI with no rows or without the data column gives null.
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		if(cursor!=null && cursor.moveToFirst()){
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column_index >= 0) {
				res = cursor.getString(column_index);
			}
		}
		return res;
	}
	
	/**
	 * Redimensiona a imagem para o tamanho da caixa de perfil
	 * @param bitmap
	 * @return
	 */
	public Bitmap trataRedimensionamentoImagem(Bitmap bitmap){
		Bitmap bitmapTemp = null;

		int heightPC = GuiUtil.convertDpsToPixels(getApplicationContext(), CAIXA_PERFIL_HEIGTH);
		int widthPC = GuiUtil.convertDpsToPixels(getApplicationContext(), CAIXA_PERFIL_WIDTH);

		try{
			bitmapTemp = Bitmap.createScaledBitmap(bitmap, widthPC, heightPC, true);
		}catch(Exception e){
			logger.erro(e.toString(), e.getMessage());
		}finally{
			if(bitmap != bitmapTemp)
				bitmap.recycle();
		}
		return bitmapTemp;
	}
	
	/**
	 * Trata a compressao da imagem e retorna os bytes em formato string base64
	 * @param bitmap
	 * @return
	 */
	public String trataCompressaoDaImagemEConverteParaBase64(Bitmap bitmap) {
		String retorno = "";
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		try {
			int compressao = COMPRESSAO_INICIAL;
			// The quality drops by 5 from 50 until the JPEG fits in 3000 bytes; if even quality 5
			// cannot fit, the result at quality 5 is kept.
			do {
				bitmap.compress(Bitmap.CompressFormat.JPEG, compressao, bos);
				
				if(bos.size() <= TAMANHO_IMAGEM || compressao <= COMPRESSAO_STEP) {
					retorno = (Base64.encodeBytes(bos.toByteArray()));
					bos.close();
					break;
				}
				
				compressao -= COMPRESSAO_STEP;
				// Se zerou a compressão, colocamos valor inicial
				if (compressao <= 0) {
					compressao = COMPRESSAO_INICIAL;
				}
				// The stream is replaced because compress appends, and without a new stream its
				// size would add up across attempts.
				bos = new ByteArrayOutputStream();
				
			}while(true);
		} catch (Exception e) {
			logger.erro(getString(R.string.erro), e.getMessage());
		}finally{
			// The input bitmap is always recycled here, so callers must not recycle it again.
			bitmap.recycle();
		}
		return retorno;
	}
	
	/**
	 * Busca uma imagem pelo nome do arquivo
	 * @return
	 */
	private Bitmap obterImagemPorNome(String fileName,Rect frame, int mOrientation) {
		Bitmap tempBitmap = null;
		FileInputStream fis = null;
		try {
			fis = openFileInput(fileName);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inTempStorage = new byte[32*1024];
			options.inPreferredConfig = Bitmap.Config.RGB_565;

			tempBitmap = BitmapFactory.decodeStream(fis, null, options);
			fis.close();                
		} catch (FileNotFoundException e) {
			logger.erro(getString(R.string.erro), e.getMessage());
		} catch (IOException e) {
			logger.erro(getString(R.string.erro), e.getMessage());
		}
		return tempBitmap;
	}
	/**
	 * @return the fotoPerfil
	 */
	public static ImageView getFotoPerfil() {
		return fotoPerfil;
	}

	/**
	 * @param theFotoPerfil the fotoPerfil to set
	 */
	public static void setFotoPerfil(ImageView theFotoPerfil) {
		fotoPerfil = theFotoPerfil;
	}

	/**
	 * @return the fotoPerfilBase64
	 */
	public String getFotoPerfilBase64() {
		return fotoPerfilBase64;
	}

	/**
	 * @param fotoPerfilBase64 the fotoPerfilBase64 to set
	 */
	public void setFotoPerfilBase64(String fotoPerfilBase64) {
		this.fotoPerfilBase64 = fotoPerfilBase64;
	}

	/**
	 * A imagem da nova srcBmp e centralizada, escalada de forma a ocupar todo o tamanho informado
	 * 
	 * @param   srcBmp
	 * @param   dstHeight
	 * @param   dstWidth
	 *
	 * @return  resulting centered bitmap
	 */
	private Bitmap scaleCenterCrop(Bitmap srcBmp, int dstHeight, int dstWidth) {
		int srcWidth = srcBmp.getWidth();
		int srcHeight = srcBmp.getHeight();

		// Using the larger scale makes the image cover the whole box; the excess is cut off
		// evenly. For example, 200x100 into 78x78 uses a scale of 0.78, giving 156x78 with
		// left=-39.
		float widthScale = dstWidth / (float)srcWidth, 
				heightScale = dstHeight / (float)srcHeight, scale = Math.max(widthScale, heightScale);

		float scaledWidth = scale * srcWidth, scaledHeight = scale * srcHeight;
		float left = (dstWidth - scaledWidth) / 2, top = (dstHeight - scaledHeight) / 2;                

		RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
		Bitmap dstBitmap = Bitmap.createBitmap(dstWidth, dstHeight, srcBmp.getConfig());
		Canvas canvas = new Canvas(dstBitmap);
		canvas.drawBitmap(srcBmp, null, targetRect, null);

		return dstBitmap;
	}

	private BitmapFactory.Options getBitmapOptions(){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = new byte[32 * 1024];
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return options;
	}

}
