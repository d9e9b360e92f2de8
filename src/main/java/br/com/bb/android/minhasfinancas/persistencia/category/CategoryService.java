/*
 * Performs category operations against a remote server, not the local database. Each supported
 * operation builds a ServerRequest for a fixed service path with form parameters. It then calls
 * execute on a ServiceManager whose parser maps the response to a bean, reads getResult, and turns
 * any failure into the repository's checked exception. getInstance hands out one shared instance,
 * and that instance keeps the Context from the most recent getInstance call. Every later request
 * uses that context.
 */
package br.com.bb.android.minhasfinancas.persistencia.category;

import android.content.Context;

import br.com.bb.android.accountmanager.exception.CouldNotDeleteException;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.accountmanager.exception.CouldNotInsertException;
import br.com.bb.android.accountmanager.exception.CouldNotListAllException;
import br.com.bb.android.accountmanager.exception.CouldNotUpdateException;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.parser.GenericUnwrappedParser;
import br.com.bb.android.minhasfinancas.bean.CategoryAddResponse;
import br.com.bb.android.minhasfinancas.bean.CategoryItem;
import br.com.bb.android.minhasfinancas.bean.CategoryList;
import br.com.bb.android.minhasfinancas.bean.ClientUtilsStringResponse;
import br.com.bb.android.minhasfinancas.persistencia.DataRepositoryI;
import br.com.bb.android.minhasfinancas.service.EntryDeleteService;
import br.com.bb.android.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryService implements DataRepositoryI<CategoryItem> {

    private static CategoryService instance = null;
    public static final String TAG = EntryDeleteService.class.getSimpleName();

    private final static String URL_LISTAGEM = "/servico/ServicoCategorias/listarCategorias";
    private final static String URL_EXCLUIR = "/servico/ServicoCategorias/excluirCategoria";
    private final static String URL_INCLUIR = "/servico/ServicoCategorias/incluirCategoria";
    private static final String GRUPO_CATEGORIA = "codigoGrupo";
    private static final String TEXTO_CATEGORIA = "texto";
    private static final String CODIGO_CATEGORIA = "codigo";
    private Context context;

    private CategoryService() {
    }

    /**
     * Creates the instance on first use and overwrites the stored context on every call, even when
     * the instance already exists.
     */
    public static CategoryService getInstance(Context context) {
        if (instance == null) {
            instance = new CategoryService();
        }
        instance.context = context;
        return instance;
    }

    @Override
    public CategoryItem insert(CategoryItem entity) throws CouldNotInsertException {
        CategoryAddResponse item;
        try {
            Map<String, String> parameter = new HashMap<String, String>();
            // Only the name and group code are sent; the category code comes back in the
            // CategoryAddResponse.
            parameter.put(TEXTO_CATEGORIA, entity.getNomeCategoriaTransacao());
            parameter.put(GRUPO_CATEGORIA, String.valueOf(entity.getCodigoGrupoCategoria()));
            ServerRequest serverRequest = ServerRequest.createAServerRequest()
                    .requestingOn(URL_INCLUIR)
                    .addingAllParameters(parameter)
                    .withinContext(context);
            ServiceManager<CategoryAddResponse> sm = new ServiceManager(serverRequest, new GenericUnwrappedParser<CategoryAddResponse>(CategoryAddResponse.class), context, null);
            sm.execute();
            item = sm.getResult();
        } catch (ResponseWithErrorException e) {
            // A non-blank message wins; a message of "  " trims to empty, so the JSON error body
            // is used instead. This exception is caught before the generic handler so that this
            // choice applies.
            throw new CouldNotInsertException(e.getMessage() != null && !"".equals(e.getMessage().trim()) ? e.getMessage() : e.getJsonResponseError(), e);
        } catch (Exception e) {
            throw new CouldNotInsertException(e.getMessage(), e);
        }
        // Reached only after a request that raised nothing. The passed entity itself is given the
        // server's code and the indicator "N", then returned.
        entity.setCodigoCategoriaTransacao(item.getCodigoCategoria());
        entity.setIndicadorCategoriaPadraoSistema("N");
        return entity;
    }

    @Override
    public void insert(List<CategoryItem> list) throws CouldNotInsertException {

    }

    @Override
    public CategoryItem delete(CategoryItem entity) throws CouldNotDeleteException {
        try {
            Map<String, String> parameter = new HashMap<String, String>();
            // The category is identified by its code alone; no other field of the entity is sent.
            parameter.put(CODIGO_CATEGORIA, String.valueOf(entity.getCodigoCategoriaTransacao()));
            ServerRequest serverRequest = ServerRequest.createAServerRequest()
                    .requestingOn(URL_EXCLUIR)
                    .addingAllParameters(parameter)
                    .withinContext(context);
            ServiceManager<ClientUtilsStringResponse> sm = new ServiceManager(serverRequest, new GenericUnwrappedParser<ClientUtilsStringResponse>(ClientUtilsStringResponse.class), context, null);
            sm.execute();
            ClientUtilsStringResponse item = sm.getResult();
        } catch (ResponseWithErrorException e) {
            throw new CouldNotDeleteException(e.getMessage() != null && !"".equals(e.getMessage().trim()) ? e.getMessage() : e.getJsonResponseError(), e);
        } catch (Exception e) {
            throw new CouldNotDeleteException(e.getMessage(), e);
        }
        // The response is read but not inspected, so success here only means no exception was
        // raised. The entity is returned unchanged.
        return entity;
    }

    @Override
    public CategoryItem update(CategoryItem entity) throws CouldNotUpdateException {
        return null;
    }

    @Override
    public CategoryItem getById(String id) throws CouldNotFindException {
        return null;
    }

    @Override
    public List<CategoryItem> list() {
        // A listing failure is printed and swallowed, so callers get null instead of an exception
        // and must check for it.
        List retorno = null;
        try {
            retorno = listCategoryAndGroups().getCategories();
        } catch (CouldNotListAllException e) {
            e.printStackTrace();
        }

        return retorno;
    }

    /**
     * Sends no parameters and returns whatever the parser produced, holding categories and their
     * groups. Failures are thrown as CouldNotListAllException, with the same message choice as
     * insert.
     */
    public CategoryList listCategoryAndGroups() throws CouldNotListAllException {
        CategoryList retorno = new CategoryList();
        try {
            ServerRequest serverRequest = ServerRequest.createAServerRequest().requestingOn(URL_LISTAGEM)
                    .withinContext(context);
            ServiceManager<CategoryList> sm = new ServiceManager(serverRequest, new GenericUnwrappedParser<CategoryList>(CategoryList.class), context, null);
            sm.execute();
            retorno = sm.getResult();
        } catch (ResponseWithErrorException e) {
            throw new CouldNotListAllException(e.getMessage() != null && !"".equals(e.getMessage().trim()) ? e.getMessage() : e.getJsonResponseError(), e);
        } catch (Exception e) {
            throw new CouldNotListAllException(e.getMessage(), e);
        }

        return retorno;
    }

}
