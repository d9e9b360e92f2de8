package br.com.bb.android.customs.camera.cheque;

/**
 * Interface de comunicação com a classe preview. Usada para ajustar a
 * área de visualização da camera.
 *
 */
public interface CallBackSizeListener {
	/**
	 * Método de callback que será executado quando houver a necessidade de redimensionar a area de visualização da camera
	 * @param correcaoAltura largura desejada para a caixa do cheque; valor negativo usa a largura da tela
	 */
	public void sizeChanged(int correcaoAltura);
}
