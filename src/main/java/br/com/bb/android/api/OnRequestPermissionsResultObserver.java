package br.com.bb.android.api;

/**
 * Receives the user's answer for a permission request; permissions and grantResults line up by
 * index.
 */
public interface OnRequestPermissionsResultObserver {

	/**
	 * Tratamento da resposta do usuário para a permissão em requisição
	 *
	 * @param requestCode  código associado a requisição
	 * @param permissions  array com as permissões requisitadas
	 * @param grantResults array com os resultados para cada permissão requisitada
	 */
	void onRequestPermissionsResult(int requestCode, String[] permissions,
                                    int[] grantResults);

}
