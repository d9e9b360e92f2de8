package br.com.bb.android.menu.gui;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import androidx.viewpager.widget.ViewPager;

import br.com.bb.android.api.log.BBLog;

/**
 * ViewPager that re-applies its own adapter after a resize when the icon size has changed, keeping
 * the current page.
 */
public class ViewPagerMenu extends ViewPager {

    private Point mSizeIcon = new Point();
    private boolean mRefresh=false;
    
    public ViewPagerMenu(Context context) {
        super(context);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        
        super.onSizeChanged(w, h, oldw, oldh);
        /*
         * Atualiza todos os Fragmentos
         * Ativa o adapter do Viewpager novamente
         * Define o número da página atual,sem isso,ele irá para a página 0.
         */
        final int currentPage = getCurrentItem();
        // Only one rebuild happens per icon-size change, because mRefresh is cleared after
        // scheduling.
        if(mRefresh){
            Handler h2 = new Handler(Looper.getMainLooper());
            // Delayed so the adapter already has the new size when the pages are rebuilt.
            h2.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    try {
                        //Mesmo adapter, porem o viewpager adapter ja sabe o tamanho da tela
                        setAdapter(getAdapter());
                        // setAdapter resets the pager to page 0, so the page captured before the
                        // resize is restored.
                        setCurrentItem(currentPage);
                    } catch (Exception ex) {
                        BBLog.e("ViewPagerMenu", "Error resizing", ex);
                    }
                }
            }, 100);
            mRefresh = false;
        }
    }

    public Point getSizeIcon() {
        
        return mSizeIcon;
    }
    
    public void setSizeIcon(int width, int height) {

        setSizeIcon(new Point(width, height));
    }
    
    /**
     * Point.equals compares coordinates, so setting the same size again does not trigger a refresh
     * and also cancels a pending one.
     */
    public void setSizeIcon(Point sizeIcon) {
        
        // Se o tamanho informado for diferente do tamanho atual, marca
        // a viewpager para ser atualizada no proximo onSizeChanged
        if (!mSizeIcon.equals(sizeIcon)) {
            mSizeIcon = sizeIcon;
            
            mRefresh=true;
        }else{
            mRefresh=false;
        }
    }
}
