package br.com.bb.android.login.otherapps.phonecall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.bb.android.R;
import br.com.bb.android.api.utils.BBDialog;

/**
 * Loading, list and error states are kept in PhoneViewHandler so they can be saved and restored
 * across recreation.
 */
public class PhoneListFragmentDialog extends DialogFragment implements PhoneGetterCallbacks {
	public final static String TAG = PhoneListFragmentDialog.class.getSimpleName();

	private PhoneViewHandler mPhoneViewHandler;

    @Override
    public void onStart() {
        super.onStart();
        
    }

    @Override
    public void onAttach(Activity activity){
    	super.onAttach(activity);
    	// The handler is rebuilt on every attach, so it always points at the current activity and
    	// starts with no task.
    	mPhoneViewHandler = new PhoneViewHandler(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // a instancia nao e retida entre recriacoes da activity
        this.setRetainInstance(false);

        // setando que o dialog é cancelavel ou nao na tela.
        this.setCancelable(true);
    }

    /**
     * Criando a telinha de dialogo, seja ela o PopUp de lista de telefones
     * ou o PopUp de carregando.
     *
     * Caso nenhuma task esteja em andamento, inicia a busca dos telefones para não haver 'forever-
     * -loading'.
    */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // Inicialização de title e conteúdo do View.
        if ( savedInstanceState != null ){
            // On recreation, onSaveInstanceState already cancelled the old task, so a new one is
            // started below if needed.
            onRestoreInstance(savedInstanceState);
        }
        else {
            mPhoneViewHandler.setView(getLoadingView());
            mPhoneViewHandler.setTitle(getActivity().getString(R.string.app_bbcode_phone_title));
        }

        // Caso nenhuma task de busca tenha sido iniciada.
        if ( mPhoneViewHandler.getPhoneSectionList() == null ){
            mPhoneViewHandler.startPhoneGetterTask(new PhoneGetterTask(getActivity(), this, PhoneGetterTask.PHONE_TYPE.GENERAL_PHONE));
        }

        // Criando o PopUp ( ou Dialog ) final.
        AlertDialog result = (AlertDialog) BBDialog.createAlertDialog(mPhoneViewHandler.getTitle(), mPhoneViewHandler.getView(), getActivity());
        result.setCanceledOnTouchOutside(true);
        return result;
    }

    /**
     * Método chamado caso task informe que fez a requisição com sucesso e preparou o objeto de resposta.
     *
     * @param phoneSectionList -> Resultado da lista de telefones, separado por seções.
     * */
    public void atualizaLista(PhoneSectionList phoneSectionList) {
      mPhoneViewHandler.atualizaLista(phoneSectionList);
    }

    protected LinearLayout getErrorView() {
        LinearLayout view = new LinearLayout(getActivity());
        view = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_error, view);
        view.findViewById(R.id.idDialogerror_ok_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        return view;
    }

    private LinearLayout getLoadingView(){
    	return mPhoneViewHandler.getLoadingView();
    }
    
    

    /**
     * Método chamado após finalizar task de pegar a lista de telefones.
     * O parâmetro asyncResult pode estar tanto com a lista de telefones devidamente populada ou
     * um código de erro caso a task informe que houve algum problema.
     *
     * Em caso de erro, leva a um erro padrão.
     * */
	@Override
	public void phoneGetterPostExecute(AsyncResultPhoneList asyncResult) {
		// Dialog was dismissed or fragment detached before the task finished: nothing to update.
		if (getActivity() == null || getDialog() == null) {
			return;
		}
		// Only the result is checked; a null list without an error is also shown as the error
		// screen.
		if (asyncResult.getResult() == null) {
            mPhoneViewHandler.setTitle("Erro");
            // getDialog must be non-null here; the task result arrives only while the dialog
            // exists.
            getDialog().setTitle(mPhoneViewHandler.getTitle());
			mPhoneViewHandler.getView().removeAllViews();
            mPhoneViewHandler.getView().addView(getErrorView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			atualizaLista(asyncResult.getResult());
        }
		
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPhoneViewHandler.onSaveInstanceState(outState);
    }


    /** Caso a task esteja sendo executada e tal atividade tenha sido "derrubada" anteriormente, é preciso pegar esse bundle aqui.
     *
     * @param savedInstanceState -> Bundle contendo o estado anterior com a última tela de dialog setada ( Loading, Lista ou Erro ).
     */
    public void onRestoreInstance(Bundle savedInstanceState){
        // Restaurando estado de title e conteúdo.
        if ( !mPhoneViewHandler.onRestoreInstance(savedInstanceState)){
            mPhoneViewHandler.setTitle("Erro");
            mPhoneViewHandler.setView(getErrorView());
        }
    }
}
