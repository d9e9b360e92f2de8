/*
 * Shows a screen built from the tabela_default layout, loaded through carregarActivity; a load
 * failure shows its description as an error instead. The screen offers two managed dialogs, chosen
 * by id: a date picker that opens on today's date, and a validation message with one button that
 * closes it. When the user sets a date, the activity stores year, month and day in its fields and
 * writes the date as dd/MM/yyyy into the text field returned by Global.getEditSeletorData().
 */
package br.com.bb.android.activity.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.api.components.BBDatePickerDialog;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.factory.ControllerFactory;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class LoginActivity extends BaseActivity {

	/**
	 * The last date the user picked; month is kept zero-based, as DatePicker delivers it.
	 */
	private int year;
	private int month;
	private int day;
	
	public LoginActivity() {
		super(ControllerFactory.novoTabelaController());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabela_default);
		try {
			carregarActivity(this);
		} catch (BaseException e) {
			exibirErroPorThread(e.getDescricao());
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;

		// Id 1 builds the date picker and id 2 the validation dialog; any other id returns null,
		// so no dialog is shown.
		switch (id) {
		case 1: {
			// A new GregorianCalendar holds the current date in the default time zone, so the
			// picker opens on today.
			final Calendar calendario = new GregorianCalendar();

			// Cria um novo DatePickerDialog e retorna
			dialog = new BBDatePickerDialog(this, listenerSeletorDeData,
					calendario.get(Calendar.YEAR), calendario
							.get(Calendar.MONTH), calendario
							.get(Calendar.DAY_OF_MONTH));
			break;
		}
		case 2:

			LayoutInflater factory = LayoutInflater.from(this);

			final View layoutValidacao = factory.inflate(
					R.layout.campoobrigatorio, null);
			TextView textValidacao = (TextView) layoutValidacao
					.findViewById(R.id.txtMsg);
			// The message is read once, when the dialog is built; Android reuses a managed dialog
			// for the same id, so later changes to the message do not appear in it.
			textValidacao.setText(getGlobal().getMensagemValidacao());

			dialog = new AlertDialog.Builder(this).setView(layoutValidacao)
					.setNegativeButton(getString(R.string.string_teste),
							listenerCampoObrigatorio).create();
			break;
		default:
			break;
		}
		return dialog;
	}

	private DialogInterface.OnClickListener listenerCampoObrigatorio = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int id) {

			dialog.dismiss();
			dialog.cancel();
		}
	};

	private DatePickerDialog.OnDateSetListener listenerSeletorDeData = new DatePickerDialog.OnDateSetListener() {
		// the callback received when the user "sets" the Date in the
		// DatePickerDialog
		public void onDateSet(DatePicker view, int yearSelected,
				int monthOfYear, int dayOfMonth) {
			
			innerOnDateSet(view, yearSelected, monthOfYear, dayOfMonth);
		}
	};
	
	/**
	 * Stores the chosen date in the fields and formats it as zero-padded day, one-based month,
	 * then year; for example, day 5 with monthOfYear 2 gives "05/03/" followed by the year.
	 */
	private void innerOnDateSet(DatePicker view, int yearOfDate,
			int monthOfYear, int dayOfMonth) {
		view.getBottom();
		year = yearOfDate;
		month = monthOfYear;
		day = dayOfMonth;
		
		String strDay = "", strMonth = "";
		
		int limite = 10;
		
		if (day < limite) {
			strDay = new StringBuilder(String.valueOf(0)).append(day).toString();
		} else {
			strDay = new StringBuilder(String.valueOf(day)).toString();
		}
		
		// DatePicker months run from 0 to 11, so 1 is added before padding; month 8 becomes "09",
		// and month 9 becomes "10" with no padding.
		if (month +1 < limite) {
			strMonth = new StringBuilder(String.valueOf(0)).append(month + 1).toString();
		} else {
			strMonth = month + 1 + "";
		}

		Global.getEditSeletorData().setText(
				new StringBuilder().append(strDay).append("/").append(strMonth)
						.append("/").append(year).append(""));
	}
	
	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public DialogInterface.OnClickListener getListenerCampoObrigatorio() {
		return listenerCampoObrigatorio;
	}

	/**
	 * The validation dialog's button keeps the listener it had when it was built, so a new
	 * listener only affects dialogs built after this call.
	 */
	public void setListenerCampoObrigatorio(
			DialogInterface.OnClickListener listenerCampoObrigatorio) {
		this.listenerCampoObrigatorio = listenerCampoObrigatorio;
	}	
}
