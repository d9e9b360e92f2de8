package br.com.bb.android.minhasfinancas.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.bb.android.minhasfinancas.R;
import br.com.bb.android.minhasfinancas.activity.CategoryActivity;
import br.com.bb.android.minhasfinancas.adapter.CategoryGroupAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Fragmento responsavel por exibir a lista de grupos de categoria.
 *
 */
public class CategoriesGroupsListFragment extends Fragment {

    private ListView categoriesView;
    private CategoryActivity categoryActivity;
    private View view;
    private int countResume = 0;
    private Animation fadeIn;

    /**
     * Método no qual o Layout da tela de lista de grupos é criado.
     *
     * @param inflater
     *          O são elementos xml a serem utilizados na view.
     * @param container
     *          Contem os fragments pais que irão receber as views resultantes.
     * @param savedInstanceState
     *          O estado inicial do fragment.
     *
     * @return A view destinada a lista de grupos
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Obter view do xml
        view = inflater.inflate(R.layout.categories_groups_list, container, false);

        // Obter activity
        categoriesView = (ListView) view.findViewById(R.id.mf_categories_groups);
        categoryActivity = (CategoryActivity) getActivity();
        fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);

        // IDs de categorias que serão listadas na view principal.
        final Integer[] principaisCategorias = {
                2, 4, 7, 6, -1,
        };


        final List itens = Arrays.asList(principaisCategorias);
        categoriesView.setAdapter(new CategoryGroupAdapter(getActivity(), itens));

        // Adiciona um callback para quando itens da lista principal forem clicados
        categoriesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView adapter, final View view, final int position, final long id) {
                // Only the middle items (positions 1 up to size-2) slide up to the top before
                // navigating. The first and last navigate immediately.
                if(position > 0 && position < itens.size() - 1) {
                    view.animate().translationY(view.getTop() * -1).alpha(1).setDuration(300).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            navegar(id, (Integer) adapter.getItemAtPosition(position));
                        }
                    });

                } else {
                    navegar(id, (Integer) adapter.getItemAtPosition(position));
                }

            }
        });

        categoryActivity.setCurrentView(view);
        return view;

    }

    /**
     * When id is -1 the full category list opens; any other id selects the group code that was
     * passed in.
     */
    private void navegar(long id, int codigoGrupoCategoriaSelecionada) {
        if(id > -1){
            categoryActivity.selecionarGrupo(codigoGrupoCategoriaSelecionada);
        }else{
            categoryActivity.verTodasCategorias();
        }
    }

    /**
     * Método que é executado no momento do resumo do ciclo de vida do fragmento.
     *
     * <p> Nele, é disparada a animação de entrada na primeira vez que a activity é
     * carregada. As vezes seguintes são aplicadas aninações padrão para se dar um
     * aspecto mais uniforme as transições.
     */
    @Override
    public void onResume() {
        // The first resume plays the activity's expand animation, and later resumes use fade-in.
        // countResume lives as long as this fragment instance does.
        view.clearAnimation();
        if (countResume == 0) {
            view.startAnimation(categoryActivity.getExpandAnimation());
        } else {
            view.startAnimation(fadeIn);
        }
        countResume++;
        super.onResume();
    }
}
