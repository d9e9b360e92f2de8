/*
 * Shows a list dialog of receipt options held in a static map, one row per entry with its label
 * and icon. Tapping a row maps the position back to a key through the map's key order. A
 * ReceiptFile then opens a ShareDialogFragment that is registered with the dismiss listener; any
 * other option is turned into an Intent through ReceiptIntentFactory and started. setReceipts must
 * run before the dialog is created, and taps do nothing until setDismissListener has run.
 * Lifecycle events go to ViewHelper, and attach and dismiss are also reported to an optional
 * FragmentStateListener.
 */
package receipt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import br.com.bb.android.R;
import br.com.bb.android.api.observer.FragmentStateListener;
import br.com.bb.android.api.utils.AndroidUtil;

import analytics2.EventLogger;

import app.http2.ViewHelper;

import model.ReceiptHandler;
import model.ReceiptIntentFactory;
import model.ReceiptOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReceiptListDialogFragment extends DialogFragment {
    /**
     * Static, so it is shared by all instances and stays set across fragment recreation until
     * setReceipts replaces it.
     */
    private static Map<String, ReceiptOption> receipts;
    private ShareDialogFragment.ShareSelectionListener dismissListener;
    private FragmentStateListener stateListener;


    /**
     * Returns early if the fragment is detached, because the share dialog needs the hosting
     * FragmentActivity's fragment manager.
     */
    private void showReceipt( String receiptName, Context context ) {

        if ( getContext( ) == null ) return;

        // Only ReceiptFile entries get the view, share, save and print choices; every other option
        // must be a ReceiptHandler, or the cast below throws.
        if ( receipts.get( receiptName ) instanceof ReceiptFile ) {

            final DialogFragment shareDialog = ShareDialogFragment.create( dismissListener, receiptName );

            shareDialog.show( ((FragmentActivity)getContext( )).getSupportFragmentManager( ),  ShareDialogFragment.tag );
            // Registered after show so that the listener can dismiss the share dialog along with
            // this one.
            dismissListener.addFragmentToDismiss( shareDialog );
        }
        else {
            ReceiptIntentFactory factory = new ReceiptIntentFactory( );
            Intent intent = factory.createIntent( context, (ReceiptHandler) receipts.get( receiptName ) );
            // A null Intent from the factory is skipped, so that option does nothing when tapped.
            if ( intent != null ) context.startActivity( intent );

        }
    }

    public static void setReceipts( Map<String, ReceiptOption> receipts1 ){
        receipts = receipts1;
    }

    public void setStateListener( FragmentStateListener stateListener ){
        this.stateListener = stateListener;
    }

    public void setDismissListener( ShareDialogFragment.ShareSelectionListener dismissListener ) { this.dismissListener = dismissListener; }

    @Override
    public void onAttach(Activity activity ) {
        super.onAttach( activity );

        if ( stateListener != null ) stateListener.onFragmentAttach(  );
    }

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Returning null when detached leaves the framework without a dialog to show.
        if ( getContext( ) == null ) return null;

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity( ));

        final Activity activity = getActivity( );
        LayoutInflater layoutInflater = activity.getLayoutInflater( );
        final View dialogView = layoutInflater.inflate( R.layout.receipt_share_list, null);

        ListView receiptsListView = dialogView.findViewById( R.id.receipt_list );

        // A null map gives a dialog with neither title nor list, plus a toast and a crash log
        // message.
        if( null == receipts ){

            Toast.makeText( getContext( ), "Falta de memória para gerar o comprovante, reinicie o aplicativo", Toast.LENGTH_LONG ).show( );
            EventLogger.logCrashMessage( "Map nulo ao gerar Recibo" );

        } else {

            ViewHelper.setOnItemClickListener( receiptsListView, new AdapterView.OnItemClickListener( ) {

                @Override
                public void onItemClick( final AdapterView<?> parent, final View view, final int position, final long id ) {

                    // Taps are ignored until setDismissListener has been called.
                    if ( dismissListener == null ) return;

                    // Guards the array index below; a position at or beyond the map size throws.
                    if ( receipts.size( ) <= position )
                        throw new IllegalArgumentException( "Illegal {0} position issued to the OnItemClickedListener.".replace( "{0}", String.valueOf( position ) ) );

                    Set<String> receiptsIDKeys = receipts.keySet( );
                    // Works because the key set and the entry set iterate in the same order, so
                    // row N's label belongs to key N. Changing the map while the dialog is open
                    // would break that match.
                    String empName = receiptsIDKeys.toArray( )[position].toString( );

                    showReceipt( empName, getContext( ) );

                }
            } );

            builder.setTitle( R.string.protocols_select );

            List<String> optionStrings = new ArrayList<>( );
            List<Drawable> optionDrawables = new ArrayList<>( );

            // Builds labels and icons in parallel lists in the map's iteration order, so index i
            // in both lists describes the same option.
            for ( Map.Entry<String, ReceiptOption> entry : receipts.entrySet( ) ) {
                optionStrings.add( entry.getValue( ).getLabel( getContext( ) ) );
                optionDrawables.add( getContext( ).getResources( ).getDrawable( entry.getValue( ).getIconResId() ) );
            }

            ReceiptListDialogFragment.ReceiptOptionsAdapter optionsAdapter = new ReceiptListDialogFragment.ReceiptOptionsAdapter( getActivity( ), optionStrings, optionDrawables );
            receiptsListView.setAdapter( optionsAdapter );

            builder.setView( dialogView );

        }
        // Built even when the map was null, so the error case still shows an empty dialog.
        return builder.create( );
    }

    @Override
    public void onDismiss( final DialogInterface dialog ) {
        super.onDismiss( dialog );
        // Notifies the state listener only after the base class has finished dismissing.
        if ( stateListener != null ) stateListener.onFragmentDismiss( );
    }

    @Override
    public void onPause( ) {
        ViewHelper.onFragmentPause( this );
        super.onPause( );
    }

    @Override
    public void onResume( ) {
        ViewHelper.onFragmentResume( this );
        super.onResume( );
    }

    @Override
    public void onStart( ) {
        ViewHelper.onFragmentStart( this );
        // Runs only once a dialog exists. FLAG_DIM_BEHIND together with a dim amount of 0 leaves
        // the background undimmed, and the instance is kept across configuration changes.
        if ( getDialog( ) != null ) {
            final Window window = getDialog( ).getWindow( );

            final WindowManager.LayoutParams windowParams = window.getAttributes( );
            windowParams.dimAmount = 0.0f;

            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes( windowParams );
            setRetainInstance( true );
            // Applies the dialog theme to the dialog's own context after it has been created.
            getDialog( ).getContext( ).setTheme( R.style.ApiBaseThemeDialog );
        }

        super.onStart( );
    }

    @Override
    public void onStop( ) {
        ViewHelper.onFragmentStop( this );
        super.onStop( );
    }

    /**
     * Pairs each label with the icon at the same index; both lists must be the same length, since
     * the row count comes from the labels.
     */
    private class ReceiptOptionsAdapter extends ArrayAdapter<String> {

        private final List<String> labels;
        private final List<Drawable> icons;

        @SuppressLint( "Recycle" )
        public ReceiptOptionsAdapter( Context context, List<String> optionsStringsArrayList, List<Drawable> optionsDrawablesArrayList ) {
            super( context, R.layout.share_receipt_option , optionsStringsArrayList );

            // Only the drawable list is checked here; the label list goes straight to the
            // superclass.
            if( null == optionsDrawablesArrayList ) throw new IllegalArgumentException( "Neither OptionsStringsArrayList nor optionsDrawablesArrayList can be null." );

            labels = optionsStringsArrayList;
            icons = optionsDrawablesArrayList;
        }

        @SuppressLint( "ViewHolder" )
        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {
            // Inflates a fresh row on every call and does not reuse convertView.
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            TextView rowView = (TextView) inflater.inflate( R.layout.share_receipt_option, parent, false );

            rowView.setCompoundDrawablesWithIntrinsicBounds( icons.get( position ), null, null, null );
            // Puts a gap of 20 dp, converted to pixels for this device, between the icon and the
            // label.
            rowView.setCompoundDrawablePadding( (int) AndroidUtil.convertDipToPixel( 20, getContext() ) );
            rowView.setText( labels.get( position ) );

            return rowView;
        }
    }
}
