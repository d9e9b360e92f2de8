/*
 * Singleton repository for category groups stored in the GruposCategorias table. Writes go through
 * a fresh GroupDAO per call; reads flow list() → execRawQuery() → buildItemGroup(), with
 * execRawQuery moving the group named "OUTROS" to the end. getById does not query the table: it
 * looks the id up in a static map filled once from list(). Only the insert methods reset that map,
 * so groups added by insert become visible on the next getById, while deleteAll leaves the map as
 * it was.
 */
package br.com.bb.android.minhasfinancas.persistencia.group;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.bb.android.accountmanager.exception.CouldNotDeleteException;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.accountmanager.exception.CouldNotInsertException;
import br.com.bb.android.accountmanager.exception.CouldNotUpdateException;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.minhasfinancas.R;
import br.com.bb.android.minhasfinancas.bean.Group;
import br.com.bb.android.minhasfinancas.persistencia.DataRepositoryI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GroupSqlite implements DataRepositoryI<Group> {
	
	/**
	 * Fallback group with code 9999, returned by getById(int) when lookup fails and appended to
	 * every list() result, so the cache also maps 9999 to it.
	 */
	public static final Group GRUPO_INEXISTENTE = new Group( 9999,  "INEXISTENTE",  "#474747", "#8047" + "47",  R.drawable.ic_group_categorizar);

	private static final String TAG = GroupSqlite.class.getSimpleName();  
	private static GroupSqlite instance = null;  
	/**
	 * Group code 12, bound to the single "?" in listarPorNatureza's NOT IN clause, so that group
	 * never appears in that method's results.
	 */
	private static final String[] GRUPOS_EXCLUIDOS={String.valueOf(12)}; 
	private Context context; 
	
	/**
	 * Static, so it is shared by every caller of the singleton; null means "not built yet".
	 */
	private static HashMap<Integer,Group> groupCache;
	
	/**
	 * Creates the instance on first use, and on every call replaces its context with the caller's,
	 * so later DAOs are built from the most recent context passed in.
	 */
	public static GroupSqlite getInstance(Context context) {
		
		if (instance == null) {
			instance = new GroupSqlite();
		}
		instance.context = context;
		return instance;
	}
	
	/**
	 * Columns are looked up by name, so column order in the SELECT does not matter; the alpha
	 * column is not read, so that field keeps whatever Group's no-arg constructor sets.
	 */
	private Group buildItemGroup( Cursor c ) {
		
		Group item = new Group();
	  	
		item.setCodigoGrupoCategoriaTransacao(c.getInt(c.getColumnIndex(GroupDAO.COLUNAS.CODIGO_GRUPO_CATEGORIA_TRANSACAO)));
		item.setNomeGrupoCategoriaTransacao( (c.getString(c.getColumnIndex(GroupDAO.COLUNAS.NOME_GRUPO_CATEGORIA_TRANSACAO))));
		item.setCodigoCorGrupoCategoria(c.getString(c.getColumnIndex(GroupDAO.COLUNAS.CODIGO_COR_GRUPO_CATEGORIA)));
		item.setIcon(c.getInt(c.getColumnIndex(GroupDAO.COLUNAS.ICON)));		 
        
		return item;
	}

	public void deleteAll() throws CouldNotDeleteException {
		
		GroupDAO dao = new GroupDAO(this.context);
		try {
			// A null where-clause removes every row of the table.
			dao.delete("GruposCategorias", null, null);
		} catch (Exception e) {
			BBLog.e( TAG, "Delete " + e.toString() );
			// Any failure is logged and rethrown as CouldNotDeleteException; the finally block
			// closes the DAO either way.
			throw new CouldNotDeleteException(e.getMessage(), e.getCause());
		} finally {
			dao.close();
		}
	}
	
	/**
	 * (Método substituído) - (método especificado pela interface).
	 */
	@Override
	public Group insert(Group newGroup) throws CouldNotInsertException {
		
		GroupDAO dao = new GroupDAO(this.context);
		// The shared helper does the work; the DAO is closed only after it returns normally.
		Group group = insert(newGroup, dao);
		dao.close();
		// Dropping the cache makes the next getById rebuild it, so the new row is found.
		clearCachedGroupList();
		return group;
	}
	
	private Group insert(Group newGroup, GroupDAO dao) throws CouldNotInsertException {
		
		try { 
			ContentValues values = new ContentValues();		     
			// Only code, name, colour and icon are written; the group is returned unchanged, with
			// no generated id taken from the database.
			values.put(GroupDAO.COLUNAS.CODIGO_GRUPO_CATEGORIA_TRANSACAO, newGroup.getCodigoGrupoCategoriaTransacao());
			values.put(GroupDAO.COLUNAS.NOME_GRUPO_CATEGORIA_TRANSACAO, newGroup.getNomeGrupoCategoriaTransacao()); 
			values.put(GroupDAO.COLUNAS.CODIGO_COR_GRUPO_CATEGORIA, newGroup.getCodigoCorGrupoCategoria()); 
			values.put(GroupDAO.COLUNAS.ICON, newGroup.getIcon());
			// insertOrThrow raises on constraint failures such as a duplicate key, which is turned
			// into CouldNotInsertException.
			dao.insertOrThrow("GruposCategorias", null, values);			
		} catch (Exception e) {
			BBLog.e(TAG, "SQLITE Erro de Insert " + e.toString());
			throw new CouldNotInsertException(e.getMessage(), e.getCause());
		}
		return newGroup;
	}
	
	/**
	 * (Método substituído) - (método especificado pela interface).
	 */
	@Override
	public void insert(List<Group> list) throws CouldNotInsertException {
		
		// A null or empty list is rejected with a localized message instead of doing nothing. Rows
		// are inserted one by one on one DAO, so the first failure stops the loop and leaves
		// earlier rows in the table.
		if( list != null && !list.isEmpty() ) {			
			GroupDAO dao = new GroupDAO(this.context);
			for( Group group : list ) {				
				insert(group, dao);
			}	
			dao.close();
			clearCachedGroupList();
		} else {
			throw new CouldNotInsertException(this.context.getResources().getString( R.string.message_null_entry ), null);
		}		
	}
	
	/**
	 * (Método substituído) - (método especificado pela interface).
	 */
	@Override
	public Group delete(Group entity) throws CouldNotDeleteException {
		return null;
	}
	
	/**
	 * (Método substituído) - (método especificado pela interface).
	 */
	@Override
	public Group update(Group entity) throws CouldNotUpdateException {
		return null;
	}
	
	/**
	 * Swallows every failure: getById(5) with no group 5 in the cache returns GRUPO_INEXISTENTE
	 * instead of throwing.
	 */
	public Group getById(int id){
		try{
			return getById(String.valueOf(id));
		}catch(Exception e){
			return GRUPO_INEXISTENTE;
		}
	}
	
	/**
	 * (Método substituído) - (método especificado pela interface).
	 */
	@Override
	public Group getById(String id) throws CouldNotFindException {
				
		try {
			// Integer.valueOf throws on a non-numeric id; that, and the not-found exception below,
			// are caught and rethrown as CouldNotFindException with the message kept.
			Group grupo = getCachedGroupList().get(Integer.valueOf(id));
			
			if( grupo == null ) {
				BBLog.e( TAG, "Grupo com id=" + id + " não encontrado.");
				throw new CouldNotFindException("Grupo não encontrado.", null);
			}
			
			return grupo;
			
		} catch (Exception e) {
			BBLog.e( getClass().getSimpleName(), " findById " + e.toString() );
			throw new CouldNotFindException(e.getMessage(), e.getCause());
		}
	}
	
	/**
	 * Built on first call from list(), keyed by group code, so the placeholder 9999 is included;
	 * if two rows share a code, the later one in list order wins.
	 */
	private HashMap<Integer, Group> getCachedGroupList() {
		
		if( groupCache == null ) {

			groupCache = new HashMap<Integer, Group>();

			for(Group g : list() ) {
				groupCache.put(g.getCodigoGrupoCategoriaTransacao(), g);
			}
		}
		
		return groupCache;
	}
	
	private void clearCachedGroupList() {
		groupCache = null;
	}
	
	/**
	 * (Método substituído) - (método especificado pela interface).
	 */
	@Override
	public List<Group> list() {
		
		StringBuilder builder = new StringBuilder();
		// Sorted by code ascending, but execRawQuery then moves "OUTROS" to the end; e.g. codes 1,
		// 2, 3 with 2 named OUTROS give [1, 3, 2], then 9999 is appended.
		builder.append("SELECT * FROM GruposCategorias ");
		builder.append("ORDER BY ");		
		builder.append( GroupDAO.COLUNAS.CODIGO_GRUPO_CATEGORIA_TRANSACAO );
		builder.append(" ASC ");	
		String sql = builder.toString();	
		
		List<Group> grupos = execRawQuery(sql, null); 
		grupos.add( GRUPO_INEXISTENTE );
		
		return grupos;
	}	
	
	/**
	 * "D" keeps codes above 1 and "C" keeps only code 1; any other value adds no filter. Code 12
	 * is always excluded, results are ordered by the name column, and no placeholder is added.
	 */
	public List<Group> listarPorNatureza(String naturezaCreditoDebito){
		
		/**
		 * Nos grupos de categoria o id 1 é o grupo de credito e demais são grupos de débito.
		 * */
		String params = "";
		if("D".equals(naturezaCreditoDebito)){
			params += " AND " +GroupDAO.COLUNAS.CODIGO_GRUPO_CATEGORIA_TRANSACAO  + " > 1 ";
		}else if("C".equals(naturezaCreditoDebito)){
			params += " AND " +GroupDAO.COLUNAS.CODIGO_GRUPO_CATEGORIA_TRANSACAO  + " = 1 ";
		}
		
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT * FROM GruposCategorias ");
		builder.append("WHERE ");
		builder.append(GroupDAO.COLUNAS.CODIGO_GRUPO_CATEGORIA_TRANSACAO).append(" NOT IN (?) ");
		builder.append(params);
		builder.append("ORDER BY ");
		builder.append( GroupDAO.COLUNAS.NOME_GRUPO_CATEGORIA_TRANSACAO ).append(" ASC ");
		
		String sql = builder.toString();	
		return execRawQuery(sql, GRUPOS_EXCLUIDOS);
	}
	
	/**
	 * Errors are logged, not thrown, so a failed query returns an empty list, or the groups read
	 * before the failure.
	 */
	private List<Group> execRawQuery(String sql, String[] params){
		GroupDAO dao = new GroupDAO(this.context);
		List<Group> lista = new ArrayList<Group>();	
		
		try {
			Cursor c = dao.rawQuery(sql, params);
			dao.gerenciaCursor(c);
			Group grpAux = null;			
			// moveToFirst is false on an empty result, leaving the list empty.
			if (c.moveToFirst()) {
				do {									
					Group grp = buildItemGroup(c);

					// O grupo "OUTROS" sempre fica no final da lista
					if (!grp.getNomeGrupoCategoriaTransacao().toString().trim().equalsIgnoreCase("OUTROS")) {
						lista.add(grp);
					}else{
						grpAux = grp;
					}
					
				}while (c.moveToNext());  
				
				if(grpAux!=null){
					lista.add(grpAux);
				}
			}
		} catch (Exception e) {
			BBLog.e( getClass().getSimpleName(), "listar " + e.toString() );
		}finally{
			// Closed in finally so the DAO is released even when reading fails.
			dao.close();
		}
		return lista;		
	}
	
	/**
	 * Filters the full list(), which already has OUTROS last and the placeholder appended. "C"
	 * keeps only code 1, so the placeholder is dropped; "D" drops the first code-1 entry; any
	 * other value returns the list unchanged.
	 */
	public List<Group> list( String naturezaCreditoDebito ) {
		
		List<Group> retorno = list();
		
		if("C".equals(naturezaCreditoDebito)){
			// The iterator's remove is used because removing through the list inside a for-each
			// would make the next step throw ConcurrentModificationException.
			Iterator<Group> iterator = retorno.iterator();
			while (iterator.hasNext()) {
				Group grupo = iterator.next();
				if(grupo.getCodigoGrupoCategoriaTransacao() != 1){
					iterator.remove();
				}	
			}	 
		}else if("D".equals(naturezaCreditoDebito)){
			for (Group grupo : retorno) {
				if(grupo.getCodigoGrupoCategoriaTransacao() == 1){
					retorno.remove(grupo);
					// The break ends the for-each right after the removal, so the loop never takes
					// another step on the changed list.
					break;
				}	
			}	
		}
		return retorno;
	}
}
