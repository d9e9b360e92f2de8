package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.util.ScreenNavigator;

import br.com.bb.android.accountmanager.AccountStoreHolder;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.api.utils.TipoDadoDV11;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import br.com.bb.android.accountmanager.exception.CouldNotFindException;

import versioning.VersionChecker;

import logging.Logger;

import account.type.AccountType;

import session2.ApplicationSession;
import session2.ProtocolRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Caso a sessão não esteja setada, seta-a com a conta informada no protocolo e abre a url recebida.
 */
public class GoToLoggedAreaHandler<T, A extends Activity> implements RenderableProtocolHandler.PreRenderProtocolHandler<T, A> {

    public static final String TAG = "GoToLoggedAreaHandler";
    private BBProtocol mBBProtocol;
    private Long mIdentifier;
    private String mAccount;
    private String mBranch;
    private String mPicture;
    private String mName;
    private String mUrl;


    public GoToLoggedAreaHandler(final BBProtocol protocol) {
        mBBProtocol = protocol;
    }


    /**
     * @see br.com.bb.android.api.protocol.ProtocolHandler#handle
     */
    @Override
    public void handle(final Context context, ActionCallback<T, A> actionCallback, String pattern,
                       final Map<String, String> parameters, ProtocolRequest bbSession) {

        Map<String, String> protocolParams = mBBProtocol.getParameters();

        if (!ApplicationSession.isLoggedIn()) {

            if (protocolParams.get("identificador") != null) {
                mIdentifier = Long.parseLong(protocolParams.get("identificador"));
            }

            if (protocolParams.get("conta") != null) {
                mAccount = StringUtil.removeDigit(protocolParams.get("conta"));
            }

            if (protocolParams.get("agencia") != null) {
                mBranch = StringUtil.removeDigit(protocolParams.get("agencia"));
            }

            if (protocolParams.get("foto") != null) {
                mPicture = protocolParams.get("imagemCliente");
            }

            if (protocolParams.get("nomeCliente") != null) {
                mName = protocolParams.get("nomeCliente");
            }

            if (protocolParams.get("url") != null) {
                mUrl = protocolParams.get("url");
                mUrl = mUrl.startsWith("/") ? mUrl.replaceFirst("/", "") : mUrl;
            }

            SegmentedClientAccount mSegmentedClientAccount = new SegmentedClientAccount();
            mSegmentedClientAccount.setIdentifier("" + mIdentifier);
            mSegmentedClientAccount.setAccountNumber(mAccount + "-" + TipoDadoDV11.calcularDV11WithX(mAccount));
            mSegmentedClientAccount.setClientBranch(mBranch + "-" + TipoDadoDV11.calcularDV11WithX(mBranch));
            mSegmentedClientAccount.setClientPicture(mPicture);
            mSegmentedClientAccount.setClientName(mName);
            mSegmentedClientAccount.setHolder(1);
            mSegmentedClientAccount.setClientSegment(AccountType.PESSOA_FISICA);
            mSegmentedClientAccount.setLastAccess(null);

            try {

                mSegmentedClientAccount.setIdentifier(AccountStoreHolder.get(context)
                        .findLogon(mSegmentedClientAccount).getIdentifier());

            } catch (CouldNotFindException e) {

            }

            // Salva a sessão
            ApplicationSession.createSession(mSegmentedClientAccount);

        }

        if (protocolParams.get("url") != null) {
            mUrl = protocolParams.get("url");
            mUrl = mUrl.startsWith("/") ? mUrl.replaceFirst("/", "") : mUrl;

            ProtocolsConfig config = ProtocolsConfig.getInstance();
            String mProtocolPattern = config.findPattern(mUrl);

            try {
                ProtocolAccessor accessor = new ProtocolAccessor<>(mProtocolPattern, context);
                ProtocolHandler handler = accessor.getProtocolHandler();

                handler.handle(context, new ActionCallback<Screen, Activity>() {
                    @Override
                    public void actionDone(AsyncResult<Screen> result) {
                        if (result.getError() != null) {
                            // falhou!!
                            return;
                        }

                        Screen s = result.getResult();
                        ScreenNavigator.openScreen((BaseActivity) context, s, null);
                    }

                    @Override
                    public void updateContextActivity(Activity obj) {
                    }
                }, mUrl, new HashMap<String, String>(), ApplicationSession.getInstance().getAccount());


            } catch (ProtocolExecutorConfigException e) {
                Logger.error(TAG, "Erro ao realizar o login com Pending Operation");
            }
        }
    }

    @Override
    public boolean isToExecuteTheOriginalProtocolHandler() {
        return true;
    }

    private class ExecuteVersiosingAsync extends ParallelAsyncTask<Void, Void, Boolean> {

        // Contexto da atividade
        private Context mContext = null;

        // Conta do cliente
        private SegmentedClientAccount mClientAccount = null;

        public ExecuteVersiosingAsync(Context context, SegmentedClientAccount clientAccount) {
            mContext = context;
            mClientAccount = clientAccount;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean versionOk = false;
            try {
                VersionChecker.checkVersion(mContext, mClientAccount);
                versionOk = true;

            } catch (NetworkOutOfRangeException ex1) {
                Logger.error(TAG, ex1.getMessage());

            } catch (CouldNotCreateHttpConnectionToServerException ex2) {
                Logger.error(TAG, ex2.getMessage());

            } catch (ResponseWithErrorException ex3) {
                Logger.error(TAG, ex3.getMessage());

            } catch (JsonParseException ex4) {
                Logger.error(TAG, ex4.getMessage());

            } catch (JsonMappingException ex5) {
                Logger.error(TAG, ex5.getMessage());

            } catch (CouldNotDecompressResponseException ex6) {
                Logger.error(TAG, ex6.getMessage());

            } catch (MessageErrorException ex7) {
                Logger.error(TAG, ex7.getMessage());

            }
            return versionOk;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // verifica se a url foi passada para decidir onde precisa abrir uma tela
                if (mUrl != null) {

                    ProtocolsConfig config = ProtocolsConfig.getInstance();
                    String mProtocolPattern = config.findPattern(mUrl);

                    try {
                        ProtocolAccessor accessor = new ProtocolAccessor<>(mProtocolPattern, mContext);
                        ProtocolHandler handler = accessor.getProtocolHandler();

                        handler.handle(mContext, new ActionCallback<Screen, Activity>() {
                            @Override
                            public void actionDone(AsyncResult<Screen> result) {
                                if (result.getError() != null) {
                                    // falhou!!
                                    return;
                                }

                                Screen s = result.getResult();
                                ScreenNavigator.openScreen((BaseActivity) mContext, s, null);
                            }

                            @Override
                            public void updateContextActivity(Activity obj) {
                            }
                        }, mUrl, new HashMap<String, String>(), ApplicationSession.getInstance().getAccount());


                    } catch (ProtocolExecutorConfigException e) {
                        Logger.error(TAG, "Erro ao realizar o login com Pending Operation");
                    }

                } else {
                    ScreenNavigator.startScreen((BaseActivity) mContext, null);
                }

            } else {
                AlertDialog alertConfirmacao = new AlertDialog.Builder(mContext).create();
                alertConfirmacao.setMessage("Sua sessão expirou! Favor realizar novo login com sua conta.");
                alertConfirmacao.setTitle("Erro de sessão");
                alertConfirmacao.setButton(DialogInterface.BUTTON_POSITIVE, "Sair",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int btn) {
                                ApplicationSession.logout();
                                ((BaseActivity) mContext).finish();
                            }
                        });
            }
        }
    }
}
