package br.com.bb.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import br.com.bb.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Endereços de servidor guardados na tabela "ips" do banco BBParse (a tabela só existe em modo de
 * desenvolvimento; sem ela as consultas devolvem lista vazia).
 */
public final class IpDAO {

	private IpDAO() {
	}

	public static List<String> consultaIps(Context ctx) {
		List<String> ips = new ArrayList<String>();
		ManagerDAO dao = ParseDAO.newInstance(ctx);
		try {
			Cursor cursor = dao.query(ConstantesDAO.TABLE_IP, new String[] { ConstantesDAO.COLUNA_IP }, null, null,
					null, null, null);
			dao.gerenciaCursor(cursor);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					ips.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
		} catch (SQLiteException e) {
			Logger.getInstancia().log(e);
		} finally {
			dao.close();
		}
		return ips;
	}

	public static void insereIp(String ip, Context ctx) {
		ManagerDAO dao = ParseDAO.newInstance(ctx);
		try {
			ContentValues values = new ContentValues();
			values.put(ConstantesDAO.COLUNA_IP, ip);
			dao.insert(ConstantesDAO.TABLE_IP, null, values);
		} catch (SQLiteException e) {
			Logger.getInstancia().log(e);
		} finally {
			dao.close();
		}
	}

	public static void deletaIp(String ip, Context ctx) {
		ManagerDAO dao = ParseDAO.newInstance(ctx);
		try {
			dao.delete(ConstantesDAO.TABLE_IP, ConstantesDAO.COLUNA_IP + " = ?", new String[] { ip });
		} catch (SQLiteException e) {
			Logger.getInstancia().log(e);
		} finally {
			dao.close();
		}
	}

	/**
	 * Troca o endereço ipAonde por ipAtualizar.
	 */
	public static void editaIp(String ipAonde, String ipAtualizar, Context ctx) {
		ManagerDAO dao = ParseDAO.newInstance(ctx);
		try {
			dao.execSQL(ConstantesDAO.UPDATE_IP, new Object[] { ipAtualizar, ipAonde });
		} catch (SQLiteException e) {
			Logger.getInstancia().log(e);
		} finally {
			dao.close();
		}
	}
}
