/*
 * Manages the list of server addresses, opened by a tap on the activity's img_logo view. The list
 * dialog reads addresses from IpService. Tapping a row stores it as the session's server address,
 * a long press offers delete or edit, and the "novo" button opens the insert/edit dialog. Both
 * dialogs are kept in fields so every action can close them, and each add, edit or delete rebuilds
 * and reopens the list dialog. montaDialogIp requires the activity's content view to already
 * contain img_logo.
 */
package br.com.bb.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.service.IpService;

import java.util.Arrays;

public class DialogIp {

	private Activity context;
	private AlertDialog alertDialogLista;
	private AlertDialog alertDialogIncluir;
	private ListView listView;
	private IpService ipService;

	public DialogIp (Activity context) {
		this.context = context;
		ipService = new IpService();
	}

	public void montaDialogIp(){
		// findViewById returns null if the layout holding img_logo is not set yet, and the next
		// line would then throw.
		ImageView image = (ImageView) context.findViewById(R.id.img_logo);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				invocaAlertListagemIp();
			}
		});
	}

	private void invocaAlertListagemIp() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// A fresh ListView is built on each opening, so the listView field always refers to the
		// list inside the dialog now being shown; the context-menu handlers read their rows from
		// it.
		montaListaIps();
		builder.setView(listView)
		.setTitle(context.getString(R.string.escolha_ip))
		.setPositiveButton(context.getString(R.string.novo), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				invocaAlertManterIp(null);
			}
		})
		.setNegativeButton(context.getString(R.string.fechar), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {}
		});
		alertDialogLista = builder.create();
		alertDialogLista.show();
	}

	private void montaListaIps() {
		Object[] ips = ipService.consultaIps(context).toArray(); 
		// Copies the service's result into a String array; every element must be a String or the
		// copy throws ArrayStoreException.
		String[] stringArray = Arrays.asList(ips).toArray(new String[ips.length]);
		listView = new ListView(context);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, stringArray));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View parent, int position, long id) {
				TextView text = (TextView) parent;
				// The toast shows the row text passed through concatenaIp, while the session
				// stores the row text exactly as listed.
				Toast.makeText(context, concatenaIp(text.getText().toString())+context.getString(R.string.selecionado),
						Toast.LENGTH_SHORT).show();
				Global.getSessao().setIpServidor(text.getText().toString());
				alertDialogLista.dismiss();
				if(alertDialogIncluir != null){
					alertDialogIncluir.dismiss();
				}
			}
		});
		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				menu.add(context.getString(R.string.excluir_ip)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						alertDialogLista.dismiss();
						if(alertDialogIncluir != null){
							alertDialogIncluir.dismiss();
						}
						AdapterView.AdapterContextMenuInfo adapterContext = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
						// The long-pressed row is found from the position in the menu info and
						// read back from the adapter.
						String ipSelecionado = listView.getAdapter().getItem(adapterContext.position).toString();
						ipService.deletaIp(ipSelecionado, context);
						// Reopening the list rebuilds it from the service, so the deleted entry no
						// longer appears.
						invocaAlertListagemIp();
						Toast.makeText(context, ipSelecionado+context.getString(R.string.removido),
								Toast.LENGTH_SHORT).show();
						return true;
					}
				});
				menu.add(context.getString(R.string.editar_ip)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						alertDialogLista.dismiss();
						if(alertDialogIncluir != null){
							alertDialogIncluir.dismiss();
						}
						AdapterView.AdapterContextMenuInfo adapterContext = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
						String ipSelecionado = listView.getAdapter().getItem(adapterContext.position).toString();
						invocaAlertManterIp(ipSelecionado);
						return true;
					}
				});
			}
		});
	}

	public void invocaAlertManterIp(final String ip) {
		final EditText input = new EditText(context);
		String title = null;
		String s = null;
		if (verificaIpPreenchido(ip)) {
			title = context.getString(R.string.editar);
		} else {
			title = context.getString(R.string.inserir);
		}
		// The button label always matches the title: "editar" when an address was passed in,
		// "inserir" otherwise.
		s = verificaIpPreenchido(ip) ? context.getString(R.string.editar) : context.getString(R.string.inserir);
		if (verificaIpPreenchido(ip)) {
			input.setText(ip);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(input)
		.setTitle(title)
		.setPositiveButton(s, null)
		.setNegativeButton(context.getString(R.string.fechar), null);

		alertDialogIncluir = builder.create();
		alertDialogIncluir.show();

		Button botaoInsere = alertDialogIncluir.getButton(AlertDialog.BUTTON_POSITIVE);
		Button botaoCancelar = alertDialogIncluir.getButton(AlertDialog.BUTTON_NEGATIVE);

		botaoInsere.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Editable ipTxt = input.getEditableText();
				// The mode depends on the ip argument, not on the typed text. Editing replaces the
				// old entry with the typed text as entered and has no emptiness check. Inserting
				// requires non-empty text and stores it wrapped by concatenaIp.
				if (verificaIpPreenchido(ip)) {
					ipService.editaIp(ip, ipTxt.toString(), context);
					invocaAlertListagemIp();
					Toast.makeText(context, context.getString(R.string.ip_editado), Toast.LENGTH_SHORT).show();
					alertDialogIncluir.dismiss();
				} else if (verificaIpPreenchido(ipTxt.toString())){
					ipService.insereIp(concatenaIp(ipTxt.toString()), context);
					invocaAlertListagemIp();
					Toast.makeText(context, context.getString(R.string.ip_inserido), Toast.LENGTH_SHORT).show();
					alertDialogIncluir.dismiss();
				} else {
					Toast.makeText(context, context.getString(R.string.ip_obrigatorio), Toast.LENGTH_SHORT).show();
				}
			}
		});

		botaoCancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling returns to the address list instead of just closing.
				alertDialogIncluir.dismiss();
				invocaAlertListagemIp();
			}
		});

	}

	private boolean verificaIpPreenchido(String ip) {
		// Null and the empty string count as unfilled; a string of spaces counts as filled.
		return ip != null && !ip.equals("");
	}

	/**
	 * Builds headerHTTP + text + "/" + contextoPF from the session parameters; for text T with
	 * headerHTTP H and contextoPF C, the result is H T / C joined with no spaces. A missing key
	 * contributes the word "null".
	 */
	public String concatenaIp(String text) {
		return Global.getSessao().getParametrosApp().get("headerHTTP") + text + "/" + Global.getSessao().getParametrosApp().get("contextoPF");
	}
}
