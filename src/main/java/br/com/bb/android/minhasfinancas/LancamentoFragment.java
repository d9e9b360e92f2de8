/*
 * Displays one financial entry (EntryItem) as a form and lets the user edit, hide, tag,
 * recategorize, delete or create it. onCreateView reads the entry from the arguments and calls
 * init, which binds the views, picks a layout for a new, manual or automatic entry, and wires
 * every listener. Each editable field pairs a read-only TextView with a hidden EditText: a tap
 * swaps them, and losing focus writes the text back into mEntryItem. The aux fields hold the last
 * saved values, and isLancamentoAlterado flags any difference so that updateEntrySomenteSeAlterado
 * calls EntryUpdateService only when something changed. A new entry is instead sent once through
 * EntryInsertService from the check menu, and tag texts are gathered in shared preferences to
 * serve as autocomplete suggestions.
 */
package br.com.bb.android.minhasfinancas;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.login.pilot.Pilot;
import br.com.bb.android.api.login.pilot.PilotModeEnum;
import br.com.bb.android.minhasfinancas.bean.CategoryItem;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.bean.Group;
import br.com.bb.android.minhasfinancas.fragments.SelectCategoryFragment;
import br.com.bb.android.minhasfinancas.persistencia.category.CategorySqlite;
import br.com.bb.android.minhasfinancas.persistencia.entry.EntrySqlite;
import br.com.bb.android.minhasfinancas.service.EntryDeleteService;
import br.com.bb.android.minhasfinancas.service.EntryInsertService;
import br.com.bb.android.minhasfinancas.service.EntryUpdateService;
import br.com.bb.android.minhasfinancas.service.TaskCallback;
import br.com.bb.android.minhasfinancas.tagview.TagItem;
import br.com.bb.android.minhasfinancas.tagview.TagView;
import br.com.bb.android.minhasfinancas.utils.Utils;
import br.com.bb.segmentation.ActionbarSegmentation;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Fragment showing a single entry. Every listener in init writes into the same mEntryItem
 * instance, and that instance is the one passed to the insert, update and delete services.
 */
public class LancamentoFragment extends BaseFragment {

	protected static final String TAG = LancamentoFragment.class.getSimpleName();
	/**
	 * Used as both the SharedPreferences file name and the key inside it. The stored value is a
	 * comma-separated list of tag texts, added to in updateValuesSharedPrefs and read in
	 * openPromptTags.
	 */
	public static final String MYTAGS = "MyTags";

	/**
	 * Entry being shown, deserialized from the arguments under EntryItem.TAG. Field listeners
	 * change it in place, so a later service call always sends the latest edits.
	 */
	private EntryItem mEntryItem;
	private FragmentActivity mActivity;
	private View mView;
	private TextView entryItemTextViewTransaction;
	private TextView entryItemTextViewTransactionOriginal;
	private ImageView entryItemImageViewTransaction;
	private ImageView entryItemImageViewDetail;
	private ImageView entryItemImageViewValue;
	private ImageView entryItemImageViewDate;
	private ImageView entryItemImageViewTag;
	private EditText entryItemEditTextTransaction;
	private EditText entryItemEditTextValue;
	private TextView entryItemTextViewValue;
	private TextView entryItemLabelValue;
	private TextView entryItemValueSignal;
	private EditText entryItemEditTextDetail;
	private TextView entryItemTextViewDetail;
	private LinearLayout entryItemLayouValue;
	private TextView entryItemLabelCategory;
	private TextView entryItemLabelDate;
	private TextView entryItemLabelTransaction;
	private LinearLayout entryItemLayoutTransaction;
	private LinearLayout entryItemInternalLayouTransaction;
	/**
	 * Search text taken from the arguments with "#pesquisa" appended, for example "mercado"
	 * becomes "mercado#pesquisa". onPause puts it back as the activity title. It stays null when
	 * no search argument was passed.
	 */
	private String mQuery;
	private TextView entryItemTextViewDate;
	/**
	 * Only created for manual entries ("S"). The date click handler shows it only under the same
	 * condition, so for automatic entries it is never used.
	 */
	private DialogFragment datePickerFragment;
	private TextView entryItemTextViewOrigin;
	private TagView tagView;
	private LinearLayout entryItemLayouTag;

	private ToggleButton toggleButtonTipoLancamentoCred;
	private ToggleButton toggleButtonTipoLancamentoDeb;

	SharedPreferences sharedprf;

	/**
	 * Tag suggestions for the prompt's autocomplete, rebuilt from shared preferences each time the
	 * prompt opens.
	 */
	List<String> sugestionsTags;
	/**
	 * True when the entry has transaction number 0, meaning it has not been persisted yet. It
	 * switches the screen into insert mode: required-field asterisks, credit/debit toggles, the
	 * check menu item, and no delete button.
	 */
	private boolean isNovoLancamentoManual = false;
	private TextView entryItemTextViewParcel;
	private LinearLayout entryItemLayoutParcel;
	private TextView labelEntryItemCategory;

	/**
	 * Snapshots of the last saved description, detail, formatted value and date, filled by
	 * atribuirValoresVariaveisAuxiliares. The text watchers and the date picker compare against
	 * them to decide whether the entry changed.
	 */
	private String entryItemTransactionAux;
	private String entryItemValueAux;
	private Date entryItemDateAux;
	private TagItem tagRotulo = new TagItem("Tags");
	/**
	 * Set by any watcher or picker that sees a value differ from its snapshot. Only a successful
	 * update clears it, so typing a field back to its old value does not reset it.
	 */
	private boolean isLancamentoAlterado = false;
	private String entryItemDetailAux;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments bundle must hold the EntryItem under EntryItem.TAG, because the entry's
		// transaction number is read right away.
		mActivity = getActivity();
		Bundle bundle = getArguments();
		mQuery = bundle.getString("pesquisa");
		mQuery = mQuery != null ? mQuery + "#pesquisa" : mQuery;
		mEntryItem = (EntryItem) bundle.getSerializable(EntryItem.TAG);
		// A transaction number of 0 marks a brand-new manual entry that has not been saved yet.
		isNovoLancamentoManual = mEntryItem.getNumeroTransacaoContaGerenciador() == 0L;
		mView = inflater.inflate(R.layout.lancamento, container, false);
		// init needs mView and isNovoLancamentoManual to be set before it runs, since it finds
		// every view in mView and branches on the flag.
		init();
		// The entry description becomes the title by default, and a new entry overrides it with
		// the "add entry" string.
		mActivity.setTitle(mEntryItem.getTextoDescricaoTransacao());
		if (isNovoLancamentoManual) {
			mActivity.setTitle(getResources().getString(R.string.mf_screen_title_adicionar_lancamento));
		}
		// Without this call onCreateOptionsMenu is never invoked, and the check action that
		// triggers saveEntry would not appear.
		setHasOptionsMenu(true);
		lancaEventoFrabric();
		return mView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Existing items are removed first, so only a new entry shows an action, the check item,
		// and existing entries end up with an empty menu.
		menu.clear();

		if (isNovoLancamentoManual) {
			inflater.inflate(R.menu.menu_check, menu);
			MenuItem menuItem = menu.findItem(R.id.menu_submit_action);
			paintMenuItem(menu, menuItem);
		}
	}

	/**
	 * Logs a content-view event to Crashlytics Answers for this screen when Pilot.is reports
	 * FABRIC mode.
	 */
	private void lancaEventoFrabric() {
		super.onResume();
		if (Pilot.is(PilotModeEnum.FABRIC)) {
			Answers.getInstance().logContentView(
					new ContentViewEvent().putContentName("GFP/Lancamento").putContentId("TELA/GFP").putContentType("TELA"));
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int i = item.getItemId();
		// The check action is the only path to saveEntry. The call still falls through to super,
		// which gets the same item.
		if (i == R.id.menu_submit_action) {
			saveEntry();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Binds all views, then configures them in order: insert-mode extras, value snapshots, the
	 * description, detail and value editors, the date, category and group, tags, and finally
	 * visibility by manual or automatic type and by the display indicator.
	 */
	private void init() {
		entryItemTextViewTransaction = (TextView) mView.findViewById(R.id.entry_item_textview_transaction);
		entryItemTextViewTransactionOriginal = (TextView) mView.findViewById(R.id.entry_item_edittext_transaction_original);

		entryItemEditTextTransaction = (EditText) mView.findViewById(R.id.entry_item_edittext_transaction);
		entryItemLabelTransaction = (TextView) mView.findViewById(R.id.entry_item_label_transaction);
		entryItemLayoutTransaction = (LinearLayout) mView.findViewById(R.id.entry_item_layout_description);
		entryItemInternalLayouTransaction = (LinearLayout) mView.findViewById(R.id.entry_item_internal_layout_description);

		entryItemTextViewDetail = (TextView) mView.findViewById(R.id.entry_item_textview_detail);
		entryItemEditTextDetail = (EditText) mView.findViewById(R.id.entry_item_edittext_detail);

		entryItemLayouValue = (LinearLayout) mView.findViewById(R.id.entry_item_layout_value);

		entryItemLayoutParcel = (LinearLayout) mView.findViewById(R.id.entry_item_layout_parcel);
		entryItemTextViewParcel = (TextView) mView.findViewById(R.id.entry_item_textview_parcel);

		entryItemTextViewValue = (TextView) mView.findViewById(R.id.entry_item_textview_value);
		entryItemEditTextValue = (EditText) mView.findViewById(R.id.entry_item_edittext_value);
		entryItemLabelValue = (TextView) mView.findViewById(R.id.entry_item_label_value);

		entryItemValueSignal = (TextView) mView.findViewById(R.id.entry_item_value_signal);

		entryItemTextViewDate = (TextView) mView.findViewById(R.id.entry_item_textview_date);
		entryItemLabelDate = (TextView) mView.findViewById(R.id.entry_item_label_date);

		entryItemTextViewOrigin = (TextView) mView.findViewById(R.id.entry_item_textview_origin);

		labelEntryItemCategory = (TextView) mView.findViewById(R.id.entry_item_category);
		final ImageView labelEntryItemGroupIcon = (ImageView) mView.findViewById(R.id.entry_item_group_icon);
		final TextView labelEntryItemGroupTitle = (TextView) mView.findViewById(R.id.entry_item_group_title);
		labelEntryItemCategory = (TextView) mView.findViewById(R.id.entry_item_category);
		LinearLayout entryItemGroupWrapper = (LinearLayout) mView.findViewById(R.id.entry_item_group_wrapper);

		Button buttonDeleteEntry = (Button) mView.findViewById(R.id.entry_item_button_exluir);
		final LinearLayout entryItemLinearLayoutFormulario = (LinearLayout) mView.findViewById(R.id.entry_item_linearlayout_formulario);

		LinearLayout ocultarLancamentosLayout = (LinearLayout) mView.findViewById(R.id.entry_item_linearlayout_hide_manual);
		Switch switchOcultarLancamento = (Switch) mView.findViewById(R.id.entry_item_switch_hide);

		tagView = (TagView) mView.findViewById(R.id.entry_item_layout_tag);
		entryItemLayouTag = (LinearLayout) mView.findViewById(R.id.entry_item_linearlayout_tag);
		entryItemLabelCategory = (TextView) mView.findViewById(R.id.entry_item_label_Category);

		entryItemImageViewTransaction = (ImageView) mView.findViewById(R.id.entry_item_imageview_transaction);
		entryItemImageViewDetail = (ImageView) mView.findViewById(R.id.entry_item_imageview_detail);
		entryItemImageViewValue = (ImageView) mView.findViewById(R.id.entry_item_imageview_value);
		entryItemImageViewDate = (ImageView) mView.findViewById(R.id.entry_item_imageview_date);
		entryItemImageViewTag = (ImageView) mView.findViewById(R.id.entry_item_imageview_tag);

		toggleButtonTipoLancamentoCred = (ToggleButton) mView.findViewById(R.id.toggleButtonNatCred);
		toggleButtonTipoLancamentoDeb = (ToggleButton) mView.findViewById(R.id.toggleButtonNatDeb);
		//Esconde o tipo de lancamento
		toggleButtonTipoLancamentoCred.setVisibility(View.GONE);
		toggleButtonTipoLancamentoDeb.setVisibility(View.GONE);

		// Insert mode: marks the four required labels with "*", shows the toggles, fixes the
		// description row height, and shows the edit icons.
		if (isNovoLancamentoManual) {
			String campoObrigatório = "*";
			entryItemLabelTransaction.setText(entryItemLabelTransaction.getText().toString() + campoObrigatório);
			entryItemLabelValue.setText(entryItemLabelValue.getText().toString() + campoObrigatório);
			entryItemLabelDate.setText(entryItemLabelDate.getText().toString() + campoObrigatório);
			entryItemLabelCategory.setText(entryItemLabelCategory.getText().toString() + campoObrigatório);

			toggleButtonTipoLancamentoCred.setVisibility(View.VISIBLE);
			toggleButtonTipoLancamentoDeb.setVisibility(View.VISIBLE);

			// 48dp is converted to pixels with the display metrics. For example, a density of 2.0
			// gives 96px.
			entryItemLayoutTransaction.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
					getResources().getDisplayMetrics());
			entryItemTextViewTransactionOriginal.setVisibility(View.GONE);

			entryItemImageViewTransaction.setVisibility(View.VISIBLE);
			entryItemImageViewDetail.setVisibility(View.VISIBLE);
			entryItemImageViewValue.setVisibility(View.VISIBLE);
			entryItemImageViewDate.setVisibility(View.VISIBLE);

			entryItemLayoutParcel.setVisibility(View.GONE);
			// A nature of "C" paints the credit toggle as selected. Any other value, including
			// null, is forced to "D", so a new entry starts as a debit and keeps the debit colors
			// from the layout.
			if ("C".equals(mEntryItem.getCodigoNaturezaContabilTransacao())) {
				toggleButtonTipoLancamentoDeb.setBackgroundColor(Color.parseColor("#FFFFFF"));
				toggleButtonTipoLancamentoDeb.setTextColor(Color.parseColor("#c1292e"));
				toggleButtonTipoLancamentoCred.setBackgroundColor(Color.parseColor("#235789"));
				toggleButtonTipoLancamentoCred.setTextColor(Color.parseColor("#FFFFFF"));
			} else {
				mEntryItem.setCodigoNaturezaContabilTransacao("D");
			}

		}

		// The snapshot is taken before any listener is attached, so the first comparisons in the
		// watchers run against the values the screen opened with.
		atribuirValoresVariaveisAuxiliares();

		entryItemTextViewTransaction.setText(mEntryItem.getTextoDescricaoTransacao());
		entryItemTextViewTransactionOriginal.setText(mEntryItem.getTextoOriginalTransacao());

		// Shows the bank's original text only for automatic entries whose description differs from
		// it.
		toggleTextoOriginalTransacao(mEntryItem.getTextoDescricaoTransacao());

		entryItemEditTextTransaction.setVisibility(View.GONE);
		entryItemEditTextTransaction.setSingleLine(true);

		// Selecting credit sets nature "C", repaints both toggles and resets group and category to
		// 0. The category label is then re-read from CategorySqlite for id 0, and is blank if
		// nothing is found. The group icon, color and title are refreshed from the entry. Any
		// exception is logged, leaving whatever was already updated in place.
		toggleButtonTipoLancamentoCred.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEntryItem.setCodigoNaturezaContabilTransacao("C");
				toggleButtonTipoLancamentoDeb.setBackgroundColor(Color.parseColor("#FFFFFF"));
				toggleButtonTipoLancamentoDeb.setTextColor(Color.parseColor("#c1292e"));
				toggleButtonTipoLancamentoCred.setBackgroundColor(Color.parseColor("#235789"));
				toggleButtonTipoLancamentoCred.setTextColor(Color.parseColor("#FFFFFF"));
				try {
					//Ao clicar em valores (+) resetar a categoria e grupos atuais
					mEntryItem.setCodigoGrupoCategoria(0);
					mEntryItem.setCodigoCategoria(0);

					entryItemValueSignal.setText("+");

					CategorySqlite categorySql = CategorySqlite.getInstance(mActivity);
					CategoryItem categoryItem = categorySql.getById(mEntryItem.getCodigoCategoria());
					labelEntryItemCategory.setText(categoryItem == null ? "" : categoryItem.getNomeCategoriaTransacao());

					// getGroup is called after the codes were reset to 0, so the group shown
					// matches the cleared category.
					Group groupCateg = mEntryItem.getGroup(getActivity());
					labelEntryItemGroupIcon.setImageResource(groupCateg.getIcon());
					labelEntryItemGroupIcon.setColorFilter(Color.parseColor(groupCateg.getCodigoCorGrupoCategoria()));
					labelEntryItemGroupTitle.setText(groupCateg.getNomeGrupoCategoriaTransacao());

				} catch (Exception e) {
					BBLog.e(TAG, e.getMessage());
				}

			}
		});
		// Mirror of the credit handler for nature "D". The sign is set to "-" before the try block
		// as well as inside it, so the sign updates even if the category lookup throws.
		toggleButtonTipoLancamentoDeb.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEntryItem.setCodigoNaturezaContabilTransacao("D");
				toggleButtonTipoLancamentoCred.setBackgroundColor(Color.parseColor("#FFFFFF"));
				toggleButtonTipoLancamentoCred.setTextColor(Color.parseColor("#235789"));
				toggleButtonTipoLancamentoDeb.setBackgroundColor(Color.parseColor("#c1292e"));
				toggleButtonTipoLancamentoDeb.setTextColor(Color.parseColor("#FFFFFF"));

				entryItemValueSignal.setText("-");
				try {
					//Ao clicar em valores (-) resetar a categoria e grupos atuais
					mEntryItem.setCodigoGrupoCategoria(0);
					mEntryItem.setCodigoCategoria(0);

					entryItemValueSignal.setText("-");

					CategorySqlite categorySql = CategorySqlite.getInstance(mActivity);
					CategoryItem categoryItem = categorySql.getById(mEntryItem.getCodigoCategoria());
					labelEntryItemCategory.setText(categoryItem == null ? "" : categoryItem.getNomeCategoriaTransacao());

					Group groupCateg = mEntryItem.getGroup(getActivity());
					labelEntryItemGroupIcon.setImageResource(groupCateg.getIcon());
					labelEntryItemGroupIcon.setColorFilter(Color.parseColor(groupCateg.getCodigoCorGrupoCategoria()));
					labelEntryItemGroupTitle.setText(groupCateg.getNomeGrupoCategoriaTransacao());

				} catch (Exception e) {
					BBLog.e(TAG, e.getMessage());
				}
			}
		});

		// A tap on the description row swaps the TextView for the EditText, copies the current
		// text in, focuses it and opens the soft keyboard.
		entryItemLayoutTransaction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				entryItemEditTextTransaction.setText(entryItemTextViewTransaction.getText());
				entryItemTextViewTransaction.setVisibility(View.GONE);
				entryItemEditTextTransaction.setVisibility(View.VISIBLE);
				entryItemEditTextTransaction.requestFocus();

				// Passing "" makes the original bank text visible while editing an automatic
				// entry, as long as that original text is not empty.
				toggleTextoOriginalTransacao("");

				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(entryItemEditTextTransaction, InputMethodManager.SHOW_IMPLICIT);

				entryItemImageViewTransaction.setVisibility(View.GONE);

				// While the editor is open, the original text gets 16dp left and 44dp right
				// padding. The focus-loss handler resets it to 0.
				entryItemTextViewTransactionOriginal.setPadding(
						(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()), 0,
						(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics()), 0);
			}
		});

		// On Enter, clearFieldFocus sends an update if something changed and then clears focus
		// from all three editors, which fires their focus-loss handlers. Returning false lets the
		// EditText process the key too.
		entryItemEditTextTransaction.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean pressedEnter = keyCode == KeyEvent.KEYCODE_ENTER;
				if (pressedEnter) {
					clearFieldFocus();
				}
				return false;
			}
		});

		// On focus loss, the typed text goes into mEntryItem and the read-only view, the editor is
		// hidden, the keyboard is dismissed, and the original-text visibility is re-evaluated
		// against the new description.
		entryItemEditTextTransaction.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					mEntryItem.setTextoDescricaoTransacao(entryItemEditTextTransaction.getText().toString());
					entryItemTextViewTransaction.setText(entryItemEditTextTransaction.getText().toString());
					entryItemEditTextTransaction.setVisibility(View.GONE);
					entryItemTextViewTransaction.setVisibility(View.VISIBLE);

					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

					toggleTextoOriginalTransacao(mEntryItem.getTextoDescricaoTransacao());
					entryItemImageViewTransaction.setVisibility(View.VISIBLE);

					entryItemTextViewTransactionOriginal.setPadding(0, 0, 0, 0);
				}

			}

		});

		// The listener removes itself before touching state and re-adds itself afterward. current
		// stops repeated callbacks for the same text from doing work. For example, a snapshot of
		// "Mercado" followed by typing "Mercados" sets isLancamentoAlterado.
		entryItemEditTextTransaction.addTextChangedListener(new TextWatcher() {

			private String current = "";

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (!s.toString().equals(current)) {
					entryItemEditTextTransaction.removeTextChangedListener(this);

					if (!s.toString().equals(entryItemTransactionAux)) {
						isLancamentoAlterado = true;
					}
					current = s.toString();
					entryItemEditTextTransaction.addTextChangedListener(this);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}

		});

		// The detail editor follows the same swap pattern as the description, but only manual
		// entries may open it.
		entryItemTextViewDetail.setText(mEntryItem.getTextoCompletoTransacao());
		entryItemEditTextDetail.setVisibility(View.GONE);
		entryItemEditTextDetail.setSingleLine(true);

		// The tap only acts for manual entries ("S"). Automatic entries keep the read-only detail.
		entryItemTextViewDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("S".equals(mEntryItem.getIndicadorTransacaoManual())) {
					entryItemEditTextDetail.setText(entryItemTextViewDetail.getText());
					entryItemTextViewDetail.setVisibility(View.GONE);
					entryItemEditTextDetail.setVisibility(View.VISIBLE);
					entryItemEditTextDetail.requestFocus();
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(entryItemEditTextDetail, InputMethodManager.SHOW_IMPLICIT);
					entryItemImageViewDetail.setVisibility(View.GONE);
				}
			}
		});

		entryItemEditTextDetail.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean pressedEnter = keyCode == KeyEvent.KEYCODE_ENTER;
				if (pressedEnter) {
					clearFieldFocus();
				}
				return false;
			}
		});

		// On focus loss, the detail is copied into the entry and compared with its snapshot. The
		// getter returns the toString() result that was just set, so equals never runs on null
		// here.
		entryItemEditTextDetail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					mEntryItem.setTextoCompletoTransacao(entryItemEditTextDetail.getText().toString());
					entryItemTextViewDetail.setText(entryItemEditTextDetail.getText().toString());
					entryItemEditTextDetail.setVisibility(View.GONE);
					entryItemTextViewDetail.setVisibility(View.VISIBLE);

					if (!mEntryItem.getTextoCompletoTransacao().equals(entryItemDetailAux)) {
						isLancamentoAlterado = true;
					}

					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					entryItemImageViewDetail.setVisibility(View.VISIBLE);
				}
			}
		});

		// Same change-detection watcher as the description's, but compared against the detail
		// snapshot.
		entryItemEditTextDetail.addTextChangedListener(new TextWatcher() {
			private String current = "";

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (!s.toString().equals(current)) {
					entryItemEditTextDetail.removeTextChangedListener(this);
					if (!s.toString().equals(entryItemDetailAux)) {
						isLancamentoAlterado = true;
					}

					current = s.toString();
					entryItemEditTextDetail.addTextChangedListener(this);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}

		});

		// A null, zero or negative value is displayed as Utils.price(0). For example, -5.0 is
		// shown as zero.
		entryItemTextViewValue.setText(Utils.price(mEntryItem.getValorLancamento() != null && mEntryItem.getValorLancamento() > 0
				? mEntryItem.getValorLancamento() : new Double(0)));
		entryItemEditTextValue.setVisibility(View.GONE);
		entryItemEditTextValue.setSingleLine(true);

		// "D" in any letter case shows the negative sign string. Every other nature, including
		// null, shows the positive one.
		if ("D".equalsIgnoreCase(mEntryItem.getCodigoNaturezaContabilTransacao())) {
			entryItemValueSignal.setText(getResources().getString(R.string.mf_negative_signal));

		} else {
			entryItemValueSignal.setText(getResources().getString(R.string.mf_positive_signal));
		}

		// Reformats the value field as the user types, using the cents rule described below. It
		// flags a change when the raw typed text differs from the formatted snapshot in
		// entryItemValueAux.
		entryItemEditTextValue.addTextChangedListener(new TextWatcher() {
			private String current = "";

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!s.toString().equals(current)) {
					entryItemEditTextValue.removeTextChangedListener(this);
					if (!s.toString().equals(String.valueOf(entryItemValueAux))) {
						isLancamentoAlterado = true;
					}
					String cleanString = s.toString().replaceAll("[,.]", "");

					// The field is treated as a whole number of cents: separators are stripped and
					// the result divided by 100, so typing "12,345" shows as the price of 123.45.
					// An empty string after stripping (all digits deleted) is shown as zero.
					String formatted = Utils.price(cleanString.isEmpty() ? 0d : Double.valueOf(cleanString) / 100);

					// current holds the formatted text, which becomes the field's new content, so
					// the next callback does work only when the user changes the field again.
					current = formatted;
					entryItemEditTextValue.setText(formatted);
					// The cursor is moved to the end so the next digit is appended as the new last
					// cent. For example, with 12.34 showing, typing 5 gives 12345 cents, which is
					// 123.45.
					entryItemEditTextValue.setSelection(formatted.length());

					entryItemEditTextValue.addTextChangedListener(this);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}

		});

		// Enter on the value field goes through the same clearFieldFocus path as the text fields.
		entryItemEditTextValue.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean pressedEnter = keyCode == KeyEvent.KEYCODE_ENTER;
				if (pressedEnter) {
					clearFieldFocus();
				}
				return false;
			}
		});

		// Only manual entries can open the value editor. The whole value row is hidden while the
		// EditText is shown.
		entryItemLayouValue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("S".equals(mEntryItem.getIndicadorTransacaoManual())) {
					entryItemEditTextValue.setText(entryItemTextViewValue.getText());
					entryItemLayouValue.setVisibility(View.GONE);
					entryItemEditTextValue.setVisibility(View.VISIBLE);
					entryItemEditTextValue.requestFocus();
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(entryItemEditTextValue, InputMethodManager.SHOW_IMPLICIT);
					entryItemImageViewValue.setVisibility(View.GONE);
				}
			}
		});

		// On focus loss, the text is stripped of "," and "." and divided by 100 before being
		// stored, for example "45,90" becomes 4590 / 100 = 45.9. A blank field leaves the stored
		// value and its label unchanged.
		entryItemEditTextValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {

					if (entryItemEditTextValue.getText() != null && !"".equals(entryItemEditTextValue.getText().toString().trim())) {
						mEntryItem.setValorLancamento(Double.valueOf(entryItemEditTextValue.getText().toString().replaceAll("[,.]", "")) / 100);

						entryItemTextViewValue.setText(entryItemEditTextValue.getText().toString());
					}
					entryItemEditTextValue.setVisibility(View.GONE);
					entryItemLayouValue.setVisibility(View.VISIBLE);

					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					entryItemImageViewValue.setVisibility(View.VISIBLE);
				}
			}
		});

		// Captured once for the initial date label. Later picks update the label directly in
		// onDateSet.
		final Date dateEntryItem = mEntryItem.getDataTransacao();
		if("S".equals(mEntryItem.getIndicadorTransacaoManual())) {
			// Anonymous DatepickerFragment whose dialog opens on the entry's current date each
			// time, because onCreateDialog reads getDataTransacao on every show.
			datePickerFragment = new DatepickerFragment() {

				@Override
				public Dialog onCreateDialog(Bundle savedInstanceState) {

					Calendar calendar = Calendar.getInstance();
					calendar.setTime(mEntryItem.getDataTransacao());
					int year = calendar.get(Calendar.YEAR);
					int month = calendar.get(Calendar.MONTH);
					int day = calendar.get(Calendar.DAY_OF_MONTH);

					return new DatePickerDialog(getActivity(), this, year, month, day);
				}

				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {

					// Calendar.getInstance starts at the current moment, and only year, month and
					// day are replaced. The picker's month is zero-based, the same convention
					// Calendar.set expects.
					Calendar c = Calendar.getInstance();
					c.set(year, month, day);
					// The date is shown as dd/MM/yyyy and stored in the entry as a yyyy-MM-dd
					// string.
					SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

					entryItemTextViewDate.setText(df.format(c.getTime()));
					entryItemTextViewOrigin.requestFocus();

					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

					mEntryItem.setDataTransacao(dateFormat.format(c.getTime()));
					// When the new date differs from the snapshot, the entry is flagged, and the
					// future indicator is "S" if the new date is after the previous snapshot,
					// otherwise "N". For example, moving from the 10th to the 15th gives "S". The
					// comparison is with the previous date, not with today.
					if (!entryItemDateAux.equals(c.getTime())) {
						isLancamentoAlterado = true;
						if (entryItemDateAux.compareTo(c.getTime()) < 0) {
							mEntryItem.setIndicadorFuturo("S");
						} else {
							mEntryItem.setIndicadorFuturo("N");
						}
						// The update runs after the new date is stored, so the service receives
						// the entry with the new date string.
						updateEntrySomenteSeAlterado();
					}
					// The snapshot is replaced even when no change was detected, so the next pick
					// is compared with this one.
					entryItemDateAux = c.getTime();

				}

				// onDismiss and onCancel re-enable the date label that the click handler disabled,
				// so the picker can be opened again.
				@Override
				public void onDismiss(DialogInterface dialog) {
					super.onDismiss(dialog);
					dialog.dismiss();
					entryItemTextViewDate.setClickable(true);
				}

				@Override
				public void onCancel(DialogInterface dialog) {
					super.onCancel(dialog);
					dialog.dismiss();
					entryItemTextViewDate.setClickable(true);
				}
			};


			entryItemLayoutTransaction.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
					getResources().getDisplayMetrics());

			entryItemImageViewDetail.setVisibility(View.VISIBLE);
			entryItemImageViewValue.setVisibility(View.VISIBLE);
			entryItemImageViewDate.setVisibility(View.VISIBLE);

			entryItemLayoutParcel.setVisibility(View.GONE);

		} else {
			// Installment text: number 0 with a total shows "Parcelado em N vezes", and a nonzero
			// number shows "n de N", for example "2 de 10". The row is visible only when the total
			// is greater than 1.
			if (mEntryItem.getNumeroParcela() == 0 && mEntryItem.getQuantidadeParcelaCompra() != 0) {
				entryItemTextViewParcel.setText("Parcelado em " + mEntryItem.getQuantidadeParcelaCompra() + " vezes");
			}
			if (mEntryItem.getNumeroParcela() != 0 && mEntryItem.getQuantidadeParcelaCompra() != 0) {
				entryItemTextViewParcel.setText(mEntryItem.getNumeroParcela() + " de " + mEntryItem.getQuantidadeParcelaCompra());
			}

			if (mEntryItem.getQuantidadeParcelaCompra() > 1) {
				entryItemLayoutParcel.setVisibility(View.VISIBLE);
			} else {
				entryItemLayoutParcel.setVisibility(View.GONE);
			}
			// Automatic entries get wrap-content height and padded fields in place of the edit
			// icons, which are hidden just below.
			posicionaCamposLancamentoAutomatico();

			entryItemImageViewDetail.setVisibility(View.GONE);
			entryItemImageViewValue.setVisibility(View.GONE);
			entryItemImageViewDate.setVisibility(View.GONE);
		}

		entryItemTextViewDate.setText(Utils.dateToString(dateEntryItem, "dd/MM/yyyy"));
		// The label is disabled first so a second tap cannot show the picker twice. Only the
		// picker's dismiss or cancel re-enables it, so for automatic entries it stays disabled
		// after the first tap.
		entryItemTextViewDate.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				entryItemTextViewDate.setClickable(false);
				if ("S".equals(mEntryItem.getIndicadorTransacaoManual())) {
					datePickerFragment.show(getActivity().getFragmentManager(), "datePicker");
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(entryItemTextViewDate.getWindowToken(), 0);
				}
			}
		});
		entryItemTextViewOrigin.setText(String.valueOf(mEntryItem.getTextoModalidade()));

		// The group icon, its color (parsed from the group's color code) and its title reflect the
		// entry's current group.
		Group groupCateg = mEntryItem.getGroup(getActivity());
		labelEntryItemGroupIcon.setImageResource(groupCateg.getIcon());
		labelEntryItemGroupIcon.setColorFilter(Color.parseColor(groupCateg.getCodigoCorGrupoCategoria()));
		labelEntryItemGroupTitle.setText(groupCateg.getNomeGrupoCategoriaTransacao());

		// The category name lookup is wrapped so that a database error only leaves the label empty
		// and is logged.
		try {
			CategorySqlite categorySql = CategorySqlite.getInstance(mActivity);
			CategoryItem categoryItem = categorySql.getById(mEntryItem.getCodigoCategoria());
			labelEntryItemCategory.setText(categoryItem == null ? "" : categoryItem.getNomeCategoriaTransacao());
		} catch (Exception e) {
			BBLog.e(TAG, e.getMessage());
		}

		// One listener is shared by the category label and the group wrapper.
		// Utils.canRecategorize decides by group code: if allowed, SelectCategoryFragment opens
		// with this entry in its bundle; otherwise an alert shows the message
		// Utils.canRecategorizeMessage returns for that code.
		final View.OnClickListener labelEntryItemCategoryListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.canRecategorize(mEntryItem.getCodigoGrupoCategoria())) {
					try {
						SelectCategoryFragment fragment = new SelectCategoryFragment();
						Bundle b = new Bundle();
						b.putSerializable(EntryItem.TAG, mEntryItem);
						Utils.goTo(getFragmentManager(), fragment, b);
					} catch (ClassNotFoundException e) {
						BBLog.e(TAG, e.getMessage(), e);
					} catch (IllegalAccessException e) {
						BBLog.e(TAG, e.getMessage(), e);
					} catch (Fragment.InstantiationException e) {
						BBLog.e(TAG, e.getMessage(), e);
					} catch (java.lang.InstantiationException e) {
						BBLog.e(TAG, e.getMessage(), e);
					}
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					AlertDialog alertDialog = builder.create();
					alertDialog.setTitle(getString(R.string.dialog_recategorize));
					alertDialog.setMessage(getString(Utils.canRecategorizeMessage(mEntryItem.getCodigoGrupoCategoria())));
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_ok),
							new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog, final int which) {
									dialog.dismiss();
								}
							});
					alertDialog.show();
				}
			}
		};

		labelEntryItemCategory.setOnClickListener(labelEntryItemCategoryListener);
		entryItemGroupWrapper.setOnClickListener(labelEntryItemCategoryListener);

		// Deleting always goes through the confirmation dialog first.
		buttonDeleteEntry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDeleteDialog();
			}
		});

		// The tag view, the tag icon and the tag row all open the same prompt.
		tagView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPromptTags();
			}
		});

		entryItemImageViewTag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPromptTags();
			}
		});

		entryItemLayouTag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPromptTags();
			}
		});

		// The chip is removed from the view only when the entry confirms removing the tag.
		// updateEntry runs either way, showing the loading indicator.
		tagView.setOnTagDeleteListener(new TagView.OnTagDeleteListener() {
			@Override
			public void onTagDeleted(TagView view, TagItem tagItem, int position) {
				if (mEntryItem.removeTag(tagItem.getText())) {
					view.remove(position);
				}
				updateEntry();
			}
		});

		// Tags already on the entry are rebuilt as chips in list order.
		if (null != mEntryItem && null != mEntryItem.getListaTag() && mEntryItem.getListaTag().size() > 0) {
			for (String textoTag : mEntryItem.getListaTag()) {
				tagView.addItem(new TagItem(textoTag));
			}
		}

		// Automatic entries get grey text on fields they cannot edit.
		if (!"S".equals(mEntryItem.getIndicadorTransacaoManual())) {
			setaEstilosCamposEditaveis();
		}

		// The form is visible only when the display indicator is "S"; any other value hides it.
		if ("S".equals(mEntryItem.getIndicadorExibicaoTransacao())) {
			entryItemLinearLayoutFormulario.setVisibility(View.VISIBLE);
		} else {
			entryItemLinearLayoutFormulario.setVisibility(View.GONE);
		}

		// Manual entries have no hide switch, and only saved ones can be deleted. Automatic
		// entries cannot be deleted but can be hidden. The switch's initial checked state is set
		// before its listener is attached, so opening the screen triggers no update.
		if ("S".equals(mEntryItem.getIndicadorTransacaoManual())) {
			ocultarLancamentosLayout.setVisibility(View.GONE);
			if (isNovoLancamentoManual) {
				buttonDeleteEntry.setVisibility(View.GONE);
			} else {
				buttonDeleteEntry.setVisibility(View.VISIBLE);
			}
		} else {
			ocultarLancamentosLayout.setVisibility(View.VISIBLE);
			buttonDeleteEntry.setVisibility(View.GONE);
			switchOcultarLancamento.setChecked("N".equals(mEntryItem.getIndicadorExibicaoTransacao()));

			// Turning the switch on opens a confirmation dialog that cannot be cancelled and has
			// only a positive button; confirming sets "N", updates and hides the form. Turning it
			// off sets "S", updates and shows the form with no prompt.
			switchOcultarLancamento.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						new android.app.AlertDialog.Builder(LancamentoFragment.this.getActivity()).setTitle(getResources().getString(R.string.mf_alert_hide_entry_title))
								.setMessage(getResources().getString(R.string.mf_alert_hide_entry_message)).setCancelable(false)
								.setPositiveButton(getResources().getString(R.string.mf_alert_hide_entry_button), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										mEntryItem.setIndicadorExibicaoTransacao("N");
										updateEntry();
										entryItemLinearLayoutFormulario.setVisibility(View.GONE);
									}
								}).create().show();

					} else {
						mEntryItem.setIndicadorExibicaoTransacao("S");
						updateEntry();
						entryItemLinearLayoutFormulario.setVisibility(View.VISIBLE);

					}

				}
			});
		}

	}

	/**
	 * The original text is shown only for automatic entries ("N") whose original text differs from
	 * the given one. For example, an original of "A" and a description of "B" shows it, while
	 * equal texts hide it.
	 */
	private void toggleTextoOriginalTransacao(String novoTextoTransacao) {
		if ("N".equals(mEntryItem.getIndicadorTransacaoManual()) && !mEntryItem.getTextoOriginalTransacao().equals(novoTextoTransacao)) {
			entryItemTextViewTransactionOriginal.setVisibility(View.VISIBLE);
		} else {
			entryItemTextViewTransactionOriginal.setVisibility(View.GONE);
		}
	}

	/**
	 * The value snapshot is stored in the same Utils.price form the value field displays, so the
	 * watcher can compare them as strings. Non-positive values are stored as the zero price.
	 */
	private void atribuirValoresVariaveisAuxiliares() {
		entryItemTransactionAux = mEntryItem.getTextoDescricaoTransacao();
		entryItemDetailAux = mEntryItem.getTextoCompletoTransacao();
		entryItemValueAux = Utils.price(mEntryItem.getValorLancamento() > 0 ? mEntryItem.getValorLancamento() : new Double(0));
		entryItemDateAux = mEntryItem.getDataTransacao();
	}

	/**
	 * Sends the pending update first, then clears focus from each editor. Clearing focus runs the
	 * focus-loss handlers that copy text into the entry and restore the read-only views.
	 */
	private void clearFieldFocus() {
		updateEntrySomenteSeAlterado();
		entryItemEditTextDetail.clearFocus();
		entryItemEditTextValue.clearFocus();
		entryItemEditTextTransaction.clearFocus();
	}

	/**
	 * The tag is added to the view and sent only when addTag on the entry reports success.
	 */
	private void adicionarNovaTag(String textoTag) {
		if (mEntryItem.addTag(textoTag)) {
			tagView.addItem(new TagItem(textoTag));
			updateEntry();
		}

	}

	/**
	 * Insert path for new entries. moveValues copies the edit fields into the entry,
	 * validarEntryItem marks every missing required field, and only a valid entry goes to
	 * EntryInsertService. Success pops this fragment off the back stack, and an error shows its
	 * message in a toast.
	 */
	private void saveEntry() {
		moveValues();
		if (validarEntryItem()) {
			new EntryInsertService(new TaskCallback<EntryItem>() {
				@Override
				public void handleResponse(final EntryItem response) {
					getFragmentManager().popBackStackImmediate();
				}

				@Override
				public void handleError(final Exception e) {
					Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
				}

				@Override
				public Context getContext() {
					return LancamentoFragment.this.getActivity();
				}

			}).execute(mEntryItem);
		}

	}

	/**
	 * Reads the edit fields directly, because the user may press the check action while a field
	 * still has focus. The description comes from the EditText, which is only filled after the
	 * description row is tapped.
	 */
	private void moveValues() {


		if (entryItemEditTextValue.getText() != null && !"".equals(entryItemEditTextValue.getText().toString().trim())) {
			mEntryItem.setValorLancamento(Double.valueOf(entryItemEditTextValue.getText().toString().replaceAll("[,.]", "")) / 100);
		}

		mEntryItem.setTextoDescricaoTransacao(entryItemEditTextTransaction.getText().toString());

		tagView.getTags();
		updateValuesSharedPrefs();

	}

	/**
	 * Appends every current tag except the "Tags" label to the stored string, each followed by a
	 * comma. For example, a stored "a," with tags a and b becomes "a,a,b,". Repeats are dropped
	 * when the list is read back through excludeDuplicates. commit writes synchronously.
	 */
	private void updateValuesSharedPrefs() {
		sharedprf = getContext().getSharedPreferences(MYTAGS, Context.MODE_PRIVATE);
		StringBuilder novasTags = new StringBuilder(sharedprf.getString(MYTAGS, ""));
		for (TagItem tg : tagView.getTags()) {
			if (!"Tags".equalsIgnoreCase(tg.getText())) {
				novasTags.append(tg.getText()).append(",");
			}
		}
		SharedPreferences.Editor editor = sharedprf.edit();
		editor.putString(MYTAGS, novasTags.toString());
		editor.commit();
	}

	/**
	 * Called from the Enter handler and the date picker. It sends the update without the loading
	 * indicator, and only when a change was flagged.
	 */
	private void updateEntrySomenteSeAlterado() {
		if (isLancamentoAlterado) {
			updateEntry(false);
		}
	}

	/**
	 * Used for tag, hide-switch and tag-delete changes, which always send an update and show the
	 * loading indicator.
	 */
	private void updateEntry() {
		updateEntry(true);
	}

	/**
	 * Only entries with a positive transaction number are updated, so a new entry is never sent
	 * here before it is inserted. Success re-takes the snapshots and clears the changed flag, and
	 * an error shows a toast.
	 */
	private void updateEntry(final boolean mostrarLoading) {
		if (mEntryItem.getNumeroTransacaoContaGerenciador() > 0) {
			updateValuesSharedPrefs();

			new EntryUpdateService(new TaskCallback<EntryItem>() {

				@Override
				public void handleResponse(EntryItem response) {
					atribuirValoresVariaveisAuxiliares();
					isLancamentoAlterado = false;
				}

				@Override
				public void handleError(Exception e) {
					Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
				}

				@Override
				public Context getContext() {
					return LancamentoFragment.this.getActivity();
				}
			}, mostrarLoading).execute(mEntryItem);

		}
	}

	/**
	 * Success shows a confirmation toast and pops the back stack, or finishes the activity when
	 * the stack is empty. An error shows the exception message.
	 */
	private void deleteEntry() {
		new EntryDeleteService(new TaskCallback<EntryItem>() {
			@Override
			public void handleResponse(final EntryItem response) {
				Toast.makeText(getContext(), R.string.message_delete_entry_success, Toast.LENGTH_LONG).show();
				if (getFragmentManager().getBackStackEntryCount() > 0) {
					getFragmentManager().popBackStackImmediate();
				} else {
					getActivity().finish();
				}
			}

			@Override
			public void handleError(final Exception e) {
				Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			}

			@Override
			public Context getContext() {
				return LancamentoFragment.this.getActivity();
			}

		}).execute(mEntryItem);
	}

	/**
	 * Grey color for value, date, sign, detail and origin on entries the user cannot edit.
	 */
	private void setaEstilosCamposEditaveis() {
		entryItemTextViewValue.setTextColor(Color.parseColor("#9b9b9b"));
		entryItemTextViewDate.setTextColor(Color.parseColor("#9b9b9b"));
		entryItemValueSignal.setTextColor(Color.parseColor("#9b9b9b"));
		entryItemTextViewDetail.setTextColor(Color.parseColor("#9b9b9b"));
		entryItemTextViewOrigin.setTextColor(Color.parseColor("#9b9b9b"));

	}

	/**
	 * 44dp right and 16dp left padding line the read-only fields up with the rows, since automatic
	 * entries have no edit icons there.
	 */
	private void posicionaCamposLancamentoAutomatico() {
		int marginCamposRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
		int marginCamposLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

		entryItemLayoutTransaction.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		entryItemInternalLayouTransaction.setPadding(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		entryItemTextViewDetail.setPadding(marginCamposLeft, 0, marginCamposRight, 0);
		entryItemValueSignal.setPadding(0, 0, marginCamposRight, 0);
		entryItemTextViewDate.setPadding(marginCamposLeft, 0, marginCamposRight, 0);

	}

	/**
	 * Opens the add-tag prompt when the entry has room for a new tag, and otherwise opens a dialog
	 * explaining the maximum. The input autocompletes from stored tags after one typed character,
	 * blocks an insertion that is exactly ";", and caps input at 20 characters.
	 */
	@SuppressLint("InflateParams")
	public void openPromptTags() {
		if (mEntryItem.isEspacoNovaTag()) {
			LayoutInflater li = LayoutInflater.from(getActivity());
			View promptsView = li.inflate(R.layout.prompt, null);

			EntrySqlite.getInstance(getContext());
			sharedprf = getContext().getSharedPreferences(MYTAGS, Context.MODE_PRIVATE);
			// Splitting "a,b," gives ["a", "b"], because Java's split drops trailing empty
			// strings. An empty stored string gives [""], so the list is never empty.
			sugestionsTags = Arrays.asList((sharedprf.getString(MYTAGS, "")).split(","));
			sugestionsTags = excludeDuplicates(sugestionsTags);

			if (sugestionsTags != null) {
				// Sorting runs after duplicates are removed and uses case-sensitive natural string
				// order.
				Collections.sort(sugestionsTags);

			}

			final AutoCompleteTextView textView = (AutoCompleteTextView) promptsView.findViewById(R.id.prompt_input);
			ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(getContext(), android.R.layout.simple_list_item_1, sugestionsTags.toArray());
			textView.setAdapter(adapter);
			textView.setThreshold(1);
			textView.showDropDown();

			android.app.AlertDialog.Builder promptTags = new android.app.AlertDialog.Builder(getActivity());
			promptTags.setView(promptsView);

			final EditText promptInput = (EditText) promptsView.findViewById(R.id.prompt_input);
			promptInput.setSingleLine(true);
			promptInput.setFilters(new InputFilter[] { new InputFilter() {
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
					return source != null && ";".contains("" + source) ? "" : null;
				}
			}, new InputFilter.LengthFilter(20) }

			);

			promptTags.setCancelable(false).setPositiveButton(R.string.mf_screen_title_adicionar, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					adicionarNovaTag(promptInput.getText().toString());
				}
			}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});

			final android.app.AlertDialog alertDialog = promptTags.create();

			// Enter presses the positive button, adding the tag, and is consumed by returning
			// true. Other keys pass through.
			alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean pressedEnter = keyCode == KeyEvent.KEYCODE_ENTER;
					if (pressedEnter) {
						((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
					}
					return pressedEnter;
				}
			});

			// Asks for the soft keyboard to be visible when the prompt opens, so the user can type
			// at once.
			alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

			alertDialog.show();
		} else {
			// Shown when the entry has no room for another tag. OK only closes it.
			android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getActivity());
			dialog.setTitle(R.string.mf_screen_title_prompt_adicionar_tag);
			dialog.setMessage(R.string.mf_mensagem_adicionar_tag_valor_maximo);
			dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			dialog.show();
		}
	}

	/**
	 * Removes case-insensitive duplicates, keeping the first spelling and the original order. For
	 * example, ["Casa", "casa", "Lazer"] becomes ["Casa", "Lazer"]. Each candidate is checked
	 * against every kept item, and achou is reset after each one.
	 */
	private List<String> excludeDuplicates(List<String> sugestionsTags) {
		List<String> newTags = new ArrayList<String>();
		//exclude duplicates
		boolean achou = false;
		for (String entTag : sugestionsTags) {
			String auxSinclui = entTag;
			for (String entInnerTag : newTags) {
				if (entTag.equalsIgnoreCase(entInnerTag)) {
					achou = true;
					break;
				}
			}
			if (!achou) {
				newTags.add(auxSinclui);
			}
			achou = false;
		}
		return newTags;

	}

	/**
	 * Confirmation dialog: "excluir" runs deleteEntry, and cancel just closes.
	 */
	public void openDeleteDialog() {
		android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getActivity());
		dialog.setTitle(R.string.dialog_title_delete_entry);
		dialog.setMessage(R.string.message_delete_entry);
		dialog.setPositiveButton(R.string.label_excluir, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteEntry();
			}
		});
		dialog.setNegativeButton(android.R.string.cancel, null);
		dialog.show();
	}

	/**
	 * Checks every required field rather than stopping at the first failure. An empty description
	 * reopens its editor with an error, a zero value reopens the value editor, and group code 0
	 * marks the category label and clears it.
	 */
	private boolean validarEntryItem() {
		boolean isFormValid = true;

		if (mEntryItem.getTextoDescricaoTransacao().equals("")) {
			entryItemEditTextTransaction.setError("Campo obrigatório!");
			entryItemEditTextTransaction.setVisibility(View.VISIBLE);
			entryItemTextViewTransaction.setVisibility(View.GONE);
			entryItemImageViewTransaction.setVisibility(View.GONE);
			isFormValid = false;

		}

		if (mEntryItem.getValorLancamento() == 0) {
			entryItemEditTextValue.setError("Campo obrigatório!");
			entryItemEditTextValue.setVisibility(View.VISIBLE);
			entryItemLayouValue.setVisibility(View.GONE);
			entryItemImageViewValue.setVisibility(View.GONE);
			isFormValid = false;
		}

		if (mEntryItem.getCodigoGrupoCategoria() == 0 && mEntryItem.getCodigoGrupoCategoria() == 0) {
			labelEntryItemCategory.setError("Campo obrigatório!");
			labelEntryItemCategory.setText("");
			isFormValid = false;

		}
		return isFormValid;
	}

	/**
	 * mutate() keeps the tint on this icon instance rather than on every user of the shared
	 * drawable. The color comes from ActionbarSegmentation's action bar text color.
	 */
	private void paintMenuItem(Menu menu, MenuItem mi) {
		Drawable drawable = mi.getIcon();
		if (drawable != null) {
			drawable.mutate();

			ActionbarSegmentation as = new ActionbarSegmentation();
			drawable.setColorFilter(getResources().getColor(as.getActionBarTextColor()), PorterDuff.Mode.SRC_ATOP);
		}
	}

	/**
	 * Restores the search title when leaving this screen. With no search argument the title
	 * becomes null.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mActivity.setTitle(mQuery);
	}
}
