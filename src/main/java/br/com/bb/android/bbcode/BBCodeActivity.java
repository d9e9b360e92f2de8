package br.com.bb.android.bbcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.bbcode.controller.BBCodeService;
import br.com.bb.android.bbcode.gerenciadorxml.versionamento.Versionador;

/**
 * Tela do BB Code fora do contêiner de login: cadastra a chave K1 e depois a K2 e, com as duas
 * cadastradas, abre a câmera para ler o código e mostra a transação decodificada.
 */
public class BBCodeActivity extends BaseActivity implements BBCodeControlerListener {

	private static final String BBCODE_FRAGMENT_TAG = "bb_code_fragment";

	private BBCodeDialogFactory mBBCodeDialogFactory;

	private PendingActionBBCode mPendingAction;

	private int mContainerId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		mContainerId = View.generateViewId();
		container.setId(mContainerId);
		setContentView(container);

		atualizaBase();
		initBBCodeDialogFactory();

		if (savedInstanceState == null) {
			start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A leitura da câmera deixa aqui a próxima etapa do fluxo.
		if (mPendingAction != null) {
			start();
		}
	}

	/**
	 * Primeiro uso: grava os XMLs padrão; depois, atualiza a base quando preciso e consulta o
	 * servidor por novas versões.
	 */
	private void atualizaBase() {
		SharedPreferences preferencias = getPreferences(Context.MODE_PRIVATE);
		if (preferencias.getString("primeiroUso", String.valueOf(true)).equalsIgnoreCase(String.valueOf(true))) {
			Versionador.getInstance().persisteXmlsPadrao(this);
		} else {
			if (preferencias.getString("databaseUpdated", String.valueOf(false)).equalsIgnoreCase(String.valueOf(false))) {
				Versionador.getInstance().updateDatebase(this);
			}
			Versionador.getInstance().versiona(this);
		}
	}

	private void initBBCodeDialogFactory() {
		mBBCodeDialogFactory = new BBCodeDialogFactory(this);
		mBBCodeDialogFactory.setBBCodeControlerListener(this);
		mBBCodeDialogFactory.setBBCodeEndActionCallback(new ActionCallback<String, Activity>() {
			@Override
			public void actionDone(AsyncResult<String> asyncResult) {
				endBBCode();
			}

			@Override
			public void updateContextActivity(Activity contextActivity) {
			}
		});
		mBBCodeDialogFactory.setConfigurationChangedActionCallback(new ActionCallback<String, Activity>() {
			@Override
			public void actionDone(AsyncResult<String> asyncResult) {
				mPendingAction = null;
				start();
			}

			@Override
			public void updateContextActivity(Activity contextActivity) {
			}
		});
	}

	/**
	 * Mostra a etapa pendente ou, sem ela, a etapa das chaves; com as duas chaves, abre a câmera.
	 */
	private void start() {
		PendingActionBBCode pendente = mPendingAction;
		mPendingAction = null;
		if (pendente != null && pendente.isToFinishBBCode()) {
			endBBCode();
			return;
		}

		Fragment fragment = null;
		if (pendente != null) {
			fragment = getFragment(pendente);
		} else {
			BBCodeService bbCodeService = new BBCodeService();
			bbCodeService.carregaChaves(this);
			if (bbCodeService.getK1() == null) {
				fragment = getFragment(new PendingActionBBCode(EnumFragmentToShow.K1, null));
			} else if (bbCodeService.getK2() == null) {
				fragment = getFragment(new PendingActionBBCode(EnumFragmentToShow.K2, null));
			}
		}

		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().replace(mContainerId, fragment, BBCODE_FRAGMENT_TAG)
					.commitAllowingStateLoss();
		} else {
			openCamera();
		}
	}

	private Fragment getFragment(PendingActionBBCode pendente) {
		switch (pendente.getFragmentToShow()) {
		case K1:
			BBCodeK1Fragment k1 = new BBCodeK1Fragment();
			k1.setBBCodeControlerListener(this);
			return k1;
		case K2:
			BBCodeK2Fragment k2 = new BBCodeK2Fragment();
			k2.setBBCodeControlerListener(this);
			return k2;
		case CONFIGURATIONS:
			BBCodeConfigurationFragment configuracao = new BBCodeConfigurationFragment();
			configuracao.setBBCodeControlerListener(this);
			return configuracao;
		case CONFIRMATION:
			BBCodeResultFragment resultado = new BBCodeResultFragment();
			resultado.setBBCodeControlerListener(this);
			resultado.setParameters(pendente.getParameters());
			return resultado;
		default:
			BBCodeDecoderFragment decodificador = new BBCodeDecoderFragment();
			decodificador.setParameters(pendente.getParameters());
			decodificador.setBBControllerListener(this);
			decodificador.setBBCodeDialogFactory(mBBCodeDialogFactory);
			return decodificador;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == BBCodeController.BBCODE_REQUEST_CODE) {
			new BBCodeResultProcessor(this, mBBCodeDialogFactory, this).processResult(data);
		}
	}

	@Override
	public void restart() {
		mBBCodeDialogFactory.getDialog(BBCodeDialogFactory.DialogMessages.RE_REGISTER.ordinal()).show();
	}

	@Override
	public void endBBCode() {
		finish();
	}

	@Override
	public void showFragment(PendingActionBBCode pendingActionBBCode) {
		mPendingAction = pendingActionBBCode;
		start();
	}

	@Override
	public void postShowFragment(PendingActionBBCode pendingActionBBCode) {
		mPendingAction = pendingActionBBCode;
	}

	@Override
	public void addFragment(Fragment fragment, String tag, String addToBackStackTag) {
		getSupportFragmentManager().beginTransaction().add(mContainerId, fragment, tag).addToBackStack(addToBackStackTag)
				.commitAllowingStateLoss();
	}

	@Override
	public void openCamera() {
		startActivityForResult(new Intent(this, BBCodeCameraActivity.class), BBCodeController.BBCODE_REQUEST_CODE);
	}
}
