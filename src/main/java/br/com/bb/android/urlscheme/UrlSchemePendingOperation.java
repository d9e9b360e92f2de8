/*
 * Pending operation for URL-scheme calls that keeps RendererPendingOperation's action and
 * parameter handling but always requires entering the application.
 */
package br.com.bb.android.urlscheme;

import android.os.Parcel;

import br.com.bb.android.login.RendererPendingOperation;

import java.util.Map;

/**
 * PendingOperation do UrlScheme
 *
 */
public class UrlSchemePendingOperation extends RendererPendingOperation {

    private static final long serialVersionUID = 1L;
    
    /**
     * Rebuilds the operation from a Parcel through the superclass.
     */
    public UrlSchemePendingOperation(Parcel in){
        super(in);
    }
    
    public UrlSchemePendingOperation(String action, Map<String, String> aditionalParameters) {
        super(action, aditionalParameters);
    }
    
   
    /**
     * Esta operacao exige a entrada na aplicacao.
     */
    @Override
    public boolean isToEnterApplication() {
        
        return true;
    }
    
}
