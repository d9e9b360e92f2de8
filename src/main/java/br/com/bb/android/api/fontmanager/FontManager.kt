/*
 * Gives app-wide access to typefaces: both overloads delegate to the factory of the current
 * family, so a caller can pass either a Context or an AssetManager.
 */
package br.com.bb.android.api.fontmanager

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Typeface

class FontManager {
    companion object {
        /**
         * This field is mutable and shared, so reassigning it changes the factory used by every
         * later getTypeFace call.
         */
        var family: FontFamily = FontFamily.BANCO_DO_BRASIL
        fun getTypeFace(context: Context, type: FontFaceType): Typeface {
            return family.getFactory().getTypeFace(context.getAssets(), type)
        }

        fun getTypeFace(assets: AssetManager, type: FontFaceType): Typeface {
            return family.getFactory().getTypeFace(assets, type)
        }
    }
}
