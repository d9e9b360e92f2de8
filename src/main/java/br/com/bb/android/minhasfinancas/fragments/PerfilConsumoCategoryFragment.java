/*
 * Builds the consumption-profile screen for one category group. It reads the group, date range and
 * filter from the fragment arguments and builds a PerfilConsumoCategoryBO, which does its database
 * reads and totals right here in onCreateView. It then passes the BO, a list adapter over the BO's
 * category list, and the group to PerfilConsumoCategoryHelper. It also empties the options menu
 * and, when the FABRIC pilot mode is on, logs a screen view to Answers.
 */
package br.com.bb.android.minhasfinancas.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.login.pilot.Pilot;
import br.com.bb.android.api.login.pilot.PilotModeEnum;
import br.com.bb.android.minhasfinancas.R;
import br.com.bb.android.minhasfinancas.adapter.PerfilConsumoCategoryAdapter;
import br.com.bb.android.minhasfinancas.bean.FilterItem;
import br.com.bb.android.minhasfinancas.bean.Group;
import br.com.bb.android.minhasfinancas.bean.PerfilConsumoCategoryItem;
import br.com.bb.android.minhasfinancas.bo.PerfilConsumoCategoryBO;
import br.com.bb.android.minhasfinancas.helper.PerfilConsumoCategoryHelper;
import br.com.bb.android.minhasfinancas.utils.Utils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

public class PerfilConsumoCategoryFragment extends BaseFragment {
    private View mView;
    private FragmentActivity mActivity;
    private FilterItem mFilterItem;
    private Group mGroup;

    private PerfilConsumoCategoryBO perfilConsumoCategoryBO;
    private PerfilConsumoCategoryAdapter categoryListAdapter;
    private PerfilConsumoCategoryHelper helper;
    private String codigoGrupo;
    /**
     * Start and end of the range in milliseconds, turned back into dates with Utils.longToDate
     * when the BO is built.
     */
    private long timeStart;
    private long timeEnd;
    private PerfilConsumoCategoryItem perfilConsumoCategoryItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        mActivity = getActivity();
        Bundle bundle = getArguments();
        // The group is stored in the arguments under its class's simple name, and the title, the
        // BO and the helper all depend on it.
        mGroup = (Group) bundle.getSerializable(Group.class.getSimpleName());
        timeStart = bundle.getLong("startTime", Utils.getUserDate(mActivity)[0].getTime());
        timeEnd= bundle.getLong("endTime", Utils.getUserDate(mActivity)[0].getTime());
        mView = inflater.inflate(R.layout.perfil_consumo_category, container,
                false);
        mActivity.setTitle(mGroup.getNomeGrupoCategoriaTransacao());
        mGroup = (Group) bundle.getSerializable(Group.class.getSimpleName());
        mFilterItem = (FilterItem) getArguments().getSerializable("filter");

        TextView filterLabel = (TextView) mView.findViewById(R.id.filter_label);
        // Shows how many filters are active, using the count that the filter item reports.
        filterLabel.setText( mFilterItem.getQuandtidadeItensFiltrados() + " filtros ativos");

        // Uses the five-argument constructor, so hidden entries are not excluded: a category with
        // only hidden entries still appears in the list.
        perfilConsumoCategoryBO = new PerfilConsumoCategoryBO(mActivity,
                Utils.longToDate(timeStart), Utils.longToDate(timeEnd),Integer.valueOf(mGroup.getCodigoGrupoCategoriaTransacao()), mFilterItem);

        helper =
                new PerfilConsumoCategoryHelper(this, mView, timeStart,
                        timeEnd,mGroup.getCodigoGrupoCategoriaTransacao(),mFilterItem);
        setHasOptionsMenu(true);
        // The adapter receives the BO's own list object, so it shows exactly the items the BO
        // built and sorted.
        categoryListAdapter =
                new PerfilConsumoCategoryAdapter(this, getFragmentManager(),
                        perfilConsumoCategoryBO.getCategoryList(),timeStart,timeEnd,mFilterItem);
        // The helper is given its data only after both the BO and the adapter exist.
        helper.setData(perfilConsumoCategoryBO, categoryListAdapter,mGroup);

        lancaEventoFrabric();

        return mView;

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears every item from the menu, so this screen shows no options of its own.
        menu.clear();
    }

    private void lancaEventoFrabric() {
        super.onResume();
        // The screen-view event is sent only when the FABRIC pilot mode is active; the custom
        // attribute carries the group name.
        if (Pilot.is(PilotModeEnum.FABRIC)) {
            Answers.getInstance().logContentView(
                    new ContentViewEvent()
                            .putContentName("GFP/Perfil Consumo/Grupo")
                            .putContentId("TELA/GFP")
                            .putContentType("TELA")
                            .putCustomAttribute("GFP/Perfil Consumo/Grupo", mGroup.getNomeGrupoCategoriaTransacao()));


        }
    }

}
