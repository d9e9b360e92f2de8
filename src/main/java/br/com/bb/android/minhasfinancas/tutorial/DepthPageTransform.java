package br.com.bb.android.minhasfinancas.tutorial;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

/**
 * Transição do tutorial: a página que sai afunda (diminui e some) atrás da que entra, que
 * desliza normalmente.
 */
public class DepthPageTransform implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // Fora da tela.
            page.setAlpha(0f);
        } else if (position <= 0) {
            // A página que entra pela esquerda ou a atual: deslizamento padrão.
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // A página à direita: fica parada (anula o deslizamento), some e diminui.
            page.setAlpha(1f - position);
            page.setTranslationX(page.getWidth() * -position);
            float escala = MIN_SCALE + (1f - MIN_SCALE) * (1f - Math.abs(position));
            page.setScaleX(escala);
            page.setScaleY(escala);
        }
    }
}
