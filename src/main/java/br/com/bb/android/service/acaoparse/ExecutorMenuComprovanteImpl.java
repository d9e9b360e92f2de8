/*
 * Presents a menu of four actions for a PDF receipt and carries out the chosen one. processarAcao
 * stores the activity and the urlPdf parameter in fields and locks the screen to portrait. On the
 * UI thread it then shows either the menu or, when UtilListener reports no SD card, an error. The
 * inner listener handles the choice on a new background thread: it gets a local PDF path,
 * downloading only when the global PDF id differs from the activity's, then opens, shares, saves a
 * timestamped copy of or prints the file. The static dialogo links processarAcao, onClick and
 * onCancel.
 */
package br.com.bb.android.service.acaoparse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.activity.WebViewPrintActivity;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.Conector;
import br.com.bb.android.service.ExecutorAcao;
import br.com.bb.android.service.util.UtilArquivo;
import br.com.bb.android.utils.UtilListener;
import br.com.bb.android.utils.UtilString;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Executor do menu de opcoes do comprovante em PDF.
 */
public class ExecutorMenuComprovanteImpl extends ExecutorBase implements ExecutorAcao {
	/**
	 * Static, so one menu reference is shared by every instance, and onClick and onCancel act on
	 * whichever dialog was stored last.
	 */
	private static AlertDialog dialogo;
	private BaseActivity activity;
	
	private Conector conector = Conector.getInstance();
	/**
	 * A single listener serves both item clicks and cancellation of the menu.
	 */
	private ListenerMenuCompartilhamento listener = new ListenerMenuCompartilhamento();
	protected String urlPDF;

	@Override
	public void processarAcao(AcaoParse acaoParse, final Activity activity) throws BaseException {

		if (activity instanceof BaseActivity) {

			this.activity = (BaseActivity) activity;
			this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// recupera a url
			urlPDF = UtilString.removeEncode(acaoParse.obterParametro("urlPdf"));
			
			UtilListener.fecharDialogs();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (UtilListener.temSDCard()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle(R.string.escolha_opcao);
						// The item order fixes the which index handled in onClick: 0 opens, 1
						// shares, 2 saves to disk and 3 prints.
						String[] array = {activity.getString(R.string.abrir_pdf),
											activity.getString(R.string.compartilhar_pdf),
											activity.getString(R.string.salvar_disco),
											activity.getString(R.string.imprimir_nuvem)
										};
						builder.setItems(array, listener);
						builder.setOnCancelListener(listener);
						dialogo = builder.create();
						dialogo.show();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle(R.string.atencao);
						builder.setMessage(R.string.erro_sdcard);
						builder.setNegativeButton(R.string.ok, null);
						builder.create().show();
					}
				}
			});
			// Cleared right after the menu is posted, not after the user picks an option.
			getGlobal().setAcaoExecutando("");
		}
	}
	
	private class ListenerMenuCompartilhamento implements DialogInterface.OnClickListener,
			android.content.DialogInterface.OnCancelListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialogo.dismiss();
			
			final int itemSelecionado = which;
			// Shows the progress dialog that the branches below close again through fecharDialogs
			// once the path is known.
			UtilListener.abrirDialog(activity);
			// cria uma thread para ser executada
			new Thread(new Runnable() {
				@Override
				public void run() {
					// verifica se o arquivo jah foi baixado
					String caminho;
					// When the ids differ, the file is downloaded. Otherwise the saved file's path
					// is rebuilt from the external storage root plus the nomeDiretorioPdf and
					// nomeArquivoPdf parameters.
					if (getGlobal().getIdentificadorPDF() != activity.getIdPDF()) {
						// requisita o PDF
						caminho = conector.requestPDF(urlPDF, activity,
								activity.getIdPDF());
					} else {
						caminho = Environment.getExternalStorageDirectory().toString();
						caminho += getGlobal().getParametrosApp().get("nomeDiretorioPdf");
						caminho += getGlobal().getParametrosApp().get("nomeArquivoPdf");
					}

					// cria o path do arquivo PDF
					final String caminhoDoPDFSalvo = caminho; 
					final File file = new File(caminhoDoPDFSalvo);

					// remove o dialog request
					UtilListener.fecharDialogs();

					// efetua a ação correspondente com o arquivo
					if (!caminhoDoPDFSalvo.equals("")) {
						// Reached only for a non-empty path; an empty one skips all four options
						// and shows the erro_pdf dialog instead.
						switch (itemSelecionado) {
							case 0:
								// Intent para abrir o PDF
								Intent abrirArquivo = new Intent(Intent.ACTION_VIEW);
								abrirArquivo.setDataAndType(Uri.fromFile(file),
										getGlobal().getParametrosApp().get("tipoArquivoPdf"));
								
								// remove o dialog request
								UtilListener.fecharDialogs();
								activity.startActivity(Intent.createChooser(abrirArquivo, activity
										.getString(R.string.abrir_com)));
								break;
		
							case 1:
								// Intent para compartilhar o PDF
								Intent share = new Intent(Intent.ACTION_SEND);
								
								// Seta o MimeType
								share.setType(getGlobal().getParametrosApp().get(
										"tipoArquivoPdf"));
								
								// Seta o arquivo
								share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
								
								// adiciona um assunto para o email
								share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.assunto_email));
								
								// remove o dialog request
								UtilListener.fecharDialogs();
								activity.startActivity(Intent.createChooser(share, activity
										.getString(R.string.forma_compartilhamento)));
								break;
		
						// Posted to the UI thread because this branch ends by showing an
						// AlertDialog.
						case 2:
							UtilListener.fecharDialogs();
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Salvar em Disco
									try {
										File origem = new File(caminhoDoPDFSalvo);
										String caminhoDirExterno = Environment.getExternalStorageDirectory().toString();
										caminhoDirExterno += getGlobal().getParametrosApp().get("caminhoComprovante");
										
										File dir = new File(caminhoDirExterno);
										
										if (!dir.exists()) {
											// mkdir creates only the last directory level, so the
											// parent of the caminhoComprovante path must already
											// exist.
											dir.mkdir();
										}

										SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
										// The name is "comprovante-" plus the current time as
										// yyyyMMdd_HHmmss plus the extensaoPDF parameter, so two
										// saves within the same second map to the same file.
										String nomeNovoArquivo = "comprovante-" +
												dateFormat.format(new Date()) + 
												getGlobal().getParametrosApp().get("extensaoPDF");
										File destino = new File(caminhoDirExterno, nomeNovoArquivo);
										
										if (!destino.exists()) {
											destino.createNewFile();
										}
										
										UtilArquivo.criaCopiaArquivo(origem, destino);
										// Strips the urlSDCard parameter from the directory so the
										// message shows a shorter location followed by the new
										// file name.
										String mensagem = caminhoDirExterno.replace((CharSequence) getGlobal().getParametrosApp().get("urlSDCard"),
																				 "") + nomeNovoArquivo;
										AlertDialog.Builder builder = new AlertDialog.Builder(activity);
										builder.setTitle(R.string.atencao);
										builder.setMessage(activity
												.getString(R.string.arquivo_salvo)
												+ "\n" + mensagem);
										builder.setNegativeButton(R.string.ok, null);

										AlertDialog dialog = builder.create();
										dialog.show();
									} catch (Exception e) {
										// A failure is only logged; the user sees no dialog on
										// this path.
										logger.erro(activity
												.getString(R.string.erro),
												activity.getString(R.string.erro_pdf));
									}
								}
							});
							break;
		
						case 3:
							String fileName = getGlobal()
									.getParametrosApp()
									.get("nomeArquivoPdf");
							// The print title is the configured PDF file name with the extensaoPDF
							// text removed.
							fileName = fileName.replace(
									(CharSequence) getGlobal().getParametrosApp()
											.get("extensaoPDF"), "");
							Intent printIntent = new Intent(activity,
									WebViewPrintActivity.class);
							printIntent.setDataAndType(Uri.fromFile(file),
									getGlobal().getParametrosApp()
											.get("tipoArquivoPdf"));
							printIntent.putExtra("title", fileName);
							activity.startActivity(printIntent);
							break;
					}
				} else {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							builder.setTitle(R.string.atencao);
							builder.setMessage(R.string.erro_pdf);
							builder.setNegativeButton(R.string.ok, null);
							builder.create().show();

						}
					});
				}
				}
			}).start();
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Clearing the field makes a second cancel find null and do nothing.
			if (dialogo != null) {
				dialogo.dismiss();
				dialogo = null;
				getGlobal().setAcaoExecutando("");
			}
		}
	}
}
