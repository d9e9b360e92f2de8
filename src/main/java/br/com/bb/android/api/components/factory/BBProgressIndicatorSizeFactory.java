/*
 * Maps a component's text size to a progress indicator size in dp, with values 10 dp larger on
 * devices that are not smartphones; for example, normal text gives 40 on a smartphone and 50
 * otherwise.
 */
package br.com.bb.android.api.components.factory;

import android.content.Context;

import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.TextSize;
import br.com.bb.android.api.utils.AndroidUtil;

public class BBProgressIndicatorSizeFactory {

    public static int getSize(Component pComponent, Context pContext) {

        // Stays 0 when the component or its text size is null, or when the text matches no known
        // size. BBProgressIndicatorFactory then falls back to the style height.
        int sizeConstant = 0;

        if (pComponent != null && pComponent.getTextSize() != null) {

            String textSize = pComponent.getTextSize();
            boolean smartphone = AndroidUtil.isSmartphone(pContext);

            // On a smartphone the sizes run 20, 30, 40, 50, 60 from very small to very large text;
            // the other branch runs from 30 to 70.
            if (smartphone) {

                if (TextSize.isNomal(textSize)) {
                    sizeConstant = 40;
                } else if (TextSize.isSmall(textSize)) {
                    sizeConstant = 30;
                } else if (TextSize.isLarge(textSize)) {
                    sizeConstant = 50;
                } else if (TextSize.isVerySmall(textSize)) {
                    sizeConstant = 20;
                } else if (TextSize.isVeryLarge(textSize)) {
                    sizeConstant = 60;
                }

            } else {

                if (TextSize.isNomal(textSize)) {
                    sizeConstant = 50;
                } else if (TextSize.isSmall(textSize)) {
                    sizeConstant = 40;
                } else if (TextSize.isLarge(textSize)) {
                    sizeConstant = 60;
                } else if (TextSize.isVerySmall(textSize)) {
                    sizeConstant = 30;
                } else if (TextSize.isVeryLarge(textSize)) {
                    sizeConstant = 70;
                }

            }

        }
        return sizeConstant;
    }
}
