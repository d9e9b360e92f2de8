package br.com.bb.android.parser.facebank;

/**
 * Common supertype so GenericParser can return any bean.
 */
public abstract class GenericBean {

}
