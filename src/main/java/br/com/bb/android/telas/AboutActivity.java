/*
 * Shows the app's about screen and builds a diagnostic report for support. onCreate inflates the
 * layout, then fills in the version text, sets the fonts and adds the logo's long-press dialog.
 * onPolicy, onRate and onRecomend open the policy page, the store listing and a share sheet. Two
 * logo clicks within five seconds open a dialog with the plain summary from getSimpleMessage. Its
 * share button has writeLog save the JSON-like text from getMessage to a cache file, then offers
 * it through a chooser. Both texts gather the server URL, the resolved IP, device and storage
 * figures, RAM and recent errors from the helpers below.
 */
package br.com.bb.android.telas;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.util.AppInfoHelper;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.AccountClientRepository;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.AccountStoreHolder;
import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;
import br.com.bb.android.api.security.DeviceNicknameManager;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.BBDialog;
import br.com.bb.android.bbcode.dao.BBCodeDAO;
import br.com.bb.android.bbcode.gerenciadorxml.xml.Versao;

import logging.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import pilot.AppFeature;
import tracking.Tracker;
import tracking.TrackingScreen;
import tracking.TrackingEvent;

public class AboutActivity extends BaseExternalContainerFragmentActivity {
	/**
	 * Longest wait for the server's IP; the callers wait on the UI thread.
	 */
	private static final long IP_LOOKUP_WAIT_MS = 1000;

	/**
	 * Counts logo clicks inside the current five-second window; logoClick resets it to 0 when the
	 * timer ends or when the second click opens the report dialog.
	 */
	private int mCountClick = 0;

	/**
	 * Closes the screen; overridePendingTransition must follow finish so the custom exit
	 * animations replace the default transition.
	 */
	private void back() {
		finish();
		overridePendingTransition(R.anim.push_back_up_bottom_out, R.anim.push_back_up_bottom_in);
	}

	private void configureAppVersion() {
		try {
			// Reads versionName for this package from the package manager; if the package cannot
			// be found, the error is logged and the version text is left unchanged.
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			TextView txtVersion = (TextView) findViewById(R.id.tvVersion);
			txtVersion.setText(getString(R.string.app_label_version, versionName));
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(AboutActivity.class.getSimpleName(), "" + e );
		}
	}

	private void configureFont() {
		TextView tvAppTitle = (TextView) findViewById(R.id.app_title);
		tvAppTitle.setTypeface(FontManager.Companion.getTypeFace(getBaseContext(), FontFaceType.REGULAR));

		TextView tvLastUpdate = (TextView) findViewById(R.id.last_update);
		tvLastUpdate.setTypeface(FontManager.Companion.getTypeFace(getBaseContext(), FontFaceType.REGULAR));

		Button btnRecommend = (Button) findViewById(R.id.button_recommend);
		btnRecommend.setTypeface(FontManager.Companion.getTypeFace(getBaseContext(), FontFaceType.BOOK));

		Button btnRate = (Button) findViewById(R.id.button_rate);
		btnRate.setTypeface(FontManager.Companion.getTypeFace(getBaseContext(), FontFaceType.BOOK));
		
		TextView tvVersion = (TextView) findViewById(R.id.tvVersion);
		tvVersion.setTypeface(FontManager.Companion.getTypeFace(getBaseContext(), FontFaceType.REGULAR));
	}

	private void configureOnClickListener() {
		// A long press on the logo shows the latest active login; returning false leaves the long
		// press unconsumed, so the view's normal click handling can still run on release.
		findViewById(R.id.logo).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				String ultimoUsuario = getText(R.string.app_latest_login).toString();
				Dialog dialog = BBDialog.createAlertDialog(ultimoUsuario,
						AppInfoHelper.getLatestActiveInstanceText(v.getContext(), ": "),
						"OK",
						v.getContext());
				dialog.show();

				return false;
			}
		});
	}

	/**
	 * Scales a byte count to the largest 1024-based unit, e.g. 1536 gives digitGroups 1 and
	 * 1536/1024 = 1.5, so "1.5 KB" in the default locale's format, while 1023 gives "1,023 B"; a
	 * count of zero or less returns "0" with no unit.
	 */
	public static String formatSize(long size) {
		if (size <= 0) {
			return "0";
		}
		String[] units = { "B", "KB", "MB", "GB", "TB", "PB", "EB" };
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}

	/**
	 * Renders each stored account as a JSON-like object. Every entry ends with a comma, and
	 * getMessage strips the trailing character after appending this text; with no accounts the
	 * result is an empty string.
	 */
	private String getContas() {
		List<ClientAccount> accounts = AppInfoHelper.listAccounts(this);
		String result = "";
		for (int i = 0; i < accounts.size(); i++) {
			String item = "{";
			item+= "\"Agencia\":\""+ accounts.get(i).getClientBranch()+"\",";
			item+= "\"Conta\":\""+accounts.get(i).getAccountNumber()+"\",";
			item+= "\"Titularidade\":\""+accounts.get(i).getHolder()+"\",";
			item+= "\"LastAccess\":\""+accounts.get(i).getLastAccess()+"\",";
			item+= "\"ChavePJ\":\""+accounts.get(i).getJKey()+"\",";
			item+= "\"BBCode\":\""+ accounts.get(i).getHasBBCode()+"\"";
			item+= "},";
			result += item;
		}
		return result;
	}

	/**
	 * Resolves the configured server domain to an IP on a worker thread; the single-element arrays
	 * let the anonymous Runnable write the result and the done flag back to this method.
	 */
	private String getIpResolvido() {
		final String[] ipResolvido = { "" };
		final boolean[] processando = { true };
		Thread t = new Thread(new Runnable() {
			public void run() {
				try{
					synchronized (this){
						ipResolvido[0] = AndroidUtil.getIPByUrl(ServerConfig.getInstance().retrieveServerConfiguration().getDomain());
						processando[0] = false;
						this.notify();
					}
				}catch(Exception e){
					processando[0] = false;
				}
			}
		});

		t.start();
		synchronized (t) {
			try {
				// The calling thread blocks until resolution finishes or fails, in 50 ms steps, but
				// no longer than IP_LOOKUP_WAIT_MS, so a slow lookup does not freeze the screen.
				long deadline = SystemClock.elapsedRealtime() + IP_LOOKUP_WAIT_MS;
				while (processando[0] && SystemClock.elapsedRealtime() < deadline) {
					t.wait(50);
				}
			} catch (InterruptedException e) {
				processando[0] = false;
			}
		}

		// Empty when resolution failed, took too long or the wait was interrupted.
		return ipResolvido[0];
	}

	/**
	 * Builds the full report as JSON-like text. If reading the URL or resolving the IP throws, the
	 * exception is printed, and any key not yet appended is left out of the report.
	 */
	private String getMessage() {
		String mensagem = "{";
		try {
			mensagem += "\"URL\":\"" +  ServerConfig.getInstance().getURL() + "\",";
			mensagem += "\"IP\":\""+ getIpResolvido() +"\",";
		} catch (Exception e) {
			e.printStackTrace();
		}
		mensagem += "\"Apelido\":\""+ DeviceNicknameManager.getNickName(this) + "\",";
		mensagem += "\"Dev\":\"" + getDeviceName() + "\",";
		mensagem += "\"Android\":\"" + Build.VERSION.RELEASE + "(API"+Build.VERSION.SDK_INT+")\",";
		mensagem += "\"Free ROM\":\"" + formatSize(getAvailableInternalMemorySize()) + "/"+formatSize(getTotalInternalMemorySize()) + "\",";
		mensagem += "\"Free RAM\":\"" + formatSize(freeRamMemorySize()) + "/"+formatSize(totalRamMemorySize()) + "\",";
		mensagem += "\"Install\":\"" + (AndroidUtil.verifyInstallerId(this)?"GPlay":"Manual ou Debug") + "\",";
		mensagem += "\"SIM\":\"" + AndroidUtil.getMobileCarrier(this) + "\",";
		mensagem += "\"Aviao\":\"" + AndroidUtil.isAirplaneModeOn(this.getContentResolver()) + "\",";
		mensagem += "\"Date\":\"" + Calendar.getInstance().getTime() + "\",";
		// Removing the last character works in both cases: with accounts it drops the trailing
		// comma of the last entry, and with none it drops the space after "[", so the text becomes
		// "[]," after the next append.
		mensagem += "\"Contas\":[ "+ getContas();
		mensagem = mensagem.substring(0, mensagem.length()-1) + "],";

		mensagem+= "\"BBCode\":{";
		SharedPreferences pref=getPreferences(0);
		// Falls back to the text "true" when the preferences hold no first-use entry.
		mensagem += "\"PrimeiroUso\":\""+pref.getString("primeiroUso", String.valueOf(true))+"\",";

		mensagem+= "\"Version\":\"";

		// Uses "0" as the version when the stored version, its item or its screen-data code is
		// null.
		Versao v = BBCodeDAO.getVersao(this);
		mensagem+= (
				v != null &&
						v.getItem() != null &&
						v.getItem().getCodDadosTelas() != null
				) ? v.getItem().getCodDadosTelas() : "0";

		mensagem+= "\"";

		// The leading comma belongs to this key, so if fetching the repository or its masked data
		// throws, the key is dropped and the object stays well-formed.
		try{
			AccountClientRepository repository = (AccountClientRepository) AccountStoreHolder.get(this);
			mensagem+= ",\"getAllData\":\"" + repository.getAllDataMasked() + "\"";
		}catch(Exception e){
			Logger.error(getPackageName(), e.getMessage());
		}

		mensagem+= "},";
		mensagem+= "\"Permissions\":"+ AndroidUtil.getPermissions(this) + ",";

		// Collapses blank lines and turns the remaining newlines into ", ", so the recent errors
		// fit in one quoted value.
		mensagem += "\"LastErrors\":\"" +
				AppInfoHelper.getLatestErrorText(getApplicationContext(),
						": ",
						AppInfoHelper.getLatestError2(getApplicationContext()))
						.replace("\n\n", "\n").replace("\n", ", ") + "\"";
		mensagem += "} ";
		return mensagem;
	}

	/**
	 * Builds a shorter comma-separated version of the report for the dialog. It has no JSON
	 * quoting and leaves out the carrier, airplane-mode, account, BBCode and permission fields.
	 */
	private String getSimpleMessage() {
		String mensagem = "";
		try {
			mensagem += "URL:" +  ServerConfig.getInstance().getURL() + ", ";
			mensagem += "IP:"+ getIpResolvido() +", ";
		} catch (Exception e) {
			e.printStackTrace();
		}
		mensagem += "Apelido:"+ DeviceNicknameManager.getNickName(this) + ", ";
		mensagem += "Dev:" + getDeviceName() + ", ";
		mensagem += "Android:" + Build.VERSION.RELEASE + "(API"+Build.VERSION.SDK_INT+"), ";
		mensagem += "Free ROM:" + formatSize(getAvailableInternalMemorySize()) + "/"+formatSize(getTotalInternalMemorySize()) + ", ";
		mensagem += "Free RAM:" + formatSize(freeRamMemorySize()) + "/"+formatSize(totalRamMemorySize()) + ", ";
		mensagem += "Install:" + (AndroidUtil.verifyInstallerId(this)?"GPlay":"Manual ou Debug") + ", ";
		mensagem += "Date:" + Calendar.getInstance().getTime() + ", ";
		mensagem += "LastErrors:" +
				AppInfoHelper.getLatestErrorText(getApplicationContext(),
						": ",
						AppInfoHelper.getLatestError2(getApplicationContext()));
		return mensagem;
	}

	/**
	 * Block size and count are each widened to long before they are multiplied, so the product of
	 * two int-sized values cannot overflow int.
	 */
	public static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks*blockSize;
	}
	
	/**
	 * Returns 0 if the activity service or the memory query throws, which formatSize then shows as
	 * "0".
	 */
	private long freeRamMemorySize() {
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            return mi.availMem;
        } catch (Exception e) {
            return 0;
        }
    }
	
	public static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks*blockSize;
	}
	
	private long totalRamMemorySize() {
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(mi);
            return mi.totalMem;
        } catch (Exception e) {
            return 0;
        }
    }

	private void writeLog() {
		BufferedWriter out = null;
		try {
			// Writes under the cache directory at bb/relatorio.txt, the same path the share
			// handler in logoClick reads back.
			File file = new File(getCacheDir().getPath()+"/bb");
			file.mkdirs();
			File filePath = new File(file+"/relatorio.txt");
			// The old report is deleted first, so the append-mode writer starts on an empty file
			// and the file holds only the latest report.
			if(filePath.exists())
				filePath.delete();
			out = new BufferedWriter(new FileWriter(filePath, true));
			out.write(getMessage());
		} catch (IOException e) {
			Logger.error(AboutActivity.class.getSimpleName(), "" + e );
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				//Pode ser ignorado
			}
		}		
	}

	/**
	 * Avoids repeating the maker when the model already starts with its name, ignoring case, e.g.
	 * maker "Acme" with model "acme X1" gives "ACME X1", while maker "Acme" with model "X1" gives
	 * "ACME X1" through the else branch.
	 */
	public String getDeviceName() {
	    String manufacturer = Build.MANUFACTURER;
	    String model = Build.MODEL;
	    if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
	        return model.toUpperCase();
	    } else {
	        return manufacturer.toUpperCase() + " " + model;
	    }
	}

	@Override
	protected AppFeature getPilotMode() {
		return AppFeature.NONE;
	}

	/**
	 * The first click starts a five-second timer that resets the count; a second click inside that
	 * window resets the count itself and opens the report dialog.
	 */
	public void logoClick(View v) {
		mCountClick  += 1;
		if (mCountClick == 1) {
			new CountDownTimer(5000, 5000) {
				public void onTick(long millisUntilFinished) { }
				public void onFinish() { mCountClick  = 0; }
			}.start();
		} else if (mCountClick == 2 ) {

			mCountClick = 0;
			getIpResolvido();
			try {
				Dialog dialog = BBDialog.createAlertDialog(
						"Último erro",
						getSimpleMessage(),
						"OK",
						"Compartilhar",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
							                    int i) {
								dialogInterface.dismiss();
							}
						},
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
							                    int i) {

								// Writes the report file before the intent is built, so the
								// existence check below can choose between attaching the file and
								// sending the report as text.
								writeLog();
								
								File filePath = new File(getCacheDir().getPath()+"/bb/relatorio.txt");
								Intent sendIntent = new Intent(Intent.ACTION_SEND);
								sendIntent.setType("message/rfc822");
								sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@helpdesk.example" });
								sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Atendimento - ");
								// This later setType replaces the earlier one, so the intent goes
								// out with the email directory type.
								sendIntent.setType("vnd.android.cursor.dir/email");
								// If writeLog failed to create the file, the whole report goes
								// into the message body instead of an attachment.
								if(!filePath.exists())
									sendIntent.putExtra(Intent.EXTRA_TEXT, getMessage());
								else {
									// Shares the cache file through the FileProvider authority;
									// the read-permission flag added below lets the receiving app
									// open the URI.
									Uri uripath = FileProvider.getUriForFile(AboutActivity.this, "br.com.bb.android.api.utils.provider",filePath);

									String info = "";
									List<ClientAccount> accounts = AppInfoHelper.listAccounts(AboutActivity.this);
									// Lists one line per account in the body; a null branch,
									// account number or key prints as "" and a holder value of
									// zero or less prints as "".
									for (int l = 0; l < accounts.size(); l++)
										info += "Conta: "
												+ (accounts.get(l).getClientBranch() != null ? accounts.get(l).getClientBranch() : "\"\"")
												+ "/"
												+ (accounts.get(l).getAccountNumber() != null ? accounts.get(l).getAccountNumber() : "\"\"")
												+ ", "
												+ "ChavePJ: "
												+ (accounts.get(l).getJKey() != null ? accounts.get(l).getJKey() : "\"\"")
												+ ", "
												+ "Titularidade: " + (accounts.get(l).getHolder() > 0 ? accounts.get(l).getHolder() : "\"\"") + ",\n";

									sendIntent.putExtra(Intent.EXTRA_TEXT, "Contas:\n" + info + "\n\nSegue anexo o relatório de análise");


									sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									sendIntent.putExtra(Intent.EXTRA_STREAM,uripath);
								}
								// If no app can handle the chooser's intent, a toast reports it
								// instead of the screen crashing.
								try {
									startActivity(Intent.createChooser(
											sendIntent,
											"Enviar email..."));
								} catch (android.content.ActivityNotFoundException ex) {
									Toast.makeText(getApplicationContext(),
											"Não foi possível encontrar aplicativo de email instalado.",
											Toast.LENGTH_SHORT).show();
								}
							}
						},
						this);
				dialog.show();
			} catch (Exception e) {
				Logger.error(this.getPackageName(), e.getMessage());
			}
		}
	}

	@Override
	protected void onAccountSelected(ClientAccount account) {

	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before the configure calls, because each of them looks up views
		// in this layout.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about);

		configureAppVersion();
		configureFont();
		configureOnClickListener();
	}

	public void onPolicy(View v) {
		Uri uri = Uri.parse("https://www.bank.example/politicas-de-uso-e-privacidade#");
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
	
	public void onRate(View v) {
		// Tries the store app's market scheme first; when no activity handles it, the fallback
		// opens the same package's page in a browser.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, 
		        	  Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
		}
	}
	
	public void onRecomend(View v) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_label_share_it));
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records a view of this screen on each resume, not just on first creation.
		Tracker.track(new TrackingEvent(TrackingScreen.ABOUT.toString()));
	}
}
