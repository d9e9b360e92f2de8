package br.com.bb.android.dto;

/**
 * Entry of the iconic menu built from the icons of a server menu screen.
 */
public class MenuIconico extends IconeDTO {
}
