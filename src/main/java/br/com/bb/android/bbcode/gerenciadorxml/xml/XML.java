package br.com.bb.android.bbcode.gerenciadorxml.xml;

/**
 * Classe de superior de XML.
 */
public abstract class XML {

}
