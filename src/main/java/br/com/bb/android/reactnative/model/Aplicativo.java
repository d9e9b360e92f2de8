package br.com.bb.android.reactnative.model;

/**
 * Aplicativo listado no catálogo da loja de bundles ({@link Store}). Nenhum campo do item é lido
 * pelo app.
 */
public class Aplicativo {
}
