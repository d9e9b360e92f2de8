package app.util;

import android.graphics.Color;

/**
 * Classe que define algumas constantes.
 */
public interface ColorConstants {

    /**
     * cor azul
     */
    int PRIMARY_BLUE = Color.parseColor("#33b5e5");
}
