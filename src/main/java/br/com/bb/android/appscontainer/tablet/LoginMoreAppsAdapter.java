/*
 * Supplies the rows of the tablet login's more-apps list from a flat list of RowColumn items, with
 * one inflated row per item. getView fills the icon and the name from resource ids, resolved
 * through the activity held by weak reference. It hides rows whose item is null or has no icon,
 * and wires a click listener that forwards the item to the OnAppClickedListener. Each row's icon
 * container is registered with the shared segmentation handler, which is asked to segment again
 * after every row; segmentIcon lets callers trigger that again later.
 */
package br.com.bb.android.appscontainer.tablet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.appscontainer.AppsContainerPage.RowColumn;
import br.com.bb.android.appscontainer.OnAppClickedListener;
import br.com.bb.android.appscontainer.OnClickListenerRowColumn;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Adapter da listagem de aplicativos no item 'Mais Aplicativos...' na tela de Login da versão Tablet.
 * */
public class LoginMoreAppsAdapter extends BaseAdapter {
	
	/** Listener do item pressionado. */
	private OnAppClickedListener mOnAppClickedListener;

    /** Referência fraca da activity. */
    private WeakReference<BaseActivity> mWeakReferenceBaseActivity;
    
    /** Lista de itens. */
    private List<RowColumn> mItems;
    
    /** Handler. */
    private ContainerIconsSegmentationHandlerTablet mContainerIconsSegmentationHandlerTablet;
    
    /**
     * Construtor.
     * 
     * @param onAppClickedListener
     * @param weakReferenceBaseActivity
     * @param items
     * @param containerIconsSegmentationHandler
     */
	public LoginMoreAppsAdapter(final OnAppClickedListener onAppClickedListener,
							    final WeakReference<BaseActivity> weakReferenceBaseActivity,
							    final List<RowColumn> items,
							    final ContainerIconsSegmentationHandlerTablet containerIconsSegmentationHandler) {
		// The items list is stored by reference, so getCount and getItem follow any later changes
		// the owner makes to it.
		this.mOnAppClickedListener = onAppClickedListener;
		this.mWeakReferenceBaseActivity = weakReferenceBaseActivity;	
		this.mItems = items;	
		this.mContainerIconsSegmentationHandlerTablet = containerIconsSegmentationHandler;
	}
	
	@Override
	public int getCount() {
		// Null and icon-less entries are counted too; their rows are still produced and then
		// hidden by configureRow.
		return this.mItems.size();
	}

	@Override
	public RowColumn getItem(final int position) {
		return this.mItems.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// Every position reports id 0, so the list has no distinct per-item ids.
		return 0;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused; the activity must
        // still be reachable through the weak reference, since the result of get() is dereferenced
        // directly.
        View row = this.mWeakReferenceBaseActivity.get().getLayoutInflater()
        		.inflate(R.layout.more_apps_list_view, parent, false);

        LinearLayout iconContainer = (LinearLayout) row.findViewById(R.id.icon_container);

        ImageView icon = (ImageView) row.findViewById(R.id.more_apps_icon);
        TextView description = (TextView) row.findViewById(R.id.more_apps_description);

	    // Icon and text are set only for non-null items because both helpers dereference the item.
	    if(this.getItem(position) != null) {
	        this.insertIcon(icon, position);
	        this.insertText(description, position);
        }

        // Hiding runs after filling, so an item with a name but iconRef 0 still ends up GONE.
        this.configureRow(row, position);
        
        // The listener is attached even when the item is null; row.getId() is passed but the
        // helper does not use it.
        this.handleOnClickListener(row, row.getId(), this.getItem(position));
        
        // Adding the container and segmenting happen once per built row, e.g. ten doSegmentIcons
        // calls for ten rows built.
        this.mContainerIconsSegmentationHandlerTablet.addIconContainer(iconContainer);
        this.mContainerIconsSegmentationHandlerTablet.doSegmentIcons();

        return row;
    }

	/**
	 * Inserir ícone
	 * 
	 * @param icon
	 * @param position
	 */
	private void insertIcon(final ImageView icon, final int position) {
		// A zero iconRef means no icon, which leaves the image from the layout.
		if (this.getItem(position).getIconRef() != 0) {
            icon.setImageDrawable(this.getActivity().getResources().getDrawable(this.getItem(position).getIconRef()));
        }
	}

	/**
	 * Inserir texto
	 * 
	 * @param description
	 * @param position
	 */
	private void insertText(final TextView description, final int position) {
		if (this.getItem(position).getAppNameRefId() != 0) {
	        description.setText(this.getActivity().getResources().getString(this.getItem(position).getAppNameRefId()));
	    }
	}

	/**
	 * Esconde a linha quando o item não existe ou não possui ícone.
	 * 
	 * @param row
	 * @param position
	 */
	private void configureRow(final View row, final int position) {
		// Example: an item with iconRef 0 and a valid name id gets its text in getView but is
		// collapsed here and takes no space in the list.
		if ((this.getItem(position) == null) || (this.getItem(position).getIconRef() == 0)) {
            row.setVisibility(View.GONE);
        }
	}
	
	/**
	 * Atualiza a segmentação dos ícones do adapter. ex: Inadimplente,atualiza segmentação dos ícones no layout.
	 */
	public void segmentIcon() {
		// Asks the handler to segment again without inflating or rebinding any row.
		this.mContainerIconsSegmentationHandlerTablet.doSegmentIcons();
	}
	
	/**
	 * Configura o listener de clique da linha para o RowColumn.
	 * 
	 * */
	private void handleOnClickListener(final View view, final int id, final RowColumn rowColumn) {
        if (view != null) {
        	view.setOnClickListener(new OnClickListenerRowColumn(rowColumn, this.mOnAppClickedListener));
        }
    }
	
	/**
	 * Método para acessar a activity atual.
	 * 
	 * */
	public BaseActivity getActivity() {
		// May return null once the activity has been collected; insertIcon and insertText call it
		// without a check.
		return this.mWeakReferenceBaseActivity.get();
	}

}
