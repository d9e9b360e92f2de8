package br.com.bb.android.api.navigation;

/**
 * Controla a basckstack de activitys acessadas nos nossos aplicativo.
 * 
 * */
public class BackstackController {
	
}
