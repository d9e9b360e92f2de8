/*
 * Shows a modal screen where the user picks a category for one entry, which arrives serialized in
 * the launching intent along with the tapped icon's coordinates and list position. Credit entries
 * open straight on the category list for group 1. Other entries start on a group list, and picking
 * a group pushes the category list onto the back stack. Picking a category may first ask whether
 * to create a rule. It then saves the entry through EntryUpdateService and finishes with RESULT_OK
 * carrying the new codes. Fragments call back into the public methods and read the selected group,
 * current view and animations from here.
 */
package br.com.bb.android.minhasfinancas.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import br.com.bb.android.api.login.pilot.Pilot;
import br.com.bb.android.api.login.pilot.PilotModeEnum;
import br.com.bb.android.minhasfinancas.R;
import br.com.bb.android.minhasfinancas.bean.CategoryItem;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.fragments.CategoriesGroupsListFragment;
import br.com.bb.android.minhasfinancas.fragments.CategoriesListFragment;
import br.com.bb.android.minhasfinancas.layout.ModalLayout;
import br.com.bb.android.minhasfinancas.service.EntryUpdateService;
import br.com.bb.android.minhasfinancas.service.TaskCallback;
import br.com.bb.android.minhasfinancas.utils.Utils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class CategoryActivity extends Activity {
	
	private static final String TAG = CategoryActivity.class.getSimpleName();

	public static final int REQUEST_SELECT_CATEGORY = 2211;
	/**
	 * Group code opened directly for credit ("C") entries, skipping the group list.
	 */
	public static final int GRUPO_RECEITAS = 1;
	
	private static final long TEMPO_DURACAO_ANIMACAO = 500;
	private static final float SCALE_ANIMATION_PIVOT_X = 0.1f;
	private static final float SCALE_ANIMATION_MIN = 0.0f;
	private static final float SCALE_ANIMATION_MAX = 1.0f;
	
	/**
	 * Screen coordinates of the tapped icon; they position the modal and set the vertical pivot of
	 * both animations.
	 */
	private int iconX;
	private int iconY;
	private int itemPosition;
	private EntryItem item;
	/**
	 * Stays null until selecionarGrupo runs; CategoriesListFragment reads it through the getter to
	 * know which group to list.
	 */
	private Integer codigoGrupoCategoriaSelecionada;
	private ScaleAnimation expandAnimation;
	private ScaleAnimation shrinkAnimation;
	
	private View currentView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		// Missing extras default to 0, but "item" has no fallback and is dereferenced below, so
		// callers must always supply it.
		iconX = getIntent().getIntExtra("icon_x", 0);
		iconY = getIntent().getIntExtra("icon_y", 0);
		itemPosition = getIntent().getIntExtra("item_position", 0);
		item = (EntryItem) getIntent().getSerializableExtra("item");
		setContentView(R.layout.activity_category);
		
		ModalLayout container = (ModalLayout) findViewById(R.id.mf_container_category);
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		container.atualizarCoordenadas(iconX, iconY);
		container.invalidate();
		
		// Calling equals on the literal means a null accounting nature takes the else branch
		// instead of throwing.
		if("C".equals(item.getCodigoNaturezaContabilTransacao())) {
			// Passing true keeps this first fragment off the back stack, so back from it finishes
			// the activity.
			selecionarGrupo(GRUPO_RECEITAS, true);
		}else {
			replaceFragment(new CategoriesGroupsListFragment());
		}

		buildAnimations();
	}
	
	private void replaceFragment(Fragment fragment) {
		replaceFragment(fragment, null);
	}
	
	private void replaceFragment(Fragment fragment, String lastFragment) {
		FragmentTransaction tx = getFragmentManager().beginTransaction();
		tx.replace(R.id.mf_category_fragment, fragment);
		// Only a non-blank name adds a back stack entry; the one-argument overload passes null, so
		// the first screen is never pushed.
		if (lastFragment != null && !lastFragment.trim().isEmpty()) {
			tx.addToBackStack(lastFragment);
		}
		tx.commit();
	}

	/**
	 * Callback chamado quando uma das categorias (Fixas, Variáveis etc) é selecionada
	 */
	public void selecionarGrupo(Integer codigoGrupoCategoriaSelecionada) {
		selecionarGrupo(codigoGrupoCategoriaSelecionada, false);
	}
	
	public void selecionarGrupo(Integer codigoGrupoCategoriaSelecionada, boolean isFirstFragment) {
		this.codigoGrupoCategoriaSelecionada = codigoGrupoCategoriaSelecionada;
		// When reached from the group list, the category list is pushed under this name so back
		// returns to the groups.
		String s = (isFirstFragment ) ? null : "CategoriesListFragment";
		CategoriesListFragment fragment = new CategoriesListFragment();
		replaceFragment(fragment, s);
	}
	
	/**
	 * O Fragment CategoriesListFragment utiliza esse método assumindo que essa activity será
	 * a instanciadora
	 * @return: Código do grupo de categoria selecionado
	 */
	public Integer getCodigoGrupoCategoriaSelecionada() {
		return codigoGrupoCategoriaSelecionada;
	}
	
	@Override
	public void onBackPressed() {
		//Se houver um fragment na backstack, o voltamos:
		if(getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
		}
		else {
			finish();
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}
	
	/**
	 * Callback chamado pelos fragments CategoriesListFragment.class e 
	 * CategoriesFavoritesListFragment.class
	 */
	public void selecionarCategoria(final CategoryItem categoriaSelecionada) {
		if(categoriaSelecionada == null) return;
		
		// The rule question appears only for non-manual, non-"F" debit entries; every other entry
		// is saved at once with the rule flag "N".
		if (item.getIndicadorTransacaoManual().equalsIgnoreCase("N") 
				&& !item.getIndicadorTipoTransacao().equalsIgnoreCase("F")  
				&& item.getCodigoNaturezaContabilTransacao().equalsIgnoreCase("D")) {
			
			//Se não for inclusão manual, nem Arquivo, e for débito, exibimos o popup de recategorização:
			String msgDialog = " ";
			
			if (item.getIndicadorTipoTransacao().equalsIgnoreCase("O")) {
				msgDialog = getResources().getString(R.string.msg_recategorizar_outros, item.getTextoOriginalTransacao());
			}
			else if (item.getIndicadorTipoTransacao().equalsIgnoreCase("T")) {
				String textoCompletoTransacao =  item.getTextoCompletoTransacao();
				try {
					// Keeps the text after the first "/" minus its first three characters, e.g.
					// "X/12 ABC" gives "12 ABC" and then "ABC"; a shorter segment or null text
					// throws and the catch falls back to the full text.
					String[] split = textoCompletoTransacao.split("/");
					if (split.length > 1){
						textoCompletoTransacao = split[1];
						textoCompletoTransacao = textoCompletoTransacao.substring(3, textoCompletoTransacao.length());
					}	
				}catch (Exception e) {
					textoCompletoTransacao = item.getTextoCompletoTransacao();
				}
				
				msgDialog = getResources().getString(R.string.msg_recategorizar_transferencia, textoCompletoTransacao);
				}
			else if (item.getIndicadorTipoTransacao().equalsIgnoreCase("B")) {
					// Boleto entries show the formatted amount rather than a text.
					msgDialog = getResources().getString(R.string.msg_recategorizar_boleto, Utils.price(item.getValorLancamento().doubleValue()));
				}

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder
				.setMessage(msgDialog)
				.setCancelable(false)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						item.setIndicadorRegra("S");
						updateFinish(categoriaSelecionada);
					}
				})
				.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						item.setIndicadorRegra("N");
						updateFinish(categoriaSelecionada);
						dialog.cancel();
					}
				});
	
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
			
		}else{
			item.setIndicadorRegra("N");
			updateFinish(categoriaSelecionada);
		}
	}

	private void updateFinish(final CategoryItem categoriaSelecionada){
		// Keeps the previous codes so handleError can restore the in-memory item if the save
		// fails.
		final int codigoGrupoTemp = item.getCodigoGrupoCategoria();
		final int codigoCategoriaTemp = item.getCodigoCategoria();
		
		// The item is changed before execute so the service receives the new category.
		item.setCodigoGrupoCategoria(categoriaSelecionada.getCodigoGrupoCategoria());
		item.setCodigoCategoria(categoriaSelecionada.getCodigoCategoriaTransacao());
		
		/**
		 * Disparamos uma atualização do item na base mesmo. Deixamos o usuário na activity até a 
		 * finalização dessa atualização
		 */
		new EntryUpdateService(new TaskCallback<EntryItem>() {
			@Override
			public void handleResponse(EntryItem response) {
				// The activity finishes only on success; on error it stays open with a toast, so
				// the user can pick again.
				finishWithResult(categoriaSelecionada.getCodigoGrupoCategoria(), categoriaSelecionada.getCodigoCategoriaTransacao());
			}
			@Override
			public void handleError(Exception e) {
				item.setCodigoGrupoCategoria(codigoGrupoTemp);
				item.setCodigoCategoria(codigoCategoriaTemp);
				Toast.makeText(getContext(), "Não foi possível categorizar. " + e.getMessage(), Toast.LENGTH_LONG).show();
			}

			@Override
			public Context getContext() {
				return CategoryActivity.this;
			}
		}).execute(item);
		
		// Logged right after the update starts, whatever its outcome, and only when the FABRIC
		// pilot mode is on.
		if(Pilot.is(PilotModeEnum.FABRIC)) {
			Answers.getInstance().logCustom(new CustomEvent("GFP/Recategorizacao Lancamento")
			.putCustomAttribute("Metodo", "Rapido")
			.putCustomAttribute("Recategorizacao Rapida", categoriaSelecionada.getGroup(this).getNomeGrupoCategoriaTransacao()));
		}
	}

	/**
	 * Returns without a chosen category, flagging that the caller should show all categories for
	 * this item position.
	 */
	public void verTodasCategorias() {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("ver_todas_categorias", true);
		returnIntent.putExtra("item_position", this.itemPosition);
		finishWithResultOk(returnIntent);
	}
	
	private void finishWithResult(int codigoGrupo, int codigoCategoria) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("codigo_grupo", codigoGrupo);
		returnIntent.putExtra("codigo_categoria", codigoCategoria);
		returnIntent.putExtra("item_position", this.itemPosition);
		finishWithResultOk(returnIntent);
	}
	
	private void finishWithResultOk(Intent intent) {
		// When hosted inside a parent activity, the result is set on the parent so the original
		// caller receives it.
		if (this.getParent() == null) {
			setResult(RESULT_OK, intent);
		} else {
			this.getParent().setResult(RESULT_OK, intent);
		}
		finish();
	}
	
	private void buildAnimations() {
		float alturaTela = this.getResources().getDisplayMetrics().heightPixels;
		// A negative height is replaced by 1 before it is used as a divisor.
		if (alturaTela < 0) {
			alturaTela = 1f;
		}
		// Vertical pivot as a fraction of screen height, e.g. iconY 400 on a 1600 px screen gives
		// 0.25.
		float pivotY = (float) iconY / alturaTela;
		// Scales both axes from 0 to 1 around a pivot 10% across and pivotY down the animated
		// view, growing from near the tapped icon; fillAfter keeps the final size.
		expandAnimation = new ScaleAnimation(SCALE_ANIMATION_MIN, SCALE_ANIMATION_MAX, SCALE_ANIMATION_MIN, SCALE_ANIMATION_MAX,
				ScaleAnimation.RELATIVE_TO_SELF, SCALE_ANIMATION_PIVOT_X, ScaleAnimation.RELATIVE_TO_SELF, pivotY);
		expandAnimation.setDuration(TEMPO_DURACAO_ANIMACAO); 
		expandAnimation.setFillAfter(true);
		
		// The exact reverse of the expand animation, around the same pivot and with the same
		// duration.
		shrinkAnimation = new ScaleAnimation(SCALE_ANIMATION_MAX, SCALE_ANIMATION_MIN, SCALE_ANIMATION_MAX, SCALE_ANIMATION_MIN,
				ScaleAnimation.RELATIVE_TO_SELF, SCALE_ANIMATION_PIVOT_X, ScaleAnimation.RELATIVE_TO_SELF, pivotY);
		shrinkAnimation.setDuration(TEMPO_DURACAO_ANIMACAO); 
		shrinkAnimation.setFillAfter(true);
	}
	
	/**
	 * Never set in this class; fragments store and read the view they are animating through this
	 * getter and its setter.
	 */
	public View getCurrentView() {
		return currentView;
	}

	public void setCurrentView(View currentView) {
		this.currentView = currentView;
	}

	public ScaleAnimation getExpandAnimation() {
		return expandAnimation;
	}

	public ScaleAnimation getShrinkAnimation() {
		return shrinkAnimation;
	}
}
