package br.com.bb.android.perspective;

import com.scanlibrary.ScanActivity;

/**
 * Esta Classe serve apenas para utilizar a lib de correção de perspetiva.
 */
public class InputRendererPerspectiveActivity extends ScanActivity {
}
