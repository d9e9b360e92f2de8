package br.com.bb.android.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.api.components.BBDatePickerDialog;
import br.com.bb.android.customs.BBEditText;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.factory.ControllerFactory;
import br.com.bb.android.utils.UtilListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Activity responsável por exibir a tela na forma de tabela.
 */
public class TabelaActivity extends BaseActivity {

    /**
     * Handler built on the main thread when the activity is constructed, so its messages run on
     * the UI thread and may touch views and dialogs.
     */
    private RefreshHandler mRedrawHandler = new RefreshHandler();

    /*---- Variaveis utilizadas para o tratamento da data [inicio] ----*/
    private int year;
    private int month;
    private int day;
    /*---- Variaveis utilizadas para o tratamento da data [fim] ----*/

    private DialogInterface.OnClickListener listenerCampoObrigatorio =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    dialog.cancel();
                }
            };

    /**
     * Forwards the picker result to innerOnDateSet, which writes the chosen date into the field
     * held by Global.getEditSeletorData().
     */
    private DatePickerDialog.OnDateSetListener listenerSeletorDeData =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int yearOfDate, int monthOfYear,
                                      int dayOfMonth) {
                    innerOnDateSet(view, yearOfDate, monthOfYear, dayOfMonth);
                }
            };

    public TabelaActivity() {
        super(ControllerFactory.novoTabelaController());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabela_default);
        try {
            if (estaExecutandoConteinerLocal()) {
                // A local container loads at once with no progress dialog; otherwise a progress
                // dialog is shown and loading is posted 100 ms later so the dialog can appear
                // first.
                mRedrawHandler.sleep(0L);
            } else {
                this.progressDialog = UtilListener.obterDialog(this);
                mRedrawHandler.sleep(100);
            }
        } catch (Exception e) {
            // Any failure while scheduling the load is reported through exibirErroPorThread with
            // the exception message.
            exibirErroPorThread(e.getMessage());
        }
    }

    /**
     * On the PJ menu screen the back key is swallowed and the activity stays open.
     */
    public void onBackPressed() {
        /*
         * Só volta quando a tela exibida não é do menu PJ.
         */
        if (!Global.getSessao().isTelaMenuPJ()) {
            super.onBackPressed();
        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        Calendar calendar;
        // Dialog ids: 1 is a date picker starting on today's date, 2 shows the validation message
        // kept in Global, 99 is delegated to the base class. Any other id returns null.
        switch (id) {
            case 1:
                /*---- Obter a data do sistema [inicio] ----*/
                calendar = new GregorianCalendar();
                /*---- Obter a data do sistema [fim] ----*/
                dialog =
                        new BBDatePickerDialog(this, listenerSeletorDeData, calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                break;
            case 2:
                LayoutInflater li = LayoutInflater.from(this);
                // Inflated without a parent, since the AlertDialog takes the view through setView.
                View inf = li.inflate(R.layout.campoobrigatorio, null);
                TextView textValidacao = (TextView) inf.findViewById(R.id.txtMsg);

                /*
                 * Exibe a mensagem de validação guardada no global.
                 */
                textValidacao.setText(this.getGlobal().getMensagemValidacao());

                dialog =
                        new AlertDialog.Builder(this).setView(inf)
                                .setNegativeButton(this.getString(R.string.string_teste),
                                        listenerCampoObrigatorio).create();
                break;
            case 99:
                dialog = super.onCreateDialog(id);
                break;
            default:
                break;
        }
        return dialog;
    }

    /**
     * Trata a data selecionada.
     *
     * @param view        - A view associada com esse listener.
     * @param yearOfDate  - A data do ano selecionado.
     * @param monthOfYear - O mês do ano selecionado (de 0 a 11).
     * @param dayOfMonth  - O dia do mês selecionado (de 1 a 31, dependendo do mês).
     */
    private void innerOnDateSet(DatePicker view, int yearOfDate, int monthOfYear, int dayOfMonth) {
        // The return value is discarded; the call has no effect on the result.
        view.getBottom();
        this.year = yearOfDate;
        this.month = monthOfYear;
        this.day = dayOfMonth;

        /*---- Acerto do dia e mês com "0" [inicio] ----*/
        final int dez = 10;
        String theDay;
        String theMonth;

        if (this.day < dez) {
            theDay = "" + 0 + day;
        } else {
            theDay = "" + day;
        }
        if (this.month + 1 < dez) {
            theMonth = "" + 0 + (month + 1);
        } else {
            theMonth = "" + (month + 1);
        }
        /*---- Acerto do dia e mês com "0" [fim] ----*/

        BBEditText editData = Global.getEditSeletorData();
        // The length filter is widened to the mask length first so the formatted date is not cut
        // short by the field's normal input limit.
        editData.setFilters(new InputFilter[]{new InputFilter.LengthFilter(editData.getMask().length())});
        /*
         * Verifica se a máscara do editText que necessita da saída da data
         * está no padrão ##/#### para formatar.
         */
        if ("##/####".equals(editData.getMask())) {
            editData.setText(theMonth + "/" + year + "");
        } else {
            editData.setText(theDay + "/" + theMonth + "/" + year + "");
        }
        // Once the text is set, the filter goes back to the field's own input length.
        editData.setFilters(new InputFilter[]{new InputFilter.LengthFilter(editData.getNumeroCampoEntrada())});
    }

    /**
     * Fecha o diálogo de progresso ao receber uma mensagem.
     */
    public class FechaDialogHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            if (TabelaActivity.this.progressDialog != null) {
                TabelaActivity.this.progressDialog.dismiss();
            }
        }

        /**
         * Agenda o tratamento da mensagem após o atraso informado.
         *
         * @param delayMillis atraso em milissegundos.
         */
        public void sleep(long delayMillis) {
            // Drops any pending message with code 0 so repeated calls keep a single scheduled run.
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    }

    /**
     * Carrega a activity e fecha o diálogo de progresso ao receber uma mensagem.
     */
    public class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {


            try {
                carregarActivity(TabelaActivity.this);
                if (TabelaActivity.this.progressDialog != null) {
                    // Dismiss can fail when the window is already gone; the reference is cleared
                    // either way so it is never dismissed twice.
                    try {
                        TabelaActivity.this.progressDialog.dismiss();
                        TabelaActivity.this.progressDialog = null;
                    } catch (Exception e) {
                        TabelaActivity.this.progressDialog = null;
                        logger.erro(getString(R.string.erro),
                                getString(R.string.falha_concorrencia));
                    }
                }
            } catch (BaseException e) {
                // Load errors are shown through exibirErroPorThread using the exception's
                // description.
                exibirErroPorThread(e.getDescricao());
            }
        }

        /**
         * Agenda o tratamento da mensagem após o atraso informado.
         *
         * @param delayMillis atraso em milissegundos.
         */
        public void sleep(long delayMillis) {
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    }

    /**
     * @return the year
     */
    public int getYear() {
        return year;
    }

    /**
     * @param year the year to set
     */
    public void setYear(int year) {
        this.year = year;
    }

    /**
     * @return the month
     */
    public int getMonth() {
        return month;
    }

    /**
     * @param month the month to set
     */
    public void setMonth(int month) {
        this.month = month;
    }

    /**
     * @return the day
     */
    public int getDay() {
        return day;
    }

    /**
     * @param day the day to set
     */
    public void setDay(int day) {
        this.day = day;
    }

    /**
     * @return the listenerCampoObrigatorio
     */
    public DialogInterface.OnClickListener getListenerCampoObrigatorio() {
        return listenerCampoObrigatorio;
    }

    /**
     * @param listenerCampoObrigatorio the listenerCampoObrigatorio to set
     */
    public void setListenerCampoObrigatorio(
            DialogInterface.OnClickListener listenerCampoObrigatorio) {
        this.listenerCampoObrigatorio = listenerCampoObrigatorio;
    }
}
