/*
 * Describes one receipt file: its format, a base directory and a cache directory, a base name, a
 * request origin, an icon and a label, plus a string parameter map. The path helpers join the base
 * name with the format extension, either under the base directory or as a timestamped copy in the
 * cache directory. The parameter map feeds both buildServerRequest and the isLocal and base64
 * lookups. The share strategies use getFileUri on SDK 28 and below, and the content URI set
 * through setContentUri on later versions.
 */
package receipt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.StrictMode;

import br.com.bb.android.R;
import br.com.bb.android.api.connector.ServerRequest;

import app.file.FileType;

import model.Receipt;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ReceiptFile implements Receipt {

    private File baseDir;
    private File cacheDir;
    private String baseName;
    private FileType format;
    private String requestOrigin;
    private int iconResId;
    private String label;

    /**
     * Starts empty and fills only through putParams; it backs the server request and the flag
     * lookups.
     */
    private Map<String, String> params;

    //Used only on Android 10 (SDK 29) or later
    private Uri contentUri;

    public ReceiptFile( FileType format, File baseDir, File cacheDir, String baseName, String requestOrigin, int iconResId, String label  ) {
        this.format = format;
        this.baseDir = baseDir;
        this.baseName = baseName;
        this.requestOrigin = requestOrigin;
        this.cacheDir = cacheDir;
        this.iconResId = iconResId;
        this.label = label;
        this.params = new HashMap<>();
    }

    @SuppressLint( "SimpleDateFormat" )
    @Override
    public File getCacheDirectory(final Context context ) {
        return this.cacheDir;
    }

    @Override
    public File getFile( ) {
        // For base name "recibo" and a format with extension ".pdf", this yields
        // baseDir/recibo.pdf as an absolute path.
        return new File( this.baseDir, baseName + this.format.getExtension( ) ).getAbsoluteFile( );
    }

    @SuppressLint( "SimpleDateFormat" )
    @Override
    public File getTimestampedFile(final Context context ) {

        // The date pattern comes from a string resource, so the timestamp layout changes with that
        // resource, not with this code.
        DateFormat formatter = new SimpleDateFormat( context.getResources( ).getString( R.string.app_receipt_date_format ) );

        // Result is base name, underscore, formatted current time, then the extension. Each call
        // reads the clock again, so two calls can differ.
        String baseFileName = this.baseName + "_" + formatter.format( new Date() ) + this.format.getExtension( );
        return new File( this.cacheDir, baseFileName ).getAbsoluteFile( );
    }

    @Override
    public String getLabel( final Context context ) {
        return label;
    }

    @Override
    public FileType getFormat( ) {
        return this.format;
    }

    @Override
    public int getIconResId(){
        return this.iconResId;
    }

    @Override
    public Uri getFileUri(  ){

        try {
            StrictMode.class.getMethod( "disableDeathOnFileUriExposure" ).invoke( null );
        } catch ( Exception e ) {
            // ignored
        }

        return  Uri.parse( "file://" + getFile( ).toString( ));
    }

    public String getBase64Content(){
        // Returns null when no "arquivobase64" entry was put into the parameters.
        return params.get( "arquivobase64" );
    }

    public String getFileName() { return baseName + this.format.getExtension(  ); }

    public String getBaseName( ){ return baseName; }

    public Uri getContentUri(){
        return contentUri;
    }

    public ServerRequest buildServerRequest( final Context context ){

        // Adds every stored parameter to a request aimed at requestOrigin; the order follows
        // HashMap iteration.
        ServerRequest request = ServerRequest.createAServerRequest( ).requestingOn( requestOrigin ).withinContext( context );

        for(Map.Entry<String, String> param : params.entrySet( ) ) {
            request.addParameterToRequest( param.getKey( ), param.getValue( ) );
        }

        return request;
    }

    public File getBaseDir( ) {
        return baseDir;
    }

    public boolean isLocal(  ){
        // True only when the "isLocal" entry exists and parses as true, ignoring case; a missing
        // or other value gives false.
        String isLocal = params.get( "isLocal" );
        return isLocal != null && Boolean.parseBoolean( isLocal );
    }

    public void putParams( Map<String, String> params ){
        // Merges into the existing map, so a repeated key takes the new value and keys not passed
        // in are kept.
        this.params.putAll( params );
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }
    public void setContentUri(Uri contentUri){
        this.contentUri = contentUri;
    }

}
