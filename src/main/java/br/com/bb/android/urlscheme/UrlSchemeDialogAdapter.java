/*
 * Lists URL-scheme transactions in a RecyclerView dialog and shares one as text when its row is
 * tapped. The constructor keeps only the transactions marked for sharing. onBindViewHolder fills
 * each row's title and icon, taking the icon from a built-in drawable, leaving it empty, or
 * downloading it from the image path. Each Holder remembers its bound transaction and, on click,
 * builds the share text through UrlSchemeUtil and opens a chooser with an ACTION_SEND text/plain
 * intent.
 */
package br.com.bb.android.urlscheme;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.imageloader.ImageDownload;
import br.com.bb.android.api.imageloader.ImageLoadTask;
import br.com.bb.android.api.imageloader.ImageLoader;
import br.com.bb.android.api.imageloader.ImageLoaderCallback;
import br.com.bb.android.api.imageversionmanager.ImageVersionManagerImpl;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.menu.gui.GridMenuAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UrlSchemeDialogAdapter extends RecyclerView.Adapter<UrlSchemeDialogAdapter.Holder>{

    private List<Transaction> mTransactions;
    private Context mContext;
    private ClientAccount mClientSelected;

    /**
     * Copies into a new list only the transactions whose appShare flag is true, so positions index
     * the filtered list. The passed list must not be null.
     */
    public UrlSchemeDialogAdapter(Context context, List<Transaction> transactions, ClientAccount clientSelected) {
        this.mContext = context;
        this.mTransactions = new ArrayList<>();
        this.mClientSelected = clientSelected;
        for(Transaction transaction: transactions){
            if(transaction.isAppShare()){
                mTransactions.add(transaction);
            }
        }
    }

    /**
     * Every row gets the same selected client account, which is used later when building the share
     * text.
     */
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.url_scheme_dialog_row, parent, false);

        UrlSchemeDialogAdapter.Holder viewHolder = new UrlSchemeDialogAdapter.Holder(itemLayoutView, this.mClientSelected);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final UrlSchemeDialogAdapter.Holder viewHolder, int position) {
        viewHolder.txtViewTitle.setText(mTransactions.get(position).getName());

        // Three icon cases: a built-in drawable when getImage is not -1, no icon when the image
        // path is empty, and otherwise a download with the loading view shown meanwhile.
        if(mTransactions.get(position).getImage() != -1) {
            viewHolder.imgViewIcon.setVisibility(View.VISIBLE);
            viewHolder.imgLoadingIcon.setVisibility(View.GONE);
            viewHolder.imgViewIcon.setImageResource(mTransactions.get(position).getImage());
        }else if(StringUtil.isEmptyString(mTransactions.get(position).getImagePath())){
            viewHolder.imgViewIcon.setVisibility(View.VISIBLE);
            viewHolder.imgViewIcon.setImageResource(-1);
            viewHolder.imgLoadingIcon.setVisibility(View.GONE);
            viewHolder.setTransaction(mTransactions.get(position));
            // Returns early, so this holder keeps its earlier separator visibility.
            return;
        }else{
            // The icon view stays hidden until the download callback swaps it with the loading
            // view.
            viewHolder.imgLoadingIcon.setVisibility(View.VISIBLE);
            viewHolder.imgViewIcon.setVisibility(View.GONE);
            ImageLoadTask task = ImageLoadTask.creatAnAsynchronousImageLoadTask().requestingImageOn(mTransactions.get(position).getImagePath())
                    .withVersionHash("123").withinContext(mContext).notifyingOnFinish(new ImageLoaderCallback() {

                        // The status is not checked. A null byte array throws inside the try and
                        // is logged, by which point the loading view is already hidden and the
                        // icon view shown.
                        @Override
                        public void notify(ImageDownload.ImageLoadStatusEnum status, byte[] image) {
                            try {
                                viewHolder.imgLoadingIcon.setVisibility(View.GONE);
                                viewHolder.imgViewIcon.setVisibility(View.VISIBLE);
                                viewHolder.imgViewIcon.setImageBitmap(BitmapFactory
                                        .decodeByteArray(image, 0, image.length));
                            } catch (Exception e) {
                                BBLog.e(GridMenuAdapter.class.getSimpleName(), "", e);
                            }
                        }

                    });
            ImageLoader.getImageLoaderInstance().load(task, ImageVersionManagerImpl.getInstance(mContext));
        }
        // Binding the transaction is what lets the row's click listener share it.
        viewHolder.setTransaction(mTransactions.get(position));

        // Only the last row hides its separator line; other rows leave it as it was.
        if(position == getItemCount()-1) viewHolder.bottonLine.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mTransactions.size();
    }
    /**
     * Caches the row's views and the transaction to share. Its click listener is set once, in the
     * constructor, and reads whichever transaction was bound last.
     */
    public static class Holder extends RecyclerView.ViewHolder{

        private Transaction mTransaction;
        public TextView txtViewTitle;
        public ImageView imgViewIcon;
        public View imgLoadingIcon;
        public View bottonLine;
        private ClientAccount mClientSelected;

        /**
         * Weak reference to the row's context, used to start the chooser. A click after that
         * context has been collected does nothing.
         */
        private WeakReference<Context> weakReferenceContext;


        public Holder(View view, ClientAccount clientSelected) {
            super(view);
            txtViewTitle = (TextView) view.findViewById(R.id.item_title);
            imgViewIcon = (ImageView) view.findViewById(R.id.item_icon);
            imgLoadingIcon = view.findViewById(R.id.loading_icon);
            bottonLine = view.findViewById(R.id.bottomLine);

            weakReferenceContext = new WeakReference<>(view.getContext());
            this.mClientSelected = clientSelected;

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing until a transaction is bound.
                    if(mTransaction != null && Holder.this.weakReferenceContext.get() != null) {
                        // Builds a plain-text send intent whose text comes from
                        // UrlSchemeUtil.buildShareText with the transaction and client account,
                        // and shows it in a chooser titled Compartilhando.
                        Intent compartilha = new Intent(Intent.ACTION_SEND);
                        compartilha.setType("text/plain");
                        compartilha.putExtra(Intent.EXTRA_TEXT, UrlSchemeUtil.buildShareText(Holder.this.weakReferenceContext.get(), mTransaction, mClientSelected));
                        Holder.this.weakReferenceContext.get().startActivity(Intent.createChooser(compartilha, "Compartilhando"));
                    }
                }
            });
        }

        /**
         * Called on each bind, so a recycled holder shares the transaction at its current
         * position.
         */
        public void setTransaction(Transaction transaction) {
            this.mTransaction = transaction;
        }
    }
}
