package br.com.bb.android.customs;

/**
 * Componente de entrada de dados de uma tela renderizada: seu nome e valor vão como parâmetros
 * da requisição seguinte e são restaurados numa ação local.
 */
public interface BBEntrada extends BBView {
}
