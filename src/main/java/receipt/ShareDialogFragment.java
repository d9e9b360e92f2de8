/*
 * Shows the action list for one receipt, built from two parallel resource arrays of labels and
 * icons. create stores the selection listener and receipt name in static fields, and a tap turns
 * the row position into a ViewStrategy, ShareIntentStrategy, SaveStrategy or PrintStrategy. It
 * passes that strategy with the stored name to the listener. The dialog closes itself on pause,
 * and its onDismiss deliberately does nothing.
 */
package receipt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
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

import androidx.fragment.app.DialogFragment;

import br.com.bb.android.R;

import app.http2.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogFragment extends ObservedDialogFragment {

     /**
      * Static, so the most recent create call decides which listener and receipt every open
      * instance reports to.
      */
     private static ShareSelectionListener listener;
     private static String receiptName;
     /**
      * Fragment tag used when the list dialog shows this fragment.
      */
     public final static String tag;

     static {
         tag = "f";
     }

    /**
     * Must be used instead of the constructor, because the static listener and receipt name are
     * read when a row is tapped.
     */
    public static ShareDialogFragment create( final ShareSelectionListener listener, final String receiptName ){

        ShareDialogFragment.listener = listener;
        ShareDialogFragment.receiptName = receiptName;

        return new ShareDialogFragment(  );
    }

    @SuppressLint( "InflateParams" )
    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState ) {

        final AlertDialog.Builder builder = new AlertDialog.Builder( getActivity( ));

        final Activity activity = getActivity( );
        LayoutInflater layoutInflater = activity.getLayoutInflater( );
        final View dialogView = layoutInflater.inflate( R.layout.receipt_share_list, null);

        ListView receiptsListView = dialogView.findViewById( R.id.receipt_list );

        ViewHelper.setOnItemClickListener( receiptsListView, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick( final AdapterView<?> parent, final View view, final int position, final long id ) {

                // Without a listener a tap is ignored.
                if( listener == null ) return;

                // Row positions map to actions: 0 view, 1 share, 2 save, 3 print. The entries of
                // both resource arrays must follow this order, and any other position matches none
                // of the four.
                selectStrategy( new ViewStrategy(), position, 0 );
                selectStrategy( new ShareIntentStrategy(), position, 1 );
                selectStrategy( new SaveStrategy(), position, 2 );
                selectStrategy( new PrintStrategy(), position, 3 );
            }

            private void selectStrategy( final ShareStrategy strategy, final int position, final int expectedPosition ) {
                // Only the strategy whose expected position equals the tapped one reaches the
                // listener, so a single tap picks at most one action.
                if ( position != expectedPosition ) return;

                ShareDialogFragment.listener.onStrategySelected( strategy, receiptName );
            }

        } );

        builder.setTitle( R.string.protocols_select );

        // Labels and icons come from two resource arrays read in parallel, so they must have the
        // same length and order.
        TypedArray optionsStringsArray = getResources( ).obtainTypedArray( R.array.receipt_text_values );
        TypedArray optionsDrawablesArray = getResources( ).obtainTypedArray( R.array.receipt_drawable_values );
        List<String> optionStrings = new ArrayList<>( );
        List<Drawable> optionDrawables = new ArrayList<>( );

        for( int i=0;i<optionsStringsArray.length( );i++ ){
            optionStrings.add( optionsStringsArray.getString( i ) );
        }
        for( int i=0;i<optionsDrawablesArray.length( );i++ ){
            optionDrawables.add( optionsDrawablesArray.getDrawable( i ) );
        }

        // The typed arrays are released only after every label and drawable has been copied into
        // the lists.
        optionsStringsArray.recycle( );
        optionsDrawablesArray.recycle( );

        ShareOptionsAdapter optionsAdapter = new ShareOptionsAdapter( getActivity( ), optionStrings, optionDrawables );
        receiptsListView.setAdapter( optionsAdapter );

        builder.setView( dialogView );

        return builder.create( );

    }

    /**
     * Leaves out the super call, so the base dismissal handling does not run here.
     */
    @Override
    public void onDismiss( final DialogInterface dialog ) {
        // intentionally left empty
    }

    @Override
    public void onPause() {
         super.onPause( );
        // Closes the dialog whenever the fragment pauses, so it is not shown again on resume.
        super.dismiss( );
    }

    @Override
    public void onStart( ) {
        // Same window setup as the receipt list: dim flag with zero dim amount, instance kept
        // across configuration changes, and the dialog theme applied.
        if ( getDialog( ) != null ) {
            final Window window = getDialog( ).getWindow( );

            final WindowManager.LayoutParams windowParams = window.getAttributes( );
            windowParams.dimAmount = 0.0f;

            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes( windowParams );
            setRetainInstance( true );
            getDialog( ).getContext( ).setTheme( R.style.ApiBaseThemeDialog );
        }

        super.onStart( );
    }

    /**
     * Builds one row per label with the icon at the same index, inflating a new row on every call.
     */
    private class ShareOptionsAdapter extends ArrayAdapter<String> {

        private final List<String> labels;
        private final List<Drawable> icons;

        @SuppressLint( "Recycle" )
        public ShareOptionsAdapter( Context context, List<String> optionsStringsArrayList, List<Drawable> optionsDrawablesArrayList ) {
            super( context, R.layout.share_receipt_option , optionsStringsArrayList );

            if( null == optionsDrawablesArrayList ) throw new IllegalArgumentException( "Neither OptionsStringsArrayList nor optionsDrawablesArrayList can be null." );

            labels = optionsStringsArrayList;
            icons = optionsDrawablesArrayList;
        }

        @SuppressLint( "ViewHolder" )
        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            TextView rowView = (TextView) inflater.inflate( R.layout.share_receipt_option, parent, false );

            rowView.setCompoundDrawablesWithIntrinsicBounds( icons.get( position ), null, null, null );
            rowView.setText( labels.get( position ) );

            return rowView;
        }
    }

    /**
     * Implemented by the caller of the two dialogs: it tracks dialogs to close later and receives
     * the chosen action with the receipt name.
     */
    public interface ShareSelectionListener {
        void addFragmentToDismiss( DialogFragment dialog );
        void onStrategySelected( final ShareStrategy strategy, final String name );
    }
}
