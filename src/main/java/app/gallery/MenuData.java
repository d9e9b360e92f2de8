/*
 * Contract for a menu's lookup key, title and grid size.
 */
package app.gallery;

public interface MenuData
{
	public String getKey();
	public String getTitle();
	public Integer getColumnCount();
	public Integer getRowCount();
}
