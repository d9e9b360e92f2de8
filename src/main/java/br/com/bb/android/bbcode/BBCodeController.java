/*
 * Drives the BB Code flow in the login container's side pane. Building it with an activity
 * registers the controller for camera results under BBCODE_REQUEST_CODE and creates the dialog
 * factory, which first runs XML versioning. start picks a fragment from a one-shot pending action,
 * or else from whichever key (K1, K2) is missing, and opens the camera when neither applies;
 * camera results go to BBCodeResultProcessor. endBBCode returns to login and then either ends the
 * application or leaves a pending action for the next start.
 */
package br.com.bb.android.bbcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.OnActivityResultObserver;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.appscontainer.LoginFragmentsFlowHandler;
import br.com.bb.android.bbcode.controller.BBCodeService;
import br.com.bb.android.bbcode.gerenciadorxml.versionamento.Versionador;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.login.BaseLoginContainerActivity;
import br.com.bb.android.login.NavigationController;
import br.com.bb.android.protocols.observer.EndApplicationListener;
import br.com.bb.segmentation.SegmentationListener;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Controller do BB Code.
 *
 */
public class BBCodeController extends NavigationController<BaseLoginContainerActivity> implements OnActivityResultObserver, BBCodeControlerListener {

	/**
	 * Back-stack name shared by every fragment this controller pushes; it is also handed to the
	 * activity through setAddedBackStack.
	 */
	public static final String FRAGMENT_BACK_STACK = "br.com.bb.bbcodecontroller.backstack";
	/** Código de requisição do BB Code. */
	public static final int BBCODE_REQUEST_CODE = 499;

	/**
	 * Criador necessário para Parcelable.
	 */
	public static final Parcelable.Creator<BBCodeController> CREATOR = new Parcelable.Creator<BBCodeController>() {

		@Override
		public BBCodeController createFromParcel(Parcel parcel) {
			// Delegates to the Parcel constructor, which must read fields in the same order
			// writeToParcel writes them.
			return new BBCodeController(parcel);
		}

		@Override
		public BBCodeController[] newArray(int i) {
			return new BBCodeController[i];
		}
	};

	/** Fábrica de diálogo*/
	private BBCodeDialogFactory mBBCodeDialogFactory;

	/** Segmento atual.*/
	private SegmentedClientAccount mClientAccount;

	/** Listener da segmentação*/
	private List<SegmentationListener> mSegmentationListeners;

	/** Action pendente*/
	private PendingActionBBCode mPendingAction;

	/**
	 * A single tag is given to every fragment this controller shows, whatever the step.
	 */
	private String BBCODE_FRAGMENT_TAG = "bb_code_fragment";

	public BBCodeController() {
		// Registers and builds the factory only when an activity is already set; otherwise
		// restoreController does it, because it checks for a null factory.
		if (getActivity() != null) {
			((BaseActivity) getActivity()).addActivityResultObserver(BBCODE_REQUEST_CODE, this);
			initBBCodeDialogFactory();
		}
	}

	public BBCodeController(final Parcel in) {
		// The read order must match writeToParcel: the account first, then a one-element boolean
		// array.
		mClientAccount = in.readParcelable(SegmentedClientAccount.class.getClassLoader());

		boolean booleans[] = new boolean[1];
		in.readBooleanArray(booleans);
		// The flag is static, so unparceling any controller overwrites the process-wide value.
		LoginFragmentsFlowHandler.sAccountsRemovedOrAdded = booleans[0];

		if (getActivity() != null) {
			((BaseActivity) getActivity()).addActivityResultObserver(BBCODE_REQUEST_CODE, this);
			initBBCodeDialogFactory();
		}
	}

	/**
	 * Construtor.
	 * @param baseLoginConteinerActivity
	 */
	public BBCodeController(final BaseLoginContainerActivity baseLoginConteinerActivity) {
		setActivity(baseLoginConteinerActivity);
		// setActivity must come first, since getActivity here and in initBBCodeDialogFactory
		// depend on it.
		getActivity().setAddedBackStack(FRAGMENT_BACK_STACK);
		((BaseActivity) getActivity()).addActivityResultObserver(BBCODE_REQUEST_CODE, this);
		initBBCodeDialogFactory();
	}

	public void bbCodeFirstStart(){
		SharedPreferences preferencias;
		// These are activity-scoped private preferences, so the flags below are read per activity.
		preferencias = getActivity().getPreferences(Context.MODE_PRIVATE);

		// The key defaults to "true" when missing, so with no stored value the first-use path runs
		// and persists the default XMLs; the comparison ignores case.
		if(preferencias.getString("primeiroUso", String.valueOf(true)).equalsIgnoreCase(String.valueOf(true)))
		{

			//Primeiro uso: persiste os xml´s padrão.
			Versionador.getInstance().persisteXmlsPadrao(getActivity());

		}else{
			//Verifica se é necessario atualização da base
			if (preferencias.getString("databaseUpdated", String.valueOf(false)).equalsIgnoreCase(String.valueOf(false))){
				// A missing databaseUpdated counts as "false"; any exception from the update is
				// swallowed.
				try{
					Versionador.getInstance().updateDatebase(getActivity());
				}catch(Exception e){

					//ERRO UPDATE DATABASE
				}
				// versiona runs here whether or not the update threw, and also in the branch
				// below.
				Versionador.getInstance().versiona(getActivity());
			}else{
				Versionador.getInstance().versiona(getActivity());
			}
		}

	}
	/**
	 * Inicia o controllador do BB Code, mostra o fragmento pedido.
	 * Verifica se está na segmentação K1 ou K2. Depois se deve ir para a tela de decodificação ou de registro da chave.
	 */
	@Override
	public void start() {

		// A pending finish request takes priority and skips all fragment selection.
		if(mPendingAction != null && mPendingAction.isToFinishBBCode()) {
			endBBCode();
		} else {
			// A second start while the controller holds control does nothing.
			if(!hasControl()) {
				super.start();

				((TextView)getActivity().findViewById(R.id.rightSideContainerTitleValue)).setText(R.string.app_container_bb_code);

				// null here means no pending action and both keys already stored, so the flow goes
				// straight to reading a code.
				final BaseFragment fragment = getFragment();
				if (fragment != null) {
					restartWithFragment(fragment, BBCODE_FRAGMENT_TAG, FRAGMENT_BACK_STACK);
				} else {
					openCamera();
				}
			}
		}
	}

	/**
	 * Inicia a fabrica de diálogo do bb code.
	 */
	private void initBBCodeDialogFactory() {

		// Versioning runs before the factory exists and needs a non-null activity.
		bbCodeFirstStart();
		mBBCodeDialogFactory = new BBCodeDialogFactory(getActivity());
		mBBCodeDialogFactory.setBBCodeEndActionCallback(new ActionCallback<String, Activity>() {

			@Override
			public void actionDone(AsyncResult<String> asyncResult) {
				returnToLoginFragment();

			}

			@Override
			public void updateContextActivity(Activity contextActivity) {

			}
		});

		mBBCodeDialogFactory.setBBCodeControlerListener(this);

		mBBCodeDialogFactory.setConfigurationChangedActionCallback(new ActionCallback<String, Activity>() {

			@Override
			public void actionDone(AsyncResult<String> asyncResult) {

				// Calls getFragment again, so a queued pending action is consumed here; with none
				// and both keys present it passes null.
				restartWithFragment(getFragment(), BBCODE_FRAGMENT_TAG, FRAGMENT_BACK_STACK);

			}

			@Override
			public void updateContextActivity(Activity contextActivity) {

			}
		});

	}

	/**
	 * Dependendo da segmentação e de ter recebido algum código, mostra o fragmento adequado
	 * para o serviço.
	 *
	 * @return fragmento
	 */
	private BaseFragment getFragment() {
		BaseFragment fragment = null;

		// A new service loads the keys on every call, so key state is read from the activity each
		// time.
		BBCodeService bbCodeService = new BBCodeService();
		bbCodeService.carregaChaves(getActivity());

		if (mPendingAction != null) {
			fragment = getFragment(mPendingAction);
			// The pending action is one-shot and is cleared once it has produced a fragment.
			mPendingAction = null;
		} else {
			// Example: no K1 gives the K1 fragment; K1 present but no K2 gives K2; both present
			// leave fragment null.
			if(bbCodeService.getK1() == null ) {
				fragment = getFragmentK1();
			} else if(bbCodeService.getK2() == null) {
				fragment = getFragmentK2();
			}
		}

		return fragment;
	}

	/**
	 * Cria o fragmento indicado pela ação pendente.
	 * @param fragmentToShow
	 * @return
	 */
	private BaseFragment getFragment(final PendingActionBBCode fragmentToShow) {

		// Any value other than K1, K2, CONFIGURATIONS or CONFIRMATION, null included, falls
		// through to the decoder fragment with the action's parameters.
		return fragmentToShow.getFragmentToShow() == EnumFragmentToShow.K1 ? getFragmentK1() :
				fragmentToShow.getFragmentToShow() == EnumFragmentToShow.K2 ? getFragmentK2() :
					fragmentToShow.getFragmentToShow() == EnumFragmentToShow.CONFIGURATIONS ? getFragmentConfiguration() :
						fragmentToShow.getFragmentToShow() == EnumFragmentToShow.CONFIRMATION ? getFragmentConfirmation(fragmentToShow) : getFragmentDecode(fragmentToShow);

	}

	private BaseFragment getFragmentConfirmation(PendingActionBBCode fragmentToShow) {
		BBCodeResultFragment bbCodeconfirmationFragment = new BBCodeResultFragment();

		bbCodeconfirmationFragment.setBBCodeControlerListener(this);

		bbCodeconfirmationFragment.setParameters(fragmentToShow.getParameters());

		return bbCodeconfirmationFragment;
	}

	private BaseFragment getFragmentDecode(PendingActionBBCode fragmentToShow) {
		BBCodeDecoderFragment bbCodeDecoderFragment = new BBCodeDecoderFragment();
		bbCodeDecoderFragment.setParameters(fragmentToShow.getParameters());
		bbCodeDecoderFragment.setBBControllerListener(this);
		// The decoder receives the shared dialog factory, so the factory must already be built.
		bbCodeDecoderFragment.setBBCodeDialogFactory(mBBCodeDialogFactory);
		return bbCodeDecoderFragment;
	}

	private BaseFragment getFragmentConfiguration() {
		BBCodeConfigurationFragment fragment = new BBCodeConfigurationFragment();
		fragment.setBBCodeControlerListener(this);
		return fragment;
	}

	private BaseFragment getFragmentK1() {
		BBCodeK1Fragment fragment = new BBCodeK1Fragment();
		fragment.setBBCodeControlerListener(this);
		return fragment;

	}

	private BaseFragment getFragmentK2() {
		BBCodeK2Fragment fragment = new BBCodeK2Fragment();
		fragment.setBBCodeControlerListener(this);
		return fragment;

	}

	@Override
	protected boolean returnToLoginFragment() {
		boolean sShouldShowLanguageOptions = false;

		// After accounts were added or removed, the login back stack is popped down to the
		// "br.com.bb.login.backstack" entry (flag 0 keeps that entry) before the base return runs.
		if (LoginFragmentsFlowHandler.sAccountsRemovedOrAdded) {
			getActivity().getSupportFragmentManager().popBackStack("br.com.bb.login.backstack", 0);
			sShouldShowLanguageOptions = super.returnToLoginFragment();
		} else {
			sShouldShowLanguageOptions = super.returnToLoginFragment();
		}

		return sShouldShowLanguageOptions;
	}

	@Override
	public void restoreController(BaseLoginContainerActivity newActivity) {
		setActivity(newActivity);
		// The null-factory check keeps a restored controller from registering twice, and gives one
		// built without an activity its setup here.
		if (mBBCodeDialogFactory == null && getActivity() != null) {
			((BaseActivity) getActivity()).addActivityResultObserver(BBCODE_REQUEST_CODE, this);
			initBBCodeDialogFactory();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// The order must match the Parcel constructor; the static flag is wrapped in a one-element
		// array.
		dest.writeParcelable(mClientAccount, 0);
		dest.writeBooleanArray(new boolean[]{LoginFragmentsFlowHandler.sAccountsRemovedOrAdded});
	}

	/**
	 * Creates the list lazily and returns a read-only view, so callers add through
	 * addSegmentationListener.
	 */
	public List<SegmentationListener> getSegmentationListener() {
		if (mSegmentationListeners == null) {
			mSegmentationListeners = new ArrayList<SegmentationListener>();
		}
		return Collections.unmodifiableList(mSegmentationListeners);
	}

	public void addSegmentationListener(final SegmentationListener segmentationListener) {
		if (mSegmentationListeners == null) {
			mSegmentationListeners = new ArrayList<SegmentationListener>();
		}

		mSegmentationListeners.add(segmentationListener);
	}

	public void setSegmentationListeners(final List<SegmentationListener> segmentationListeners) {
		// Replaces the list by reference; passing null makes the next getter or add start a new
		// empty list.
		mSegmentationListeners = segmentationListeners;
	}

	@Override
	public void pushFragment(TransactionalFragment<BaseLoginContainerActivity> newFragment) {
		//Sem implementação
	}

	@Override
	public List<String> getFragmentTags() {
		return mFragmentTags;
	}

	/**
	 * Retorno o backstack a ser usado.
	 * @return
	 */
	@Override
	public String getBackStack() {
		return FRAGMENT_BACK_STACK;
	}

	@Override
	public void pushPendingOperation(final String pendingOperation,	final Map<String, String> additionalParams) {
		//Sem implementação

	}

	/**
	 * Abre a activity com a câmera para leitura do código.
	 *
	 */
	@Override
	public void openCamera() {
		final Intent intent = new Intent(getActivity(), BBCodeCameraActivity.class);
		// Uses the request code the controller registered under, which routes the camera result
		// back to onActivityResult.
		getActivity().startActivityForResult(intent, BBCODE_REQUEST_CODE);
	}

	/**
	 * Recebe o resultado da activity da câmera de leitura e o repassa ao processador de resultados.
	 */
	@Override
	public void onActivityResult(Context context, int requestCode,
			int resultCode, Intent data) {
		// requestCode and resultCode are not inspected; only the data intent is processed, by a
		// processor built for each result.
		BBCodeResultProcessor bbCodeResultProcessor = new BBCodeResultProcessor(getActivity(), mBBCodeDialogFactory, this);
		bbCodeResultProcessor.processResult(data);
	}

	/**
	 * Verifica se deve voltar para a tela login ou continuar.
	 * @return
	 */
	public boolean isToClose(Intent data) {
		BBCodeService bbCodeService = new BBCodeService();
		bbCodeService.carregaChaves(mActivity);
		// True only when no intent came back and both K1 and K2 are stored; a null intent with
		// either key missing gives false.
		return data == null && bbCodeService.getK1() != null && bbCodeService.getK2() != null;
	}

	/**
	 * Exibe o diálogo de recadastramento.
	 */
	@Override
	public void restart() {

		// Needs the factory from initBBCodeDialogFactory; the dialog is looked up by the ordinal
		// of RE_REGISTER.
		mBBCodeDialogFactory.getDialog(BBCodeDialogFactory.DialogMessages.RE_REGISTER.ordinal()).show();
	}

	@Override
	public void postShowFragment(final PendingActionBBCode pendingAction) {
		// Only stores the action; the next getFragment consumes it, called from start or from the
		// configuration-changed callback.
		mPendingAction = pendingAction;
	}

	/**
	 * Finaliza o fluxo de BB Code tentando retornar para o login ou retornar a app atual.
	 */
	@Override
	public void endBBCode() {
		// Login is restored first in both outcomes.
		returnToLoginFragment();

		// Ends the application only when the activity exists, the login container is active and
		// the activity implements EndApplicationListener. Otherwise a PendingActionBBCode(true,
		// null) is stored, which start checks through isToFinishBBCode.
		if (this.getActivity() != null && BaseLoginContainerActivity.isActive()
				&& (this.getActivity() instanceof EndApplicationListener)) {
			((EndApplicationListener) this.getActivity()).onEndApplication();
		} else {
			postShowFragment(new PendingActionBBCode(true, null));
		}
	}

    @Override
    public void showFragment(PendingActionBBCode fragment) {
        // Shows the given action's fragment at once without storing it, unlike postShowFragment.
        restartWithFragment(getFragment(fragment), BBCODE_FRAGMENT_TAG, FRAGMENT_BACK_STACK);
    }


}
