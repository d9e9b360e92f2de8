package br.com.bb.android.api.error;

import android.content.Context;

import br.com.bb.android.api.AsyncError;

/**
 * 
 * Esta interface é usada para converter os erros que ocorrem durante a
 * execução da aplicação para uma mensagem de erro.
 */
public interface ExceptionConverter {

    /**
     * The result depends on the exception given to generate AsyncError is
     * checked
     */
    String getMessageByAsyncError(Context context, AsyncError exception);

    /**
     * The result depends on the type of exception that was caughted on code
     * called
     */
    String getMessageByException(Context context, Exception exception);
}
