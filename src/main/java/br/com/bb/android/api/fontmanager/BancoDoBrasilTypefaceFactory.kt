/*
 * Maps each requested font weight onto one of three font files and loads the matching Typeface
 * from the app assets.
 */
package br.com.bb.android.api.fontmanager

import android.content.res.AssetManager
import android.graphics.Typeface

class BancoDoBrasilTypefaceFactory: TypefaceFactory {
    override fun getTypeFace(assets: AssetManager, type: FontFaceType): Typeface {
        var bbtype: BancoDoBrasilTypeFaceFontEnum = findEnumByType(type)
        // A new Typeface is created from the assets on every call, and nothing here caches it.
        return Typeface.createFromAsset(assets, bbtype.getAssetPath())
    }

    fun findEnumByType(type: FontFaceType): BancoDoBrasilTypeFaceFontEnum {
        // BLACK and BOLD both use the bold file and BOOK and MEDIUM the medium one, and every
        // other type falls back to regular. For example, BLACK yields BOLD's asset path.
        return when (type) {
            FontFaceType.BLACK, FontFaceType.BOLD -> {
                BancoDoBrasilTypeFaceFontEnum.BOLD
            }
            FontFaceType.BOOK, FontFaceType.MEDIUM -> {
                BancoDoBrasilTypeFaceFontEnum.MEDIUM
            }
            else -> {
                BancoDoBrasilTypeFaceFontEnum.REGULAR
            }
        }
    }
}
