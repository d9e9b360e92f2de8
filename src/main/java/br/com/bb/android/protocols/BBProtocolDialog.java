package br.com.bb.android.protocols;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import br.com.bb.android.api.listener.HandleDialogClick;

import java.util.HashMap;

/**
 * Diálogo de dois botões montado a partir dos parâmetros de um protocolo: "titulo", "mensagem",
 * "textoBotaoE" (botão da esquerda) e "textoBotaoD" (botão da direita). Cada botão avisa o
 * {@link HandleDialogClick}; um botão sem texto não é exibido.
 */
public class BBProtocolDialog extends DialogFragment {

    public static final String TAG = BBProtocolDialog.class.getSimpleName();

    private static final String ARG_PARAMETERS = "parameters";

    private HandleDialogClick mHandleDialogClick;

    public static BBProtocolDialog newInstance(HashMap<String, String> parameters) {
        BBProtocolDialog dialog = new BBProtocolDialog();
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_PARAMETERS, parameters == null ? new HashMap<String, String>() : parameters);
        dialog.setArguments(arguments);
        return dialog;
    }

    public void setHandleDialogClick(HandleDialogClick handleDialogClick) {
        mHandleDialogClick = handleDialogClick;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        HashMap<String, String> parameters = (HashMap<String, String>) getArguments().getSerializable(ARG_PARAMETERS);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(parameters.get("titulo"))
                .setMessage(parameters.get("mensagem"));

        String leftText = parameters.get("textoBotaoE");
        if (leftText != null && !leftText.isEmpty()) {
            builder.setNegativeButton(leftText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mHandleDialogClick != null) {
                        mHandleDialogClick.onClickEButton();
                    }
                }
            });
        }
        String rightText = parameters.get("textoBotaoD");
        if (rightText != null && !rightText.isEmpty()) {
            builder.setPositiveButton(rightText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mHandleDialogClick != null) {
                        mHandleDialogClick.onClickDButton();
                    }
                }
            });
        }
        return builder.create();
    }
}
