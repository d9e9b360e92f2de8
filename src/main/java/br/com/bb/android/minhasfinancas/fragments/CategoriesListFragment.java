package br.com.bb.android.minhasfinancas.fragments;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.bb.android.minhasfinancas.R;
import br.com.bb.android.minhasfinancas.activity.CategoryActivity;
import br.com.bb.android.minhasfinancas.adapter.CategoryAdapter;
import br.com.bb.android.minhasfinancas.bean.CategoryItem;
import br.com.bb.android.minhasfinancas.bean.Group;
import br.com.bb.android.minhasfinancas.persistencia.category.CategorySqlite;
import br.com.bb.android.minhasfinancas.persistencia.group.GroupSqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragmento responsavel por exibir a lista de categorias a partir de um grupo selecionado.
 *
 */
public class CategoriesListFragment extends Fragment {

    private ListView categoriesListView;
    private ImageView categoryAdapterGroupIcon;
    private TextView categoryAdapterGroupName;
    private CategoryActivity categoryActivity;
    private LinearLayout categoriesBackButton;
    private View view;

    /**
     * Método no qual o Layout da tela de lista de categorias é criado.
     *
     * <p>Nele, também é disparada a animação de entrada do fragment.
     *
     * @param inflater
     *          O são elementos xml a serem utilizados na view.
     * @param container
     *          Contem os fragments pais que irão receber as views resultantes.
     * @param savedInstanceState
     *          O estado inicial do fragment.
     *
     * @return A view destinada a lista de categorias
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Obter view do xml
        view = inflater.inflate(R.layout.category_list, container, false);

        // Obter activity
        categoriesListView = (ListView) view.findViewById(R.id.mf_categories);
        categoryActivity = (CategoryActivity) getActivity();

        // Define a animação de entrada do fragment.
        final Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        view.startAnimation(fadeIn);

        categoryAdapterGroupIcon = (ImageView) view.findViewById(R.id.mf_category_adapter_group_icon);
        categoryAdapterGroupName = (TextView) view.findViewById(R.id.mf_category_adapter_group_name);
        categoriesBackButton = (LinearLayout) view.findViewById(R.id.mf_categories_back_button);

        Integer categoryGroup = categoryActivity.getCodigoGrupoCategoriaSelecionada();
        final CategorySqlite db = CategorySqlite.getInstance(getActivity());
        final List<CategoryItem> itens = new ArrayList<>();
        // When no group is selected, the adapter starts with an empty list.
        if(categoryGroup != null) {
            itens.addAll(db.listCategoryById(categoryGroup.toString()));
        }

        categoriesListView.setAdapter(new CategoryAdapter(getActivity(), itens));

        Group groupCategory;

        // A null categoryGroup unboxes to int in getById and throws a NullPointerException. That
        // exception is caught here and replaced by the GRUPO_INEXISTENTE placeholder. Any other
        // NPE inside getById would be masked the same way.
        try {
            groupCategory = GroupSqlite.getInstance(getActivity()).getById(categoryGroup);
        } catch (NullPointerException exception) {
            groupCategory = GroupSqlite.GRUPO_INEXISTENTE;
        }

        categoryAdapterGroupIcon.setImageResource(groupCategory.getIcon());
        // parseColor throws if the group colour code is null or malformed.
        categoryAdapterGroupIcon.setColorFilter(Color.parseColor(groupCategory.getCodigoCorGrupoCategoria()));

        categoryAdapterGroupName.setText(groupCategory.getNomeGrupoCategoriaTransacao());

        // Adiciona um callback para quando itens da lista principal forem clicados.
        categoriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                CategoryItem categoriaSelecionada = (CategoryItem) adapter.getItemAtPosition(position);
                categoryActivity.selecionarCategoria(categoriaSelecionada);

            }
        });

        // Adiciona um callback para quando o botão de voltar for clicado.
        categoriesBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Define a animação de saída do fragment.
                Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
                view.startAnimation(fadeOut);

                // Encerra a activity caso nao haja fragments na pilha,
                // ou retorna ao fragment anterior da pilha.
                if (getFragmentManager().getBackStackEntryCount() == 0) {
                    getActivity().finish();
                } else {
                    // postOnAnimation exists only from API 16. It delays the pop to the next
                    // animation frame, after the fade-out has been started; older versions pop
                    // right away.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        view.postOnAnimation(new Runnable() {
                            @Override
                            public void run() {
                                getFragmentManager().popBackStack();
                            }
                        });
                    }else{
                        getFragmentManager().popBackStack();
                    }
                }
            }
        });

        return view;
    }

}
